/*
 * Asks the content resolver for the DATA column of a uri and returns the value from the first row.
 */
package com.norrovex.gamelib.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * uri 转文件路径
 **/
public class PathUtils {

    /**
     * 查询媒体库记录的文件路径，查不到返回 null
     */
    public static String getPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A null cursor and an empty result both give null; try-with-resources closes the
            // cursor on every path.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
