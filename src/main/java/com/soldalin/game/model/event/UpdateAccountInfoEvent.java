package com.soldalin.game.model.event;

/**
 * 账号信息（头像）已更新
 */
public class UpdateAccountInfoEvent {
}
