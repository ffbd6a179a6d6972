// Stand-in for the game server (Constant.HOST_URL) and its Qiniu upload host: answers each
// ApiService path from the form fields it gets. Point the app at it with -Dgame.server.url=url().
// Also the log service (-Dgame.log.url=url()logstores/nginx-ingress/track) and the attribution
// server (-Dgame.submit.url=url()submit): prints one line for each record they get.
package com.soldalin.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class GameServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Set<String> uploadTokens = ConcurrentHashMap.newKeySet();

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start() {
        try {
            return new GameServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/upload/")) {
            byte[] file = files.get(path.substring("/upload/".length()));
            send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        int status = 200;
        try {
            if (path.equals("/upload/")) {
                // Qiniu's form upload by default answers with the stored file's hash as well as
                // its key; this answers with the key alone. A bad token, a missing key or a
                // missing file comes back below as status 200 with code 1, not as an HTTP error
                // status.
                out.put("key", upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                String form = "GET".equals(ex.getRequestMethod()) ? Objects.toString(ex.getRequestURI().getRawQuery(), "") : new String(body, StandardCharsets.UTF_8);
                Object data = answer(path, parseForm(form));
                out.put("code", 0);
                out.put("msg", "success");
                out.put("data", data);
            }
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            status = e instanceof UnsupportedOperationException ? 404 : 200;
            out.put("code", 1);
            out.put("msg", e.getMessage());
        }
        send(ex, status, "application/json;charset=UTF-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String path, Map<String, String> form) {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "/color/color/login":
                String id;
                String nickname;
                String account = "";
                if (form.containsKey("account")) {
                    account = require(form, "account");
                    require(form, "password");
                    id = "account:" + account;
                    nickname = account;
                } else {
                    String type = require(form, "loginType");
                    if (!type.equals("11") && !type.equals("12")) {
                        throw new IllegalArgumentException("bad loginType " + type);
                    }
                    id = type + ":" + require(form, "code");
                    nickname = (type.equals("11") ? "wx_" : "qq_") + hash(id).substring(0, 6);
                }
                Map<String, Object> extra = new LinkedHashMap<>();
                extra.put("birthDay", 0);
                extra.put("gender", 0);
                data.put("uuid", hash(id).substring(0, 16));
                data.put("token", hash("token:" + id));
                data.put("nickname", nickname);
                data.put("avatar", "");
                data.put("account", account);
                data.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("extraData", extra);
                return data;
            case "/color/color/accountRegister":
                data.put("account", require(form, "account"));
                data.put("password", require(form, "password"));
                return data;
            case "/color/ad/getAdConfig":
                // 规则: uuid 以 "noad" 开头的用户关闭广告
                data.put("adClose", require(form, "uuid").startsWith("noad") ? 1 : 0);
                return data;
            case "/color/color/updateNickname":
                require(form, "token");
                require(form, "nickname");
                return null;
            case "/color/color/updateAccountPassword":
                require(form, "token");
                require(form, "password");
                return null;
            case "/mlzb/user/updateUserExtraData":
                require(form, "token");
                if (!form.containsKey("birthDay") && !form.containsKey("gender")) {
                    throw new IllegalArgumentException("missing birthDay or gender");
                }
                return null;
            case "/color/color/logout":
                require(form, "token");
                return null;
            case "/mlzb/mlzb/getQiniuGamePicToken":
                String token = hash("upload:" + require(form, "token") + ":" + System.nanoTime());
                uploadTokens.add(token);
                data.put("host", url() + "upload/");
                data.put("token", token);
                return data;
            case "/logstores/nginx-ingress/track":
                print("log service:", form, "e", "ev", "uid");
                return null;
            case "/submit/sa/adm/api/attribution/submitTask":
                print("attribution:", form, "event", "adtype", "adname", "slot", "uid");
                return data;
            default:
                throw new UnsupportedOperationException("unknown path " + path);
        }
    }

    // multipart 表单: token, key, file
    private String upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new IllegalArgumentException("not multipart");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : text.split(Pattern.quote("--" + contentType.substring(b + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf(" name=\"");
            if (head > 0 && name > 0 && name < head && part.endsWith("\r\n")) {
                parts.put(part.substring(name + 7, part.indexOf('"', name + 7)), part.substring(head + 4, part.length() - 2));
            }
        }
        if (!uploadTokens.contains(latin1ToUtf8(require(parts, "token")))) {
            throw new IllegalArgumentException("bad upload token");
        }
        String key = latin1ToUtf8(require(parts, "key"));
        if (!parts.containsKey("file")) {
            throw new IllegalArgumentException("missing file");
        }
        files.put(key, parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
        return key;
    }

    private static void print(String what, Map<String, String> form, String... keys) {
        StringBuilder line = new StringBuilder(what);
        for (String key : keys) {
            line.append(' ').append(key).append('=').append(form.get(key));
        }
        System.out.println(line);
    }

    private static String require(Map<String, String> form, String name) {
        String v = form.get(name);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return v;
    }

    private static String latin1ToUtf8(String s) {
        return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
