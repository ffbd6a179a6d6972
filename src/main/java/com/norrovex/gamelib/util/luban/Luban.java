/*
 * Compresses one image on an RxJava io thread and reports to OnCompressListener on the main
 * thread. The fluent setters store the settings; launch calls onStart synchronously, then either
 * compresses the image or, when the filter rejects the path, returns the original file. compress
 * reads the bounds only, picks a power-of-two sample size, decodes the image, and writes a JPEG,
 * or a PNG when focusAlpha is set and the bitmap has alpha, to a new file in targetDir named by
 * the current time.
 */
package com.norrovex.gamelib.util.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片压缩：采样缩小到长边不超过 MAX_SIDE，再按质量压缩写入目标目录。
 * 在后台线程压缩，回调在主线程。
 **/
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public interface CompressionPredicate {
        /**
         * @return false 时不压缩，直接返回原文件
         */
        boolean apply(String path);
    }

    private String path;
    private String targetDir;
    private boolean focusAlpha;
    private CompressionPredicate predicate;
    /**
     * Must be set before launch, which calls onStart on it immediately.
     */
    private OnCompressListener listener;

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    /**
     * @param focusAlpha 为 true 时保留透明通道(有透明的图存为 png)
     */
    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        listener.onStart();
        // Any exception thrown from compress, such as the IOException for an undecodable file,
        // reaches onError.
        Single.fromCallable(() -> predicate == null || predicate.apply(path) ? compress() : new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, listener::onError);
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits: for 4000 px the side is 4000 at size
        // 1, then 2000 at size 2, then 1000 at size 4, where the loop stops. An undecodable file
        // leaves the width at -1, so the size stays 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法解码图片: " + path);
        }
        boolean png = focusAlpha && bitmap.hasAlpha();
        File dir = new File(targetDir);
        // An existing directory is reused; otherwise it and its parents are created, and a failure
        // to create them stops the compression with an IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + targetDir);
        }
        File out = new File(dir, System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            // Quality 60 applies to JPEG; PNG compression is lossless and ignores the quality
            // value.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            // The bitmap is recycled even if writing fails, which frees its pixel memory right
            // away.
            bitmap.recycle();
        }
        return out;
    }
}
