/*
 * A friend as the indexed list sees it: the library indexes by the nickname, and the activity
 * tracks a per-row selected flag on the same object.
 */
package com.valdevan.faceim.chat.friend;

import com.valdevan.faceim.service.im.user.User;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * Function: IndexableUser
 */
public class IndexableUser extends User implements IndexableEntity {
    /**
     * Holds the name set by setFieldPinyinIndexBy; the shown code never reads it.
     */
    private String indexTag;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getFieldIndexBy() {
        return this.nickName;
    }

    @Override
    public void setFieldIndexBy(String target) {
        // Writes through to nickName, so whatever the library passes here replaces the displayed
        // name.
        this.nickName = target;
    }

    @Override
    public void setFieldPinyinIndexBy(String indexTag) {
        this.indexTag = indexTag;
    }

    /**
     * Copies only the avatar URL, nickname and uid; other User fields keep their defaults.
     */
    public static IndexableUser fromUser(User user) {
        IndexableUser indexableUser = new IndexableUser();
        indexableUser.setAvtUrl(user.getAvtUrl());
        indexableUser.setSelected(false);
        indexableUser.setNickName(user.getNickName());
        indexableUser.setUid(user.getUid());
        return indexableUser;
    }
}
