/*
 * Fluent picker settings that are sent, as a whole, to the picker activity as a Serializable
 * Intent extra under KEY.
 */
package com.soldalin.gallery.galleryView;

import android.app.Activity;
import android.content.Intent;

import com.soldalin.gallery.crop.CropConfig;

import java.io.Serializable;

/**
 * 选图配置，start 时整体放进 Intent 交给选图页
 */
public class GalleryConfig implements Serializable {

    public static final String KEY = "gallery_config";

    public String extraData;
    public int dataType;
    public int uiType;
    public CropConfig cropConfig;
    /**
     * Assigned in start. The field is not transient, so serializing the config into the Intent
     * requires the loader itself to be serializable.
     */
    public ImageLoader imageLoader;

    public static GalleryConfig builder() {
        return new GalleryConfig();
    }

    public GalleryConfig setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public GalleryConfig setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public GalleryConfig setUiType(int uiType) {
        this.uiType = uiType;
        return this;
    }

    public GalleryConfig setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
        return this;
    }

    public void start(ImageLoader imageLoader, Class<? extends Activity> cls, Activity activity, int requestCode) {
        this.imageLoader = imageLoader;
        // The loader is stored before the Intent is built, so it travels with the config. The
        // picker's result returns to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(new Intent(activity, cls).putExtra(KEY, this), requestCode);
    }
}
