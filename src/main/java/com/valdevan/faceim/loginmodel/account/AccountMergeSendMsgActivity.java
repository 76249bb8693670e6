/*
 * Sends a friend request from the slave account to the host chosen on the merge list, with a short
 * message, and reports back to AccountMergeActivity through result codes. The host's uid, name and
 * avatar, the slave uid and the jump flag arrive as intent extras from the list screen. A sent
 * request, or a successful reply in onActivityResult, returns RESULT_MERGED with the slave uid, so
 * the list drops that card. The jump button returns RESULT_MERGED with the finish flag so the list
 * closes too, and back returns no result.
 */
package com.valdevan.faceim.loginmodel.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.style.CommonStyle;

/**
 * Send message to is_me's user
 */
@Route(path = "/login/account/merge/send_message")
public class AccountMergeSendMsgActivity extends BaseActivity
{
    private static final String TAG = "AccountMergeSendMsgActi";

    /**
     * Error code shown as frient_too_much
     */
    public static final int TOO_MANY_FRIENDS_CODE = 11550;

    /**
     * Error code shown as slave_defriend_host
     */
    public static final int SLAVE_DEFRIEND_CODE = 1100;

    /**
     * Error code shown as host_defriend_slave
     */
    public static final int HOST_DEFRIEND_CODE = 1107;

    /**
     * host's uid
     */
    private long hostUid;

    /**
     * Shown in the name view under the avatar.
     */
    private String hostName;

    private String avatarUrl;

    /**
     * slave's uid
     */
    public long slaveUid;

    /**
     * Is current user from pager jump
     */
    public boolean jumpEnabled;

    private View jumpView;

    /**
     * Maximum message length, as counted by countEms.
     */
    private int maxEms = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Missing uids default to 0.
        hostUid = getIntent().getLongExtra("merge_send_message_uid", 0);
        hostName = getIntent().getStringExtra("merge_send_message_name");
        avatarUrl = getIntent().getStringExtra("merge_send_message_avatar");
        slaveUid = getIntent().getLongExtra("merge_send_message_slave_uid", 0);
        // Defaults to true here, whereas the list screen defaults to false; the list screen always
        // passes this flag.
        jumpEnabled = getIntent().getBooleanExtra("merge_pager_jump", true);
        // Runs after super.onCreate; the view lookups depend on the layout that initViews sets.
        initViews2();
    }

    private void initViews2()
    {
        jumpView = AccountMergeSendMsgActivity.this.findViewById(R.id.account_merge_jump);
        if(jumpEnabled)
        {
            jumpView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    // Tells AccountMergeActivity to finish as well, leaving the whole merge flow.
                    intent.putExtra(AccountMergeActivity.ARGUMENT_FINISH_KEY, true);
                    setResult(AccountMergeActivity.RESULT_MERGED, intent);
                    finish();
                }
            });
        }
        else
        {
            jumpView.setVisibility(View.GONE);
        }

        View backView = AccountMergeSendMsgActivity.this.findViewById(R.id.slave_snap_tool_bar_back);
        // Finishing without setResult leaves the list screen unchanged.
        backView.setOnClickListener(v -> finish());

        ImageView avatarImg = AccountMergeSendMsgActivity.this.findViewById(R.id.iv_account_merge_send_message_avatar);
        Glide.with(AccountMergeSendMsgActivity.this).load(avatarUrl).apply(new RequestOptions().circleCrop()).into(avatarImg);

        TextView nameView = AccountMergeSendMsgActivity.this.findViewById(R.id.account_merge_send_message_name);
        nameView.setText(hostName);


        EditText editText = AccountMergeSendMsgActivity.this.findViewById(R.id.account_merge_send_message_input);
        // Keeps the message within maxEms characters as the user types.
        editText.addTextChangedListener(emsLimitWatcher);

        Button sendButton = AccountMergeSendMsgActivity.this.findViewById(R.id.btn_account_merge_send);
        CommonStyle.setButtonStyle(sendButton, AccountMergeSendMsgActivity.this);

        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Leading and trailing spaces are trimmed; an empty message is still sent.
                String content = editText.getText().toString().trim();
                // Sends the friend request to the host, passing the slave uid along with the
                // message.
                ImService.getInstance()
                        .getRelationService()
                        .addFriend(hostUid, 6, content, slaveUid)
                        .subscribe(new BaseSubscriber<User>()
                        {
                            /**
                             * Error code shown as today_add_already
                             */
                            public static final int TODAY_ADD_ALREADY_CODE = 11001;

                            @Override
                            public void onNext(User o)
                            {
                                super.onNext(o);
                                onMessageSent(o);
                            }

                            // The result is set before finish so the list receives the slave uid
                            // and removes that card.
                            public void onMessageSent(User user)
                            {
                                Intent intent = new Intent();
                                intent.putExtra(AccountMergeActivity.MERGE_RESULT_KEY, slaveUid);
                                setResult(AccountMergeActivity.RESULT_MERGED, intent);
                                finish();

                                Toast.makeText(AccountMergeSendMsgActivity.this, R.string.friend_account_send_success, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onServerError(int module, int errCode)
                            {
                                // Only these four codes show a message; any other server error
                                // code shows nothing here.
                                if(errCode == TOO_MANY_FRIENDS_CODE)
                                {
                                    Toast.makeText(AccountMergeSendMsgActivity.this, R.string.frient_too_much, Toast.LENGTH_SHORT).show();
                                }
                                else if(errCode == SLAVE_DEFRIEND_CODE)
                                {
                                    Toast.makeText(AccountMergeSendMsgActivity.this, R.string.slave_defriend_host, Toast.LENGTH_SHORT).show();
                                }
                                else if(errCode == HOST_DEFRIEND_CODE)
                                {
                                    Toast.makeText(AccountMergeSendMsgActivity.this, R.string.host_defriend_slave, Toast.LENGTH_SHORT).show();
                                }
                                else if(errCode == TODAY_ADD_ALREADY_CODE)
                                {
                                    Toast.makeText(AccountMergeSendMsgActivity.this, R.string.today_add_already, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable)
                            {
                                // Defers to BaseSubscriber; nothing is shown from this screen.
                                super.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * Cuts the text in place while it is longer than maxEms; for an EditText the sequence is its
     * Editable buffer.
     */
    private TextWatcher emsLimitWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
            int cPos = maxEms;
            int lPos = charSequence.length();
            // Example: pasting text that reaches 23 characters gives cPos 20 and lPos 23, so
            // delete(20, 23) trims it back to 20 characters and the loop ends.
            while (countEms(charSequence.toString()) > maxEms)
            {
                ((Editable)charSequence).delete(cPos, lPos);
                --cPos;
                --lPos;
            }
        }

        // Adds 1 for each character, so the result equals the string's length.
        private long countEms(CharSequence inputString)
        {
            double count = 0d;
            for (int i = 0; i < inputString.length(); i++)
            {
                inputString.charAt(i);
                count++;
            }
            return Math.round(count);
        }

        @Override
        public void afterTextChanged(Editable editable)
        {

        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a reply from another screen that reports a successful friend add, returning the
        // slave uid exactly as a sent request does.
        if (requestCode == 1029
                && resultCode == 1066
                && data.getBooleanExtra("add_frnd_successed", false))
        {
            data.getLongExtra("add_frnd_uid", 0);
            Intent intent = new Intent();
            intent.putExtra(AccountMergeActivity.MERGE_RESULT_KEY, slaveUid);
            setResult(AccountMergeActivity.RESULT_MERGED, intent);
            finish();
        }
    }

    @Override
    protected void initViews()
    {
        // Sets the layout that initViews2 looks views up in.
        setContentView(R.layout.account_merge_send_message);
    }

    @Override
    public boolean isStatusBarTranslucent()
    {
        return false;
    }

    @Override
    protected boolean isLoginExempt()
    {
        return true;
    }
}
