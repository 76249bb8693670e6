/*
 * Shows a single-button image dialog with a failure picture. It carries the caller's title, a
 * message looked up from SlaveGameContext by error code, and a button whose confirm opens a fixed
 * web page through WebJsService.
 */
package com.valdevan.faceim.slavegame.view.widget;

import android.content.Context;

import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.SingleButtonImageDialog;

public class SlaveDialogHelper {

    public static void showMoreMoneyDialog(final Context context, int errorCode, String title) {
        String str = context.getString(R.string.slave_get_more_money);
        CommonDialogManager.showSingleButtonImageDialog(
                context,
                title,
                SlaveGameContext.getInstance().getErrorMessage(errorCode),
                str,
                R.drawable.game_failure,
                new SingleButtonImageDialog.OnImageDialogConfirmClkLsn() {
                    @Override
                    public void onConfirm() {
                        // context is final so this listener can still use it when the button is
                        // pressed.
                        WebJsService.getInstance().openWebPage(context, "https://static.example/hard-game-note/index.html#sixth");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
