// Stand-in for the Unity player SDK's UnityPlayer: an empty game view; UnitySendMessage hands each
// message to messageListener (set by whoever plays Unity's part).
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public interface MessageListener {
        void onMessage(String gameObject, String method, String msg);
    }

    public static MessageListener messageListener;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        if (messageListener != null) messageListener.onMessage(gameObject, method, msg);
    }
}
