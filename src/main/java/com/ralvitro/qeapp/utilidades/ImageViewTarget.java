/*
 * Glide target that shows a loaded drawable in an ImageView. onResourceReady only defers to
 * GlideDrawableImageViewTarget, so display and any animation behave as in the parent class.
 */
package com.ralvitro.qeapp.utilidades;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

class ImageViewTarget extends GlideDrawableImageViewTarget {
    ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
    }
}
