// Where the app's cached files live: the folder of the photos that Glide caches on disk, the one
// SettingsFragment empties when the user clears the cache (as Utilidades.clearCache does).
package storage.cache.files;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public final class CacheFiles {

    private CacheFiles() {
    }

    /**
     * Glide's photo cache folder, or null when the app has no cache directory.
     */
    public static File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }
}
