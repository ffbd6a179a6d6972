/*
 * Declares the Retrofit endpoints for login, registration, logout, ad config, attribution tasks,
 * upload tokens and account edits. Each call returns an RxJava Single that emits one result or an
 * error. Form-encoded calls send every map entry as a form field, while logout and the
 * upload-token call declare no body. Relative paths resolve against the client's base URL, but
 * submitTask names an absolute URL and so bypasses it.
 */
package com.soldalin.game.net;

import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.gamelib.model.Response;
import com.soldalin.game.model.GameQiniuData;
import com.soldalin.game.model.RegisterModel;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("color/color/login")
    Single<ResponseBody> login(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("color/color/accountRegister")
    Single<Response<RegisterModel>> register(@FieldMap Map<String, Object> params);

    @POST("color/color/logout")
    Single<Response<Object>> loginOff();


    @FormUrlEncoded
    @POST("color/ad/getAdConfig")
    Single<Response<ADStratifiedModel>> getAdConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://sk1.attribution.example/sa/adm/api/attribution/submitTask")
    Single<Response<Object>> submitTask(@FieldMap Map<String, String> params);

    @POST("mlzb/mlzb/getQiniuGamePicToken")
    Single<Response<GameQiniuData>> getQiniuGamePicToken();

    @FormUrlEncoded
    @POST("color/color/updateNickname")
    Single<Response<Object>> accountNickname(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("color/color/updateAccountPassword")
    Single<Response<Object>> accountPassword(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("mlzb/user/updateUserExtraData")
    Single<Response<Object>> updateUserExtraData(@FieldMap Map<String, Object> params);
}
