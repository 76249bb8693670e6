/*
 * Lets the user pick a photo from the person media list, sends it for fusion through
 * FlauntPresenter, previews the result over a template image and shares it from a dialog. initData
 * wires the views, asks the presenter for photo URLs and shows the global template image. The
 * presenter answers through the IView methods with a photo list, a fused URL or a failure. The
 * chosen flag marks a fusion in flight: while it is true, new picks, cancel, confirm and back are
 * all ignored, and showTemplateImage or showFailure clears it. Whatever templateImageUrl holds
 * when confirm is tapped is what the share dialog receives.
 */
package com.valdevan.faceim.slavegame;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.utils.CornerTransform;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveShareSeekHelperDialog;
import com.valdevan.faceim.style.RecycleViewDivider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/game/SLAVE_FLAUNT_PAGE")
public class FlauntActivity extends BaseActivity implements IFlauntConstract.IView {
    private View loadingView2;
    private TextView failText;
    IFlauntConstract.IPresenter presenter;
    /**
     * The adapter holds this same list object, so appendImages adds to it and then only has to
     * notify the adapter.
     */
    private List<String> imageUrls = new ArrayList<>();
    private long enterUid;
    private Adapter adapter;
    private ImageView mainImage;
    private ImageView backImage;
    private String templateImageUrl;
    private RequestOptions roundedOptions;
    /**
     * True from the moment a photo is accepted until the presenter reports a result or a failure.
     */
    boolean chosen;
    /**
     * Used for the main preview with the corners selected in onCreate; backImage uses
     * roundedOptions instead.
     */
    CornerTransform cornerTransform;
    private View imageMask;
    /**
     * The last failed pick (position and original path); tapping the failure text replays it
     * through retryLoad.
     */
    private int retryIndex;
    private String retryUrl;
    private SlaveShareSeekHelperDialog shareDialog;
    private ViewGroup firstContent;
    private ViewGroup secondContent;
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.onCreate because initData and the result callbacks load images with
        // it.
        cornerTransform = new CornerTransform(this, ToastUtil.dpToPx(this, 6));
        cornerTransform.setCorners(false, false, true, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_flaunt);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new FlauntPresenter(this, loadingView);
        Button cancel = findViewById(R.id.cancel);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mainImage = findViewById(R.id.image);
        backImage = findViewById(R.id.image2);
        imageMask = findViewById(R.id.image_mask);
        loadingView2 = findViewById(R.id.loading);
        failText = findViewById(R.id.fail);
        roundedOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(ToastUtil.dpToPx(this, 6)));

        failText.setOnClickListener(v -> retryLoad());

        firstContent = findViewById(R.id.contentView1);
        secondContent = findViewById(R.id.contentView2);

        cancel.setOnClickListener(v -> {
            // Cancel and confirm do nothing while a fusion is in flight.
            if (!chosen) finish();
        });
        findViewById(R.id.ok).setOnClickListener(v -> {
            if (!chosen) {
                firstContent.setVisibility(View.GONE);
                secondContent.setVisibility(View.VISIBLE);
                // Hides the picker, shows the second content view and shares the current
                // templateImageUrl: the fused image after a success, the global template
                // otherwise.
                showShareDialog(new MediaData(0, templateImageUrl, 0, 0));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter(imageUrls);
        adapter.setChooseListener(itemChooseListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, ToastUtil.dpToPx(this, 5), 0));

        // The person whose photos the presenter sorts to the front of the list.
        enterUid = getIntent().getLongExtra("enter_flaunt_pager_uid", 0);
        presenter.loadPersonImages(enterUid);

        SpannableString spannableString = new SpannableString(getString(R.string.fail_retry));
        // The spans use fixed character offsets (0–6 muted, 7–9 primary), so the resource string
        // must be at least ten characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary1)), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorMuted)), 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        failText.setText(spannableString);

        // The global template image stays on screen until a fusion result arrives.
        templateImageUrl = SlaveGameContext.getInstance().getSlaveGlobal().global.fusion_template_image_url;
        Glide.with(this).load(templateImageUrl).apply(RequestOptions.bitmapTransform(cornerTransform)).into(mainImage);
        Glide.with(this).load(templateImageUrl).apply(roundedOptions).into(backImage);
    }

    /**
     * Accepts a pick only when nothing is in flight. Returning true lets the adapter move its
     * highlight; returning false leaves the highlight where it was.
     */
    Adapter.OnItemChooseListener itemChooseListener = (index, imageUrl) -> {
        if (!chosen) {
            chosen = true;
            loadingView2.setVisibility(View.VISIBLE);
            imageMask.setVisibility(View.VISIBLE);
            failText.setVisibility(View.GONE);
            presenter.fuseAndShow(FlauntActivity.this, index, imageUrl);
            return true;
        }
        return false;
    };

    @Override
    public void appendImages(List<String> imageUrl) {
        // An empty list, which the presenter also sends when loading fails, shows the empty view
        // and leaves the adapter untouched.
        if (!imageUrl.isEmpty()) {
            imageUrls.addAll(imageUrl);
            adapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTemplateImage(String templateImageUrl) {
        failText.setVisibility(View.GONE);
        loadingView2.setVisibility(View.GONE);
        mainImage.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(templateImageUrl).apply(RequestOptions.bitmapTransform(cornerTransform)).into(mainImage);
        Glide.with(this).load(templateImageUrl).apply(roundedOptions).into(backImage);
        // Stored so the confirm button shares this fused image.
        this.templateImageUrl = templateImageUrl;
        chosen = false;
        imageMask.setVisibility(View.GONE);
    }

    @Override
    public void showFailure(int index, String url) {
        retryIndex = index;
        retryUrl = url;
        failText.setVisibility(View.VISIBLE);
        loadingView2.setVisibility(View.GONE);
        // Puts the preview and templateImageUrl back to the global template, so confirming after a
        // failure shares the template.
        templateImageUrl = SlaveGameContext.getInstance().getSlaveGlobal().global.fusion_template_image_url;
        Glide.with(this).load(templateImageUrl).apply(RequestOptions.bitmapTransform(cornerTransform)).into(mainImage);
        Glide.with(this).load(templateImageUrl).apply(roundedOptions).into(backImage);
        chosen = false;
    }

    private void retryLoad() {
        if (adapter != null && itemChooseListener != null) {
            // Goes through the same listener as a tap, so it is ignored while chosen is true; the
            // adapter highlight is not moved here.
            adapter.chooseListener.onItemChoose(retryIndex, retryUrl);
        }
    }

    @Override
    public void dismissAndExit() {
        // Both the dismiss and finish happen only when a share dialog has been created.
        if (shareDialog != null) {
            shareDialog.dismiss();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!chosen) {
            super.onBackPressed();
        }
    }

    @Override
    public void dismissDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void dismissOnCancel() {
        dismissDialog();
    }

    //**************************以下是分享界面相关**************************//
    private void showShareDialog(MediaData mediaData) {
        List<User> friends = ImService.getInstance().getRelationService().getFriendList();
        shareDialog = new SlaveShareSeekHelperDialog(this, presenter);
        shareDialog.setFriends(friends);
        // Once the dialog closes, waits 200 ms, then restores the first content view on the main
        // thread. The timer is kept in disposables so that onDestroy can cancel it.
        shareDialog.setOnDismissListener(dialog ->
                disposables.add(Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    firstContent.setVisibility(View.VISIBLE);
                    secondContent.setVisibility(View.GONE);
                })
        ));
        shareDialog.show();
        Window window = shareDialog.getWindow();
        if (window != null) {
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            window.setDimAmount(0);
        }

        if (mediaData != null) {
            shareDialog.setTitle("向他炫耀");
        }
    }

    @Override
    protected void onDestroy() {
        // Missing when BaseActivity finished the screen for a signed-out user before initData.
        if (presenter != null) {
            presenter.destroy();
        }
        // Cancels a pending content-restore timer started by the share dialog.
        disposables.clear();
        super.onDestroy();
    }

    static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        interface OnItemChooseListener {
            /**
             * @return true表示被接手，false则被拒绝
             */
            boolean onItemChoose(int position, String url);
        }

        private OnItemChooseListener chooseListener;
        /**
         * No item is highlighted until the first accepted pick.
         */
        private int selectedPosition = RecyclerView.NO_POSITION;

        public Adapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        void setChooseListener(OnItemChooseListener chooseListener) {
            this.chooseListener = chooseListener;
        }

        private List<String> imageUrls;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_slave_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Glide.with(holder.itemView).load(imageUrls.get(position)).into(holder.thumbnail);
            // Only the selected item shows its stroke outline.
            holder.strokeView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            View strokeView;

            public ViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.image);
                strokeView = itemView.findViewById(R.id.stroke);

                // The highlight moves only when the listener accepts the pick: the old and new
                // positions are both rebound, so the stroke moves from one to the other.
                itemView.setOnClickListener(v -> {
                    if (chooseListener != null
                        && chooseListener.onItemChoose(getAdapterPosition(), imageUrls.get(getAdapterPosition()))) {
                        notifyItemChanged(selectedPosition);
                        selectedPosition = getAdapterPosition();
                        notifyItemChanged(selectedPosition);
                    }
                });
            }
        }
    }
}
