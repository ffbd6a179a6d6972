/*
 * Hosts the game's ad layer on top of the Unity player. onCreateActivity inflates an overlay with
 * banner, full-screen, dialog and splash-mask containers, and the other methods load splash,
 * reward video, interstitial, banner and native dialog ads into them through the ADLoader
 * singleton. Most show methods first check isAdClose, a stored preference that turns ads off.
 * Results reach the game through AppNative.runUnity, called with the callback method name the game
 * passed in. Loads use AppActivity.instance as their context, so that field must be set before any
 * of these methods runs.
 */
package com.soldalin.game.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.gamelib.app.SPConstant;
import com.norrovex.gamelib.util.SPUtils;
import com.unity3d.player.UnityActivity;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.ad.NativeDialog;
import com.soldalin.game.model.ADVideoResult;
import com.soldalin.game.util.UIUtil;

import me.jessyan.autosize.internal.CancelAdapt;

public class ADActivity extends UnityActivity implements CancelAdapt
{
	private ViewGroup bannerContainer;
	private Button button;
	private FrameLayout dialogContainer;
	/**
	 * Entry of the current banner. It is set in the banner success callback and handed to
	 * recycleAD on the next show or hide.
	 */
	private ADEntry bannerEntry;
	private FrameLayout fullADContainer;
	private ViewGroup flSplashMask;
	private static Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreateActivity(ViewGroup contentView)
	{
		// Inflated with attachToRoot false so the view can be inserted at a chosen index just
		// below.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_ad, contentView, false);
		//ad layer goes directly above the Unity player view
		contentView.addView(view, 1);
		bannerContainer = view.findViewById(R.id.flBanner);
		fullADContainer = view.findViewById(R.id.flFullAD);
		dialogContainer = view.findViewById(R.id.flDialog);
		flSplashMask = view.findViewById(R.id.flSplashMask);
		// Runs after the containers are looked up, because showSplash writes to fullADContainer.
		showSplash();
		button = findViewById(R.id.btn_test);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	public void hideSplashMask()
	{
		flSplashMask.setVisibility(View.GONE);
	}

	public void showSplash()
	{
		// The flag defaults to true, so a missing key counts as a first install. That launch
		// clears the flag and shows no splash, so splash ads only appear from the second launch
		// on.
		if (SPUtils.getInstance().getBoolean(SPConstant.FIRST_INSTALL, true))
		{
			SPUtils.getInstance().putBoolean(SPConstant.FIRST_INSTALL, false);
			return;
		}
		if (isAdClose())
		{
			fullADContainer.setVisibility(View.GONE);
			return;
		}
		// The container is made visible before the load starts, because the splash is rendered
		// into it through setContainer.
		fullADContainer.setVisibility(View.VISIBLE);
		ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.SPLASH).setContainer(fullADContainer), new ADSplashCallback()
		{
			@Override
			public void printLog(LogEntry logEntry)
			{

			}

			@Override
			public void onError(int code, String msg)
			{
				// Failure and success both empty and hide the container, so the game underneath
				// shows again either way.
				if (fullADContainer != null)
				{
					fullADContainer.removeAllViews();
					fullADContainer.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess()
			{
				if (fullADContainer != null)
				{
					fullADContainer.removeAllViews();
					fullADContainer.setVisibility(View.GONE);
				}
			}
		});
	}

	public void showRewardVideo(String adParam, final String callbackMethod)
	{
		// With ads off, the game is told the video succeeded, so the reward path still runs
		// without an ad.
		if (isAdClose())
		{
			AppNative.runUnity(callbackMethod, ADVideoResult.Create("1", "success"));
			return;
		}
		boolean enableCache = InitializeManager.getInstance().enableRVCache();
		ADLog.i("调用激励视频，是否开启缓存机制 ：" + enableCache + ", 是否开启超时 ：" +
				InitializeManager.getInstance().getRvTimeout());
		// The cache setting chooses between two reward types. With caching on, each SHOW_SUCCESS
		// log in printLog starts preloadRewardVideo for the next request.
		final ADType type = enableCache ? ADType.RENDER_REWARD_VIDEO : ADType.REWARD_VIDEO;
		ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, type), new ADVideoCallback()
		{
			@Override
			public boolean abortAD(AdParamsBuilder adParamsBuilder)
			{
				return false;
			}

			@Override
			public void printLog(LogEntry logEntry)
			{
				if (logEntry.getLogKey() == LogKey.SHOW_SUCCESS)
				{
					if (enableCache)
					{
						preloadRewardVideo();
					}
				}
			}

			@Override
			public void onError(int code, String msg)
			{
				// Load failure reports "0","fail". A shown video reports "1", with "success" only
				// when completed is true; for example, a video closed early gives "1","fail".
				AppNative.runUnity(callbackMethod, ADVideoResult.Create("0", "fail"));
			}

			@Override
			public void onSuccess(boolean completed)
			{
				String result = completed ? "success" : "fail";
				AppNative.runUnity(callbackMethod, ADVideoResult.Create("1", result));
			}
		});
	}

	/**
	 * Static, so the reward callback can call it without an activity reference. It only logs the
	 * outcome of the preload.
	 */
	public static void preloadRewardVideo()
	{
		if (isAdClose())
		{
			return;
		}
		ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.PRELOAD_REWARD_VIDEO), new ADVideoCallback()
		{
			@Override
			public boolean abortAD(AdParamsBuilder adParamsBuilder)
			{
				return false;
			}

			@Override
			public void printLog(LogEntry logEntry)
			{

			}

			@Override
			public void onError(int code, String msg)
			{
				ADLog.i("激励视频缓存失败，code = " + code + " , msg = " + msg);
			}

			@Override
			public void onSuccess(boolean completed)
			{
				ADLog.i("激励视频缓存成功");
			}
		});
	}

	public void showInsertScreenVideo(String adParam, String callbackMethod)
	{
		if (isAdClose()) return;
		ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.INSERT_SCREEN), new ADInsertCallback()
		{
			@Override
			public void printLog(LogEntry logEntry)
			{

			}

			@Override
			public void onError(int code, String msg)
			{

			}

			@Override
			public void onSuccess()
			{

			}
		});
	}

	public void showBanner(String adParam, final String callbackMethod)
	{
		if (isAdClose()) return;
		// Only the exact string "1" shows a banner. Any other value, null included, takes the hide
		// branch.
		if (TextUtils.equals(adParam, "1"))
		{
			// The previous banner's views are removed and its entry recycled before a new one is
			// loaded into the same container.
			bannerContainer.removeAllViews();
			ADLoader.getInstance().recycleAD(bannerEntry);
			bannerContainer.setVisibility(View.VISIBLE);
			ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.BANNER).setContainer(bannerContainer), new ADBannerCallback()
			{
				@Override
				public void onSuccess(ADEntry adEntry, int width, int height)
				{
					bannerEntry = adEntry;
					String vendor = adEntry.getVendorType().getVendor();
					// Layout depends on the vendor string the ad reports. Two vendors get full
					// width, content height and a white background. A third gets full width, a
					// fixed 85 dp height and a transparent background. Any other vendor keeps the
					// XML layout.
					if (vendor.equals("CSJ") || vendor.equals("GDT"))
					{
						// The cast requires the banner container's parent in layout_ad to be a
						// RelativeLayout.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
						lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
						lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						bannerContainer.setLayoutParams(lp);
						bannerContainer.setBackgroundColor(ContextCompat.getColor(AppActivity.instance, R.color.white));
					}
					else if (vendor.equals("KS"))
					{
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
						lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
						lp.height = UIUtil.dp2px(AppActivity.instance, 85.0F);
						bannerContainer.setLayoutParams(lp);
						bannerContainer.setBackgroundColor(ContextCompat.getColor(AppActivity.instance, R.color.transparent));
					}
				}

				@Override
				public void onError(int code, String msg)
				{

				}

				@Override
				public void printLog(LogEntry logEntry)
				{

				}
			});

		}
		else
		{
			bannerContainer.setVisibility(View.GONE);
			bannerContainer.removeAllViews();
			ADLoader.getInstance().recycleAD(bannerEntry);
		}
	}

	public static boolean isAdClose()
	{
		// The key defaults to false, so ads stay on unless the flag has been stored as true.
		return SPUtils.getInstance().getBoolean(SPConstant.AD_CLOSE, false);
	}

	public void showNativeADDialog(String adParam, String callbackMethod)
	{
		// When the dialog reports a close type, hideNativeADDialog clears the container and passes
		// that type string straight to the game.
		NativeDialog.showNativeADDialog(AppActivity.instance, dialogContainer, adParam, type ->
		{
			hideNativeADDialog(type, callbackMethod);
		});
	}

	private void hideNativeADDialog(String type, String callbackMethod)
	{
		dialogContainer.setVisibility(View.GONE);
		dialogContainer.removeAllViews();
		AppNative.runUnity(callbackMethod, type);
	}

	public void hideBanner(String adParam, String callbackMethod)
	{
		// The null check covers a call made before onCreateActivity has looked up the container.
		// The recycle call runs either way.
		if (bannerContainer != null)
		{
			bannerContainer.removeAllViews();
			bannerContainer.setVisibility(View.GONE);
		}
		ADLoader.getInstance().recycleAD(bannerEntry);
	}
}
