/*
 * Screen for setting a friend's remark name, where the friend is chosen by the uid extra. initData
 * fills the input with the stored nickname and enables submit only while the text is non-empty.
 * onSubmit posts the friend uid and the new name as JSON. On success it shows a toast, fetches the
 * friend again from the server and closes the screen; a failed response only shows a toast.
 */
package com.valdevan.faceim.usersettings.remark;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.profile.IProfileService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RemarkActivity extends BaseActivity {
    public static final String EXTRA_UID_KEY = "EXTRA_UID";
    private IProfileService profileService;

    private EditText remarkInput;
    private Button submitButton;
    /**
     * Falls back to -1 when the extra is missing, and that value is still used for the lookup and
     * for the request.
     */
    long friendUid;

    public RemarkActivity() {
        profileService = RetrofitManager.getInstance().createService(IProfileService.class);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_remark);
    }

    @Override
    protected void initData() {
        remarkInput = (EditText) findViewById(R.id.remark);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // The prefill below happens before the watcher is attached, so the button stays disabled
        // until the user edits the text.
        submitButton.setEnabled(false);

        friendUid = getIntent().getLongExtra(EXTRA_UID_KEY, -1);
        User user = ImService.getInstance().getUserService().getUser(friendUid);
        if (user != null) {
            remarkInput.setText(user.getNickName());
            // Places the cursor after the prefilled name.
            remarkInput.setSelection(remarkInput.getText().toString().length());
        }

        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text made only of whitespace still counts as non-empty and enables submit.
                submitButton.setEnabled(!editable.toString().isEmpty());
            }
        });
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    public void onSubmit(View button) {
        Map<String, Object> body = new HashMap<>(2);
        // The body has exactly these two keys, frnd_uid and nickname.
        body.put("frnd_uid", friendUid);
        body.put("nickname", remarkInput.getText().toString());
        profileService.setNickname(RetrofitUtil.toJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResponse<Object>>(this, loadingView) {
                    @Override
                    public void onNext(HttpResponse<Object> objectHttpResponse) {
                        handleSubmitResponse(objectHttpResponse);
                    }

                    public void handleSubmitResponse(HttpResponse<Object> objectHttpResponse) {
                        // Base handling runs before the success check.
                        super.onNext(objectHttpResponse);
                        if (objectHttpResponse.isSuccess()) {
                            Toast.makeText(RemarkActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                            // The new fetch is started without a subscriber of its own: its result
                            // and errors are not handled here, and the activity finishes right
                            // after starting it.
                            ImService.getInstance().getUserService().fetchUser(friendUid).subscribe();
                            finish();
                        } else {
                            Toast.makeText(RemarkActivity.this, R.string.update_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
