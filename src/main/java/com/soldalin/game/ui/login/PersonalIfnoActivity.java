/*
 * Shows the signed-in user's nickname, ID, avatar, birthday and gender, and lets each be edited.
 * Birthday and gender edits go through DataManager.updateUserExtraData. On success, each updates
 * the view and the local record in UserManager, and sends a PersonalInfo JSON holding only the
 * changed field to Unity as "updatePersonalInfo". Avatar edits open a cropping gallery whose
 * result comes back as a GalleryEvent over EventBus; the image is then compressed, uploaded with a
 * fetched token, and the returned URL is saved through the account endpoint. The activity
 * registers with EventBus while building its content view and unregisters in onDestroy. Nickname
 * edits happen on another screen and are read back in onActivityResult.
 */
package com.soldalin.game.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.norrovex.gamelib.dialog.BottomDialogBuild;
import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.FileUtil;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.SDCardUtil;
import com.norrovex.gamelib.util.TimeUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.norrovex.gamelib.util.luban.Luban;
import com.norrovex.gamelib.util.luban.OnCompressListener;
import com.soldalin.gallery.crop.CropConfig;
import com.soldalin.gallery.galleryView.GalleryConfig;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.QNUploadManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.PersonalInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.event.GalleryEvent;
import com.soldalin.game.model.event.UpdateAccountInfoEvent;
import com.soldalin.game.model.event.UploadProgressEvent;
import com.soldalin.game.ui.album.GalleryPickActivity;
import com.soldalin.game.ui.album.GlideLoader;
import com.soldalin.game.ui.dialog.TimePickerDialogBuild;
import com.soldalin.game.util.PersonInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalIfnoActivity extends BaseActivity {


    /**
     * 个人信息
     */
    // 昵称
    private TextView tvNickname;
    //用户ID
    private TextView tvUId;
    //头像
    private ImageView ivAvatar;
    //出生日期
    TextView tvBorn;
    //性别
    private TextView tvGender;
    //头像地址
    private String uploadUrl;


    /**
     * Request code for the nickname screen; onActivityResult refreshes the nickname only when the
     * result carries this code and RESULT_OK.
     */
    private static final int ACCOUNT_NICKNAME = 0x0000010;

    @Override
    protected void initTitleBar(TitleBarBuild build) {
        build.config(TitleBarSimple.newInstance())
                .setTitle(R.string.title_personal_info);
    }

    @Override
    protected View getActivityContentView(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        // Registration happens before any view exists so that onGalleryEvent can receive the
        // gallery result; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return layoutInflater.inflate(R.layout.activity_personal_info, viewGroup, false);
    }

    @Override
    protected void initView(Bundle state, View contentView) {
        tvNickname = findViewById(R.id.tvNickname);
        tvUId = findViewById(R.id.tvUId);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvBorn = findViewById(R.id.tvBorn);
        tvGender = findViewById(R.id.tvGender);
    }


    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    @Override
    protected void initData(Bundle state) {
        // With no stored user the screen keeps the layout's default texts and avatar, but
        // setListener still wires up every editor.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null)
            return;

        if (!TextUtils.isEmpty(userInfo.nickname)) {
            tvNickname.setText(userInfo.nickname);
        }
        if (!TextUtils.isEmpty(userInfo.account)) {//没有account时显示uuid
            tvUId.setText(userInfo.account);
        } else {
            tvUId.setText(userInfo.uuid);
        }
        // A saved birthday or gender (0 is unset) replaces the layout's prompt.
        if (userInfo.extraData != null) {
            if (userInfo.extraData.birthDay != 0) {
                tvBorn.setText(getBornAndAge(userInfo.extraData.birthDay).toString());
            }
            if (userInfo.extraData.gender != 0) {
                tvGender.setText(getGender(userInfo.extraData.gender));
            }
        }

        // Disk caching is off, so each opening loads the avatar again instead of reusing a stored
        // copy; a missing or failing avatar shows the default image.
        Glide.with(this)
                .load(userInfo.avatar)
                .placeholder(R.drawable.iv_def_avatar)//占位符
                .error(R.drawable.iv_def_avatar)//加载失败时的图片
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivAvatar);

    }

    @Override
    protected void setListener() {
        //修改昵称
        clicks(R.id.llNickname).subscribe(o -> PageUtil.launchActivity(this, ChangeNicknameActivity.class, null, ACCOUNT_NICKNAME));
        clicks(ivAvatar).subscribe(o -> startGallery());
        // Read once here and captured by the birthday lambda below to preselect the picker's date.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();

        //修改出生日期
        clicks(tvBorn).subscribe(o -> {

            // The server value is in seconds and the picker in milliseconds, so the preselected
            // time is multiplied by 1000 and the picked date divided by 1000; e.g. 946684800 s
            // opens the picker at 946684800000 ms.
            TimePickerDialogBuild.create(this)
                    .setCancel(R.string.dialog_cancel)
                    .setConfirm(R.string.dialog_sure)
                    .setTitle(R.string.dialog_born)
                    .setSelectTime((userInfo != null && userInfo.extraData != null) ? userInfo.extraData.birthDay * 1000L : System.currentTimeMillis())
                    .setOnTimeSelectListener(date -> {
                        long seconds = date / 1000L;
                        // Only the birthday is sent and the gender argument is null; modifyGender
                        // does the reverse.
                        DataManager.updateUserExtraData(seconds, null)
                                .compose(bindToLifecycle())
                                .subscribe(new CSubscriber<Response<Object>>() {
                                    @Override
                                    public void onError(ErrorThrowable e) {
                                        ToastUtil.showToast(e);
                                    }

                                    @Override
                                    public void onSuccess(Response<Object> response) {
                                        // The view, local record and Unity are updated only after
                                        // the server accepts the change, so a failed request
                                        // leaves all three unchanged.
                                        tvBorn.setText(getBornAndAge(seconds).toString());
                                        UserManager.getInstance().saveBirthDay(seconds);
                                        PersonalInfo personalInfo = new PersonalInfo();
                                        personalInfo.setBirthDay(seconds);
                                        String jsonString = new Gson().toJson(personalInfo);
                                        AppNative.runUnity("updatePersonalInfo", jsonString);
                                        ToastUtil.showToast(getString(R.string.modify_succeed));
                                    }
                                });
                    })
                    .buildDatePicker()
                    .show();
        });

        //性别选择
        clicks(tvGender).subscribe(o -> {
            // The two options map to gender codes 1 and 2, the same codes getGender reads.
            BottomDialogBuild.create(this)
                    .setFunction(R.string.dialog_boy, view -> modifyGender(1))
                    .setFunction(R.string.dialog_girl, view -> modifyGender(2))
                    .buildBottom();
        });

    }

    /**
     * Sends only the gender code, leaving the birthday argument null. On success it updates the
     * label, the saved user and Unity, in the same order as the birthday flow.
     */
    private void modifyGender(int gender) {
        DataManager.updateUserExtraData(null, gender)
                .compose(bindToLifecycle())
                .subscribe(new CSubscriber<Response<Object>>() {
                    @Override
                    public void onError(ErrorThrowable e) {
                        ToastUtil.showToast(e);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        tvGender.setText(getGender(gender) );
                        UserManager.getInstance().saveGender(gender);
                        PersonalInfo personalInfo = new PersonalInfo();
                        personalInfo.setGender(gender);
                        String jsonString = new Gson().toJson(personalInfo);
                        AppNative.runUnity("updatePersonalInfo", jsonString);
                        ToastUtil.showToast(getString(R.string.modify_succeed));
                    }
                });

    }


    /**
     * Takes seconds. The value goes as-is to convertYMD, then is scaled to milliseconds for the
     * constellation and age helpers; e.g. 946684800 becomes 946684800000 for those two calls. The
     * result is "<date> <constellation> <age>岁".
     */
    final StringBuilder getBornAndAge(long date) {

        StringBuilder dateStr = new StringBuilder();
        dateStr.append(TimeUtil.convertYMD(date)).append(" ");
        // This scaling must stay after the convertYMD call, which receives the unscaled seconds.
        date *= 1000;
        dateStr.append(PersonInfoUtils.getConstellation(date)).append(" ");
        dateStr.append(PersonInfoUtils.getAge(date)).append("岁");

        return dateStr;
    }


    /**
     * 打开相册选择并裁剪头像
     */
    private void startGallery() {

        // The crop output name carries the current time in milliseconds, so each pick writes a new
        // file in the image cache. The crop is limited to a 512×512 circle.
        CropConfig cropConfig = new CropConfig(SDCardUtil.getCacheFile(FileUtil.DirEnum.IMAGE_CACHE, "crop_" + System.currentTimeMillis() + ".jpg"));
        cropConfig.isCrop = true;
        cropConfig.maxWidth = 512;
        cropConfig.maxHeight = 512;
        cropConfig.isCircle = true;

        // The class's simple name is passed as extra data and checked in onGalleryEvent to tell
        // this screen's picks apart; 69 is the request code handed to the gallery.
        GalleryConfig.builder()
                .setExtraData(this.getClass().getSimpleName())
                .setDataType(1)
                .setUiType(0)
                .setCropConfig(cropConfig)
                .start(new GlideLoader(), GalleryPickActivity.class, this, 69);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEvent(GalleryEvent event) {

        // Gallery results tagged by other screens are ignored here.
        if (event.extraData.equals(this.getClass().getSimpleName())) {
            showLoadingDialog();

            // Only the first selected image is used. The filter returns false for empty paths and
            // GIFs, so Luban skips compressing those and compresses everything else into the app
            // cache directory.
            Luban.with(this)
                    .load(event.data.get(0))
                    .setTargetDir(getCacheDir().getPath())
                    .setFocusAlpha(true)
                    .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            // The compressed image is previewed at once, before the upload starts
                            // or succeeds.
                            Glide.with(PersonalIfnoActivity.this).load(file).into(ivAvatar);
                            // The empty-string seed starts the chain so that both the token
                            // request and the upload run on the IO scheduler, with results
                            // delivered on the main thread.
                            Observable.just("")
                                    .flatMap(s -> DataManager.getQiniuGamePicToken().toObservable())
                                    .flatMap(gameQiniuDataResponse -> QNUploadManager.upload(
                                            gameQiniuDataResponse.data.host,
                                            gameQiniuDataResponse.data.token,
                                            file.getAbsolutePath(),
                                            new UploadProgressEvent(1, PersonalIfnoActivity.class.getName())
                                            )
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<UploadProgressEvent>() {


                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(UploadProgressEvent uploadProgressEvent) {
                                            // Each progress event overwrites the field, so the
                                            // value present at completion is the one that gets
                                            // saved; a field is used because onComplete must read
                                            // it.
                                            uploadUrl = uploadProgressEvent.uploadUrl;
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtil.showToast(getString(R.string.modify_failed));
                                            closeLoadingDialog();
                                        }

                                        @Override
                                        public void onComplete() {

                                            // If the upload completes without a URL, the loading
                                            // dialog closes with no message.
                                            if (TextUtils.isEmpty(uploadUrl)) {
                                                closeLoadingDialog();
                                                return;
                                            }
                                            // The current nickname is sent unchanged together with
                                            // the new avatar URL; this assumes the stored user is
                                            // not null.
                                            DataManager.accountNickname(UserManager.getInstance().getUserInfo().nickname,uploadUrl)
                                                    .compose(bindToLifecycle())
                                                    .subscribe(new CSubscriber<Response<Object>>() {
                                                        @Override
                                                        public void onError(ErrorThrowable e) {
                                                            ToastUtil.showToast(e);
                                                            closeLoadingDialog();
                                                        }

                                                        @Override
                                                        public void onSuccess(Response<Object> objectResponse) {
                                                            // The caller gets RESULT_OK and other subscribers
                                                            // get UpdateAccountInfoEvent only after the server
                                                            // accepts the new avatar.
                                                            setResult(RESULT_OK);
                                                            UserManager.getInstance().saveAvatar(uploadUrl);
                                                            EventBus.getDefault().post(new UpdateAccountInfoEvent());
                                                            ToastUtil.showToast(getString(R.string.modify_succeed));
                                                            PersonalInfo personalInfo = new PersonalInfo();
                                                            personalInfo.setAvatar(uploadUrl);
                                                            String jsonString = new Gson().toJson(personalInfo);
                                                            AppNative.runUnity("updatePersonalInfo", jsonString);
                                                            closeLoadingDialog();
                                                        }
                                                    });
                                        }
                                    });

                        }
                        @Override
                        public void onError(Throwable e) {
                            // A compression failure closes the dialog with no message, and the
                            // preview is left as it was.
                            closeLoadingDialog();
                        }

                        @Override
                        public void onStart() {
                        }


                    })
                    .launch();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ACCOUNT_NICKNAME) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                // An empty nickname shows the app name instead.
                tvNickname.setText(TextUtils.isEmpty(userInfo.nickname) ? getString(R.string.app_name) : userInfo.nickname);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps EventBus from delivering a GalleryEvent to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Any code other than 1 gives the girl label; initData calls this only for nonzero codes.
     */
    public String getGender(int gender){
        return gender == 1 ? "男生" : "女生";
    }
}
