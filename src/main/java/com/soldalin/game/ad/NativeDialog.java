/*
 * Renders a configurable dialog into a caller-supplied container from a JSON description.
 * showNativeADDialog parses the JSON into a NativeDlgEntry, inflates the layout, and fills it in
 * this order: background and title, content text, buttons, and an ad slot. It then wires taps on
 * the surrounding area. Close actions and button presses report a scene string through
 * OnButtonListener, and the caller decides what happens next. Unless ADActivity reports ads
 * closed, the ad slot loads a render-dialog ad and, on success or failure, starts a preload of the
 * next dialog ad.
 */
package com.soldalin.game.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.soldalin.game.R;
import com.soldalin.game.model.NativeDlgBtnInfo;
import com.soldalin.game.model.NativeDlgEntry;
import com.soldalin.game.ui.ADActivity;
import com.soldalin.game.ui.AppActivity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class NativeDialog {
    public static final int AD_WIDTH = 260;
    public static final int AD_HEIGHT = 160;

    /**
     * The container is cleared on each call, so showing a new dialog replaces the previous one
     * instead of stacking. The parsed entry's titleInfo and closeInfo are dereferenced without
     * null checks, so the JSON must contain both.
     */
    public static void showNativeADDialog(Activity activity, ViewGroup dialogLayout,
                                          String dialogEntryStr, OnButtonListener listener) {
        dialogLayout.setVisibility(View.VISIBLE);
        dialogLayout.removeAllViews();

        Gson gson = new Gson();
        NativeDlgEntry dlgEntry = gson.fromJson(dialogEntryStr, NativeDlgEntry.class);
        // Inflated with attachToRoot false so it can be fully configured before it is added to the
        // container at the end.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_native_ad, dialogLayout, false);
        LinearLayout llAdContent = view.findViewById(R.id.llAdContent);
        // An empty click listener makes the content area consume its own taps, so they never reach
        // the root view's outside-tap handler set below.
        llAdContent.setOnClickListener(v -> {
        });
        //弹框背景设置
        initDialog(view, dlgEntry, listener);
        //弹框内容
        initContent(view, dlgEntry);
        //弹框按钮
        initButtons(view, dlgEntry, listener);
        initADView(view, dlgEntry);
        // With closeOutside true, a tap on the area around the content reports "close". Otherwise
        // an empty listener still consumes the tap, so touches do not pass through to views behind
        // the dialog.
        if (dlgEntry.closeInfo.closeOutside) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick("close");
                }
            });
        } else {
            view.setOnClickListener(v -> {
            });
        }
        dialogLayout.addView(view);
    }

    /**
     * Does nothing when ads are closed, leaving the ad container at its layout default. The load
     * uses AppActivity.instance, not the activity passed to showNativeADDialog.
     */
    private static void initADView(View view, NativeDlgEntry dlgEntry) {
        if (ADActivity.isAdClose()) {
            return;
        }

        FrameLayout adLayout = view.findViewById(R.id.rlAD);
        adLayout.setVisibility(View.VISIBLE);
        ADLoader.getInstance().loadADAsync(
                AdParamsBuilder.createAdType(AppActivity.instance, ADType.RENDER_DIALOG)
                        .setContainer(adLayout)
                , new ADBannerCallback() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed load still preloads, so a later dialog has a chance at a ready
                        // ad.
                        preloadDialogAD();
                    }

                    @Override
                    public void onSuccess(ADEntry entry, int width, int height) {
                        preloadDialogAD();
                    }

                    @Override
                    public void printLog(LogEntry entry) {

                    }
                });
    }

    /**
     * Requests a PRELOAD_DIALOG ad with no container. The outcome is only logged, and nothing here
     * keeps the returned entry.
     */
    public static void preloadDialogAD() {
        if (ADActivity.isAdClose()) {
            return;
        }

        ADLoader.getInstance().loadADAsync(
                AdParamsBuilder.createAdType(AppActivity.instance, ADType.PRELOAD_DIALOG)
                , new ADBannerCallback() {
                    @Override
                    public void onError(int code, String message) {
                        ADLog.i("弹框广告预加载失败");
                    }

                    @Override
                    public void onSuccess(ADEntry entry, int width, int height) {
                        ADLog.i("弹框广告预加载成功");
                    }

                    @Override
                    public void printLog(LogEntry entry) {

                    }
                });
    }

    /**
     * The title is hidden when its text is empty. Style "yellow" then swaps in yellow backgrounds
     * and forces the title visible even if it was just hidden. Style "complete" shows the
     * alternate title block and hides the text title. Any other style keeps the layout's default
     * backgrounds.
     */
    private static void initDialog(View view, NativeDlgEntry dlgEntry, OnButtonListener listener) {
        ImageView btnDlgClose = view.findViewById(R.id.btnDlgClose);
        ImageView ivDlgBg = view.findViewById(R.id.ivDlgBg);
        TextView tvDlgTitle = view.findViewById(R.id.tvDlgTitle);
        RelativeLayout rlCompleteTitle = view.findViewById(R.id.rlCompleteTitle);
        // An empty listener makes the title consume taps, so they do not trigger the outside-tap
        // close.
        tvDlgTitle.setOnClickListener(v -> {
        });
        if (TextUtils.isEmpty(dlgEntry.titleInfo.title)) {
            tvDlgTitle.setVisibility(View.GONE);
        } else {
            tvDlgTitle.setVisibility(View.VISIBLE);
            tvDlgTitle.setText(dlgEntry.titleInfo.title);
        }
        if (TextUtils.equals("yellow", dlgEntry.style)) {
            ivDlgBg.setBackgroundResource(R.drawable.bg_native_dialog_yellow);
            tvDlgTitle.setBackgroundResource(R.drawable.bg_native_dlg_title_yellow);
            rlCompleteTitle.setVisibility(View.GONE);
            tvDlgTitle.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("complete", dlgEntry.style)) {
            rlCompleteTitle.setVisibility(View.VISIBLE);
            tvDlgTitle.setVisibility(View.GONE);
        }

        // The close listener is attached even when the icon is hidden; a GONE view receives no
        // taps, so it only fires when showCloseIcon is true.
        btnDlgClose.setVisibility(dlgEntry.closeInfo.showCloseIcon ? View.VISIBLE : View.GONE);
        btnDlgClose.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick("close");
            }
        });
    }

    /**
     * If contentInfo is null, every content view keeps its layout default. The icon row is shown
     * only for a non-empty icon. A value starting with "http" (including "https") is loaded by
     * Glide, "search" uses a bundled drawable, and any other value shows the row with the layout's
     * default image. The icon description is checked only when an icon is present.
     */
    private static void initContent(View view, NativeDlgEntry dlgEntry) {
        LinearLayout llIconDesc = view.findViewById(R.id.llIconDesc);
        ImageView ivAdIcon = view.findViewById(R.id.ivAdIcon);
        TextView tvIconDesc = view.findViewById(R.id.tvIconDesc);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        if (dlgEntry.contentInfo != null) {
            if (TextUtils.isEmpty(dlgEntry.contentInfo.icon)) {
                llIconDesc.setVisibility(View.GONE);
            } else {
                llIconDesc.setVisibility(View.VISIBLE);
                if (dlgEntry.contentInfo.icon.startsWith("http")) {
                    Glide.with(view.getContext()).load(dlgEntry.contentInfo.icon).into(ivAdIcon);
                } else if ("search".equals(dlgEntry.contentInfo.icon)) {
                    ivAdIcon.setImageResource(R.drawable.ic_dlg_search_icon);
                }

                if (TextUtils.isEmpty(dlgEntry.contentInfo.iconDesc)) {
                    tvIconDesc.setVisibility(View.GONE);
                } else {
                    tvIconDesc.setVisibility(View.VISIBLE);
                    tvIconDesc.setText(getHtmlText(dlgEntry.contentInfo.iconDesc));
                }
            }

            if (TextUtils.isEmpty(dlgEntry.contentInfo.content)) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(getHtmlText(dlgEntry.contentInfo.content));
            }

            if (TextUtils.isEmpty(dlgEntry.contentInfo.desc)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(getHtmlText(dlgEntry.contentInfo.desc));
            }
        }
    }

    /**
     * throttleFirst passes the first click and drops any others within the following 500 ms. For
     * example, taps at 0, 200 and 600 ms emit only those at 0 and 600.
     */
    public static Observable<Object> clicks(View view) {
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Each button is shown only when its info object is non-null. A tap reports that button's
     * extraData as the scene, but only when clickClose is true; with clickClose false, a tap does
     * nothing in this code.
     */
    private static void initButtons(View view, NativeDlgEntry dlgEntry, OnButtonListener listener) {
        RelativeLayout rlDlgLeft = view.findViewById(R.id.rlDlgLeft);
        RelativeLayout rlDlgRight = view.findViewById(R.id.rlDlgRight);
        TextView tvDlgLeftBtn = view.findViewById(R.id.tvDlgLeftBtn);
        ImageView ivVideoLeftIcon = view.findViewById(R.id.ivVideoLeftIcon);
        TextView tvDlgRightBtn = view.findViewById(R.id.tvDlgRightBtn);
        ImageView ivVideoLeftRight = view.findViewById(R.id.ivVideoLeftRight);

        NativeDlgBtnInfo leftBtnInfo = dlgEntry.leftBtnInfo;
        if (leftBtnInfo != null) {
            rlDlgLeft.setVisibility(View.VISIBLE);
            tvDlgLeftBtn.setText(getHtmlText(dlgEntry.leftBtnInfo.text));
            ivVideoLeftIcon.setVisibility(dlgEntry.leftBtnInfo.showVideoIcon ? View.VISIBLE : View.GONE);
            clicks(rlDlgLeft).subscribe(o -> {
                if (dlgEntry.leftBtnInfo.clickClose && listener != null) {
                    listener.onClick(dlgEntry.leftBtnInfo.extraData);
                }
            });
        } else {
            rlDlgLeft.setVisibility(View.GONE);
        }

        if (dlgEntry.rightBtnInfo != null) {
            rlDlgRight.setVisibility(View.VISIBLE);
            tvDlgRightBtn.setText(getHtmlText(dlgEntry.rightBtnInfo.text));
            ivVideoLeftRight.setVisibility(dlgEntry.rightBtnInfo.showVideoIcon ? View.VISIBLE : View.GONE);
            clicks(rlDlgRight).subscribe(o -> {
                if (dlgEntry.rightBtnInfo.clickClose && listener != null) {
                    listener.onClick(dlgEntry.rightBtnInfo.extraData);
                }
            });
        } else {
            rlDlgRight.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a leading '#' when missing, so "ff0000" becomes "#ff0000". Color.parseColor throws
     * IllegalArgumentException for text it cannot parse.
     */
    private static int getParseColor(String hex) {
        String color = hex.startsWith("#") ? hex : "#" + hex;
        return Color.parseColor(color);
    }

    private static Spanned getHtmlText(String text) {
        // Below API 24 (N) only the one-argument fromHtml exists. From N on, FROM_HTML_MODE_LEGACY
        // gives the same paragraph handling as the older call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Html.fromHtml(text);
        } else {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
    }

    /**
     * The scene is "close" for the close icon or an outside tap; for a button it is that button's
     * extraData.
     */
    public interface OnButtonListener {
        void onClick(String scene);
    }
}
