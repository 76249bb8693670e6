package com.valdevan.faceim.style.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.valdevan.faceim.style.R;

/**
 * Keeps the tip-off menu in a ViewStub that is inflated on the first showMenu call.
 */
public class CommonTipOffLayout extends RelativeLayout {
    Context mContext;
    ViewStub tipViewStub;
    CommonMenu menu;
    boolean menuShowing = false;

    String[] tipTexts;
    int[] tipIds;

    public CommonTipOffLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_feed_tip_off, this);
        tipViewStub = (ViewStub) findViewById(R.id.vs_feed_tip_off);
    }

    public CommonTipOffLayout(Context context) {
        this(context, null);
    }

    public CommonTipOffLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The arrays are parallel: tipIds[i] is the id for tipTexts[i], and tipIds must be at least as
     * long as tipTexts. Call this before the first showMenu.
     */
    public void setTipData(int[] tipIds, String[] tipTexts) {
        this.tipTexts = tipTexts;
        this.tipIds = tipIds;
    }

    public void showMenu(CommonMenu.CommonMenuLsn commonMenuLsn) {
        // The menu is inflated and filled only once. A listener passed on later calls is ignored,
        // so the first one stays.
        if (tipViewStub != null && menu == null) {
            tipViewStub.inflate();
            menu = (CommonMenu) findViewById(R.id.view_feed_tip_off);
            for (int index = 0; index < tipTexts.length; index++) {
                menu.addItem(tipTexts[index], tipIds[index]);
            }
            menu.setCancelText("取消");
            menu.setCommonMenuLsn(commonMenuLsn);
        }
        setVisibility(VISIBLE);
        menu.show();
        menuShowing = true;
    }

    /**
     * Has an effect only after the first showMenu, because the menu is created there.
     */
    public void setHideMenuLsn(CommonMenu.MenuHideLsn menuHideLsn) {
        if (menu != null) {
            menu.setMenuHideLsn(menuHideLsn);
        }
    }

    public void hideMenu() {
        if (menu != null) {
            menuShowing = false;
            menu.hide();
            // Hides this whole layout, not just the menu.
            setVisibility(GONE);
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }
}
