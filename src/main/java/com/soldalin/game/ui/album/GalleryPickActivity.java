/*
 * Shows the device's images, newest first, in a three-column grid. When the user taps one, it
 * optionally crops the image, posts the chosen path on EventBus and closes. The GalleryConfig from
 * the intent supplies the image loader, the crop settings and an extraData tag that is copied into
 * the event. On API 23 and above, storage read permission is requested first, and refusal closes
 * the screen without posting an event.
 */
package com.soldalin.game.ui.album;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldalin.gallery.crop.CropConfig;
import com.soldalin.gallery.galleryView.GalleryConfig;
import com.soldalin.game.model.event.GalleryEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册选一张图，按 CropConfig 裁剪后以 GalleryEvent 发出
 */
public class GalleryPickActivity extends Activity {

    /**
     * Read once in onCreate. The adapter and pick assume that it and its imageLoader are non-null.
     */
    private GalleryConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (GalleryConfig) getIntent().getSerializableExtra(GalleryConfig.KEY);
        // Below API 23, permissions are granted at install time, so the grid is shown at once.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            showImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only one permission is requested. An empty
        // array, as from a cancelled request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showImages();
        } else {
            finish();
        }
    }

    private void showImages() {
        List<String> paths = new ArrayList<>();
        // Reads the DATA column for every external image, sorted by DATE_ADDED descending.
        // try-with-resources closes the cursor, and a null cursor gives an empty grid.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        // Each cell is a square one third of the screen width; a 1080 px wide screen gives 360 px
        // cells, and integer division drops any remainder.
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter captures paths and size from this method; the list does not change once
        // built.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(GalleryPickActivity.this);
                imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String path = paths.get(position);
                config.imageLoader.displayImage(GalleryPickActivity.this, path, (ImageView) holder.itemView);
                // A new listener is set on every bind, so a recycled cell always picks the path it
                // currently shows.
                holder.itemView.setOnClickListener(v -> pick(path));
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
        setContentView(recyclerView);
    }

    private void pick(String path) {
        try {
            CropConfig crop = config.cropConfig;
            GalleryEvent event = new GalleryEvent();
            event.extraData = config.extraData;
            // Cropping happens only when cropConfig exists and isCrop is true; otherwise the
            // original path is sent. Cropping runs synchronously inside the click handler.
            event.data = Collections.singletonList(crop != null && crop.isCrop ? crop(path, crop) : path);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            // A crop or read failure shows a toast and posts no event. finish still runs below, so
            // the screen closes after any tap.
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * 居中裁成正方形，按 EXIF 摆正，缩到不超过 maxWidth/maxHeight，存成 jpg
     */
    private String crop(String path, CropConfig crop) throws IOException {
        // The smaller of maxWidth and maxHeight limits the square's side; 800 by 600 gives 600.
        int max = Math.min(crop.maxWidth, crop.maxHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles inSampleSize while half of the sampled short side still reaches max, so the
        // decoded short side stays at least max. For a 4000x3000 image with max 600: 3000/2 = 1500
        // and 3000/4 = 750 both pass, but 3000/8 = 375 does not, so a sample size of 4 decodes
        // about 1000x750.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= max) {
            options.inSampleSize *= 2;
        }
        Bitmap src = BitmapFactory.decodeFile(path, options);
        int side = Math.min(src.getWidth(), src.getHeight());
        // Scale is capped at 1, so small images are never enlarged. Continuing the example,
        // 600/750 = 0.8 turns the 750 square into 600x600.
        float scale = Math.min(1f, max / (float) side);
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Any other EXIF orientation, including the mirrored ones, leaves the rotation at 0.
        matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        // The source rectangle is the centred square of side side. The matrix scales and then
        // rotates it, and filtering smooths the scaling.
        Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side, matrix, true);
        // Creates missing parent folders before writing. If that fails, opening the stream throws
        // and pick shows the toast.
        crop.out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(crop.out)) {
            // Writes a JPEG at quality 90 and overwrites any existing file at crop.out.
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }
        // Returns the configured output path, so every crop reuses the same file.
        return crop.out.getPath();
    }
}
