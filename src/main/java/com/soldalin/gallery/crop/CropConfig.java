/*
 * Crop settings that are serialized along with GalleryConfig; only the output file is fixed at
 * construction, and the other fields are public and mutable.
 */
package com.soldalin.gallery.crop;

import java.io.File;
import java.io.Serializable;

/**
 * 裁剪配置：居中裁成正方形，缩到不超过 maxWidth x maxHeight，存到 out
 */
public class CropConfig implements Serializable {

    public final File out;
    public boolean isCrop;
    public int maxWidth;
    public int maxHeight;
    // 圆形只在显示时裁，文件保持方形
    public boolean isCircle;

    public CropConfig(File out) {
        this.out = out;
    }
}
