/*
 * Converts between SlaveUserInfo and SlaveEntity, and stores them through the SlaveDao held by
 * SlaveGameContext. The save paths first look up the uid with findById and then pick update or
 * insert, so callers need not know whether a row already exists. Reads return either entities or,
 * through toUserInfo, rebuilt user info objects.
 */
package com.valdevan.faceim.slavegame.database;

import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Slave db utils工具
 * 基于Room数据库
 */

public class SlaveDaoHelper {

    /**
     * Each entity gets its own lookup and its own update or insert transaction, so the batch is
     * not atomic. If one write throws, the entities before it stay saved.
     */
    public static void upsertAll(List<SlaveUserInfo> userInfos) {
        SlaveDao dao = getSlaveDao();
        List<SlaveEntity> entities = toEntities(userInfos);
        for (SlaveEntity entity : entities) {
            if (findById(entity.uid) != null) {
                dao.update(entity);
            } else {
                dao.insert(entity);
            }
        }
    }

    /**
     * Fetched anew from the context singleton on every call rather than cached.
     */
    private static SlaveDao getSlaveDao() {
        return SlaveGameContext.getInstance().getDatabase().getSlaveDao();
    }

    public static void save(SlaveUserInfo userInfo) {
        SlaveEntity entity = toEntity(userInfo);
        SlaveDao dao = getSlaveDao();
        // Reads userInfo.base.uid. toEntity has already dereferenced base on the line above, so
        // base must not be null.
        if (findById(userInfo.base.uid) != null) {
            dao.update(entity);
        } else {
            dao.insert(entity);
        }
    }

    public static List<SlaveEntity> getAllSlaves() {
        SlaveDao dao = getSlaveDao();
        return dao.getAll();
    }

    public static void deleteUserInfo(SlaveUserInfo userInfo) {
        // Only uid matters to the delete statement, so the other converted fields are ignored.
        getSlaveDao().delete(toEntity(userInfo));
    }

    public static void delete(SlaveEntity entity) {
        getSlaveDao().delete(entity);
    }

    /**
     * Converts the row only to report whether it exists; returns null when no row has this uid.
     */
    public static SlaveUserInfo findById(long uid) {
        SlaveEntity entity = getSlaveDao().querySlaveById(uid);
        if (entity != null) {
            return toUserInfo(entity);
        } else {
            return null;
        }
    }

    public static List<SlaveUserInfo> toUserInfos(List<SlaveEntity> entities) {
        List<SlaveUserInfo> userInfos = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            SlaveUserInfo userInfo = toUserInfo(entities.get(i));
            userInfos.add(userInfo);
        }
        return userInfos;
    }

    private static List<SlaveEntity> toEntities(List<SlaveUserInfo> userInfos) {
        List<SlaveEntity> entities = new ArrayList<>();
        for (SlaveUserInfo userInfo : userInfos) {
            SlaveEntity entity = toEntity(userInfo);
            entities.add(entity);
        }
        return entities;
    }

    /**
     * base is required. work and game are optional, and when either is absent its fields keep
     * whatever a new SlaveEntity holds.
     */
    public static SlaveEntity toEntity(SlaveUserInfo userInfo) {
        SlaveEntity slaveEntity = new SlaveEntity();
        slaveEntity.avt_url = userInfo.base.avt_url;
        slaveEntity.nickname = userInfo.base.nickname;
        slaveEntity.uid = userInfo.base.uid;
        if (userInfo.work != null) {
            slaveEntity.left_time = userInfo.work.left_time;
            slaveEntity.status = userInfo.work.status;
            slaveEntity.tips = userInfo.work.tips;
        }
        if (userInfo.game != null) {
            slaveEntity.price = userInfo.game.price;
        }
        return slaveEntity;
    }

    public static SlaveUserInfo toUserInfo(SlaveEntity entity) {
        // Values copied here overwrite what the constructor set, but only for parts the
        // constructor left non-null; a null part is skipped.
        SlaveUserInfo userInfo = new SlaveUserInfo(entity);
        if (userInfo.base != null) {
            userInfo.base.avt_url = entity.avt_url;
            userInfo.base.nickname = entity.nickname;
            userInfo.base.uid = entity.uid;
        }
        if (userInfo.work != null) {
            userInfo.work.left_time = entity.left_time;
            userInfo.work.status = entity.status;
            userInfo.work.tips = entity.tips;
        }
        if (userInfo.game != null) {
            userInfo.game.price = entity.price;
        }
        return userInfo;
    }
}
