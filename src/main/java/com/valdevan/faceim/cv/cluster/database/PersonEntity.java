/*
 * Room entity for one clustered person: a personId key, two long arrays stored as blobs, and a
 * selection flag with selectUid.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import org.apache.commons.lang3.ArrayUtils;

@Entity
public class PersonEntity {
    @PrimaryKey
    public long personId;

    @ColumnInfo
    public long[] featureIds = new long[0];


    @ColumnInfo
    public long[] uids = new long[0];

    @ColumnInfo
    public boolean select = false;

    @ColumnInfo
    public long selectUid;

    public PersonEntity(){

    }
    /**
     * The arrays are cloned, so the copy and the original can be changed independently.
     */
    public PersonEntity(PersonEntity other){
        this.personId = other.personId;
        this.featureIds = ArrayUtils.clone(other.featureIds);
        this.uids = ArrayUtils.clone(other.uids);
        this.select = other.select;
        this.selectUid = other.selectUid;
    }
}
