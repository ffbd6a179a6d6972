/*
 * Strips everything except ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5.
 */
package com.soldalin.game.util;

public class RegexUtils {

    /**
     * 去掉中文、字母、数字以外的字符（符号、空格、表情）
     */
    public static String filtration(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
    }
}
