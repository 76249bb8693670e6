/*
 * Bottom action sheet drawn over its parent: a list of text items, a cancel label, and an empty
 * area that dismisses the sheet when touched. Items live in an in-memory list that the inner
 * adapter reads by position. Tapping an item hides the menu with hasChoice true and then reports
 * the item's id to CommonMenuLsn. Every way of hiding (cancel, outside touch, item tap, hide) runs
 * the hide animation on the content layout. Only when that animation ends does the view go GONE
 * and MenuHideLsn learn whether an item was chosen.
 */
package com.valdevan.faceim.style.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdevan.faceim.style.R;

import java.util.ArrayList;
import java.util.List;

public class CommonMenu extends FrameLayout {
    private static final String TAG = "CommonMenu";
    Context mContext;
    View emptyView;
    RelativeLayout contentLayout;
    TextView cancelView;
    CommonMenuLsn commonMenuLsn;
    MenuHideLsn menuHideLsn;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    MenuAdapter menuAdapter;
    ColorStateList defaultTextColor;

    //动画
    Animation showAnimation;
    Animation hideAnimation;

    List<MenuItem> items;

    public CommonMenu(@NonNull Context mContext) {
        this(mContext, null);
    }

    public CommonMenu(@NonNull Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    /**
     * All constructors end here. The inflated layout must contain the four ids looked up below,
     * and the view is GONE once construction finishes.
     */
    public CommonMenu(@NonNull Context mContext, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.layout_common_menu, this);
        emptyView = findViewById(R.id.view_common_menu_empty);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_common_menu_content);
        cancelView = (TextView) findViewById(R.id.tv_common_menu_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.rv_common_menu);
        // reverseLayout is true, so item 0 is drawn at the bottom of the list and later items
        // stack upward.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        menuAdapter = new MenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // This colour is used by addItem and by the two-argument MenuItem constructor.
        defaultTextColor = ContextCompat.getColorStateList(mContext, R.color.text_black_selector);

        emptyView.setOnTouchListener(outsideTouchListener);
        cancelView.setOnClickListener(cancelClickListener);

        //动画
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_show);
        // Both durations are forced to 100 ms, overriding whatever the animation resources set.
        showAnimation.setDuration(100);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_hide);
        hideAnimation.setDuration(100);

        items = new ArrayList<>();

        setVisibility(GONE);

        setCancelText("取消");
    }

    public void setCommonMenuLsn(CommonMenuLsn commonMenuLsn) {
        this.commonMenuLsn = commonMenuLsn;
    }

    public void setMenuHideLsn(MenuHideLsn menuHideLsn) {
        this.menuHideLsn = menuHideLsn;
    }

    /**
     * Neither add method notifies the adapter (addWarnItem and removeItem do), and duplicate ids
     * are kept here.
     */
    public void addItem(String content, int itemId) {
        addItemWithColor(content, defaultTextColor, itemId);
    }

    public void addItemWithColor(String content, ColorStateList textColor, int itemId) {
        MenuItem item = new MenuItem(content, textColor, itemId);
        items.add(item);
    }

    /**
     * Returns early when any item already has this id, so a repeated call adds nothing. Unlike the
     * plain add methods, it refreshes the list at once.
     */
    public void addWarnItem(String content, int itemId) {
        for (MenuItem item : items) {
            if (item.itemId == itemId) {
                return;
            }
        }
        ColorStateList warnColor = ContextCompat.getColorStateList(mContext, R.color.warn_text_color_selector);
        MenuItem item = new MenuItem(content, warnColor, itemId);
        items.add(item);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first item with this id; the break right after the removal stops the
     * for-each from continuing over the changed list.
     */
    public void removeItem(int itemId) {
        for (MenuItem item : items) {
            if (item.itemId == itemId) {
                items.remove(item);
                menuAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setCancelText(String txt) {
        cancelView.setText(txt);
    }

    public void hide() {
        hideMenu(false);
    }

    /**
     * hasChoice travels through the animation listener to notifyMenuHidden. The listener is
     * replaced on each call, so only the latest hide's flag is reported.
     */
    public void hideMenu(final boolean hasChoice) {
        // Cancels any animation still running on the content before the hide starts.
        contentLayout.clearAnimation();
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The whole view, empty area included, goes GONE only after the slide-out
                // finishes.
                setVisibility(GONE);
                notifyMenuHidden(hasChoice);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentLayout.startAnimation(hideAnimation);
    }

    void notifyMenuHidden(boolean hasChoosed) {
        if (menuHideLsn != null) {
            menuHideLsn.onMenuHidden(hasChoosed);
        }
    }

    public void show() {
        contentLayout.clearAnimation();
        // Only the content layout animates; the view becomes visible in the same call, so the
        // slide-in is seen from its start.
        contentLayout.startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }

    class MenuAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View holderView = View.inflate(mContext, R.layout.common_menu_item, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            holderView.setLayoutParams(params);
            ItemHolder holder = new ItemHolder(holderView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Reads the outer items list directly; a null entry leaves the recycled row showing
            // its old text.
            MenuItem item = items.get(position);
            if (item == null) {
                return;
            }
            itemHolder.contentView.setText(item.content);
            itemHolder.contentView.setTextColor(item.textColor);

            // The listener carries the item id rather than the position, so taps still map to the
            // right item after removals and under the reversed layout.
            itemHolder.contentView.setOnClickListener(new MenuItemClkLsn(item.itemId));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class MenuItemClkLsn implements View.OnClickListener {
            int itemId;

            public MenuItemClkLsn(int itemId) {
                this.itemId = itemId;
            }

            @Override
            public void onClick(View v) {
                // The hide starts first with hasChoice true, but the callback below runs right
                // away while the hide animation is still playing.
                hideMenu(true);
                if (commonMenuLsn != null) {
                    commonMenuLsn.onItemClick(itemId);
                }
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            TextView contentView;

            public ItemHolder(View itemView) {
                super(itemView);
                contentView = (TextView) itemView.findViewById(R.id.tv_common_menu_item);
            }
        }
    }

    View.OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };

    View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is consumed and hides the menu; other actions return false and pass
            // on.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hide();
                    return true;
            }
            return false;
        }
    };

    class MenuItem {
        String content;
        ColorStateList textColor;
        int itemId;

        public MenuItem(String content, int itemId) {
            this(content, defaultTextColor, itemId);
        }

        public MenuItem(String content, ColorStateList textColor, int itemId) {
            this.content = content;
            this.textColor = textColor;
            this.itemId = itemId;
        }
    }

    public interface CommonMenuLsn {
        void onItemClick(int itemId);
    }

    public interface MenuHideLsn {
        //hasChoosed true:点击菜单项导致隐藏 false:没有点击菜单项，菜单自行隐藏
        void onMenuHidden(boolean hasChoosed);
    }
}
