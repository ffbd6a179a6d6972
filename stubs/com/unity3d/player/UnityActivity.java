// Stand-in for the Unity export's player activity: hosts a UnityPlayer at index 0 of a FrameLayout
// content view, then calls onCreateActivity. The stand-in player has no lifecycle to forward.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentView = new FrameLayout(this);
        contentView.addView(new UnityPlayer(this), 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
        onCreateActivity(contentView);
    }

    protected void onCreateActivity(ViewGroup contentView) {
    }
}
