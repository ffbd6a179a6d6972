/*
 * Carries one key string; with no name annotation, Gson uses the field name.
 */
package com.soldalin.game.model;

public class QQGroupData {
    public String key;
}
