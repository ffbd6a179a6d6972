/*
 * Settings for one dialog button: label, video icon, and whether clicking closes the dialog.
 */
package com.soldalin.game.model;

public class NativeDlgBtnInfo {
    // html 文本
    public String text;
    public boolean showVideoIcon;
    public boolean clickClose;
    // 点击关闭时回传给 Unity
    public String extraData;
}
