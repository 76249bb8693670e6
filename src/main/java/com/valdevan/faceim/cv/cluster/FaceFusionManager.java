/*
 * Turns an avatar bitmap into a fused face image through a chain of blocking steps on an IO
 * thread. The bitmap is written to a local JPEG and uploaded through the CDN service for a URL.
 * That URL is posted with a job id to the fusion endpoint, and the returned image is downloaded
 * through Glide and decoded. The result reaches the callback on the main thread, and any failure
 * along the chain becomes onFailure(-1). A separate request fetches the fusion template list
 * through the same Retrofit setup.
 */
package com.valdevan.faceim.cv.cluster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.valdevan.faceim.cv.cluster.bean.FusionTemplateInput;
import com.valdevan.faceim.cv.cluster.bean.FusionTemplateOutput;
import com.valdevan.faceim.cv.cluster.bean.IFusion;
import com.valdevan.faceim.cv.cluster.bean.IGetFusionTemplate;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.FusionInput;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.storage.StorageService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

class FaceFusionManager {
    private static final String TAG = "FaceFusionManager";

    private final Context mContext;

    FaceFusionManager(Context context) {
        mContext = context;
    }

    /**
     * The returned subscription is not kept, so the chain cannot be cancelled once started.
     */
    @SuppressLint("CheckResult")
    void fuse(int jobId, Bitmap avatar, Cluster.IFusionCallback callback) {
        // Each map step passes only one value on, so the remote fusion path and local image path
        // are stashed here for the final callback.
        AtomicReference<String> fusionPathRef = new AtomicReference<>(null);
        AtomicReference<String> imagePathRef = new AtomicReference<>(null);

        // subscribeOn puts every step before observeOn on the IO scheduler, where the blocking
        // calls below may wait.
        Observable
                .fromCallable((Callable<String>) () -> {
                    String filePath = saveBitmapToTemp(avatar);
                    if (filePath == null) {
                        // A null path from saveBitmapToTemp is turned into an error so the chain
                        // ends in onFailure.
                        throw new RuntimeException();
                    } else {
                        return filePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(avatarPath -> CdnService.getInstance()
                        .fetchCdnData("avt", avatarPath)
                        .blockingFirst().url)
                .map(uploadUrl -> {
                    // blockingFirst waits for the fusion response; a response without success
                    // arrives here as an error.
                    String fusionPath = requestFusion(jobId, uploadUrl)
                            .blockingFirst();
                    fusionPathRef.set(fusionPath);
                    return fusionPath;
                })
                .map(fusionPath -> {
                    // submit().get() blocks until Glide has the file locally and returns its path.
                    String imagePath = Glide.with(mContext)
                            .downloadOnly()
                            .load(fusionPath)
                            .submit()
                            .get()
                            .getAbsolutePath();
                    imagePathRef.set(imagePath);
                    return imagePath;
                })
                .map(imagePath -> BitmapFactory.decodeFile(imagePath))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bitmap -> {
                            callback.onSuccess(fusionPathRef.get(), imagePathRef.get(), bitmap);
                        }, error -> {
                            callback.onFailure(-1);
                        }
                );
    }

    /**
     * Writes the bitmap at JPEG quality 100 into the video directory, under a name built from the
     * current time in milliseconds. Returns null when the directory cannot be created or the write
     * throws IOException.
     */
    private static String saveBitmapToTemp(Bitmap bitmap) {
        String directory = StorageService.getInstance()
                .getVideoDirectory();
        File dir = new File(directory);

        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String filePath = directory + "/" + System.currentTimeMillis() + ".jpg.face";

        try (FileOutputStream output = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a default template request. A response without success becomes an error; otherwise the
     * template list is emitted.
     */
    private static Observable<List<FusionTemplateOutput.Template>> fetchFusionTemplates() {
        IGetFusionTemplate service = RetrofitManager.getInstance().createService(IGetFusionTemplate.class);
        return service.getFusionTemplate(RetrofitUtil.toJsonBody(new FusionTemplateInput()))
                .map(s -> {
                    if (!s.isSuccess()) {
                        throw new RuntimeException();
                    }
                    return s.getData().templates;
                });
    }

    /**
     * Follows the same shape as the template call: a response without success becomes an error,
     * otherwise the fused image path is emitted.
     */
    private static Observable<String> requestFusion(int jobId, String imageUrl) {
        IFusion service = RetrofitManager.getInstance().createService(IFusion.class);
        return service.processFusion(RetrofitUtil.toJsonBody(new FusionInput(jobId, imageUrl)))
                .map(s -> {
                    if (!s.isSuccess()) {
                        throw new RuntimeException();
                    }
                    return s.getData().imagePath;
                });
    }
}
