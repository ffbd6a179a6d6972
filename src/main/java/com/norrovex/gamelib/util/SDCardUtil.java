/*
 * Returns a file in a cache subfolder named after the DirEnum in lowercase, so IMAGE_CACHE gives
 * cacheDir/image_cache/name; Locale.US keeps the lowercase conversion independent of the device
 * language.
 */
package com.norrovex.gamelib.util;

import com.norrovex.gamelib.app.BaseApp;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存文件
 **/
public class SDCardUtil {

    /**
     * 缓存目录 dir 下名为 name 的文件(目录不存在时创建)
     */
    public static File getCacheFile(FileUtil.DirEnum dir, String name) {
        File folder = new File(BaseApp.getInstance().getCacheDir(), dir.name().toLowerCase(Locale.US));
        folder.mkdirs();
        return new File(folder, name);
    }
}
