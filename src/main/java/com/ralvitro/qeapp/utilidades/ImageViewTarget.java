package com.ralvitro.qeapp.utilidades;

import android.widget.ImageView;

class ImageViewTarget extends c.a.a.h.b.b_2 {
    ImageViewTarget(ImageView view) {
        super(view);
    }

    /**
     * Only delegates to the superclass; behaviour is unchanged.
     */
    @Override
    public void a(c.a.a.d.d.b.b_2 resource, c.a.a.h.a.c_2 glideAnimation) {
        super.a(resource, glideAnimation);
    }
}
