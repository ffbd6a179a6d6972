/*
 * Settings screen that shows version and account details, switches game audio, and opens profile,
 * account, login, web, feedback and community pages. initData fills the views from stored
 * preferences, the current user and extra data, and setListener wires each row. The activity
 * registers with EventBus when its content view is built and unregisters in onDestroy, so
 * onRefreshInfo reloads the avatar whenever an account update event is posted in between. A
 * RESULT_OK return from the account or login page closes this screen, and three taps on the title
 * or version text open a version info page.
 */
package com.soldalin.game.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.app.SPConstant;
import com.norrovex.gamelib.model.WebData;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.SPUtils;
import com.norrovex.gamelib.util.SystemUtils;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.ExtraDataManager;
import com.soldalin.game.manager.ShareEntityManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.ToggleAudio;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.event.UpdateAccountInfoEvent;
import com.soldalin.game.ui.login.AccountManagerActivity;
import com.soldalin.game.ui.login.LoginActivity;
import com.soldalin.game.ui.login.PersonalIfnoActivity;
import com.soldalin.game.ui.web.WebActivity;
import com.soldalin.game.ui.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity
{
	private TextView tvVersion;
	private TextView tvAccount;
	private RelativeLayout rlAccountInfo;
	private TextView tvChange;
	private TextView tvLogout;
	private ToggleButton tbAudio;
	private CircleImageView ivAvatar;
	private LinearLayout llPersonal;
	private TextView tvQQGroup;
	/**
	 * Tap count used by clickTop. It is shared by the title and the version text, so taps on both
	 * add up.
	 */
	private int clickCountForInfo = 0;
	/**
	 * Request codes that let onActivityResult tell a return from the login page apart from one
	 * from the account page.
	 */
	private static int REQUEST_LOGIN = 0x100;
	private static int REQUEST_LOGIN_OFF = 0x101;
	//点击次数
	private static final int CLICK = 3;

	@Override
	protected void initTitleBar(TitleBarBuild titleBarBuild)
	{
		titleBarBuild.config(TitleBarSimple.newInstance())
				.setTitle(R.string.title_setting)
				.setOnCenterClickListener(view -> clickTop());
	}

	@Override
	protected View getActivityContentView(ViewGroup viewGroup, LayoutInflater layoutInflater)
	{
		// Registered here and paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		return layoutInflater.inflate(R.layout.activity_setting,viewGroup,false);
	}

	@Override
	public void initStatusBar(StatusBarValue value)
	{
		super.initStatusBar(value);
		value.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
	}

	@Override
	protected void initView(Bundle savedInstanceState, View view)
	{
		tvVersion = findViewById(R.id.tvVersion);
		tvAccount = findViewById(R.id.tvAccount);
		rlAccountInfo = findViewById(R.id.rlAccountInfo);
		tvChange = findViewById(R.id.tvChange);
		tvLogout = findViewById(R.id.tvLogout);
		tbAudio = findViewById(R.id.tbAudio);
		ivAvatar = findViewById(R.id.ivAvatar);
		llPersonal = findViewById(R.id.llPersonal);
		tvQQGroup = findViewById(R.id.tvFansGroup);
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		tvVersion.setText(getString(R.string.app_name)+" v"+SystemUtils.getVersionName());
		// With no stored preference, audio shows as off.
		tbAudio.setChecked(SPUtils.getInstance().getBoolean(SPConstant.AUDIO_TOGGLE,false));
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		// Visitors get no switch-account entry and no personal section. A null user is treated
		// like a signed-in user and sees both.
		if (userInfo != null && userInfo.isVisitor())
		{
			tvChange.setVisibility(View.GONE);
			llPersonal.setVisibility(View.GONE);
		}
		else
		{
			tvChange.setVisibility(View.VISIBLE);
			llPersonal.setVisibility(View.VISIBLE);
		}
		if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
			Glide.with(this).load(userInfo.avatar).placeholder(R.drawable.iv_def_avatar).error(R.drawable.iv_def_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAvatar);
		}

		String qqGroupKey = ExtraDataManager.getInstance().getQQGroupKey();
		// The group row and its divider appear only when a group key exists, the same key the tap
		// handler passes on.
		tvQQGroup.setVisibility(TextUtils.isEmpty(qqGroupKey)? View.GONE : View.VISIBLE);
		findViewById(R.id.divider2).setVisibility(TextUtils.isEmpty(qqGroupKey)? View.GONE : View.VISIBLE);
	}

	@Override
	protected void setListener()
	{
		clicks(R.id.rlAccountInfo).subscribe(any -> PageUtil.launchActivity(this,PersonalIfnoActivity.class));
		// Started for a result with REQUEST_LOGIN_OFF, so a successful return closes this page.
		clicks(tvAccount).subscribe(any -> PageUtil.launchActivity(SettingActivity.this,
				AccountManagerActivity.class, null, REQUEST_LOGIN_OFF));
		clicks(R.id.tvPrivacy).subscribe(any -> PageUtil.launchActivity(this, WebActivity.class,
				WebActivity.build(WebData.newInstance(Constant.PRIVACY))));
		clicks(R.id.tvAgreement).subscribe(any -> PageUtil.launchActivity(this,WebActivity.class,
				WebActivity.build(WebData.newInstance(Constant.AGREEMENT))));
		clicks(R.id.tvAboutUs).subscribe(any -> PageUtil.launchActivity(this,WebActivity.class,
				WebActivity.build(WebData.newInstance(Constant.ABOUT_US))));
		clicks(R.id.tvFeedback).subscribe(any -> {
			PageUtil.launchActivity(SettingActivity.this,FeedbackActivity.class);
		});
		// The result from the login page arrives under REQUEST_LOGIN.
		clicks(tvChange).subscribe(any -> PageUtil.launchActivity(SettingActivity.this,
				LoginActivity.class, LoginActivity.build(true), REQUEST_LOGIN));
		clicks(R.id.tvFansGroup).subscribe(any -> PageUtil.launchQQGroup(this,
				ExtraDataManager.getInstance().getQQGroupKey()));
		clicks(R.id.tvDyComm).subscribe(any -> PageUtil.launchCommunity(this, Constant.COMMUNITY_DOUYIN));
		clicks(R.id.tvWbComm).subscribe(any -> PageUtil.launchCommunity(this, Constant.COMMUNITY_WEIBO));
		clicks(R.id.tvXhsComm).subscribe(any -> PageUtil.launchCommunity(this, Constant.COMMUNITY_XIAOHONGSHU));
		clicks(R.id.tvShare).subscribe(any -> ShareEntityManager.shareDialog(this, ExtraDataManager.getInstance().getShareInfo(), params -> {

		}));

		tvVersion.setOnClickListener(v -> {
			clickTop();
		});

		// Each change saves the choice, then notifies Unity through toggleAudioCallback with a
		// JSON body whose audioOpen field equals isChecked.
		tbAudio.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			SPUtils.getInstance().putBoolean(SPConstant.AUDIO_TOGGLE,isChecked);
			ToggleAudio toggleAudio = new ToggleAudio();
			toggleAudio.audioOpen = isChecked;
			AppNative.runUnity("toggleAudioCallback", new Gson().toJson(toggleAudio));
		});
	}

	/**
	 * Opens VersionInfoActivity on every third tap. For example, taps 1 and 2 return early, while
	 * tap 3 resets the count to 0 and launches the page.
	 */
	private void clickTop()
	{
		clickCountForInfo++;
		if (clickCountForInfo < CLICK) return;
		clickCountForInfo = 0;
		PageUtil.launchActivity(this, VersionInfoActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code finishes the page only on RESULT_OK. A cancelled return leaves it
		// open.
		if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN)
		{
			finish();
		}
		else if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN_OFF)
		{
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshInfo(UpdateAccountInfoEvent updateAccountInfoEvent){
		// Unlike initData, this reload does not check whether the avatar string is empty.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			Glide.with(this)
					.load(userInfo.avatar)
					.placeholder(R.drawable.iv_def_avatar)
					.error(R.drawable.iv_def_avatar)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(ivAvatar);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before the base teardown runs, matching the registration made when the
		// content view was built.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
