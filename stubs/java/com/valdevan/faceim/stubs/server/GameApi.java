/*
 * Stands in for the game's server (game/v1/*) as a plain in-memory game: every account has cash,
 * a price and an owner; buying a player (or a face, which becomes a new account) moves it to the
 * buyer, work and punishment run for the configured time and are harvested (or stolen) for cash,
 * and positions are unlocked for cash; a bought player, the seller and a robbed owner get a game
 * notice over IM. It also serves the work images and the animation zip that the global config
 * names. Extend it by adding a case to handle() (and, for files, to serve()).
 */
package com.valdevan.faceim.stubs.server;

import com.google.gson.JsonArray;
import dataaccess.Message;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameApi {

    public static final int NOT_ENOUGH_CASH = 12503;
    public static final int NOT_OWNER = 12901;
    public static final int NO_POSITION = 12524;
    public static final int RUN_AWAY_NO_CASH = 1105;
    public static final int UNLOCK_NO_CASH = 13104;

    /** One work kind of the global config. */
    static class WorkConf {
        final int id;
        final String title;
        final long workTime;
        final int priceRatio;
        final int type;

        WorkConf(int id, String title, long workTime, int priceRatio, int type) {
            this.id = id;
            this.title = title;
            this.workTime = workTime;
            this.priceRatio = priceRatio;
            this.type = type;
        }
    }

    /** One account's game state. */
    static class Player {
        final long uid;
        long cash = 1000;
        int price = 100;
        long owner;
        String alias;
        int positions = 3;
        WorkConf work;
        long workEnd;
        boolean stolen;

        Player(long uid) {
            this.uid = uid;
        }
    }

    static final WorkConf[] WORK_CONFS = {
            new WorkConf(1, "work", 60, 100, 1),
            new WorkConf(2, "punish", 60, 0, 2),
    };
    static final int RUN_AWAY_COST_RATIO = 500;
    static final int[] POSITION_PRICES = {0, 0, 0, 500, 1000, 2000};

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final StandInState state;
    private final ImServer im;
    private final Map<Long, Player> players = new HashMap<>();

    public GameApi(StandInState state, ImServer im) {
        this.state = state;
        this.im = im;
    }

    /**
     * Sends recvUid a game notice from sendUid: template's $$ are filled by the texts in order; a
     * text of a uid links to that player's game profile.
     */
    public void notice(long recvUid, long sendUid, Message.GameNotifyType type, Message.GameNotifyDetailType detail,
                       long changedCash, String template, Object... texts) {
        Message.GameNotifyMsg.Builder notice = Message.GameNotifyMsg.newBuilder()
                .setType(type).setDetailType(detail).setChangedCash(changedCash).setTemplate(template);
        for (Object text : texts) {
            Message.GameNotifyParam.Builder param = Message.GameNotifyParam.newBuilder().setColor("#FFF738");
            if (text instanceof Player) {
                long uid = ((Player) text).uid;
                param.setText(nickname(uid)).setLink("valdevan://game/profile?uid=" + uid);
            } else {
                param.setText(String.valueOf(text));
            }
            notice.addParams(param);
        }
        im.deliver(Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgModule(Message.MsgModule.GAME_NOTIFY)
                        .setSendUid(sendUid).setRecvUid(recvUid))
                .setGameNotify(notice));
    }

    /** Sets a player's coins (for tests that need a rich or a poor player). */
    public synchronized void setCash(long uid, long cash) {
        player(uid).cash = cash;
    }

    boolean serves(String path) {
        return path.startsWith("/game-static/");
    }

    void serve(String path, HttpExchange exchange) throws IOException {
        if (path.endsWith(".zip")) {
            byte[] zip = animationZip();
            // A "bytes=first-[last]" range is answered as a CDN does (okdownload asks for one).
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                // Only the "first-last" and "first-" forms of a single byte range are read here.
                // An HTTP server following the Range standard also accepts a suffix range such as
                // bytes=-500, a list of ranges, and a start past the end, which it answers with
                // 416. Here those requests fail while parsing the numbers or while copying the
                // bytes.
                int first = Integer.parseInt(bounds[0]);
                int last = bounds[1].isEmpty() ? zip.length - 1 : Math.min(Integer.parseInt(bounds[1]), zip.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + zip.length);
                ApiServer.send(exchange, 206, "application/zip", java.util.Arrays.copyOfRange(zip, first, last + 1), null);
                return;
            }
            ApiServer.send(exchange, 200, "application/zip", zip, null);
        } else {
            ApiServer.send(exchange, 200, "image/png", PNG, null);
        }
    }

    /** A zip with the "ar" folder the game unpacks for a work animation. */
    private static byte[] animationZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("ar/"));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("ar/frame.png"));
        zip.write(PNG);
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private static String staticUrl(String name) {
        return StandInServers.httpUrl() + "/game-static/" + name;
    }

    synchronized Object handle(String path, JsonObject body, StandInState.Account caller) {
        Player me = player(caller.uid);
        switch (path) {
            case "game/v1/global_config":
                return globalConfig();
            case "game/v1/user_profile": {
                JsonObject data = new JsonObject();
                data.add("user", info(player(ApiServer.lng(body, "uid")), caller.uid));
                data.add("self_changed", changed(0, 0, 0));
                data.add("slave_changed", changed(0, 0, 0));
                return data;
            }
            case "game/v1/slaves": {
                long uid = ApiServer.lng(body, "uid");
                JsonArray users = new JsonArray();
                for (Player slave : slavesOf(uid)) {
                    users.add(info(slave, caller.uid));
                }
                JsonObject data = new JsonObject();
                data.add("users", users);
                data.add("go_away_slaves", new JsonArray());
                data.addProperty("active_position_count", player(uid).positions);
                data.addProperty("frnd_add", 10);
                return data;
            }
            case "game/v1/batch_get_shop_user": {
                JsonArray list = new JsonArray();
                for (long uid : ApiServer.longs(body, "uids")) {
                    Player p = player(uid);
                    JsonObject item = new JsonObject();
                    item.addProperty("uid", uid);
                    item.addProperty("price", p.price);
                    item.addProperty("self_nickname", nickname(uid));
                    item.addProperty("owner_nickname", p.owner == 0 ? "" : nickname(p.owner));
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
            case "game/v1/buy_slave": {
                Player slave = player(ApiServer.lng(body, "uid"));
                JsonObject data = buy(me, slave, caller.uid);
                data.add("slave", data.remove("user"));
                data.addProperty("run_away_cost_ratio", RUN_AWAY_COST_RATIO);
                return data;
            }
            case "game/v1/buy_slave_by_faceid":
                return buyByFace(me, body, caller.uid);
            case "game/v1/do_work": {
                Player slave = owned(me, ApiServer.lng(body, "uid"));
                int type = (int) ApiServer.lng(body, "work_type");
                for (WorkConf conf : WORK_CONFS) {
                    if (conf.type == type) {
                        slave.work = conf;
                        slave.workEnd = now() + conf.workTime;
                        slave.stolen = false;
                    }
                }
                JsonObject data = new JsonObject();
                data.add("slave", info(slave, caller.uid));
                data.add("self_changed", changed(0, 0, 0));
                data.add("slave_changed", changed(0, 0, 0));
                return data;
            }
            case "game/v1/free_slave": {
                Player slave = owned(me, ApiServer.lng(body, "uid"));
                slave.owner = 0;
                slave.work = null;
                JsonObject data = new JsonObject();
                data.add("self_changed", changed(0, 0, -slave.price));
                return data;
            }
            case "game/v1/run_away": {
                if (me.owner == 0) {
                    throw new ApiServer.ApiError(NOT_OWNER, "not owned");
                }
                long cost = (long) me.price * RUN_AWAY_COST_RATIO / 1000;
                if (me.cash < cost) {
                    throw new ApiServer.ApiError(RUN_AWAY_NO_CASH, "not enough cash");
                }
                me.cash -= cost;
                me.owner = 0;
                me.work = null;
                JsonObject data = new JsonObject();
                data.add("self_changed", changed(-cost, 0, -cost));
                data.addProperty("result", 1);
                return data;
            }
            case "game/v1/set_slave_nickname":
                owned(me, ApiServer.lng(body, "uid")).alias = ApiServer.str(body, "alias");
                return null;
            case "game/v1/harvest": {
                Player slave = owned(me, ApiServer.lng(body, "uid"));
                long earned = finished(slave) ? earning(slave) : 0;
                if (finished(slave)) {
                    slave.work = null;
                }
                me.cash += earned;
                JsonObject data = new JsonObject();
                data.add("self_changed", changed(earned, 0, earned));
                data.add("slave_changed", changed(0, 0, 0));
                return data;
            }
            case "game/v1/steal_frnd_harvest": {
                Player slave = player(ApiServer.lng(body, "uid"));
                long stolen = 0;
                if (finished(slave) && !slave.stolen && slave.owner != caller.uid) {
                    stolen = earning(slave) / 10;
                    slave.stolen = true;
                    me.cash += stolen;
                    if (slave.owner != 0) {
                        notice(slave.owner, me.uid, Message.GameNotifyType.GN_NOTIFY,
                                Message.GameNotifyDetailType.GND_STEAL, 0, "$$偷走了$$的$$金币", me, slave, stolen);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("self_changed", changed(stolen, 0, stolen));
                data.add("slave_changed", changed(0, 0, 0));
                return data;
            }
            case "game/v1/ranking_data": {
                boolean byPrice = "price".equals(ApiServer.str(body, "type"));
                JsonArray values = new JsonArray();
                for (long uid : ApiServer.longs(body, "uids")) {
                    values.add(byPrice ? player(uid).price : property(player(uid)));
                }
                JsonObject data = new JsonObject();
                data.add("values", values);
                return data;
            }
            case "game/v1/query_frnd_harvest": {
                JsonArray status = new JsonArray();
                for (long uid : ApiServer.longs(body, "uids")) {
                    int harvestable = 0;
                    for (Player slave : slavesOf(uid)) {
                        if (finished(slave) && !slave.stolen) {
                            harvestable = 1;
                        }
                    }
                    status.add(harvestable);
                }
                JsonObject data = new JsonObject();
                data.add("status", status);
                return data;
            }
            case "game/v1/unlock_position": {
                int price = (int) ApiServer.lng(body, "price");
                if (me.positions >= POSITION_PRICES.length) {
                    throw new ApiServer.ApiError(NO_POSITION, "all positions unlocked");
                }
                if (me.cash < price) {
                    throw new ApiServer.ApiError(UNLOCK_NO_CASH, "not enough cash");
                }
                me.cash -= price;
                me.positions++;
                JsonObject data = new JsonObject();
                data.add("self_changed", changed(-price, 0, -price));
                return data;
            }
            case "game/v1/next_income_info": {
                long next = -1;
                for (Player slave : slavesOf(caller.uid)) {
                    if (slave.work != null) {
                        long left = leftTime(slave);
                        next = next < 0 ? left : Math.min(next, left);
                    }
                }
                JsonObject data = new JsonObject();
                if (next >= 0) {
                    JsonObject info = new JsonObject();
                    info.addProperty("left_time", next);
                    info.addProperty("type", next == 0 ? 0 : 1);
                    data.add("income_info", info);
                }
                return data;
            }
            case "game/v1/get_slave_owners": {
                JsonArray owners = new JsonArray();
                for (long uid : ApiServer.longs(body, "uids")) {
                    Player slave = player(uid);
                    JsonObject owner = new JsonObject();
                    StandInState.Account account = slave.owner == 0 ? null : state.account(slave.owner);
                    owner.addProperty("uid", account == null ? 0 : account.uid);
                    owner.addProperty("nickname", account == null ? "" : account.nickname);
                    owner.addProperty("avt_url", account == null ? "" : account.avtUrl);
                    StandInState.Account self = state.account(uid);
                    owner.addProperty("slave_avt_url", self == null ? "" : self.avtUrl);
                    owners.add(owner);
                }
                JsonObject data = new JsonObject();
                data.add("owners", owners);
                return data;
            }
            default:
                throw new ApiServer.ApiError(404, "no such api: " + path);
        }
    }

    private JsonObject buy(Player buyer, Player slave, long caller) {
        if (slave.uid == buyer.uid || slave.owner == buyer.uid) {
            throw new ApiServer.ApiError(NOT_OWNER, "cannot buy");
        }
        if (slavesOf(buyer.uid).size() >= buyer.positions) {
            throw new ApiServer.ApiError(NO_POSITION, "no free position");
        }
        if (buyer.cash < slave.price) {
            throw new ApiServer.ApiError(NOT_ENOUGH_CASH, "not enough cash");
        }
        int paid = slave.price;
        buyer.cash -= paid;
        if (slave.owner != 0) {
            player(slave.owner).cash += paid;
            notice(slave.owner, buyer.uid, Message.GameNotifyType.GN_EARNINGS,
                    Message.GameNotifyDetailType.GND_NONE, paid, "$$买走了$$，你获得$$金币", buyer, slave, paid);
        }
        if (state.account(slave.uid).token != null) {
            notice(slave.uid, buyer.uid, Message.GameNotifyType.GN_NOTIFY,
                    Message.GameNotifyDetailType.GND_NONE, 0, "$$花费$$金币买下了你", buyer, paid);
        }
        slave.owner = buyer.uid;
        slave.work = null;
        int rise = Math.max(1, paid / 10);
        slave.price += rise;
        JsonObject data = new JsonObject();
        data.add("user", info(slave, caller));
        data.add("self_changed", changed(-paid, 0, slave.price - paid));
        data.add("slave_changed", changed(0, rise, rise));
        return data;
    }

    /** Buys the account whose bound face matches, or a new account for a face seen first. */
    private Object buyByFace(Player buyer, JsonObject body, long caller) {
        String faceid = ApiServer.str(body, "faceid");
        List<float[]> face = new ArrayList<>();
        StandInState.Account account = null;
        if (!faceid.isEmpty()) {
            face.add(StandInState.parseFeature(faceid));
            List<StandInState.Account> alike = state.alike(face, caller);
            account = alike.isEmpty() ? null : alike.get(0);
        }
        if (account == null) {
            account = state.createAccount();
            account.token = null;
            if (!face.isEmpty()) {
                state.bindFaces(account.uid, face);
            }
            String key = ApiServer.str(body, "avt_file_key");
            if (state.file(key) != null) {
                account.avtKey = key;
                account.avtUrl = StandInServers.fileUrl(key);
            }
            String gender = ApiServer.str(body, "gender");
            if (!gender.isEmpty()) {
                account.gender = gender;
            }
        }
        return buy(buyer, player(account.uid), caller);
    }

    private Player player(long uid) {
        Player p = players.get(uid);
        if (p == null) {
            if (state.account(uid) == null) {
                throw new ApiServer.ApiError(ApiServer.USER_NOT_FOUND, "user not found");
            }
            p = new Player(uid);
            players.put(uid, p);
        }
        return p;
    }

    private Player owned(Player owner, long uid) {
        Player slave = player(uid);
        if (slave.owner != owner.uid) {
            throw new ApiServer.ApiError(NOT_OWNER, "not your slave");
        }
        return slave;
    }

    private List<Player> slavesOf(long uid) {
        List<Player> list = new ArrayList<>();
        for (Player p : players.values()) {
            if (p.owner == uid) {
                list.add(p);
            }
        }
        return list;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean finished(Player slave) {
        return slave.work != null && slave.workEnd <= now();
    }

    /** The work's time left as the app counts it: down to 0, never below. */
    private static long leftTime(Player slave) {
        return Math.max(0, slave.workEnd - now());
    }

    private static long earning(Player slave) {
        return (long) slave.price * slave.work.priceRatio / 1000 * Math.max(1, slave.work.workTime / 60);
    }

    private long property(Player p) {
        long property = p.cash;
        for (Player slave : slavesOf(p.uid)) {
            property += slave.price;
        }
        return property;
    }

    private String nickname(long uid) {
        StandInState.Account account = state.account(uid);
        return account == null ? "" : account.nickname;
    }

    private static JsonObject changed(long cash, long price, long property) {
        JsonObject c = new JsonObject();
        c.addProperty("cash", cash);
        c.addProperty("price", price);
        c.addProperty("property", property);
        c.addProperty("frnd_added_cash", 0);
        return c;
    }

    private JsonObject globalConfig() {
        JsonArray confs = new JsonArray();
        for (WorkConf conf : WORK_CONFS) {
            confs.add(workConf(conf));
        }
        JsonArray positions = new JsonArray();
        JsonArray slavePositions = new JsonArray();
        for (int i = 0; i < POSITION_PRICES.length; i++) {
            JsonObject position = new JsonObject();
            position.addProperty("index", i);
            position.addProperty("price", POSITION_PRICES[i]);
            position.addProperty("isShow", true);
            positions.add(position);
            JsonObject slavePosition = new JsonObject();
            slavePosition.addProperty("index", i);
            slavePosition.addProperty("price", POSITION_PRICES[i]);
            slavePositions.add(slavePosition);
        }
        JsonObject global = new JsonObject();
        global.addProperty("max_slave_count", POSITION_PRICES.length);
        global.addProperty("run_away_cost_ratio", RUN_AWAY_COST_RATIO);
        global.addProperty("frnd_add", 10);
        global.addProperty("game_rank_client_refresh_time", 60000);
        global.add("work_confs", confs);
        global.addProperty("fusion_uri", StandInServers.httpUrl() + "/web/facefusion/process");
        global.addProperty("fusion_template_image_url", staticUrl("fusion_template.png"));
        global.addProperty("fusion_app_name", "f1");
        global.add("slave_position_confs", slavePositions);
        global.add("position_confs", positions);
        JsonObject data = new JsonObject();
        data.add("global", global);
        return data;
    }

    private static JsonObject workConf(WorkConf conf) {
        JsonObject c = new JsonObject();
        c.addProperty("id", conf.id);
        c.addProperty("title", conf.title);
        c.addProperty("work_image", staticUrl("work_" + conf.id + ".png"));
        c.addProperty("animation_resource", staticUrl("work_" + conf.id + ".zip"));
        c.addProperty("work_time", conf.workTime);
        c.addProperty("price_ratio", conf.priceRatio);
        c.addProperty("fusion_template_id", 1);
        c.addProperty("type", conf.type);
        return c;
    }

    /** The SlaveUserInfo JSON of p. */
    private JsonObject info(Player p, long viewer) {
        StandInState.Account account = state.account(p.uid);
        JsonObject base = new JsonObject();
        base.addProperty("uid", p.uid);
        base.addProperty("alias", p.alias != null ? p.alias : account.nickname);
        base.addProperty("nickname", account.nickname);
        base.addProperty("avt_url", account.avtUrl);
        base.addProperty("gender", account.gender);
        base.addProperty("coverUrl", account.avtUrl);
        JsonObject game = new JsonObject();
        game.addProperty("owner_uid", p.owner);
        game.addProperty("ownerName", p.owner == 0 ? "" : nickname(p.owner));
        game.addProperty("price", p.price);
        game.addProperty("cash", String.valueOf(p.cash));
        game.addProperty("property", String.valueOf(property(p)));
        game.addProperty("slave_count", String.valueOf(slavesOf(p.uid).size()));
        game.addProperty("active_position_count", p.positions);
        game.addProperty("is_free", p.owner == 0 ? 0 : 1);
        game.addProperty("flag", 0);
        JsonObject owner = new JsonObject();
        owner.addProperty("uid", p.owner);
        owner.addProperty("is_free", p.owner == 0 ? 1 : 0);
        owner.addProperty("nickname", p.owner == 0 ? "" : nickname(p.owner));
        JsonObject work = new JsonObject();
        if (p.work != null) {
            JsonObject conf = workConf(p.work);
            work.addProperty("id", p.work.id);
            work.addProperty("status", 0);
            work.addProperty("left_time", leftTime(p));
            work.addProperty("type", p.work.type);
            work.addProperty("work_title", p.work.title);
            work.addProperty("tips", p.work.title);
            work.add("work_image", conf.get("work_image"));
            work.add("animation_resource", conf.get("animation_resource"));
            work.addProperty("can_steal", finished(p) && !p.stolen && p.owner != viewer ? 1 : 0);
            work.addProperty("steal_limit", p.stolen ? 1 : 0);
        } else {
            work.addProperty("id", 0);
            work.addProperty("status", 1);
            work.addProperty("left_time", 0);
            work.addProperty("type", 1);
            work.addProperty("can_steal", 0);
            work.addProperty("steal_limit", 0);
        }
        JsonArray workConfIds = new JsonArray();
        for (WorkConf conf : WORK_CONFS) {
            workConfIds.add(conf.id);
        }
        JsonObject info = new JsonObject();
        info.add("base", base);
        info.add("game", game);
        info.add("owner", owner);
        info.add("work", work);
        info.add("work_conf_ids", workConfIds);
        info.addProperty("go_away_type", -1);
        info.addProperty("protect_left_time", -1);
        return info;
    }
}
