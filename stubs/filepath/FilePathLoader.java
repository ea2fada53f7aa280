// Stand-in, under a plain name, for the obfuscated file-path helper c.d.a.c_2 (the loader) and
// its listener c.d.a.d_2 that NuevoMensajeActivity uses to attach files: it turns the Uri a file
// picker returns into the path of a file the app can read. Files with a readable path on the
// device give that path; files of other providers (cloud drives and the like) are first copied
// into the app's cache, with progress reported, and give the copy's path.
package filepath;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePathLoader {

    /**
     * Gets the outcome of load. Every call is made on the UI thread.
     */
    public interface Listener {
        /** The file has no readable path and is being copied into the cache. */
        void onCopyStarted();

        /** Percent of the copy done, when the provider tells the size. */
        void onCopyProgress(int progress);

        /**
         * The end of a load. path is null when isSuccessful is false, and reason then says why.
         * wasCopied is true when path is a copy in the cache; isUnknownProvider when the Uri came
         * from a provider other than the device's storage, downloads and media ones.
         */
        void onPathResolved(String path, boolean wasCopied, boolean isUnknownProvider, boolean isSuccessful, String reason);
    }

    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";
    /** Folder of the cache the copies go to. */
    private static final String COPY_FOLDER = "adjuntos";

    private final Activity activity;
    private final Listener listener;

    public FilePathLoader(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Finds the path of the file at uri and hands it to the listener: at once when it has a
     * readable path, after a copy on a background thread when it hasn't. sdkInt is the device's
     * Build.VERSION.SDK_INT; document Uris are read as such from KitKat on.
     */
    public void load(Uri uri, int sdkInt) {
        if (uri == null) {
            listener.onPathResolved(null, false, false, false, "No file was chosen");
            return;
        }
        String path = localPath(uri, sdkInt);
        if (path != null && new File(path).canRead()) {
            listener.onPathResolved(path, false, false, true, null);
            return;
        }
        final boolean unknownProvider = !isDeviceProvider(uri);
        listener.onCopyStarted();
        new Thread(() -> copyToCache(uri, unknownProvider)).start();
    }

    /**
     * The path the Uri points at on the device, or null when it has none (or none this app can
     * learn).
     */
    @SuppressWarnings("deprecation")
    private String localPath(Uri uri, int sdkInt) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (sdkInt < Build.VERSION_CODES.KITKAT || !DocumentsContract.isDocumentUri(activity, uri)) {
            return dataColumn(uri, null, null);
        }
        // Document ids look like "primary:Download/a.pdf", "image:42", "raw:/storage/a.pdf" or "42".
        String documentId = DocumentsContract.getDocumentId(uri);
        String[] parts = documentId.split(":", 2);
        String authority = uri.getAuthority();
        if (EXTERNAL_STORAGE_AUTHORITY.equals(authority)) {
            if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
        } else if (DOWNLOADS_AUTHORITY.equals(authority)) {
            if (parts.length == 2 && "raw".equals(parts[0])) {
                return parts[1];
            }
            try {
                Uri download = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                return dataColumn(download, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (MEDIA_AUTHORITY.equals(authority) && parts.length == 2) {
            Uri media = null;
            if ("image".equals(parts[0])) {
                media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(parts[0])) {
                media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(parts[0])) {
                media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (media != null) {
                return dataColumn(media, MediaStore.MediaColumns._ID + "=?", new String[]{parts[1]});
            }
        }
        return null;
    }

    private boolean isDeviceProvider(Uri uri) {
        String authority = uri.getAuthority();
        return ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())
                || EXTERNAL_STORAGE_AUTHORITY.equals(authority)
                || DOWNLOADS_AUTHORITY.equals(authority)
                || MEDIA_AUTHORITY.equals(authority)
                || MediaStore.AUTHORITY.equals(authority);
    }

    /**
     * The _data column of the first row, where MediaStore-like providers keep the file's path;
     * null when the provider has no such column or refuses the query.
     */
    @SuppressWarnings("deprecation")
    private String dataColumn(Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column >= 0 ? cursor.getString(column) : null;
            }
        } catch (RuntimeException e) {
            // Providers throw IllegalArgumentException for unknown columns, SecurityException
            // without permission: both mean no path.
        }
        return null;
    }

    /**
     * Runs on a background thread. The copy keeps the file's display name, so a second file of
     * the same name replaces the first.
     */
    private void copyToCache(Uri uri, boolean unknownProvider) {
        File folder = new File(activity.getCacheDir(), COPY_FOLDER);
        File copy = new File(folder, fileName(uri));
        long size = fileSize(uri);
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                if (in == null) {
                    throw new IOException("The provider gave no data for " + uri);
                }
                byte[] buffer = new byte[8192];
                long copied = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    copied += read;
                    if (size > 0) {
                        final int progress = (int) Math.min(100, copied * 100 / size);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            activity.runOnUiThread(() -> listener.onCopyProgress(progress));
                        }
                    }
                }
            }
            activity.runOnUiThread(() -> listener.onPathResolved(copy.getPath(), true, unknownProvider, true, null));
        } catch (IOException | RuntimeException e) {
            copy.delete();
            final String reason = e.getMessage() != null ? e.getMessage() : e.toString();
            activity.runOnUiThread(() -> listener.onPathResolved(null, true, unknownProvider, false, reason));
        }
    }

    /**
     * The name the provider shows for the file, else the last segment of the Uri; slashes become
     * underscores so it stays one file name.
     */
    private String fileName(Uri uri) {
        String name = null;
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No name from the provider: the Uri's last segment is used.
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "fichero";
        }
        return name.replace('/', '_');
    }

    /**
     * The size the provider tells, or -1 when it tells none.
     */
    private long fileSize(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // No size: the copy reports no progress.
        }
        return -1;
    }
}
