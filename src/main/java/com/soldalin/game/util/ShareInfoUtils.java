/*
 * Picks one random title and description pair for sharing and returns it in a map under the keys
 * "title" and "desc".
 */
package com.soldalin.game.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ShareInfoUtils {

    /**
     * Titles and descs are matched by position, so descs needs at least as many entries as titles.
     */
    private static final String[] titles = {

            "在吗？我给你装扮了一个形象，你看像不像！",
            "点击领取属于我们的恋爱装扮形象！",
            "我们两个的闺蜜卡通形象已完成，速领！",
            "我正在装扮卡通形象，你也一起玩呀！",
            "这个换装好好玩，集美快来，就差你啦！",
            "嘻嘻，男朋友在偷偷装扮我的二次元形象"
    };

    private static final String[] descs = {
            "检测我们真感情的时候到了，快来帮我装扮，在你心中我是什么样的形象~",
            "亲爱的，最浪漫的事情，就是我和你在场景里互动浪漫小剧场。",
            "我不贪心。只有一个小小的愿望：生命中永远有你，我的闺蜜。",
            "好看的人都在玩这个，我不许你不知道！",
            "不止是换装，还可以记手账做动图弹幕留言，赞爆了！",
            "好期待啊，不知道他装扮的好看吗，你帮我去看看？"
    };

    public static Map<String, String> getShareInfo() {
       try {
            Map<String, String> map = new HashMap<>(3);
            Random random = new Random();
            // With six titles, nextInt gives 0 to 5, and the same index selects both strings, for
            // example 2 for the third title and third description.
            int index = random.nextInt(titles.length);
            map.put("title", titles[index]);
            map.put("desc", descs[index]);
            return map;
        } catch (Exception e) {
            Map<String, String> map = new HashMap<>(3);
            map.put("title", titles[0]);
            map.put("desc", descs[0]);
            return map;
        }
    }

}
