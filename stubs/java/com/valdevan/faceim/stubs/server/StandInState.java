/*
 * Stands in for the state kept by the app's servers (account, relation, face-search and CDN
 * services), in memory: accounts and their login tokens, profiles, user flags, friends, friend
 * requests, friend nicknames, shielded friends, feedback, bound face features, upload tokens and
 * stored files. The HTTP stand-in (ApiServer), the game stand-in (GameApi) and the IM stand-in
 * (ImServer) share one instance.
 */
package com.valdevan.faceim.stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInState {

    /** One account: its profile, flags and bound faces. */
    public static class Account {
        public final long uid;
        public String token;
        public String nickname;
        public String gender = "U";
        public String avtKey = "";
        public String avtUrl = "";
        public String userId;
        public boolean userIdSet;
        public boolean newUser = true;
        public final Map<String, Integer> flags = new LinkedHashMap<>();
        public final List<float[]> faces = new ArrayList<>();

        Account(long uid) {
            this.uid = uid;
            this.nickname = "user" + uid;
            this.userId = "u" + uid;
            for (String k : new String[]{"face_scaned", "new_msg", "add_frnd_request", "slave_game", "notification_voice"}) {
                flags.put("remind." + k, 1);
            }
            for (String k : new String[]{"scan_face", "pic_identify", "pic_rec", "relation_rec", "pic_create_group"}) {
                flags.put("privacy." + k, 1);
            }
        }
    }

    /** A friend request from one account to another; action 0 is pending, 1 accepted. */
    public static class FriendRequest {
        public final long id;
        public final long from;
        public final long to;
        public final int source;
        public final String text;
        public final long slaveUid;
        public final long time;
        public int action;

        FriendRequest(long id, long from, long to, int source, String text, long slaveUid) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.source = source;
            this.text = text;
            this.slaveUid = slaveUid;
            this.time = System.currentTimeMillis() / 1000;
        }
    }

    /** A stored CDN file. */
    public static class StoredFile {
        public final byte[] data;
        public final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** Listener told when two accounts become friends (the IM stand-in releases held messages). */
    public interface FriendListener {
        void onFriends(long a, long b);
    }

    /** Cosine distance below which two bound faces count as the same person. */
    public static float faceMatchDistance = 0.1f;

    private long nextUid = 10001;
    private long nextRequestId = 1;
    private long relationVersion = 1;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Long> logins = new HashMap<>();
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    private final Map<Long, Map<Long, String>> nicknames = new HashMap<>();
    private final Set<String> shielded = new HashSet<>();
    private final List<FriendRequest> requests = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<FriendListener> friendListeners = new ArrayList<>();

    /**
     * The account signed in under loginKey (e.g. "phone:13800000000"), created on first sign-in;
     * every sign-in issues a new token, which ends the earlier one.
     */
    public synchronized Account signIn(String loginKey) {
        Long uid = logins.get(loginKey);
        Account account;
        if (uid == null) {
            account = createAccount();
            logins.put(loginKey, account.uid);
        } else {
            account = accounts.get(uid);
            account.newUser = false;
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account;
    }

    public synchronized boolean hasLogin(String loginKey) {
        return logins.containsKey(loginKey);
    }

    /** A new account with a token, for tests that need a second user without signing in. */
    public synchronized Account createAccount() {
        Account account = new Account(nextUid++);
        account.token = UUID.randomUUID().toString().replace("-", "");
        accounts.put(account.uid, account);
        return account;
    }

    public synchronized Account account(long uid) {
        return accounts.get(uid);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** The account whose current token this is, or null. */
    public synchronized Account authenticate(long uid, String token) {
        Account account = accounts.get(uid);
        if (account == null || account.token == null || !account.token.equals(token)) {
            return null;
        }
        return account;
    }

    public synchronized void signOut(long uid) {
        Account account = accounts.get(uid);
        if (account != null) {
            account.token = null;
        }
    }

    public synchronized Account findByUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    // ---- relations

    public synchronized boolean areFriends(long a, long b) {
        Set<Long> set = friends.get(a);
        return set != null && set.contains(b);
    }

    public synchronized List<Long> friendsOf(long uid) {
        Set<Long> set = friends.get(uid);
        return set == null ? new ArrayList<Long>() : new ArrayList<>(set);
    }

    public synchronized long relationVersion() {
        return relationVersion;
    }

    public void makeFriends(long a, long b) {
        List<FriendListener> listeners;
        synchronized (this) {
            friendSet(a).add(b);
            friendSet(b).add(a);
            relationVersion++;
            listeners = new ArrayList<>(friendListeners);
        }
        for (FriendListener listener : listeners) {
            listener.onFriends(a, b);
        }
    }

    public synchronized void removeFriend(long a, long b) {
        friendSet(a).remove(b);
        friendSet(b).remove(a);
        relationVersion++;
    }

    public synchronized void addFriendListener(FriendListener listener) {
        friendListeners.add(listener);
    }

    private Set<Long> friendSet(long uid) {
        Set<Long> set = friends.get(uid);
        if (set == null) {
            set = new HashSet<>();
            friends.put(uid, set);
        }
        return set;
    }

    public synchronized FriendRequest addRequest(long from, long to, int source, String text, long slaveUid) {
        FriendRequest request = new FriendRequest(nextRequestId++, from, to, source, text, slaveUid);
        requests.add(request);
        return request;
    }

    public synchronized FriendRequest request(long id) {
        for (FriendRequest request : requests) {
            if (request.id == id) {
                return request;
            }
        }
        return null;
    }

    /** Requests received by uid, newest first. */
    public synchronized List<FriendRequest> requestsTo(long uid) {
        List<FriendRequest> list = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).to == uid) {
                list.add(requests.get(i));
            }
        }
        return list;
    }

    public synchronized void setNickname(long owner, long friend, String nickname) {
        Map<Long, String> map = nicknames.get(owner);
        if (map == null) {
            map = new HashMap<>();
            nicknames.put(owner, map);
        }
        map.put(friend, nickname);
    }

    /** The nickname owner gave friend, or null. */
    public synchronized String nickname(long owner, long friend) {
        Map<Long, String> map = nicknames.get(owner);
        return map == null ? null : map.get(friend);
    }

    public synchronized void setShielded(long owner, long friend, boolean on) {
        if (on) {
            shielded.add(owner + ":" + friend);
        } else {
            shielded.remove(owner + ":" + friend);
        }
    }

    public synchronized boolean isShielded(long owner, long friend) {
        return shielded.contains(owner + ":" + friend);
    }

    // ---- feedback

    public synchronized void addFeedback(Map<String, String> fields) {
        feedback.add(fields);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    // ---- faces

    public static float[] parseFeature(String text) {
        String[] parts = text.split(",");
        float[] feature = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            feature[i] = Float.parseFloat(parts[i].trim());
        }
        return feature;
    }

    /** 1 - cosine similarity; vectors of different length never match. */
    public static float distance(float[] a, float[] b) {
        if (a.length != b.length || a.length == 0) {
            return 2f;
        }
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        if (na == 0 || nb == 0) {
            return 2f;
        }
        return (float) (1 - dot / Math.sqrt(na * nb));
    }

    public synchronized void bindFaces(long uid, List<float[]> features) {
        Account account = accounts.get(uid);
        account.faces.clear();
        account.faces.addAll(features);
    }

    /** Smallest distance between feature and the faces bound to account, or 2 when none. */
    public static float distance(Account account, float[] feature) {
        float best = 2f;
        for (float[] face : account.faces) {
            best = Math.min(best, distance(face, feature));
        }
        return best;
    }

    /** Accounts other than exceptUid with a bound face within faceMatchDistance, nearest first. */
    public synchronized List<Account> alike(List<float[]> features, long exceptUid) {
        final Map<Account, Float> found = new HashMap<>();
        for (Account account : accounts.values()) {
            if (account.uid == exceptUid) {
                continue;
            }
            for (float[] feature : features) {
                float d = distance(account, feature);
                if (d <= faceMatchDistance && (!found.containsKey(account) || found.get(account) > d)) {
                    found.put(account, d);
                }
            }
        }
        List<Account> list = new ArrayList<>(found.keySet());
        list.sort((x, y) -> Float.compare(found.get(x), found.get(y)));
        return list;
    }

    // ---- CDN

    public synchronized String issueUploadToken(String key) {
        // Shaped like a Qiniu upload token (access key, signature, URL-safe Base64 policy), which
        // the Qiniu SDK parses before it uploads.
        String policy = "{\"scope\":\"standin:" + key + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        uploadTokens.put(token, key);
        return token;
    }

    /** The key an upload token was issued for, or null. */
    public synchronized String uploadKey(String token) {
        return uploadTokens.get(token);
    }

    public synchronized void putFile(String key, byte[] data, String contentType) {
        files.put(key, new StoredFile(data, contentType));
    }

    public synchronized StoredFile file(String key) {
        return files.get(key);
    }
}
