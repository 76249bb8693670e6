/*
 * Shows the chat settings screen for one session. start launches it for a result with the session
 * id, onCreate stores that id, and initViews builds a SettingLayout from the session's user and a
 * callback. Tapping the user opens that user's profile, and confirming clear deletes the history
 * and media stored under the session id. A child screen that returns result 1000 for request 1000
 * makes this screen return 1000 to its own caller and close.
 */
package com.valdevan.faceim.chat.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.settings.SettingsService;
import com.valdevan.faceim.service.storage.StorageService;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingActivity extends BaseActivity {

    private static final String EXTRA_SESSION_ID = "session_id";
    private long sessionId;

    private SettingLayout settingLayout;

    public static void start(Activity activity, long sessionId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.setClass(activity, ChatSettingActivity.class);
        // Request code 1000 is the same value that onActivityResult checks.
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra reads back as -1 and is rejected with a RuntimeException, so an explicit
        // -1 is rejected too; callers must go through start or supply the extra themselves.
        long sessionId = intent.getLongExtra(EXTRA_SESSION_ID, -1);
        if (sessionId == -1) {
            throw new RuntimeException();
        }
        // The id is stored before super.onCreate runs, so it is already set during the base
        // class's creation steps.
        this.sessionId = sessionId;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results propagate only when both the request code and the result code are 1000, so a
        // chain of screens can close back to whoever called start.
        if (requestCode == 1000) {
            if (resultCode == 1000) {
                setResult(1000);
                finish();
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.chat_setting_layout);
        settingLayout = findViewById(R.id.setting_layout);

        List<User> users = new ArrayList<>();
        // The session id is used directly as the uid for the lookup, which gives a single-entry
        // list; the click lambda indexes this same list, so position 0 maps to this user.
        users.add(ImService.getInstance().getUserService().getUser(sessionId));
        settingLayout.setUsers(users, position -> {
            User user = users.get(position);
            long uid = user.getUid();
            SettingsService.openProfileWithSource(ChatSettingActivity.this, uid, 6);
        });

        IChatModelService chatModelService = ImService.getInstance().getChatModelService();

        settingLayout.setCallback(new SettingLayout.ICallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onClearChat() {
                // 清空所有聊天记录
                chatModelService.clearHistory(sessionId).subscribe(new BaseSubscriber<>());
                // 清空所有媒体文件
                StorageService.getInstance().deleteMedia(String.valueOf(sessionId));
                // The toast is shown right after subscribing, without waiting for clearHistory to
                // finish.
                Toast.makeText(ChatSettingActivity.this, R.string.clear_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDisturbChanged(boolean disturb) {

            }

            @Override
            public void onUserItemClick(int position) {

            }
        });

    }

}
