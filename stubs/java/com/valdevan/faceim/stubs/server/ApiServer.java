/*
 * Stands in for the app's HTTP servers on 127.0.0.1: the JSON API (auth/v1, base/v1, relation/v1,
 * fsearch/v1, feedback, web/facefusion, and the game's game/v1 through GameApi) answering the
 * {retcode, errmsg, data} envelope from the shared in-memory StandInState; the Qiniu-style CDN
 * (a multipart form upload to "/" with token, key and file, stored under its key and served back
 * at /cdn/<key>); and the static pages the app links (/agreement/*). Sign-in is a plain stand-in:
 * any SMS code except 000000 (the wrong code, 10402), any non-empty WeChat code, any QQ openid
 * with a token.
 */
package com.valdevan.faceim.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dataaccess.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiServer {

    /** A business error answered in the envelope's retcode. */
    public static class ApiError extends RuntimeException {
        public final int retcode;

        public ApiError(int retcode, String errmsg) {
            super(errmsg);
            this.retcode = retcode;
        }
    }

    public static final int NOT_LOGGED_IN = 1004;
    public static final int PARAM_ERROR = 1000;
    public static final int USER_NOT_FOUND = 1009;
    public static final int CODE_NOT_CORRECT = 10402;
    public static final int CODE_INVALID = 10406;
    public static final int FRIEND_LIMIT = 11550;
    public static final int REQUEST_OUT_OF_DATE = 11105;
    public static final int USER_ID_TAKEN = 15057;
    public static final int MAX_FRIENDS = 500;

    private static final Gson GSON = new Gson();

    private final StandInState state;
    private final ImServer im;
    private final GameApi game;
    private HttpServer server;

    public ApiServer(StandInState state, ImServer im, GameApi game) {
        this.state = state;
        this.im = im;
        this.game = game;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) || "HEAD".equals(method)) {
                serveStatic(exchange, path);
            } else if ("/".equals(path)) {
                upload(exchange);
            } else {
                api(exchange, path.startsWith("/") ? path.substring(1) : path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    // ---- static files and CDN

    private void serveStatic(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/cdn/")) {
            StandInState.StoredFile file = state.file(URLDecoder.decode(path.substring(5), "UTF-8"));
            if (file != null) {
                send(exchange, 200, file.contentType, file.data, null);
                return;
            }
        } else if (path.startsWith("/agreement/")) {
            String page = "<html><body><h1>" + path.substring(11) + "</h1></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
            return;
        } else if (game.serves(path)) {
            game.serve(path, exchange);
            return;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
    }

    /** Qiniu form upload: multipart fields token, key, crc32 and file. */
    private void upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> partTypes = new HashMap<>();
        parseMultipart(contentType, body, parts, partTypes);
        String reqId = UUID.randomUUID().toString();
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        // The crc32 part is parsed into parts but never checked here, whereas Qiniu compares a
        // given crc32 with the uploaded file and rejects the upload on a mismatch.
        byte[] data = parts.get("file");
        JsonObject answer = new JsonObject();
        int status;
        String expected = token == null ? null : state.uploadKey(token);
        if (expected == null) {
            status = 401;
            answer.addProperty("error", "bad token");
        } else if (key != null && !key.equals(expected)) {
            status = 403;
            answer.addProperty("error", "key doesn't match with scope");
        } else if (data == null) {
            status = 400;
            answer.addProperty("error", "file is empty");
        } else {
            String type = partTypes.get("file");
            if (type == null || type.startsWith("application/octet-stream")) {
                type = guessType(expected);
            }
            state.putFile(expected, data, type);
            status = 200;
            answer.addProperty("key", expected);
            // The hash here is the hex MD5 of the file. Qiniu's hash is its own etag, a URL-safe
            // Base64 of SHA-1 digests, so the two never match for the same bytes.
            answer.addProperty("hash", md5(data));
        }
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8), reqId);
    }

    private static String guessType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        } else if (k.endsWith(".png")) {
            return "image/png";
        } else if (k.endsWith(".jpg") || k.endsWith(".jpeg") || k.endsWith(".face")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    static void parseMultipart(String contentType, byte[] body, Map<String, byte[]> parts, Map<String, String> types) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            String name = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    int n = line.indexOf("name=\"");
                    if (n >= 0) {
                        name = line.substring(n + 6, line.indexOf('"', n + 6));
                    }
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null && dataEnd >= dataStart) {
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, data);
                if (type != null) {
                    types.put(name, type);
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- API

    private void api(HttpExchange exchange, String path) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject body;
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            body = new JsonObject();
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else {
            JsonElement parsed = raw.length == 0 ? null : new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        StandInState.Account caller = null;
        String uid = exchange.getRequestHeaders().getFirst("X-UID");
        String token = exchange.getRequestHeaders().getFirst("X-TOKEN");
        if (uid != null && token != null) {
            try {
                caller = state.authenticate(Long.parseLong(uid.trim()), token.trim());
            } catch (NumberFormatException ignored) {
                // not a uid
            }
        }
        JsonObject envelope = new JsonObject();
        try {
            Object data = route(path, body, caller);
            envelope.addProperty("retcode", 0);
            envelope.addProperty("errmsg", "");
            envelope.add("data", data == null ? new JsonObject() : GSON.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("retcode", e.retcode);
            envelope.addProperty("errmsg", e.getMessage());
            envelope.add("data", new JsonObject());
        }
        send(exchange, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private Object route(String path, JsonObject body, StandInState.Account caller) {
        switch (path) {
            case "auth/v1/phone_verify":
                return phoneVerify(body);
            case "auth/v1/phone_login":
                return phoneLogin(body);
            case "auth/v1/wx_login":
                return signIn("wx:", str(body, "code"));
            case "auth/v1/qq_login":
                if (str(body, "access_token").isEmpty()) {
                    throw new ApiError(PARAM_ERROR, "access_token missing");
                }
                return signIn("qq:", str(body, "openid"));
            case "feedback/1/post_message/":
                return feedback(body);
            default:
                break;
        }
        if (caller == null) {
            throw new ApiError(NOT_LOGGED_IN, "not logged in");
        }
        switch (path) {
            case "auth/v1/logout":
                state.signOut(caller.uid);
                return null;
            case "base/v1/user_profile":
                return userProfile(body, caller);
            case "base/v1/user_profiles":
                return userProfiles(body, caller);
            case "base/v1/upload_token":
                return uploadToken(body, caller);
            case "base/v1/update_user":
                return updateUser(body, caller);
            case "base/v1/set_user_flag":
                return setUserFlag(body, caller);
            case "base/v1/report_device":
                return null;
            case "relation/v1/add_frnd":
                return addFriend(body, caller);
            case "relation/v1/del_frnd":
                state.removeFriend(caller.uid, lng(body, "frnd_uid"));
                return null;
            case "relation/v1/frnd_list":
                return friendList(body, caller);
            case "relation/v1/frnd_request_list":
                return requestList(body, caller);
            case "relation/v1/handle_frnd_request":
                return handleRequest(body, caller);
            case "relation/v1/shield_frnd":
                state.setShielded(caller.uid, lng(body, "frnd_uid"), true);
                return null;
            case "relation/v1/unshield_frnd":
                state.setShielded(caller.uid, lng(body, "frnd_uid"), false);
                return null;
            case "relation/v1/set_nickname":
                return setNickname(body, caller);
            case "fsearch/v1/bind-faceid":
                return bindFace(body, caller);
            case "fsearch/v1/tmp-alike":
                return alike(caller);
            case "fsearch/v1/fsearch-user":
                return faceSearch(body, caller);
            case "web/facefusion/process":
                return fusion(body);
            default:
                if (path.startsWith("game/")) {
                    return game.handle(path, body, caller);
                }
                throw new ApiError(404, "no such api: " + path);
        }
    }

    // ---- auth

    private Object phoneVerify(JsonObject body) {
        String phone = str(body, "phone");
        if (phone.isEmpty()) {
            throw new ApiError(PARAM_ERROR, "phone missing");
        }
        Map<String, Boolean> data = new HashMap<>();
        data.put("is_new_user", !state.hasLogin("phone:" + phone));
        return data;
    }

    private Object phoneLogin(JsonObject body) {
        String code = str(body, "verify_code");
        if (code.isEmpty()) {
            throw new ApiError(CODE_INVALID, "code invalid");
        }
        if ("000000".equals(code)) {
            throw new ApiError(CODE_NOT_CORRECT, "code not correct");
        }
        return signIn("phone:", str(body, "phone"));
    }

    private Object signIn(String kind, String id) {
        if (id.isEmpty()) {
            throw new ApiError(PARAM_ERROR, "sign-in id missing");
        }
        StandInState.Account account = state.signIn(kind + id);
        synchronized (state) {
            JsonObject data = user(account, 0);
            data.addProperty("token", account.token);
            data.addProperty("need_bind_faceid", account.faces.isEmpty() ? 1 : 0);
            JsonObject flags = new JsonObject();
            JsonObject remind = new JsonObject();
            JsonObject privacy = new JsonObject();
            for (Map.Entry<String, Integer> e : account.flags.entrySet()) {
                String[] k = e.getKey().split("\\.", 2);
                ("remind".equals(k[0]) ? remind : privacy).addProperty(k[1], e.getValue());
            }
            JsonObject other = new JsonObject();
            other.addProperty("userid_is_setted", account.userIdSet ? 1 : 0);
            flags.add("remind", remind);
            flags.add("privacy", privacy);
            flags.add("other", other);
            data.add("user_flag", flags);
            return data;
        }
    }

    private Object feedback(JsonObject body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
        }
        if (fields.get("content") == null || fields.get("content").isEmpty()) {
            throw new ApiError(PARAM_ERROR, "content missing");
        }
        state.addFeedback(fields);
        return null;
    }

    // ---- users

    /** The profile JSON of account as viewer sees it (with the nickname viewer gave it). */
    JsonObject user(StandInState.Account account, long viewer) {
        synchronized (state) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", account.uid);
            String nickname = state.nickname(viewer, account.uid);
            u.addProperty("nickname", nickname != null ? nickname : account.nickname);
            u.addProperty("gender", account.gender);
            u.addProperty("new_user", account.newUser ? 1 : 0);
            u.addProperty("avt_url", account.avtUrl);
            u.addProperty("bind_faceid", account.faces.isEmpty() ? 1 : 0);
            u.addProperty("user_id", account.userId);
            u.addProperty("can_set_userid", account.userIdSet ? 0 : 1);
            return u;
        }
    }

    private Object userProfile(JsonObject body, StandInState.Account caller) {
        StandInState.Account account;
        if (body.has("user_id")) {
            account = state.findByUserId(str(body, "user_id"));
        } else {
            account = state.account(lng(body, "uid"));
        }
        if (account == null) {
            throw new ApiError(USER_NOT_FOUND, "user not found");
        }
        return user(account, caller.uid);
    }

    private Object userProfiles(JsonObject body, StandInState.Account caller) {
        JsonArray users = new JsonArray();
        for (long uid : longs(body, "uids")) {
            StandInState.Account account = state.account(uid);
            if (account != null) {
                users.add(user(account, caller.uid));
            }
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        return data;
    }

    private Object uploadToken(JsonObject body, StandInState.Account caller) {
        String business = str(body, "business_id");
        if (business.isEmpty()) {
            throw new ApiError(PARAM_ERROR, "business_id missing");
        }
        String name = str(body, "file_name");
        int slash = name.lastIndexOf('/');
        String base = slash >= 0 ? name.substring(slash + 1) : name;
        int dot = base.indexOf('.');
        String ext = dot >= 0 ? base.substring(dot) : "";
        String key = business + "/" + caller.uid + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("file_token", state.issueUploadToken(key));
        data.put("file_key", key);
        data.put("token_expires", 3600);
        data.put("file_url", StandInServers.fileUrl(key));
        return data;
    }

    private Object updateUser(JsonObject body, StandInState.Account caller) {
        synchronized (state) {
            if (body.has("user_id")) {
                String userId = str(body, "user_id");
                StandInState.Account other = state.findByUserId(userId);
                if (userId.isEmpty() || (other != null && other != caller)) {
                    throw new ApiError(USER_ID_TAKEN, "user id taken");
                }
                caller.userId = userId;
                caller.userIdSet = true;
            }
            if (body.has("nickname")) {
                caller.nickname = str(body, "nickname");
            }
            if (body.has("gender")) {
                caller.gender = str(body, "gender");
            }
            if (body.has("avt_key")) {
                String key = str(body, "avt_key");
                if (state.file(key) == null) {
                    throw new ApiError(PARAM_ERROR, "no such file");
                }
                caller.avtKey = key;
                caller.avtUrl = StandInServers.fileUrl(key);
            }
            return null;
        }
    }

    private Object setUserFlag(JsonObject body, StandInState.Account caller) {
        String key = str(body, "key");
        synchronized (state) {
            if (!caller.flags.containsKey(key)) {
                throw new ApiError(PARAM_ERROR, "unknown flag " + key);
            }
            caller.flags.put(key, (int) lng(body, "value"));
        }
        return null;
    }

    // ---- relations

    private Object addFriend(JsonObject body, StandInState.Account caller) {
        long to = lng(body, "frnd_uid");
        StandInState.Account target = state.account(to);
        if (target == null || to == caller.uid) {
            throw new ApiError(USER_NOT_FOUND, "user not found");
        }
        if (state.areFriends(caller.uid, to)) {
            return null;
        }
        if (state.friendsOf(caller.uid).size() >= MAX_FRIENDS) {
            throw new ApiError(FRIEND_LIMIT, "too many friends");
        }
        String text = str(body, "text");
        long slaveUid = lng(body, "slave_uid");
        StandInState.FriendRequest request = state.addRequest(caller.uid, to, (int) lng(body, "source"), text, slaveUid);
        // The receiver hears of it over IM: a friend notice for its applications, and, for a
        // request made for a face it owns in the game (slave_uid), a verification notice in chat.
        im.deliver(Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgModule(Message.MsgModule.FRND_NOTIFY)
                        .setSendUid(caller.uid).setRecvUid(to))
                .setFrndNotify(Message.FrndNotifyMsg.newBuilder()
                        .setType(Message.FrndNotifyType.FN_ADD_FRND_REQUEST).setContent(text)));
        if (slaveUid > 0) {
            JsonObject context = new JsonObject();
            context.addProperty("request_uid", caller.uid);
            context.addProperty("slave_uid", slaveUid);
            context.addProperty("text", text);
            context.addProperty("request_id", request.id);
            im.deliver(Message.Msg.newBuilder()
                    .setHeader(Message.MsgHeader.newBuilder().setMsgModule(Message.MsgModule.NOTIFY)
                            .setSendUid(caller.uid).setRecvUid(to))
                    .setSysNotify(Message.SysNotifyMsg.newBuilder()
                            .setType(Message.FrndNotifyType.FN_ADD_FRND_REQUEST.getNumber())
                            .setContent(text).setIcon(caller.avtUrl).setContext(context.toString())));
        }
        return null;
    }

    private Object friendList(JsonObject body, StandInState.Account caller) {
        List<Long> friends = state.friendsOf(caller.uid);
        int from = (int) Math.max(0, lng(body, "index"));
        int size = (int) Math.min(Integer.MAX_VALUE, Math.max(1, lng(body, "size")));
        JsonArray list = new JsonArray();
        int i = from;
        for (; i < friends.size() && list.size() < size; i++) {
            StandInState.Account account = state.account(friends.get(i));
            if (account != null) {
                list.add(user(account, caller.uid));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", state.relationVersion());
        data.addProperty("index", i);
        data.add("list", list);
        return data;
    }

    private Object requestList(JsonObject body, StandInState.Account caller) {
        List<StandInState.FriendRequest> requests = state.requestsTo(caller.uid);
        int from = (int) Math.max(0, lng(body, "index"));
        int size = (int) Math.max(1, lng(body, "size"));
        JsonArray list = new JsonArray();
        int i = from;
        for (; i < requests.size() && list.size() < size; i++) {
            StandInState.FriendRequest request = requests.get(i);
            StandInState.Account account = state.account(request.from);
            JsonObject item = user(account, caller.uid);
            item.addProperty("id", request.id);
            item.addProperty("source", request.source);
            item.addProperty("action", request.action);
            item.addProperty("request_time", request.time);
            item.addProperty("text", request.text);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", state.relationVersion());
        data.addProperty("index", i);
        data.add("list", list);
        return data;
    }

    private Object handleRequest(JsonObject body, StandInState.Account caller) {
        StandInState.FriendRequest request = state.request(lng(body, "request_id"));
        if (request == null || request.to != caller.uid || request.action != 0) {
            throw new ApiError(REQUEST_OUT_OF_DATE, "request out of date");
        }
        int action = (int) lng(body, "action");
        if (action == 1) {
            if (state.friendsOf(caller.uid).size() >= MAX_FRIENDS) {
                throw new ApiError(FRIEND_LIMIT, "too many friends");
            }
            request.action = 1;
            state.makeFriends(request.from, request.to);
            im.deliver(Message.Msg.newBuilder()
                    .setHeader(Message.MsgHeader.newBuilder().setMsgModule(Message.MsgModule.FRND_NOTIFY)
                            .setSendUid(caller.uid).setRecvUid(request.from))
                    .setFrndNotify(Message.FrndNotifyMsg.newBuilder()
                            .setType(Message.FrndNotifyType.FN_ADD_FRND_ACCEPTED)
                            .setContent(caller.nickname + " accepted your friend request")));
        } else {
            request.action = action;
        }
        return null;
    }

    private Object setNickname(JsonObject body, StandInState.Account caller) {
        long friend = lng(body, "frnd_uid");
        if (state.account(friend) == null) {
            throw new ApiError(USER_NOT_FOUND, "user not found");
        }
        state.setNickname(caller.uid, friend, str(body, "nickname"));
        return null;
    }

    // ---- face search

    private static List<float[]> features(JsonArray array) {
        List<float[]> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(StandInState.parseFeature(e.getAsString()));
            }
        }
        return list;
    }

    private Object bindFace(JsonObject body, StandInState.Account caller) {
        List<float[]> faces = features(body.has("faceid") ? body.getAsJsonArray("faceid") : null);
        if (faces.isEmpty()) {
            throw new ApiError(PARAM_ERROR, "faceid missing");
        }
        state.bindFaces(caller.uid, faces);
        Map<String, Boolean> data = new HashMap<>();
        data.put("has_tmp_alike", !state.alike(faces, caller.uid).isEmpty());
        return data;
    }

    private Object alike(StandInState.Account caller) {
        List<float[]> faces;
        synchronized (state) {
            faces = new ArrayList<>(caller.faces);
        }
        JsonArray list = new JsonArray();
        for (StandInState.Account account : state.alike(faces, caller.uid)) {
            JsonObject item = new JsonObject();
            item.add("user", user(account, caller.uid));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("userdist", list);
        return data;
    }

    private Object faceSearch(JsonObject body, StandInState.Account caller) {
        JsonArray results = new JsonArray();
        JsonArray input = body.has("index_faceid") ? body.getAsJsonArray("index_faceid") : new JsonArray();
        for (JsonElement e : input) {
            JsonObject item = e.getAsJsonObject();
            float[] feature = StandInState.parseFeature(item.get("faceid").getAsString());
            List<float[]> one = new ArrayList<>();
            one.add(feature);
            JsonArray dists = new JsonArray();
            for (StandInState.Account account : state.alike(one, 0)) {
                JsonObject dist = new JsonObject();
                dist.add("user", user(account, caller.uid));
                dist.addProperty("dist", StandInState.distance(account, feature));
                dists.add(dist);
            }
            JsonObject result = new JsonObject();
            result.addProperty("index", item.get("index").getAsInt());
            result.add("userdist", dists);
            results.add(result);
        }
        JsonObject data = new JsonObject();
        data.add("fs_result", results);
        return data;
    }

    /** Face fusion is a plain stand-in: the uploaded picture comes back as the result. */
    private Object fusion(JsonObject body) {
        String path = str(body, "upload_path");
        if (path.isEmpty()) {
            throw new ApiError(PARAM_ERROR, "upload_path missing");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("image_path", path);
        data.put("code", 0);
        return data;
    }

    // ---- helpers

    static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    static long lng(JsonObject body, String name) {
        JsonElement e = body.get(name);
        if (e == null || e instanceof JsonNull) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return (long) e.getAsDouble();
        }
    }

    static List<Long> longs(JsonObject body, String name) {
        List<Long> list = new ArrayList<>();
        JsonElement e = body.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsLong());
            }
        }
        return list;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] data, String reqId) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (reqId != null) {
            exchange.getResponseHeaders().set("X-Reqid", reqId);
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // headers only, with the length that GET sends
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }
}
