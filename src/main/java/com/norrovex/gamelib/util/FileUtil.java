/*
 * Saves images into the shared Pictures collection in two steps. savePublicFile inserts a media
 * store record and returns its uri, then copyPublicFile streams the bytes of a local file into
 * that uri. DirEnum names cache subfolders, which SDCardUtil turns into directories.
 */
package com.norrovex.gamelib.util;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 **/
public class FileUtil {

    /**
     * 应用缓存下的目录
     */
    public enum DirEnum {
        IMAGE_CACHE
    }

    /**
     * 在系统相册(Pictures)中新建一条图片记录
     *
     * @param name 文件名(带后缀)
     * @param mime 后缀识别不出时使用的类型
     * @return 新记录的 uri，失败为 null
     */
    public static Uri savePublicFile(Activity activity, String name, String mime) {
        // The MIME type comes from the file name's extension, so photo.png gives image/png; mime
        // is used only when the extension is not recognized.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, type != null ? type : mime);
        // From Android 10 the media store places the file by relative path; earlier versions need
        // an absolute path in DATA, so the directory is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        }
        // The insert only creates the record; no bytes are written until copyPublicFile runs.
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 把本地文件内容写入 savePublicFile 得到的 uri
     */
    public static boolean copyPublicFile(Activity activity, String src, Uri dst) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = activity.getContentResolver().openOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
