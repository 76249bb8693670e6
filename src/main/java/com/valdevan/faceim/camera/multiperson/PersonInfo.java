/*
 * Immutable data for one card: avatar url, display name and a relation code that picks the card's
 * button. Invite cards built by ImpInner have a null url and name.
 */
package com.valdevan.faceim.camera.multiperson;

public class PersonInfo {

    public final static int TYPE_ADD_FRIEND = 0;
    public final static int TYPE_SELF = 1;
    public final static int TYPE_CHAT = 2;
    public final static int TYPE_INVITE = 3;

    public final String url;
    public final String displayName;
    public final int relation;

    public PersonInfo(String url, String displayName, int relation) {
        this.url = url;
        this.displayName = displayName;
        this.relation = relation;
    }
}
