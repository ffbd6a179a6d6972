/*
 * Response payload of getQiniuGamePicToken: the upload host and its token.
 */
package com.soldalin.game.model;

/**
 * 图片上传地址与凭证
 */
public class GameQiniuData {
    public String host;
    public String token;
}
