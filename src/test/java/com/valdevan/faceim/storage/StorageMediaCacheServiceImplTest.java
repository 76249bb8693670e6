/*
 * Installs StorageServiceImp and StorageMediaCacheServiceImpl into the StorageService singleton
 * and then works through Robolectric's app folders. It writes five bytes to a cache file and
 * copies that file into the media cache twice for chat "77", once as an image and once as a video.
 * For each copy it checks the folder, the name prefix and every byte. It then copies a file
 * directly and deletes the image copy. The two setters and initDirectories run before the rest
 * because every later call goes through the installed services.
 */
package com.valdevan.faceim.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdevan.faceim.service.storage.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The storage service as MainApplication installs it copies picked media into the app's
 * media folders under the chat's name, writes and copies files, and removes media.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageMediaCacheServiceImplTest {

    @Test
    public void storesCopiesAndRemovesMedia() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageService storage = StorageService.getInstance();
        storage.setStorageService(new StorageServiceImp(app));
        storage.setMediaService(StorageMediaCacheServiceImpl.getInstance());
        // initDirectories is asserted true so that a failure to set up the folders stops the test
        // here rather than at a later path comparison.
        assertTrue(storage.initDirectories(app));

        byte[] data = {1, 2, 3, 4, 5};
        File picked = new File(app.getCacheDir(), "picked.jpg");
        assertTrue(storage.writeBytes(data, picked));

        // The last argument picks the destination: false puts the copy in the thumbnail directory
        // with JPG_FACE_SUFFIX, and true puts it in the media directory; both names carry the chat
        // id "77".
        String image = storage.copyIntoMediaCache(picked.getPath(), true, "77", false);
        assertTrue(image.startsWith(storage.getThumbnailDirectory() + "/Mark_77_IM_"));
        assertTrue(image.endsWith(StorageService.JPG_FACE_SUFFIX));
        assertArrayEquals(data, Files.readAllBytes(new File(image).toPath()));
        String video = storage.copyIntoMediaCache(picked.getPath(), true, "77", true);
        assertTrue(video.startsWith(storage.getMediaDirectory() + "/Mark_77_IM_"));
        assertArrayEquals(data, Files.readAllBytes(new File(video).toPath()));

        File copy = new File(app.getCacheDir(), "copy.jpg");
        storage.copyFile(picked, copy);
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));

        assertTrue(storage.deleteMediaFile(image));
        assertFalse(new File(image).exists());
    }
}
