package com.valdevan.faceim.cdn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.service.cdn.CdnData;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The upload step of photos and videos: an upload token from base/v1/upload_token, the Qiniu form upload of the
 * file under its key, and the returned URL serving the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class CdnServiceImpTest {

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    @Test
    public void uploadedFileIsServedAtItsUrl() throws Exception {
        StandInServers.start();
        ImTestEnv.install(StandInServers.setting());
        StandInState.Account me = StandInServers.state().createAccount();
        // The header is set on the shared manager before fetchCdnData issues any request.
        RetrofitManager.getInstance().setHeader(String.valueOf(me.uid), me.token);
        File file = File.createTempFile("photo", ".jpg");
        // Begins with the JPEG start-of-image marker and ends with the end-of-image marker,
        // matching the .jpg temp name.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};
        Files.write(file.toPath(), bytes);

        CdnData[] result = new CdnData[1];
        new CdnServiceImp().fetchCdnData("im_img_single_chat", file.getPath())
                .subscribe(data -> result[0] = data);
        assertTrue(ImTestEnv.await(() -> result[0] != null));

        // try-with-resources closes the response after its body is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(result[0].url).build()).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }
        // The URL must end with the returned key, so the file is served under the key it was
        // uploaded with.
        assertTrue(result[0].url.endsWith(result[0].key));
    }
}
