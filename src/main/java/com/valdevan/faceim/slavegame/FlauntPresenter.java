/*
 * Drives the flaunt screen. It loads photo paths grouped by person, sends a chosen photo to a
 * fusion service, and renders and shares the result. requestFusion stores the fused URL in
 * fusionUrl, and reportFailure resets it to the global template. cachedTemplateFile reads that
 * field, so chat, QQ and WeChat shares send the last fusion result, or the template when none
 * succeeded. Blocking work runs on the io or computation schedulers, and most view callbacks are
 * moved to the main thread. destroy clears the subscriptions kept in disposables.
 */
package com.valdevan.faceim.slavegame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.bumptech.glide.Glide;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.cdn.CdnData;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.FusionInput;
import com.valdevan.faceim.service.cv.FusionOutput;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.request.IFusionPicture;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlauntPresenter implements IFlauntConstract.IPresenter {
    /**
     * Share image size in pixels: the photo fills the top 1128×1242 and the bottom banner fills
     * the remaining 1650 − 1242 = 408 rows.
     */
    private static final int canvasWidth = 1128;
    private static final int photoHeight = 1242;
    private static final int canvasHeight = 1650;
    /**
     * Subscriptions that destroy clears.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    IFlauntConstract.IView view;
    private ILoadingView loadingView;

    FlauntPresenter(IFlauntConstract.IView view, ILoadingView loadingView) {
        this.view = view;
        this.loadingView = loadingView;
    }

    @Override
    public void loadPersonImages(long enterUid) {
        // Runs on the computation scheduler. Any error reaches the view as an empty list, which
        // shows the empty state.
        disposables.add(Observable.<List<String>>create(x -> {
            Cluster.IController controller = Cluster.Request.create(new Cluster.ICallback() {
            }).getController();
            LongSparseArray<List<PersonMediaInfo>> array = controller.getPersonMedia();
            List<PersonMediaInfo> reps = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                List<PersonMediaInfo> info = array.valueAt(i);
                // Takes one representative entry per person and skips people whose list is empty.
                if (info.size() != 0) {
                    reps.add(info.get(0));
                }
            }
            // Moves the enterUid entry ahead of the others. The others compare as equal, so the
            // stable sort keeps their order.
            Collections.sort(reps, (o1, o2) -> {
                long uid1 = o1.getUid();
                long uid2 = o2.getUid();
                if (uid1 == enterUid) {
                    return -1;
                }
                if (uid2 == enterUid) {
                    return 1;
                }
                return 0;
            });
            // The strings from getPersonMediaPaths are concatenated per person in sorted order. The
            // subscriber then deduplicates them.
            List<String> urlList = new ArrayList<>();
            for (PersonMediaInfo repImage : reps) {
                urlList.addAll(controller.getPersonMediaPaths(repImage.personId));
            }
            x.onNext(urlList);
            x.onComplete();
        }).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(personImages -> view.appendImages(dedupe(personImages)), o -> view.appendImages(new ArrayList<>())));
    }

    @Override
    public void fuseAndShow(final Activity activity, final int position, final String url) {
        // Resolves the chosen path to a CDN URL with a blocking fetch on the io thread, requests
        // fusion, then continues on the main thread. An unsuccessful fusion response comes back as
        // the global template URL rather than as an error.
        Observable.just(url)
            .subscribeOn(Schedulers.io())
            .map(s -> ((CdnData) CdnService.getInstance().fetchCdnData("avt", s).blockingFirst()).url)
            .flatMap(this::requestFusion)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber() {
                @Override
                public void onNext(Object o) {
                    onUrlReady((String) o);
                }

                public void onUrlReady(String fusedUrl) {
                    super.onNext(fusedUrl);
                    // A result equal to the template URL is how requestFusion signals a rejected
                    // fusion.
                    boolean isFailureImg = TextUtils.equals(fusedUrl, SlaveGameContext.getInstance().getSlaveGlobal().global.fusion_template_image_url);
                    // Downloads the result through Glide before showing it, so a URL that cannot
                    // be fetched is reported as a failure instead of reaching the preview. The
                    // download blocks, so it runs on io.
                    disposables.add(Observable.just(fusedUrl).subscribeOn(Schedulers.io()).map(url1 -> ((File) Glide.with(activity).downloadOnly().load(url1).submit().get()).getAbsolutePath()).observeOn(AndroidSchedulers.mainThread()).subscribe(imagePath -> {
                        if (isFailureImg) {
                            reportFailure(position, url);
                        } else {
                            view.showTemplateImage(fusedUrl);
                        }
                    }, throwable -> reportFailure(position, url)));
                }

                @Override
                protected void onNetworkError() {
                    // Every error path reports the original position and path, which the view
                    // keeps for retry.
                    reportFailure(position, url);
                }

                @Override
                public void onServerError(int code, int seq) {
                    super.onServerError(code, seq);
                    reportFailure(position, url);
                }
            });
    }

    private String fusionUrl;

    /**
     * Posts the CDN URL and yields the fused image path when the response succeeds and its code is
     * 0; otherwise it yields the global template URL. doOnNext caches either value in fusionUrl
     * for the share methods.
     */
    private Observable<String> requestFusion(String cdnUrl) {
        return RetrofitManager.getInstance().createService(IFusionPicture.class)
            .processFusion(RetrofitUtil.toJsonBody(new FusionInput(1, cdnUrl)))
            .subscribeOn(Schedulers.io())
            .map(r -> {
                if (r.isSuccess() && ((HttpResponse<FusionOutput>) r).getData().code == 0) {
                    return ((HttpResponse<FusionOutput>) r).getData().imagePath;
                } else {
                    return SlaveGameContext.getInstance().getSlaveGlobal().global.fusion_template_image_url;
                }
            })
            .doOnNext(x -> fusionUrl = x);
    }

    private void reportFailure(int position, String url) {
        disposables.add(Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(x -> {
            view.showFailure(position, url);
            // This makes any share after a failure send the global template.
            this.fusionUrl = SlaveGameContext.getInstance().getSlaveGlobal().global.fusion_template_image_url;
        }));
    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    /**
     * Keeps the first occurrence of each path in its original order, e.g. [a, b, a, c] becomes [a,
     * b, c]. Because contains scans the result, the cost grows with the square of the list size.
     */
    private List<String> dedupe(List<String> images) {
        List<String> result = new ArrayList<>();
        for (String img : images) {
            if (!result.contains(img)) {
                result.add(img);
            }
        }
        return result;
    }

    @Override
    public void shareToFriend(Activity context, User user) {
        sendToChat(context, user);
    }

    @Override
    public void sendToChat(Activity context, User user) {
        User currentUser = LoginApiService.getInstance().getCurrentUser();
        // Without a signed-in user no chat can be built, so nothing is sent.
        if (currentUser == null) {
            return;
        }
        // Observed on the main thread, so the failure toast below is shown from a looper thread.
        disposables.add(cachedTemplateFile(context).observeOn(AndroidSchedulers.mainThread()).subscribe(path -> {
            ImageContent content = new ImageContent();
            content.imgFileName = path;
            // The width and height come from the downloaded file, so the message carries the
            // image's real size.
            int[] imgSize = BitmapService.getInstance().getImageSize(content.imgFileName);
            content.imgWidth = imgSize[0];
            content.imgHeight = imgSize[1];
            content.setChat(Chat.createSingle(currentUser.getUid(), user.getUid()));
            ImService.getInstance().getChatModelService().sendMessage(content).subscribe(new BaseSubscriber() {
                @Override
                public void onNext(Object o) {
                    onMessageSent((ChatContent) o);
                }

                public void onMessageSent(ChatContent content) {
                    super.onNext(content);
                    ToastUtil.showToast(SlaveGameContext.getInstance().getApplicationContext(),  "发送成功");
                    // On success both the dialog and the screen close. Send errors only show a
                    // toast and leave both open.
                    view.dismissAndExit();
                }

                @Override
                public void onServerError(int code, int seq) {
                    super.onServerError(code, seq);
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    ToastUtil.showToast(SlaveGameContext.getInstance().getApplicationContext(),  "发送失败");
                }
            });
        }, throwable -> ToastUtil.showToast(SlaveGameContext.getInstance().getApplicationContext(),  "发送失败")));
    }

    @Override
    public void shareToQq(Activity activity) {
        // Renders the composite share image, passes it to shareImageToQQ with the flag false, then
        // closes the dialog and the screen.
        renderShareImage(activity).subscribe(new BaseSubscriber(activity, loadingView) {
            @Override
            public void onNext(Object o) {
                onUrlReady((String) o);
            }

            public void onUrlReady(String imgFile) {
                super.onNext(imgFile);
                LoginApiService.getInstance().shareImageToQQ(activity, imgFile, false);
                view.dismissAndExit();
            }

        });
    }

    @Override
    public void shareToQqZone(Activity activity) {
        // Same as shareToQq except that the flag passed to shareImageToQQ is true.
        renderShareImage(activity).subscribe(new BaseSubscriber(activity, loadingView) {
            @Override
            public void onNext(Object o) {
                onUrlReady((String) o);
            }

            public void onUrlReady(String imgFile) {
                super.onNext(imgFile);
                LoginApiService.getInstance().shareImageToQQ(activity, imgFile, true);
                view.dismissAndExit();
            }
        });
    }

    @Override
    public void cancel() {
        view.dismissOnCancel();
    }

    @Override
    public void shareToWechatFriend(Context context) {
        // Renders the share image and passes it to shareImageToWx with the flag false;
        // shareToWechatCircle differs only in passing true.
        renderShareImage(context).subscribe(new BaseSubscriber(context, loadingView) {
            @Override
            public void onNext(Object o) {
                onUrlReady((String) o);
            }

            public void onUrlReady(String imgFile) {
                super.onNext(imgFile);
                LoginApiService.getInstance().shareImageToWx(context, imgFile, false);
                view.dismissAndExit();
            }
        });
    }

    @Override
    public void shareToWechatCircle(Context context) {
        renderShareImage(context).subscribe(new BaseSubscriber(context, loadingView) {
            @Override
            public void onNext(Object o) {
                onUrlReady((String) o);
            }

            public void onUrlReady(String imgFile) {
                super.onNext(imgFile);
                LoginApiService.getInstance().shareImageToWx(context, imgFile, true);
                view.dismissAndExit();
            }
        });
    }

    /**
     * Runs on the io thread chosen by cachedTemplateFile. It stretches the downloaded image to
     * 1128×1242 without keeping its aspect ratio, then fills the 408-row strip below it with the
     * share_bottom drawable.
     */
    private Observable<String> renderShareImage(Context context) {
        return cachedTemplateFile(context)
            .map(path -> {
                File output = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                Bitmap dst = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                Bitmap src = BitmapFactory.decodeFile(path);
                Bitmap srcShow = Bitmap.createScaledBitmap(src, canvasWidth, photoHeight, false);
                Canvas canvas = new Canvas(dst);
                canvas.drawBitmap(srcShow, 0, 0, paint);
                Bitmap bottom = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_bottom);
                Matrix bottomMatrix = new Matrix();
                // Uses separate x and y factors. For example, a 564×204 drawable gets 2.0 and 2.0,
                // which fills 1128×408 exactly.
                float bottomScaleX = (float) canvasWidth / bottom.getWidth();
                float bottomScaleY = (float) (canvasHeight - photoHeight) / bottom.getHeight();
                bottomMatrix.postScale(bottomScaleX, bottomScaleY);
                Bitmap bottomShow = Bitmap.createBitmap(bottom, 0, 0, bottom.getWidth(), bottom.getHeight(), bottomMatrix, true);
                int bottom2PhotoBottomHeightDelta = photoHeight;
                canvas.drawBitmap(bottomShow, 0, bottom2PhotoBottomHeightDelta, paint);

                // Presized to the raw pixel byte count (1128 × 1650 × 4) so the buffer does not
                // need to grow.
                ByteArrayOutputStream out = new ByteArrayOutputStream(dst.getByteCount());
                int quality = 100;
                // Tries quality 100, 90, … down to 20 and stops at the first result that is at
                // most 640 KB. If even quality 20 is larger, that last output is written anyway.
                do {
                    out.reset();
                    dst.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    quality -= 10;
                } while (out.toByteArray().length / 1024 > 640 && quality >= 20);
                StorageService.getInstance().writeBytes(out.toByteArray(), output);

                // The bitmaps are released only after the bytes have been written.
                src.recycle();
                srcShow.recycle();
                bottom.recycle();
                bottomShow.recycle();
                dst.recycle();
                return output.getAbsolutePath();
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * fusionUrl有可能已被复用为失败图片
     */
    private Observable<String> cachedTemplateFile(Context context) {
        String templateImageUrl = SlaveGameContext.getInstance().getSlaveGlobal().global.fusion_template_image_url;
        // No fusion result yet, so the global template is used.
        if (TextUtils.isEmpty(fusionUrl)) {
            fusionUrl = templateImageUrl;
        }
        // Glide's submit().get() blocks until the file is in the cache, so this must stay on the
        // io scheduler.
        return Observable.just(fusionUrl).subscribeOn(Schedulers.io())
            .map(url -> ((File) Glide.with(context).downloadOnly().load(url).submit().get()).getAbsolutePath());
    }
}
