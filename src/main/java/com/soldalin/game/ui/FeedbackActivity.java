/*
 * Collects a required feedback message and an optional contact, records both as one log line
 * through AliLogManager, then closes the page. The submit handler in setListener reads the two
 * edit texts that initView looks up.
 */
package com.soldalin.game.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.KeyboardUtils;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.R;
import com.soldalin.game.manager.AliLogManager;

public class FeedbackActivity extends BaseActivity
{
	private EditText etMessage,etPhone;

	@Override
	protected void initTitleBar(TitleBarBuild titleBarBuild)
	{
		// The keyboard is hidden before finishing so it does not stay open over the previous
		// screen.
		titleBarBuild.config(TitleBarSimple.newInstance()).setOnLeftClickListener(v -> {
			KeyboardUtils.hideSoftInput(FeedbackActivity.this);
			finish();
		}).setTitle(R.string.title_feedback);
	}

	@Override
	protected View getActivityContentView(ViewGroup viewGroup, LayoutInflater layoutInflater)
	{
		return layoutInflater.inflate(R.layout.activity_feedback,viewGroup,false);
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
		etMessage = findViewById(R.id.etMessage);
		etPhone = findViewById(R.id.etPhone);
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{

	}

	@Override
	protected void setListener()
	{
		clicks(R.id.tvSubmit).subscribe(aVoid -> {

			String msgStr = etMessage.getText().toString().trim();
			String phoneStr = etPhone.getText().toString().trim();

			// Input is trimmed first, so a message of only spaces counts as empty: a tip is shown
			// and the page stays open. The contact may be empty.
			if(TextUtils.isEmpty(msgStr)){
				ToastUtil.showToast(R.string.tip_feedback);
				return;
			}

			KeyboardUtils.hideSoftInput(this);
			// Fields are joined as pipe-separated key and value pairs. For example, message "slow"
			// with an empty contact gives content|slow|contact|.
			AliLogManager.getInstance().addLog("feedback", "content|"+msgStr+"|contact|"+phoneStr,
					"feedbackPage");
			ToastUtil.showToast(R.string.feedback_submit_success);
			FeedbackActivity.this.finish();
		});
	}
}
