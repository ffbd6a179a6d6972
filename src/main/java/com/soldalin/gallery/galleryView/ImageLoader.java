/*
 * Defines how a gallery cell draws an image path; being Serializable lets an implementation travel
 * inside the picker's intent config.
 */
package com.soldalin.gallery.galleryView;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 相册图片加载器，随 GalleryConfig 一起传给选图页
 */
public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
