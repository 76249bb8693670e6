/*
 * Hosts a CommonMenu inside a ViewStub and shows it as a tip-off menu built from parallel id and
 * text arrays. The stub is inflated on the first showMenu only, so setTipData must come before
 * that call, and later data or listener changes never reach the menu. menuShowing turns true on
 * show and false on hide, and the whole layout goes GONE together with the menu.
 */
package com.valdevan.faceim.style.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.valdevan.faceim.style.R;

public class CommonTipOffLayout extends RelativeLayout {
    Context mContext;
    ViewStub tipViewStub;
    CommonMenu menu;
    CommonMenu.MenuHideLsn menuHideLsn;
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

    public void setTipData(int[] tipIds, String[] tipTexts) {
        this.tipTexts = tipTexts;
        this.tipIds = tipIds;
    }

    public void showMenu(CommonMenu.CommonMenuLsn commonMenuLsn) {
        // Once menu is set this block is skipped, so the tip data and the commonMenuLsn passed on
        // later calls are ignored.
        if (tipViewStub != null && menu == null) {
            tipViewStub.inflate();
            menu = (CommonMenu) findViewById(R.id.view_feed_tip_off);
            // The texts drive the count, pairing tipTexts[i] with tipIds[i], so tipIds needs at
            // least as many entries.
            for (int index = 0; index < tipTexts.length; index++) {
                menu.addItem(tipTexts[index], tipIds[index]);
            }
            menu.setCancelText("取消");
            menu.setCommonMenuLsn(commonMenuLsn);
            // Every hide ends here once its animation has run, whether the menu hid itself
            // (outside tap, cancel, an item) or hideMenu asked.
            menu.setMenuHideLsn(hasChoosed -> {
                menuShowing = false;
                setVisibility(GONE);
                if (menuHideLsn != null) {
                    menuHideLsn.onMenuHidden(hasChoosed);
                }
            });
        }
        // This layout must be visible too, or the menu's slide-in could not be seen.
        setVisibility(VISIBLE);
        menu.show();
        menuShowing = true;
    }

    /**
     * Told after this layout has hidden itself.
     */
    public void setHideMenuLsn(CommonMenu.MenuHideLsn menuHideLsn) {
        this.menuHideLsn = menuHideLsn;
    }

    public void hideMenu() {
        if (menu != null) {
            // Cleared at once, before the animation runs; the hide listener clears it again when
            // the animation ends.
            menuShowing = false;
            // The whole layout hides, not just the menu, once the hide animation has run.
            menu.hide();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }
}
