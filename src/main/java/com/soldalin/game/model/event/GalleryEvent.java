package com.soldalin.game.model.event;

import java.util.List;

/**
 * 相册选择结果
 */
public class GalleryEvent {
    // 发起页面的标记，原样带回
    public String extraData;
    // 选中图片路径
    public List<String> data;
}
