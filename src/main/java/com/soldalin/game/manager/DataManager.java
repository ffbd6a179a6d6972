/*
 * Static entry point for the app's server calls. Each method builds form fields, calls the
 * matching ApiService method fetched from RetrofitDao, and wraps the returned Single so the
 * request runs on the io scheduler and results arrive on the Android main thread. Nothing is sent
 * until a caller subscribes. Form fields are built from alternating key and value arguments, and
 * null values are dropped, so optional fields are simply absent from the request.
 */
package com.soldalin.game.manager;

import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.RetrofitDao;
import com.soldalin.game.model.GameQiniuData;
import com.soldalin.game.model.RegisterModel;
import com.soldalin.game.net.ApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 接口调用入口：请求在 io 线程执行，结果回到主线程
 */
public class DataManager {

    /**
     * Fetches the service from RetrofitDao on each call; no instance is kept in this class.
     */
    private static ApiService api() {
        return RetrofitDao.getInstance().getApi(ApiService.class);
    }

    private static <T> Single<T> schedule(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 按 key, value 依次组装表单参数，值为 null 的不发送
     */
    private static Map<String, Object> fields(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Needs an even number of arguments with String keys at even positions. For example,
        // fields("nickname", "a", "avatar", null) gives {nickname=a}. A repeated key keeps its
        // last non-null value.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 第三方登录：loginType 11 微信（code），12 QQ（token）
     */
    public static Single<ResponseBody> login(String code, int loginType, boolean isChangeAccount) {
        // isChangeAccount is sent as 1 or 0, not as a boolean. A null code drops the code field.
        return schedule(api().login(fields("code", code, "loginType", loginType, "isChangeAccount", isChangeAccount ? 1 : 0)));
    }

    /**
     * 账号密码登录
     */
    public static Single<ResponseBody> login(String account, String password, boolean isChangeAccount) {
        return schedule(api().login(fields("account", account, "password", password, "isChangeAccount", isChangeAccount ? 1 : 0)));
    }

    public static Single<Response<RegisterModel>> register(boolean isChangeAccount, String account, String password) {
        return schedule(api().register(fields("account", account, "password", password, "isChangeAccount", isChangeAccount ? 1 : 0)));
    }

    /**
     * 调用方只处理成功结果，出错时不发出任何结果
     */
    public static Single<Response<ADStratifiedModel>> getAdConfig(String uuid) {
        // Because any error is replaced by Single.never(), a failed request produces no callback
        // at all, so subscribers get no terminal event to clean up on.
        return schedule(api().getAdConfig(fields("uuid", uuid))).onErrorResumeNext(Single.never());
    }

    public static Single<Response<Object>> submitTask(Map<String, String> params) {
        // The params map is passed through as given; nulls are not filtered here as they are by
        // fields.
        return schedule(api().submitTask(params));
    }

    public static Single<Response<GameQiniuData>> getQiniuGamePicToken() {
        return schedule(api().getQiniuGamePicToken());
    }

    public static Single<Response<Object>> accountNickname(String nickname, String avatar) {
        return schedule(api().accountNickname(fields("nickname", nickname, "avatar", avatar)));
    }

    /**
     * 生日（秒）和性别只发送不为 null 的一项
     */
    public static Single<Response<Object>> updateUserExtraData(Long birthDay, Integer gender) {
        // Each boxed null is dropped by fields. Passing only birthDay sends just birthDay, and
        // passing both sends both.
        return schedule(api().updateUserExtraData(fields("birthDay", birthDay, "gender", gender)));
    }

    public static Single<Response<Object>> loginOff() {
        return schedule(api().loginOff());
    }

    public static Single<Response<Object>> accountPassword(String password) {
        return schedule(api().accountPassword(fields("password", password)));
    }
}
