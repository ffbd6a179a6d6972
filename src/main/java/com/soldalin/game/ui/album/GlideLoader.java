/*
 * Draws a gallery thumbnail by loading the file path with Glide and centre-cropping it into the
 * ImageView.
 */
package com.soldalin.game.ui.album;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldalin.gallery.galleryView.ImageLoader;

import java.io.File;

public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).centerCrop().into(imageView);
    }
}
