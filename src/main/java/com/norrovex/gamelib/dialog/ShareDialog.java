/*
 * Bottom sheet that lays out share targets in two grids, a main row and an action row. On a tap it
 * forwards the held ShareEntity and ResultListener to SocialComponent.share, with a platform key
 * and share type chosen by the item, then closes. ShareItem builds the item lists, and the static
 * show methods construct and display the dialog in one call. The entity and listener are read from
 * the fields at tap time, so setShareEntity changes what later taps send.
 */
package com.norrovex.gamelib.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovex.gamelib.R;
import com.norrovex.gamelib.ui.listgroup.CommonAdapter;
import com.norrovex.gamelib.ui.listgroup.ViewHolder;
import com.norrovex.socialcore.SocialComponent;
import com.norrovex.socialcore.callback.ResultListener;
import com.norrovex.socialcore.model.ShareEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹框
 **/
public class ShareDialog extends BaseBottomDialog {

    private ShareEntity shareEntity;
    /**
     * May be null, as the two-argument show passes it; it is handed to share unchanged.
     */
    private ResultListener resultListener;

    public ShareDialog(Context context, ShareEntity shareEntity, ResultListener resultListener) {
        super(context);
        this.shareEntity = shareEntity;
        this.resultListener = resultListener;
    }

    public void setShareEntity(ShareEntity shareEntity, ResultListener resultListener) {
        this.shareEntity = shareEntity;
        this.resultListener = resultListener;
    }

    @Override
    public View getContentView() {
        // Inflated without a parent, so the root's layout attributes are not applied at inflation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());

        List<ShareItem> list = ShareItem.initList();
        List<ShareItem> action = ShareItem.initActions(true);
        // Both grids use the larger item count as their column count so their cells share one
        // width; with five main items and one action, both get five columns and the favorite item
        // sits in the first cell.
        int count = Math.max(list.size(), action.size());
        initRecyclerView(view.findViewById(R.id.rlView), list, count);
        initRecyclerView(view.findViewById(R.id.rlView2), action, count);

        return view;
    }

    private void initRecyclerView(RecyclerView ryv, List<ShareItem> list, int count) {
        ryv.setLayoutManager(new GridLayoutManager(mContext, count));
        ryv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each cell shows the item's icon above its label and binds a click handler that captures
        // the item.
        ryv.setAdapter(new CommonAdapter<ShareItem>(mContext, R.layout.item_share, list) {
            @Override
            protected void convert(ViewHolder holder, ShareItem item, int position) {
                TextView tvItem = (TextView) holder.getView(R.id.tvItem);
                tvItem.setCompoundDrawablesWithIntrinsicBounds(0, item.imgRes, 0, 0);
                tvItem.setText(item.strRes);
                holder.itemView.setOnClickListener(v -> {
                    // Each case picks a platform key registered in BaseApp and a share type for
                    // it; mContext is cast to Activity here, so the dialog must be built with an
                    // Activity context or the tap throws ClassCastException.
                    switch (item.type) {
                        case ShareItem.TYPE_WX_SESSION:
                            SocialComponent.getInstance().share((Activity) mContext, "wei_xin", "share_wx_friend", shareEntity, resultListener);
                            break;
                        case ShareItem.TYPE_WX_TIMELINE:
                            SocialComponent.getInstance().share((Activity) mContext, "wei_xin", "share_wx_timeline", shareEntity, resultListener);
                            break;
                        case ShareItem.TYPE_WX_FAVORITE:
                            SocialComponent.getInstance().share((Activity) mContext, "wei_xin", "share_wx_favorite", shareEntity, resultListener);
                            break;
                        case ShareItem.TYPE_MORE:
                            // Routes to the "hw_system" entry; neither list builder adds this
                            // type.
                            SocialComponent.getInstance().share((Activity) mContext, "hw_system", "share_system", shareEntity, resultListener);
                            break;
                        case ShareItem.TYPE_QQ:
                            SocialComponent.getInstance().share((Activity) mContext, "qq", "share_qq_friend", shareEntity, resultListener);
                            break;
                        case ShareItem.TYPE_QZONE:
                            SocialComponent.getInstance().share((Activity) mContext, "qq", "share_qq_zone", shareEntity, resultListener);
                            break;
                        case ShareItem.TYPE_SINA:
                            SocialComponent.getInstance().share((Activity) mContext, "wei_bo", "share_wb", shareEntity, resultListener);
                            break;
                        // Types with no case, such as TYPE_LINE and TYPE_REFRESH, share nothing
                        // but still close the dialog below.
                        default:
                            break;
                    }
                    // Runs after every tap, whatever the branch, so the sheet never stays open
                    // after a choice.
                    dismiss();
                });
            }
        });
    }

    /**
     * Shares with no result listener.
     */
    public static ShareDialog show(Context context, ShareEntity shareEntity) {
        return show(context, shareEntity, null);
    }

    public static ShareDialog show(Context context, ShareEntity shareEntity, ResultListener resultListener) {
        ShareDialog dialog = new ShareDialog(context, shareEntity, resultListener);
        dialog.show();
        return dialog;
    }

    /**
     * Plain holder pairing a share type with an icon drawable and a label string resource.
     */
    private static class ShareItem {

        private static final int TYPE_WX_SESSION = 1;
        private static final int TYPE_WX_TIMELINE = 2;
        private static final int TYPE_WX_FAVORITE = 3;
        private static final int TYPE_QQ = 4;
        private static final int TYPE_SINA = 5;
        private static final int TYPE_QZONE = 6;
        private static final int TYPE_LINE = 7;
        private static final int TYPE_REFRESH = 8;
        private static final int TYPE_MORE = 9;

        private int type;
        private int imgRes;
        private int strRes;

        public ShareItem(int type, int imgRes, int strRes) {
            this.type = type;
            this.imgRes = imgRes;
            this.strRes = strRes;
        }

        /**
         * List order is grid order, filled left to right: TYPE_WX_SESSION, TYPE_WX_TIMELINE,
         * TYPE_QQ, TYPE_SINA, TYPE_QZONE.
         */
        public static List<ShareItem> initList() {
            List<ShareItem> list = new ArrayList<>();
            list.add(new ShareItem(TYPE_WX_SESSION, R.drawable.ic_share_session, R.string.dialog_share_wx_session));
            list.add(new ShareItem(TYPE_WX_TIMELINE, R.drawable.ic_share_timeline, R.string.dialog_share_wx_timeline));
            list.add(new ShareItem(TYPE_QQ, R.drawable.ic_share_qq, R.string.dialog_share_qq));
            list.add(new ShareItem(TYPE_SINA, R.drawable.ic_share_sina, R.string.dialog_share_sina));
            list.add(new ShareItem(TYPE_QZONE, R.drawable.ic_share_qzone, R.string.dialog_share_zone));
            return list;
        }

        /**
         * With isEnablePlugin false the list is empty and the action grid has no cells;
         * getContentView passes true.
         */
        public static List<ShareItem> initActions(boolean isEnablePlugin) {
            List<ShareItem> list = new ArrayList<>();
            if (isEnablePlugin)
                list.add(new ShareItem(TYPE_WX_FAVORITE, R.drawable.ic_share_favorite, R.string.dialog_share_wx_favorite));
            return list;
        }
    }
}
