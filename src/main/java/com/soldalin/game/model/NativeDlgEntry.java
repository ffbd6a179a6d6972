/*
 * Native dialog description made of nested objects: a style string, closing behaviour, title,
 * content with icon and texts, and left and right buttons. When parsed from JSON, any section that
 * is absent stays null.
 */
package com.soldalin.game.model;

/**
 * Unity 传入的原生弹框配置
 */
public class NativeDlgEntry {
    public String style;
    public CloseInfo closeInfo;
    public TitleInfo titleInfo;
    public ContentInfo contentInfo;
    public NativeDlgBtnInfo leftBtnInfo;
    public NativeDlgBtnInfo rightBtnInfo;

    public static class CloseInfo {
        public boolean closeOutside;
        public boolean showCloseIcon;
    }

    public static class TitleInfo {
        public String title;
    }

    public static class ContentInfo {
        public String icon;
        public String iconDesc;
        public String content;
        public String desc;
    }
}
