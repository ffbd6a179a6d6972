/*
 * Checks whether the lowercased text contains any word from an asset list. The list is loaded on
 * first use and then cached.
 */
package com.soldalin.game.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 敏感词检查（忽略大小写），词库为 assets/sensitive_words.txt（每行一个小写词），首次使用时加载
 */
public class SensitiveWordsUtils {
    // 最大匹配规则：只影响命中词的长度，不影响是否命中
    public static int maxMatchType = 2;

    /**
     * Null until the first check, and null again after release(), which forces a reload.
     */
    private static Set<String> words;

    public static boolean hasSensitiveWord(Context context, String text, int matchType) {
        // A failed read still caches whatever set was built, so the read is not retried until
        // release().
        if (words == null) words = loadWords(context);
        for (String word : words) {
            if (text.toLowerCase().contains(word)) return true;
        }
        return false;
    }

    private static Set<String> loadWords(Context context) {
        Set<String> set = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("sensitive_words.txt"), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines are trimmed and blank lines are skipped; duplicates collapse in the set.
                if (!line.trim().isEmpty()) set.add(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * 释放词库，下次检查时重新加载
     */
    public static void release() {
        words = null;
    }
}
