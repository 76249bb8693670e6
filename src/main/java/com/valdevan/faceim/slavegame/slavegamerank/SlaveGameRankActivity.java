/*
 * Two-tab rank screen, with price on page 0 and property on page 1, above a header row that shows
 * the current user's own entry for the visible tab. Each tab fragment hands its self entry to
 * setPriceRank or setPropertyRank. These store the entry and redraw the header only if that tab is
 * showing, and onPageSelected redraws from the stored entry when the page changes. initData must
 * build the fragments before the pager adapter gets them. onSlaveRankDataInit pushes cached lists
 * into the tabs whose views already exist.
 */
package com.valdevan.faceim.slavegame.slavegamerank;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.slavegamerank.rankdcache.SlaveRankDataCache;
import com.valdevan.faceim.slavegame.slavegamerank.data.SlaveGameRankData;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;

import java.util.ArrayList;

@Route(path = "/game/SlaveRankActivity")
public class SlaveGameRankActivity extends GameWrapperActivity {
    /**
     * The order must match initFragments: index 0 is the price tab and index 1 the property tab;
     * initTabs loops over this length.
     */
    private final String[] tabTitles = new String[]{"身价排行", "资产排行"};
    private ArrayList<Fragment> fragments;
    private TextView rankView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView priceView;
    private ImageView earningIcon;

    /**
     * Last self entries reported by the tabs; they stay null until reported, and showRankInfo
     * ignores null.
     */
    private SlaveGameRankData propertyRank;
    private SlaveGameRankData priceRank;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.slave_game_rank_new_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // Fragments must exist first, because initViewPager passes the list to the pager adapter.
        initFragments();
        ViewPager viewPager = initViewPager();
        initTabs(viewPager);
        initToolbar();

        // Header row views that showRankInfo fills; they use the same ids as the list row layout.
        rankView = findViewById(R.id.slave_game_id);
        avatarView = findViewById(R.id.slave_game_avatar);
        nameView = findViewById(R.id.slave_game_name);
        priceView = findViewById(R.id.slave_game_price);
        earningIcon = findViewById(R.id.slave_game_earning_icon);
        findViewById(R.id.slave_game_rank_item).setBackgroundColor(getResources().getColor(R.color.slave_game_rank_host_item));
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.slave_rank_tool_bar);
        toolbar.setTitle("排行榜");
        this.setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null) {
            // The title starts at a quarter of the screen width minus 12 pixels; for example, a
            // width of 1080 gives 270 - 12 = 258.
            int width = wm.getDefaultDisplay().getWidth();
            int margin = (width/4) - 12;
            toolbar.setTitleMargin(margin, 0, 0, 0);
        }

        toolbar.setClickable(true);
        // The toolbar's up arrow closes the screen.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    protected void hideActionBarTitle() {
        // do nothing
    }

    @NonNull
    private ViewPager initViewPager() {
        final ViewPager viewPager = findViewById(R.id.slave_game_view_pager);
        // 缓存2页
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
                fragments, tabTitles));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the stored price entry and any other page shows the property entry.
                // If the stored entry is still null, the header keeps what it showed before.
                if(position == 0) {
                    showRankInfo(priceRank);
                }
                else {
                    showRankInfo(propertyRank);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        return viewPager;
    }

    private void initTabs(final ViewPager viewPager) {
        final TabLayout tabLayout = findViewById(R.id.slave_game_view_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Each tab gets its custom view. Tab 0 starts styled as selected to match the pager's
        // initial page.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                tab = tabLayout.newTab();
            }
            tab.setCustomView(createTabView(i));
            if (i == 0) {
                updateTabStyle(tabLayout.getTabAt(0), true);
            } else {
                updateTabStyle(tabLayout.getTabAt(i), false);
            }
        }

        // Keeps the divider and text color of each tab in step with the selection as the user
        // switches pages.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void updateTabStyle(final TabLayout.Tab tab, boolean selected) {
        if (tab != null && tab.getCustomView() != null) {
            View view = tab.getCustomView();
            view.findViewById(R.id.divider).setSelected(selected);
            final TextView textView = view.findViewById(R.id.slave_game_rank_tab);
            // The selected tab is white and an unselected tab uses the parsed color.
            textView.setTextColor(selected ? Color.WHITE : Color.parseColor("#66FFFFFF"));
            textView.setSelected(selected);
        }
    }

    private View createTabView(int pos) {
        View view = View.inflate(this, R.layout.slave_rank_tab_layout, null);
        TextView textView = view.findViewById(R.id.slave_game_rank_tab);
        textView.setText(tabTitles[pos]);
        // Pre-selects tab 0's text so the first draw matches the starting page.
        textView.setSelected(pos == 0);
        return view;
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Insertion order fixes the page index: 0 is the price tab and 1 is the property tab. The
        // casts in onSlaveRankDataInit rely on this order.
        fragments.add(SellingPriceFragment.newInstance());
        fragments.add(PropertyFragment.newInstance());
    }

    /**
     * Shown right away only while page 0, the price list, is the visible page.
     */
    public void setPriceRank(SlaveGameRankData rankData) {
        priceRank = rankData;
        ViewPager viewPager = findViewById(R.id.slave_game_view_pager);
        // If the user is on the property page, the price entry is only stored; onPageSelected(0)
        // shows it later.
        if (viewPager.getCurrentItem() == 0) {
            showRankInfo(priceRank);
        }
    }

    private void showRankInfo(SlaveGameRankData rankData) {
        if(rankData == null) {
            return;
        }
        // The header rank always uses this one color, unlike list rows where the top three are
        // colored differently.
        int colorId = getResources().getColor(R.color.slide_bar_background_color);
        rankView.setTextColor(colorId);
        // A rankIndex above 100 shows the not-ranked label; any other value, including 0, is shown
        // as a number.
        if(rankData.rankIndex > 100) {
            rankView.setText("未上榜");
        }
        else {
            rankView.setText(String.valueOf(rankData.rankIndex));
        }

        loadAvatar(avatarView, rankData.avatarUrl);
        nameView.setText(rankData.name);
        priceView.setText(SlaveCalHelper.formatCount((int) rankData.moneyCount));
        if (rankData.isEarningAble) {
            earningIcon.setVisibility(View.VISIBLE);
        } else {
            earningIcon.setVisibility(View.GONE);
        }
    }

    private void loadAvatar(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.global_default_portrait)
                .circleCrop();
        // Tied to this activity's lifecycle, with a circular crop.
        Glide.with(this).load(url).apply(options).into(imageView);
    }

    /**
     * Shown right away only while the pager is off page 0, as onPageSelected does.
     */
    public void setPropertyRank(SlaveGameRankData rankData) {
        this.propertyRank = rankData;
        ViewPager viewPager = findViewById(R.id.slave_game_view_pager);
        // The mirror of setPriceRank: the entry is drawn now only when a page other than 0 is
        // showing.
        if (viewPager.getCurrentItem() != 0) {
            showRankInfo(propertyRank);
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected long getCurrentUid() {
        return SlaveGameContext.getInstance().getLoginUid();
    }

    /**
     * The rank cache has loaded: both tabs show it.
     */
    @Override
    protected void onSlaveRankDataInit(int currentRankingIndex) {
        // The casts depend on initFragments putting the price tab at 0 and the property tab at 1.
        SlaveRankDataCache cache = SlaveRankDataCache.getInstance();
        // A tab not created yet reads the cache itself when it starts.
        if (fragments.get(0).getView() != null) {
            ((SellingPriceFragment) fragments.get(0)).onPriceRanksLoaded(cache.getPriceRankList(), cache.getPriceSelfRank());
        }
        if (fragments.get(1).getView() != null) {
            ((PropertyFragment) fragments.get(1)).onPropertyRanksLoaded(cache.getPropertyRankList(), cache.getPropertySelfRank());
        }
    }
}
