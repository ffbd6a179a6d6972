/*
 * Stores itself in instance before the superclass builds the ad layer, whose splash load reads
 * that field. Statistics start only once the user has agreed to the privacy terms.
 */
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
		instance = this;
		super.onCreateActivity(contentView);
		if (App.isUserAgreePrivacy) StatService.start(this);
	}

}
