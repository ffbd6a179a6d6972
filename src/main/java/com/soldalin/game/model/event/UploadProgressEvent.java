/*
 * Upload result carrier: QNUploadManager fills uploadUrl on the same instance the caller passed
 * in.
 */
package com.soldalin.game.model.event;

public class UploadProgressEvent {
    public int type;
    public String tag;
    // 上传完成后的文件地址
    public String uploadUrl;

    public UploadProgressEvent(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }
}
