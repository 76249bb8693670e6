/*
 * Stores face-clustering records in a database and mirrors them in in-memory maps. The records are
 * media files, the face features found in them, and the persons those features are grouped into.
 * Most reads are served from the maps, which the constructor fills once. Each write goes to the
 * database first, inside runInTransaction where several rows change, and updates the maps only
 * after the writes return. Media and persons both point at features through featureIds arrays, and
 * the reverse maps mediaByFeatureId and personsByFeatureId let queries walk from a person to its
 * media. Every public method synchronizes on the instance, so database and cache changes from
 * different threads do not interleave.
 */
package com.valdevan.faceim.cv.cluster;

import android.content.Context;
import android.graphics.Point;
import android.util.LongSparseArray;

import com.valdevan.faceim.cv.CvLog;
import com.valdevan.faceim.cv.cluster.database.ClusterDatabase;
import com.valdevan.faceim.cv.cluster.database.FeatureDao;
import com.valdevan.faceim.cv.cluster.database.FeatureEntity;
import com.valdevan.faceim.cv.cluster.database.MediaDao;
import com.valdevan.faceim.cv.cluster.database.MediaEntity;
import com.valdevan.faceim.cv.cluster.database.PersonDao;
import com.valdevan.faceim.cv.cluster.database.PersonEntity;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.gallery.MediaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public class ClusterDbManager {
    private static final String TAG = "ClusterDbManager";

    private final ClusterDatabase database;
    private final FeatureDao featureDao;
    private final MediaDao mediaDao;
    private final PersonDao personDao;

    // path, mediaEntry
    private final Map<String, MediaEntity> mediaByPath = new HashMap<>();
    // featureId, mediaEntry
    private final LongSparseArray<MediaEntity> mediaByFeatureId = new LongSparseArray<>();
    /**
     * Keyed by feature id. It is filled from getAllExcludeFeatures and by addMedia, and
     * getAllPersonMediaInfo reads rect, points and roll from it.
     */
    private final LongSparseArray<FeatureEntity> featuresById = new LongSparseArray<>();
    /**
     * The persons known in memory. A person whose last feature is deleted in deleteMedia is
     * dropped from here.
     */
    private final LongSparseArray<PersonEntity> personsById = new LongSparseArray<>();
    // featureId, person
    private final LongSparseArray<PersonEntity> personsByFeatureId = new LongSparseArray<>();

    public ClusterDbManager(Context context) {
        this.database = ClusterDatabase.createInstance(context);
        this.featureDao = database.getFeatureDao();
        this.mediaDao = database.getMediaDao();
        this.personDao = database.getPersonDao();
        // The three loads are independent. Each one fills its maps from a single DAO query, and
        // nothing is loaded again after construction.
        loadFeatures();
        loadMedia();
        loadPersons();
    }

    private void loadFeatures() {
        List<FeatureEntity> features = featureDao.getAllExcludeFeatures();
        for (FeatureEntity feature : features) {
            long id = feature.featureId;
            featuresById.put(id, feature);
        }
    }

    private void loadMedia() {
        List<MediaEntity> mediaList = mediaDao.getAll();
        for (MediaEntity media : mediaList) {
            String path = media.path;
            long[] featureIds = media.featureIds;
            mediaByPath.put(path, media);
            // If two stored media list the same feature id, the one loaded later wins in
            // mediaByFeatureId.
            for (long featureId : featureIds) {
                mediaByFeatureId.put(featureId, media);
            }
        }
    }

    private void loadPersons() {
        List<PersonEntity> persons = personDao.getAll();
        for (PersonEntity person : persons) {
            long personId = person.personId;
            long[] featureIds = person.featureIds;
            // A person with an empty featureIds array still goes into personsById but gets no
            // reverse entries.
            for (long featureId : featureIds) {
                personsByFeatureId.put(featureId, person);
            }
            personsById.put(personId, person);
        }
    }

    /**
     * If run throws, setTransactionSuccessful is skipped and endTransaction rolls the database
     * writes back, but any map changes run already made stay. The lock is reentrant, so
     * synchronized callers such as filterNewMedia can call this.
     */
    public synchronized void runInTransaction(Runnable run) {
        database.beginTransaction();
        try {
            run.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the input minus every item already stored, and deletes stored media absent from the
     * input. Each stored entry is rebuilt as a MediaData from its type, path and time, with 0 as
     * the last argument, and matched by equality. Example: stored {A, B} and input {A, C} give the
     * result [C] and delete B.
     */
    public synchronized List<MediaData> filterNewMedia(List<MediaData> medias) {
        List<MediaData> result = new ArrayList<>(medias);
        Set<String> toDeletePaths = new HashSet<>();
        for (Map.Entry<String, MediaEntity> entry : mediaByPath.entrySet()) {
            MediaEntity value = entry.getValue();
            String path = value.path;
            int type = value.type;
            long time = value.time;
            MediaData oldData = new MediaData(type, path, time, 0L);
            // remove drops only the first equal element, so a duplicate in the input survives into
            // the result.
            if (!result.remove(oldData)) {
                toDeletePaths.add(path);
            }
        }

        // Runs even when nothing is to be deleted; that case opens and commits an empty
        // transaction.
        deleteMedia(toDeletePaths);

        return result;
    }

    /**
     * Every path must be a key of mediaByPath. The first pass makes all database changes, and the
     * second pass updates the maps only after the first pass has returned.
     */
    private void deleteMedia(final Set<String> toDeletePaths) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                LongSparseArray<PersonEntity> tempPersonById = new LongSparseArray<>();
                for (String path : toDeletePaths) {
                    MediaEntity mediaEntry = mediaByPath.get(path);
                    mediaDao.delete(mediaEntry);
                    for (long featureId : mediaEntry.featureIds) {
                        FeatureEntity featureEntity = new FeatureEntity();
                        featureEntity.featureId = featureId;
                        // The feature row is deleted by id alone, through a fresh entity that
                        // carries only featureId.
                        featureDao.delete(featureEntity);
                        PersonEntity person = personsByFeatureId.get(featureId);
                        if (person != null) {
                            // Works on a copy so the cached person stays unchanged until every
                            // database write has returned. A person already updated in this pass
                            // is copied from that update, so each removed feature stays removed.
                            person = new PersonEntity(tempPersonById.get(person.personId, person));
                            person.featureIds = ArrayUtils.removeElement(person.featureIds, featureId);
                            tempPersonById.put(person.personId, person);
                            // Example: a person has [3, 8] and the media holding 3 and 8 are both
                            // deleted. The first removal updates the row to [8]. The second copies
                            // [8] from tempPersonById, reaches [], and deletes the person.
                            if (person.featureIds.length == 0) {
                                personDao.delete(person);
                            } else {
                                personDao.update(person);
                            }
                        }
                    }
                }
                // In this pass tempPersonById holds each affected person's final array, so a
                // person reached through several features always gets the same final featureIds.
                for (String path : toDeletePaths) {
                    MediaEntity mediaEntry = mediaByPath.get(path);
                    mediaByPath.remove(path);
                    for (long featureId : mediaEntry.featureIds) {
                        mediaByFeatureId.remove(featureId);
                        featuresById.remove(featureId);
                        PersonEntity person = personsByFeatureId.get(featureId);
                        if (person != null) {
                            long personId = person.personId;
                            personsByFeatureId.remove(featureId);
                            person.featureIds = tempPersonById.get(personId).featureIds;
                            if (person.featureIds.length == 0) {
                                // Removal from personsById happens only once the array is empty;
                                // each reverse entry was already removed as its feature was
                                // handled.
                                personsById.remove(personId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Inserts one feature row per HeadInfo, then the media row listing their ids, and returns the
     * ids in headInfos order. Empty headInfos store a media with no features and return an empty
     * list.
     */
    public synchronized List<Long> addMedia(MediaData mediaData, Point mediaSize, Point imageSize, List<HeadInfo> headInfos) {
        // The one-element array carries the list out of the anonymous Runnable, whose captured
        // locals cannot be reassigned.
        final List<Long>[] result = new List[1];
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                MediaEntity saveMedia = new MediaEntity();
                ArrayList<Long> featureIds = new ArrayList<>(headInfos.size());
                LongSparseArray<FeatureEntity> tempFeatureItems = new LongSparseArray<>();
                for (int index = 0; index < headInfos.size(); index++) {
                    HeadInfo headInfo = headInfos.get(index);
                    FeatureEntity saveFeature = new FeatureEntity();
                    saveFeature.features = headInfo.features;
                    saveFeature.setRect(headInfo.rect);
                    saveFeature.setPoints(headInfo.landmarks);
                    saveFeature.roll = headInfo.roll;
                    // insert returns the generated id. The features go in before the media so the
                    // media row can list their ids.
                    long featureId = featureDao.insert(saveFeature);
                    featureIds.add(featureId);
                    tempFeatureItems.put(featureId, saveFeature);
                }
                saveMedia.path = mediaData.path;
                saveMedia.type = mediaData.type;
                saveMedia.time = mediaData.time;
                saveMedia.featureIds = ArrayUtils.toPrimitive(featureIds.toArray(new Long[featureIds.size()]));
                saveMedia.setMediaSize(mediaSize);
                saveMedia.setFeatureSize(imageSize);
                mediaDao.insert(saveMedia);
                // The maps change only after both inserts have returned.
                for (long featureId : featureIds) {
                    mediaByFeatureId.put(featureId, saveMedia);
                    FeatureEntity feature = tempFeatureItems.get(featureId);
                    featuresById.put(featureId, feature);
                }
                mediaByPath.put(mediaData.path, saveMedia);
                result[0] = featureIds;
            }
        });
        return result[0];
    }

    /**
     * clusterMaps maps a person id to positions in featureIds, not to ids. Example: featureIds
     * [11, 12, 13], cluster [0, 2] and a stored person 5 with [7] give person 5 the array [7, 11,
     * 13]. An unknown id creates a new person.
     */
    public synchronized void addPersonFeatures(final LongSparseArray<List<Integer>> clusterMaps, final List<Long> featureIds) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                LongSparseArray<PersonEntity> tempPersons = new LongSparseArray<>();
                for (int clusterIndex = 0; clusterIndex < clusterMaps.size(); clusterIndex++) {
                    long personId = clusterMaps.keyAt(clusterIndex);
                    List<Integer> cluster = clusterMaps.valueAt(clusterIndex);
                    PersonEntity originPerson =  personsById.get(personId);
                    // Copies the person so the cached object stays unchanged until every row has
                    // been written.
                    PersonEntity saveperson = originPerson == null ? new PersonEntity() : new PersonEntity(originPerson);
                    if (originPerson == null)
                        saveperson.personId = personId;
                    int offset = saveperson.featureIds.length;
                    // Grows the array by the cluster size with zeros, which the loop below then
                    // fills.
                    saveperson.featureIds = ArrayUtils.addAll(saveperson.featureIds, new long[cluster.size()]);
                    for (int index = 0; index < cluster.size(); index++) {
                        int featureIndex = cluster.get(index);
                        long featureId = featureIds.get(featureIndex);
                        saveperson.featureIds[offset + index] = featureId;
                    }
                    tempPersons.put(personId, saveperson);
                    // insert is used for both new and existing persons.
                    personDao.insert(saveperson);
                }
                for (int i = 0; i < tempPersons.size(); i++) {
                    long personId = tempPersons.keyAt(i);
                    PersonEntity originPerson = personsById.get(personId);
                    PersonEntity saveperson = tempPersons.get(personId);
                    personsById.put(personId, saveperson);
                    // Only the ids appended in this call, from offset on, get reverse entries
                    // pointing at the new copy.
                    int offset = originPerson != null ? originPerson.featureIds.length : 0;
                    for (int index = offset; index < saveperson.featureIds.length; index++) {
                        long featureId = saveperson.featureIds[index];
                        personsByFeatureId.put(featureId, saveperson);
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole uids array of each listed person with the given list.
     */
    public synchronized void setPersonUids(final LongSparseArray<List<Long>> personsUids) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                LongSparseArray<PersonEntity> tempPersonSave = new LongSparseArray<>();
                for (int personIndex = 0; personIndex < personsUids.size(); personIndex++) {
                    long personId = personsUids.keyAt(personIndex);
                    List<Long> uids = personsUids.valueAt(personIndex);
                    PersonEntity originPerson = personsById.get(personId);
                    PersonEntity savePerson = new PersonEntity(originPerson);
                    savePerson.uids = ArrayUtils.toPrimitive(uids.toArray(new Long[uids.size()]));
                    personDao.insert(savePerson);
                    tempPersonSave.put(personId, savePerson);
                }
                for (int i = 0; i < tempPersonSave.size(); i++) {
                    long personId = tempPersonSave.keyAt(i);
                    PersonEntity person = tempPersonSave.valueAt(i);
                    PersonEntity personCache = personsById.get(personId);
                    // Changes the cached object in place instead of putting the copy into
                    // personsById.
                    personCache.uids = person.uids;
                }
            }
        });
    }

    /**
     * An unknown person id is ignored. The cache is changed only after the update returns.
     */
    public synchronized void selectPerson(long personId, long selectUid) {
        PersonEntity originPerson = personsById.get(personId);
        if (originPerson == null)
            return;
        PersonEntity savePerson = new PersonEntity(originPerson);
        savePerson.select = true;
        savePerson.selectUid = selectUid;
        personDao.update(savePerson);
        originPerson.select = true;
        originPerson.selectUid = selectUid;
    }

    public synchronized void addUid(long personId, long uid) {
        PersonEntity originPerson = personsById.get(personId);
        PersonEntity savePerson = new PersonEntity(originPerson);
        // ArrayUtils.add appends without checking for duplicates, so adding the same uid twice
        // stores it twice.
        savePerson.uids = ArrayUtils.add(savePerson.uids, uid);
        personDao.update(savePerson);
        originPerson.uids = savePerson.uids;
    }

    public synchronized void removeUid(long personId, long uid) {
        PersonEntity originPerson = personsById.get(personId);
        PersonEntity savePerson = new PersonEntity(originPerson);
        // removeElement drops only the first occurrence. An absent uid leaves the contents
        // unchanged, but the row is still updated.
        savePerson.uids = ArrayUtils.removeElement(savePerson.uids, uid);
        personDao.update(savePerson);
        originPerson.uids = savePerson.uids;
    }

    public synchronized ExClusterData exportClusterData() {
        // Passes the live personsById array and the DAO; no copy is made here.
        return new ExClusterData(personsById, featureDao);
    }

    /**
     * Unknown id gives an empty list, and a selected person gives only its selectUid. Otherwise
     * the result is a fixed-size list view over the boxed uids.
     */
    public synchronized List<Long> getPersonUids(long personId) {
        PersonEntity person = personsById.get(personId);
        if (person == null)
            return new ArrayList<>();
        if (person.select)
            return Collections.singletonList(person.selectUid);
        return Arrays.asList(ArrayUtils.toObject(person.uids));
    }

    /**
     * A selected person whose selectUid equals uid wins alone. Earlier matches are cleared and
     * later persons are not checked. Example: person 1 lists uid 9 in uids, and person 2 is
     * selected with selectUid 9; the result is [2].
     */
    public synchronized List<Long> getPersonIdsByUid(long uid) {
        List<Long> personIds = new ArrayList<>();
        for (int i = 0; i < personsById.size(); i++) {
            PersonEntity personEntity = personsById.valueAt(i);
            if (personEntity.select && uid == personEntity.selectUid) {
                personIds.clear();
                personIds.add(personEntity.personId);
                break;
            }
            if (ArrayUtils.contains(personEntity.uids, uid)) {
                personIds.add(personEntity.personId);
            }
        }
        return personIds;
    }

    /**
     * A media holding several faces of the matched persons appears once per face. The list is
     * ordered newest first.
     */
    public synchronized List<String> getMediaPathsByUid(long uid) {
        List<Long> personIds = getPersonIdsByUid(uid);

        List<MediaEntity> mediaEntities = new ArrayList<>();
        for (long personId : personIds) {
            mediaEntities.addAll(getMediaEntitiesByPerson(personId));
        }
        sortMediaByTimeDesc(mediaEntities);
        List<String> mediaPaths = new ArrayList<>();
        for (MediaEntity mediaEntity : mediaEntities) {
            mediaPaths.add(mediaEntity.path);
        }
        return mediaPaths;
    }

    public synchronized LongSparseArray<PersonEntity> getPersons() {
        // Returns the internal array itself, so callers see and share later changes.
        return personsById;
    }

    /**
     * The array is new, but it holds the same entity objects as the cache.
     */
    public synchronized LongSparseArray<PersonEntity> getUnselectedPersons() {
        LongSparseArray<PersonEntity> results = new LongSparseArray<>();
        for (int i = 0; i < personsById.size(); i++) {
            PersonEntity personEntity = personsById.valueAt(i);
            if (personEntity.select)
                continue;
            results.put(personEntity.personId, personEntity);
        }
        return results;
    }

    /**
     * A limit of zero or less means no limit. Vectors are read from the DAO row by row, and
     * missing rows are logged, skipped and not counted toward the limit.
     */
    public synchronized List<float[]> getPersonFeatures(long personId, int limit) {
        List<float[]> features = new ArrayList<>();
        PersonEntity person = personsById.get(personId);
        for (long featureId : person.featureIds) {
            FeatureEntity featureEntity = featureDao.getByFeatureId(featureId);
            if (featureEntity == null) {
                CvLog.logError(TAG, "getPersonFeaturesList, featureEntity is null, featureId:" + featureId);
                continue;
            }
            features.add(featureEntity.features);
            if (limit > 0 && features.size() == limit)
                break;
        }
        return features;
    }

    /**
     * Gives one entry per cached person. Features with no cached media are logged and skipped, and
     * each list is sorted newest first.
     */
    public synchronized LongSparseArray<List<PersonMediaInfo>> getAllPersonMediaInfo() {
        LongSparseArray<List<PersonMediaInfo>> results = new LongSparseArray<>();
        for (int i = 0; i < personsById.size(); i++) {
            long personId = personsById.keyAt(i);
            PersonEntity person = personsById.valueAt(i);
            List<PersonMediaInfo> personMediaInfoList = new ArrayList<>();
            for (long featureId : person.featureIds) {
                MediaEntity mediaEntity = mediaByFeatureId.get(featureId);
                if (mediaEntity == null) {
                    CvLog.logError(TAG, "getAllPersonMediaInfo, mediaEntity is null, featureId:" + featureId);
                    continue;
                }
                String path = mediaEntity.path;
                Point mediaSize = mediaEntity.getMediaSize();
                long time = mediaEntity.time;
                Point size = mediaEntity.getFeatureSize();
                FeatureEntity featureEntity = featuresById.get(featureId);
                PersonMediaInfo personMediaInfo = new PersonMediaInfo(personId, person.select, person.selectUid, person.uids, path, mediaSize, time, size, featureEntity.getRect(), featureEntity.getPoints(), featureEntity.roll);
                personMediaInfoList.add(personMediaInfo);
            }
            sortPersonMediaByTime(personMediaInfoList);
            results.put(personId, personMediaInfoList);
        }
        return results;
    }

    public synchronized List<String> getMediaPathsByPerson(long personId) {
        List<MediaEntity> mediaEntities = getMediaEntitiesByPerson(personId);
        sortMediaByTimeDesc(mediaEntities);
        List<String> mediaPaths = new ArrayList<>();
        for (MediaEntity mediaEntity : mediaEntities) {
            mediaPaths.add(mediaEntity.path);
        }
        return mediaPaths;
    }

    /**
     * Returns one entry per feature id, so the same media can appear more than once.
     */
    private List<MediaEntity> getMediaEntitiesByPerson(long personId) {
        PersonEntity person = personsById.get(personId);
        List<MediaEntity> mediaEntities = new ArrayList<>();
        for (long featureId : person.featureIds) {
            MediaEntity mediaEntity = mediaByFeatureId.get(featureId);
            if (mediaEntity == null)
                CvLog.logError(TAG, "getMediaEntryListByPersonId media entry null");
            else
                mediaEntities.add(mediaEntity);
        }
        return mediaEntities;
    }

    private void sortMediaByTimeDesc(List<MediaEntity> mediaEntities) {
        Collections.sort(mediaEntities, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                MediaEntity p1 = (MediaEntity) obj1;
                MediaEntity p2 = (MediaEntity) obj2;
                return compareByTime(p1, p2);
            }

            public int compareByTime(MediaEntity p1, MediaEntity p2) {
                // Putting p2 first gives descending time. Long.compare avoids the overflow that
                // subtracting two longs could cause.
                return Long.compare(p2.time, p1.time);
            }
        });
    }

    private void sortPersonMediaByTime(List<PersonMediaInfo> personMediaInfos) {
        Collections.sort(personMediaInfos, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                PersonMediaInfo p1 = (PersonMediaInfo) obj1;
                PersonMediaInfo p2 = (PersonMediaInfo) obj2;
                return compareByTime(p1, p2);

            }

            public int compareByTime(PersonMediaInfo p1, PersonMediaInfo p2) {
                // Same newest-first order as sortMediaByTimeDesc, applied to PersonMediaInfo.
                return Long.compare(p2.time, p1.time);
            }
        });
    }
}
