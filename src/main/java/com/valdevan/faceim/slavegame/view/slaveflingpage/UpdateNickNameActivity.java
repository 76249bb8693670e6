/*
 * Lets the user edit a slave's nickname and returns the edit to the screen that opened it. The old
 * name and the uid come from the launching intent, and input is limited to 8 ems. When the view
 * reports an update, the screen finishes with result code 400, carrying the old name, the new name
 * and the uid.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.UpdateNickNameView;

@Route(path = "/game/UpdateNickNameActivity")
public class UpdateNickNameActivity extends GameWrapperActivity {
    private UpdateNickNameView nickNameView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.update_nick_name_activity);
        nickNameView = (UpdateNickNameView) findViewById(R.id.update_nick_name);
        final String name = getIntent().getStringExtra("update_slave_nick_name_old_name");
        // A missing uid extra reads as 0.
        final long uid = getIntent().getLongExtra("update_slave_nick_name_uid", 0L);
        nickNameView.setMaxEms(8);
        nickNameView.setOldText(name);
        nickNameView.setOnUpdateLsn(new UpdateNickNameView.OnUpdateAliasListener() {
            @Override public void onAliasUpdated(String oldText, String newText) {
                Intent intent = new Intent();
                intent.putExtra("oldNickName", oldText);
                intent.putExtra("newNickName", newText);
                intent.putExtra("updateUid", uid);
                // Callers must check for code 400, not RESULT_OK.
                UpdateNickNameActivity.this.setResult(400, intent);
                UpdateNickNameActivity.this.finish();
            }
        });
    }

    /**
     * Finishes without setting a result, so the caller gets the default cancelled result.
     */
    @Override public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
