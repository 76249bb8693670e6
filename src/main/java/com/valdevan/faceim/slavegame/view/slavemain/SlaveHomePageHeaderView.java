/*
 * Custom header that inflates its own layout and shows one user's avatar, nickname, rank and game
 * figures. Callers set the click listeners and a rank string, then push a SlaveUserInfo through
 * setHeaderUserInfo, which fills the views. The arrow beside the avatar is shown only when that
 * user is the logged-in account. Listeners and user info are kept in fields so the header can
 * return the info it shows.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;

/**
 * 首页头部UI
 */
public class SlaveHomePageHeaderView extends RelativeLayout {
    private final static String TAG = "SlaveHomePageHeaderView";

    private RelativeLayout avatarGroup;
    private ImageView avatarImage;
    private View avatarArrow;
    private TextView nameText;
    private TextView rankNumberText;
    private TextView socialStatusText;
    private TextView cashText;
    private TextView assetText;
    private SlaveUserInfo headerUserInfo;
    private Context mContext;

    private View.OnClickListener headerHostNameClickListener, rankClickListener, avatarClickListener;

    public SlaveHomePageHeaderView(Context context) {
        this(context, null);
    }

    public SlaveHomePageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlaveHomePageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        // Inflating with this as root attaches the layout to the header, so v is the header itself
        // and every id below is looked up inside it.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_slave_game_homepage_header, this);
        bindViews(v);
    }

    public void bindViews(View v) {
        avatarImage = v.findViewById(R.id.iv_slave_homepage_avatar);
        nameText = v.findViewById(R.id.tv_name);
        socialStatusText = v.findViewById(R.id.tv_slave_home_page_social_status);
        cashText = v.findViewById(R.id.tv_slave_home_page_cash);
        assetText = v.findViewById(R.id.tv_slave_home_page_asset);
        avatarGroup = v.findViewById(R.id.slave_game_header_avatar_group);
        // The rank listener is read at click time rather than bound here, so one set later through
        // setRankClkLsn takes effect; it must be set before the avatar group is tapped.
        avatarGroup.setOnClickListener(view -> rankClickListener.onClick(view));
        rankNumberText = v.findViewById(R.id.slave_game_header_avatar_rank_number);
        avatarArrow = v.findViewById(R.id.slave_game_header_avatar_arrow);
    }

    public void setRank(String rank) {
        // The rank string is put into the slave_rank_title template; for example a rank of "12"
        // fills that template's placeholder with "12".
        String rankTitle = String.format(
                mContext.getResources().getString(R.string.slave_rank_title), rank);
        rankNumberText.setText(rankTitle);
    }

    public void setHeaderHostNameClk(View.OnClickListener hostNameOnClickListener) {
        this.headerHostNameClickListener = hostNameOnClickListener;
        nameText.setOnClickListener(headerHostNameClickListener);
    }

    public void setAvatarClickLsn(View.OnClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
        avatarImage.setOnClickListener(avatarClickListener);
    }

    public void setRankClkLsn(View.OnClickListener rankClickListener) {
        this.rankClickListener = rankClickListener;
    }

    public SlaveUserInfo getHeaderUserInfo() {
        return headerUserInfo;
    }

    /**
     * An empty info object is ignored, so the header keeps the user and views it showed before.
     */
    public void setHeaderUserInfo(SlaveUserInfo userInfo) {
        if (userInfo.isEmpty())
            return;
        headerUserInfo = userInfo;
        avatarImage.setVisibility(View.VISIBLE);

        loadAvatar(mContext, avatarImage, headerUserInfo.base.avt_url);

        nameText.setText(headerUserInfo.getNickName());
        //只有当前的Header是当前登陆用户，才显示Arrow指示箭头
        if (headerUserInfo.base.uid == LoginApiService.getInstance().getCurrentUser().getUid())
            avatarArrow.setVisibility(View.VISIBLE);
        else avatarArrow.setVisibility(View.INVISIBLE);

        // Price, cash and property all go through SlaveCalHelper.formatCount; cash and property
        // are first turned into int values.
        socialStatusText.setText(SlaveCalHelper.formatCount(userInfo.game.price));
        cashText.setText(SlaveCalHelper.formatCount(Integer.valueOf(userInfo.game.cash).intValue()));
        assetText.setText(SlaveCalHelper.formatCount(Integer.valueOf(userInfo.game.property).intValue()));
    }

    private void loadAvatar(Context context, ImageView imgView, String avatarIcon) {
        // Shows the default portrait until the image arrives and crops the result to a circle; the
        // request uses the application context rather than the view's context.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.global_default_portrait).circleCrop();
        Glide.with(context.getApplicationContext())
                .load(avatarIcon)
                .apply(options)
                .into(imgView);
    }
}
