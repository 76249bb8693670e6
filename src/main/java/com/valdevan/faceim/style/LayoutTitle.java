/*
 * Title bar built from an inflated layout, with a back icon, a centre title, a right-hand "more"
 * icon, a notice container with a count badge, and a rightmost money label. XML flags read in
 * readAttributes decide which optional parts are visible, so it must run before initViews.
 * initViews inflates the children, applies those flags and installs the back click handler.
 * Callers then fill in text and listeners through the setters, and the back action is forwarded to
 * an OnBackClickListener that may be set at any time.
 */
package com.valdevan.faceim.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutTitle extends RelativeLayout {
    private TextView titleView;
    private View.OnClickListener moreClickListener;
    private TextView noticeTipsView;
    private View rootView;
    private boolean showMoreIcon;
    private LinearLayout noticeMessageContainer;
    private ImageView noticeMessageIcon;
    private ImageView moreIcon;
    private ImageView backIcon;
    private boolean  showNoticeCount;
    private Drawable rightIcon;
    private Context context;
    private boolean showNoticeMessageContainer;
    private boolean showRightmostMoney;
    private TextView rightmostMoneyText;
    private LinearLayout rightmostMoneyContainer;
    private OnBackClickListener backClickListener;

    public void setOnBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public LayoutTitle(Context context) {
        this(context, null);
    }

    public LayoutTitle(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    /**
     * Both shorter constructors delegate here; the order of the two calls matters because
     * initViews reads the fields that readAttributes sets.
     */
    public LayoutTitle(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * All flags default to false, so without XML attributes every optional part is hidden, and
     * rightIcon stays null when its attribute is absent. After recycle the TypedArray must not be
     * read again.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayoutTitle);
        showMoreIcon = typedArray.getBoolean(R.styleable.LayoutTitle_show_more_icon, false);
        showNoticeCount = typedArray.getBoolean(R.styleable.LayoutTitle_show_notice_count, false);
        showNoticeMessageContainer = typedArray.getBoolean(R.styleable.LayoutTitle_show_notice_message_container, false);
        showRightmostMoney = typedArray.getBoolean(R.styleable.LayoutTitle_show_rightmost_money, false);
        rightIcon = typedArray.getDrawable(R.styleable.LayoutTitle_title_right_icon);
        typedArray.recycle();
    }

    public void initViews() {
        // Inflating with this as root attaches the layout's children to this RelativeLayout and
        // returns this view, so the lookups below search the whole bar.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_app_title, this);
        backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
        noticeMessageContainer = (LinearLayout) rootView.findViewById(R.id.ll_notice_message_container);
        noticeMessageIcon = (ImageView) rootView.findViewById(R.id.iv_notice_message);
        noticeTipsView = (TextView) rootView.findViewById(R.id.icon_notice_tips);
        moreIcon = (ImageView) rootView.findViewById(R.id.iv_more_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
        rightmostMoneyContainer = (LinearLayout) rootView.findViewById(R.id.ll_rightmost_money_container);
        rightmostMoneyText = (TextView) rootView.findViewById(R.id.tv_rightmost_text);

        // A custom title_right_icon replaces the default more icon.
        moreIcon.setImageDrawable(rightIcon == null ? context.getDrawable(R.drawable.title_global_more):rightIcon);
        // default invisible
        applyVisibility(showMoreIcon, moreIcon);
        applyVisibility(showNoticeMessageContainer, noticeMessageContainer);
        applyVisibility(showRightmostMoney, rightmostMoneyContainer);
        onBackClick();
    }

    /**
     * Hidden parts use GONE so they take no space in the bar.
     */
    private void applyVisibility(boolean show, View view){
        if (show){
            view.setVisibility(VISIBLE);
        }else {
            view.setVisibility(GONE);
        }
    }

    public void setTotalMoney(String string) {
        // Ignored when the money container was hidden through XML.
        if (showRightmostMoney) rightmostMoneyText.setText(string);
    }

    public void setNoticeMessageClickListener(View.OnClickListener l){
        moreClickListener = l;
        if (noticeMessageContainer != null) {
            // The method reference is evaluated immediately, so a null listener throws
            // NullPointerException here.
            noticeMessageContainer.setOnClickListener(l::onClick);
        }
    }

    public void setMoreClickListener(final View.OnClickListener l) {
        moreIcon.setOnClickListener(l::onClick);
    }

    public void setMoreIconGone(boolean gone) {
        if(gone){
            moreIcon.setVisibility(View.GONE);
        }else{
            moreIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleTextView(String title){
        this.titleView.setText(title);
    }

    public void setNoticeCount(int count){
        // Zero hides the badge with INVISIBLE, which keeps its space; any other value, negatives
        // included, is shown as text.
        if (count == 0) {
            noticeTipsView.setVisibility(View.INVISIBLE);
        } else {
            noticeTipsView.setVisibility(View.VISIBLE);
            noticeTipsView.setText(String.valueOf(count));
        }
    }

    public void setNoticeTipsVisible(boolean visible){
        // The cast requires the badge's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noticeTipsView.getLayoutParams();
        // 设置通知红点出现的大小
        params.height = 6;
        params.width = 6;
        noticeTipsView.setLayoutParams(params);
        if (visible){
            noticeTipsView.setVisibility(View.VISIBLE);
        }else {
            noticeTipsView.setVisibility(View.GONE);
        }

    }

    public void onBackClick() {
        // The listener field is read at click time, so setOnBackClickListener may be called after
        // construction; with no listener set, a tap does nothing.
        backIcon.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.onBackClick();
            }
        });
    }



    public interface OnBackClickListener{
        void onBackClick();
    }
}
