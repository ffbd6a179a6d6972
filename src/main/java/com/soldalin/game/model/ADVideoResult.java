/*
 * Serializes a reward-video state and result pair into a JSON string with fields state and result,
 * through the static Create factory.
 */
package com.soldalin.game.model;

import com.google.gson.Gson;

/**
 * 激励视频结果，state "1" 表示视频已展示，result "success" 表示看完
 */
public class ADVideoResult {
    public String state;
    public String result;

    public static String Create(String state, String result) {
        ADVideoResult videoResult = new ADVideoResult();
        videoResult.state = state;
        videoResult.result = result;
        return new Gson().toJson(videoResult);
    }
}
