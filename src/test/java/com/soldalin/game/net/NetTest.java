/*
 * Checks the app's HTTP layer under Robolectric: the public-parameter interceptor against a local
 * MockWebServer, NetHelper.submitTask through RetrofitDao, getApi with an explicit base url, and
 * ShareInfoUtils' title and description pairs. The logged-in user held by the UserManager
 * singleton is shared state; each test sets it before sending, because it decides whether a token
 * is added and which ct value goes out. For submitTask, the private Retrofit inside RetrofitDao is
 * swapped by reflection for one whose client records the submitTask body and answers it locally,
 * and the original is restored in a finally block. form turns recorded url-encoded bodies into
 * maps for the assertions.
 */
package com.soldalin.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrovex.gamelib.newwork.RetrofitDao;
import com.soldalin.game.TestServer;
import com.soldalin.game.manager.DeviceInfoManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.CidModel;
import com.soldalin.game.model.PrivacyData;
import com.soldalin.game.model.SubmitTaskParams;
import com.soldalin.game.model.SubmitTaskPrice;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.util.ShareInfoUtils;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import retrofit2.Retrofit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @BeforeClass
    public static void server() {
        // TestServer.start sets the url system properties only while game.server.url is still
        // unset, so calling it before each class that needs it starts one server per JVM.
        TestServer.start();
    }

    /**
     * Splits on "&", then on the first "=" only, so a value containing "=" stays whole; a pair
     * without "=" is skipped and a repeated key keeps its last value. "a=%C3%A9&token=t1" gives
     * {a=é, token=t1}; an empty string gives an empty map, because its single empty piece has no
     * "=".
     */
    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    /**
     * Only token and create_time are set; submitTaskParams uses create_time to check the ct field
     * that goes out.
     */
    private static UserInfo user(String token, String createTime) {
        UserInfo u = new UserInfo();
        u.token = token;
        u.create_time = createTime;
        return u;
    }

    /** The public params on GET query, form (also empty) and multipart, token only while logged in, publicParams header. */
    @Test
    public void publishParamsInterceptor() throws Exception {
        MockWebServer web = new MockWebServer();
        // Six canned responses, one for each of the six requests sent below (/g, /f, /e, /m, /n
        // and /q).
        for (int i = 0; i < 6; i++) web.enqueue(new MockResponse().setBody("{}"));
        web.start();
        // Only the interceptor under test sits in this client, so every added field comes from
        // PublishParamsInterceptor.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new PublishParamsInterceptor()).build();
        MediaType formType = MediaType.parse("application/x-www-form-urlencoded");
        try {
            // Logged out first, so the GET below must carry the public params but no token.
            UserManager.getInstance().setUserInfoLocal(null);
            // Closing each response releases its connection; what was actually sent is then read
            // back from the server with takeRequest.
            client.newCall(new Request.Builder().url(web.url("/g?x=1")).build()).execute().close();
            RecordedRequest r = web.takeRequest();
            assertEquals("1", r.getRequestUrl().queryParameter("x"));
            assertEquals("gnandroid", r.getRequestUrl().queryParameter("platform"));
            assertEquals("android", r.getRequestUrl().queryParameter("os"));
            assertEquals("1", r.getRequestUrl().queryParameter("appversion"));
            assertNull(r.getRequestUrl().queryParameter("token"));

            UserManager.getInstance().setUserInfoLocal(user("t1", "1"));
            client.newCall(new Request.Builder().url(web.url("/f")).post(RequestBody.create(formType, "a=%C3%A9")).build()).execute().close();
            String body = web.takeRequest().getBody().readUtf8();
            // The original body must come first, byte for byte, with the public params appended
            // after a single "&".
            assertTrue(body, body.startsWith("a=%C3%A9&"));
            Map<String, String> f = form(body);
            assertEquals("é", f.get("a"));
            assertEquals("t1", f.get("token"));
            // Form bodies carry the system as "sys", while GET queries carry it as "os".
            assertEquals("android", f.get("sys"));

            // logout: the kept map drops the token; an empty body gets no leading "&"
            UserManager.getInstance().setUserInfoLocal(null);
            // A body with no media type and no content still gets the public params.
            client.newCall(new Request.Builder().url(web.url("/e")).post(RequestBody.create(null, "")).build()).execute().close();
            body = web.takeRequest().getBody().readUtf8();
            assertFalse(body, body.startsWith("&"));
            assertFalse(body, form(body).containsKey("token"));
            assertEquals("gnandroid", form(body).get("platform"));

            UserManager.getInstance().setUserInfoLocal(user("t2", "1"));
            RequestBody mp = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), "JPG")).build();
            client.newCall(new Request.Builder().url(web.url("/m")).post(mp).build()).execute().close();
            body = web.takeRequest().getBody().readUtf8();
            // In multipart bodies the public params are added as form-data parts ahead of the
            // caller's parts, so platform must appear before the file part, and not at offset 0.
            int platform = body.indexOf("name=\"platform\"");
            assertTrue(body, platform > 0 && platform < body.indexOf("name=\"file\""));
            // A part's value follows the blank line after its headers, hence the "\r\n\r\nt2\r\n"
            // framing used to find the token value.
            assertTrue(body, body.contains("name=\"token\"") && body.contains("\r\n\r\nt2\r\n"));
            assertTrue(body, body.contains("\r\n\r\nJPG\r\n"));

            // publicParams header: the body stays as sent, the query still gets them
            client.newCall(new Request.Builder().url(web.url("/n")).header(PublishParamsInterceptor.NO_PUBLIC, "1")
                    .post(RequestBody.create(formType, "a=1")).build()).execute().close();
            assertEquals("a=1", web.takeRequest().getBody().readUtf8());
            client.newCall(new Request.Builder().url(web.url("/q")).header(PublishParamsInterceptor.NO_PUBLIC, "1").build()).execute().close();
            // t2 is the token of the user set before the multipart request, still logged in here.
            assertEquals("t2", web.takeRequest().getRequestUrl().queryParameter("token"));
        } finally {
            // Shut down in finally so the server's port is freed even when an assertion fails.
            web.shutdown();
        }
    }

    /** NetHelper.submitTask builds its fields (observed by a recording client in place of the unreachable host). */
    @Test
    public void submitTaskParams() throws Exception {
        // The recording interceptor may run off the test thread, so a blocking queue hands each
        // body over; poll waits at most five seconds and returns null on timeout.
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        RetrofitDao dao = RetrofitDao.getInstance();
        // Makes RetrofitDao build mRetrofit before the reflective read below, which needs a
        // non-null Retrofit to derive the new client from.
        dao.getApi(ApiService.class);
        Field field = RetrofitDao.class.getDeclaredField("mRetrofit");
        field.setAccessible(true);
        Retrofit old = (Retrofit) field.get(dao);
        // The new client is built from the existing one, so its other interceptors and settings
        // stay. A request to the submitTask url has its body written to a buffer and recorded,
        // then gets a local 200 reply with {"code":0}; every other url proceeds as before.
        OkHttpClient client = ((OkHttpClient) old.callFactory()).newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().toString().equals("https://sk1.attribution.example/sa/adm/api/attribution/submitTask"))
                return chain.proceed(chain.request());
            Buffer buffer = new Buffer();
            chain.request().body().writeTo(buffer);
            sent.add(buffer.readUtf8());
            return new Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":0}")).build();
        }).build();
        // newBuilder keeps the old Retrofit's base url and converters and changes only the client.
        field.set(dao, old.newBuilder().client(client).build());
        try {
            // An empty create_time is expected to go out as ct "0"; the second call below uses
            // "1600000000" and expects it unchanged.
            UserManager.getInstance().setUserInfoLocal(user("tk", ""));
            CidModel cid = new CidModel();
            cid.cid = "c1";
            cid.at = "a1";
            // The saved cid model and the device privacy data supply the cid, at, imei and mac
            // fields checked below.
            UserManager.getInstance().saveCidModel(cid);
            DeviceInfoManager.getInstance().saveDevicePrivacyInfo(new PrivacyData("im1", "mac1"));
            // With the last argument null, the body must contain neither st nor slot.
            NetHelper.submitTask(new SubmitTaskParams("show", "video", "csj", "id1", null));
            String req = sent.poll(5, TimeUnit.SECONDS);
            assertNotNull("nothing sent", req);
            Map<String, String> f = form(req);
            assertEquals("show", f.get("event"));
            assertEquals("video", f.get("adtype"));
            assertEquals("csj", f.get("adname"));
            assertEquals("id1", f.get("adid"));
            assertEquals("com.soldalin.tietie", f.get("package"));
            assertEquals("3dtt", f.get("app"));
            assertEquals("0", f.get("ct"));
            assertEquals("c1", f.get("cid"));
            assertEquals("a1", f.get("at"));
            assertFalse(f.containsKey("st") || f.containsKey("slot"));
            assertEquals("im1", f.get("imei"));
            assertEquals("mac1", f.get("mac"));
            assertEquals("tk", f.get("token"));

            UserManager.getInstance().setUserInfoLocal(user("tk", "1600000000"));
            // The price variant sends its value as event_val next to the event name.
            NetHelper.submitTask(new SubmitTaskPrice("ecpm", "12.5"));
            f = form(sent.poll(5, TimeUnit.SECONDS));
            assertEquals("12.5", f.get("event_val"));
            assertEquals("ecpm", f.get("event"));
            assertEquals("1600000000", f.get("ct"));
        } finally {
            // Restoring the original Retrofit keeps later tests off the recording client.
            field.set(dao, old);
        }
    }

    /** getApi with a url reaches that host, also after the client was built for the base url. */
    @Test
    public void getApiTakesGivenUrl() throws Exception {
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setBody("{\"code\":0}"));
        web.start();
        try {
            // Builds the default-url api first, so the call below shows that an explicit url is
            // not overridden by the client and base url made here.
            RetrofitDao.getInstance().getApi(ApiService.class);
            // loginOff is sent to the MockWebServer's root; blockingGet waits for the single
            // {"code":0} response.
            RetrofitDao.getInstance().getApi(ApiService.class, web.url("/").toString()).loginOff().blockingGet();
            // Returns null if nothing arrived within five seconds, which the next assertion
            // reports.
            RecordedRequest r = web.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("not sent to the given url", r);
            assertEquals("/color/color/logout", r.getPath());
        } finally {
            web.shutdown();
        }
    }

    /** ShareInfoUtils: a random title always comes with its own description. */
    @Test
    public void shareInfoPairs() {
        Map<String, String> pairs = new HashMap<>();
        // Three hundred random draws, so every pairing the utility produces is very likely to show
        // up.
        for (int i = 0; i < 300; i++) {
            Map<String, String> info = ShareInfoUtils.getShareInfo();
            assertNotNull(info.get("title"));
            assertNotNull(info.get("desc"));
            // put returns the description stored earlier for the same title, and that description
            // must match the new one.
            String before = pairs.put(info.get("title"), info.get("desc"));
            assertTrue(before == null || before.equals(info.get("desc")));
        }
        // Exactly six titles must appear over the draws, and their six descriptions must all
        // differ, so no two titles share a description.
        assertEquals(6, pairs.size());
        assertEquals(6, new java.util.HashSet<>(pairs.values()).size());
    }
}
