package com.soldalin.game.ui;

import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.soldalin.game.App;

public class AppActivity extends ADActivity
{
	public static AppActivity instance;

	@Override
	protected void onCreateActivity(ViewGroup contentView)
	{
		super.onCreateActivity(contentView);
		instance = this;
		// Statistics start only once the user has agreed to the privacy policy.
		if (App.isUserAgreePrivacy) StatService.start(this);
	}

}
