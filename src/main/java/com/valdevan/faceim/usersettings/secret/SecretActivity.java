/*
 * Privacy settings screen with five switches whose initial states come from a PolicyConfig.
 * Toggling a switch posts its key, prefixed with privacy., and 1 or 0 to the user-flag endpoint.
 * On success the value is copied into the in-memory PolicyConfig. An unsuccessful response or an
 * error code flips the switch back without firing the listener. The PolicyConfig is written to
 * storage each time the screen pauses, so accepted changes persist only then.
 */
package com.valdevan.faceim.usersettings.secret;

import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.settings.entity.PolicyConfig;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.widget.SettingItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SecretActivity extends BaseActivity implements SettingItemView.OnSettingItemCheckedListener {
    /**
     * Flag values used both in requests and in PolicyConfig; when reading, only 1 counts as on.
     */
    private static final int SWITCH_ON = 1;
    private static final int SWITCH_OFF = 0;

    private final String privacyPrefix = "privacy.";
    private PolicyConfig policyConfig;

    private SettingItemView scanSwitch;

    private SettingItemView recognizeSwitch;

    private SettingItemView photoRecommendSwitch;

    private SettingItemView groupSwitch;

    private SettingItemView friendRecommendSwitch;

    ConfigService configService;

    public SecretActivity() {
        configService = RetrofitManager.getInstance().createService(ConfigService.class);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_secret);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        scanSwitch = (SettingItemView) findViewById(R.id.switch_scan);
        recognizeSwitch = (SettingItemView) findViewById(R.id.switch_recognize);
        photoRecommendSwitch = (SettingItemView) findViewById(R.id.switch_photo_recommend);
        friendRecommendSwitch = (SettingItemView) findViewById(R.id.switch_friend_recommend);
        groupSwitch = (SettingItemView) findViewById(R.id.switch_group);
        // Created here and used later by applyPolicy and onPause, so both rely on initViews having
        // run first.
        policyConfig = new PolicyConfig(getApplicationContext());
        scanSwitch.setChecked(policyConfig.getScanFace() == SWITCH_ON);
        recognizeSwitch.setChecked(policyConfig.getPicIdentify() == SWITCH_ON);
        photoRecommendSwitch.setChecked(policyConfig.getPicRec() == SWITCH_ON);
        friendRecommendSwitch.setChecked(policyConfig.getRelationRec() == SWITCH_ON);
        groupSwitch.setChecked(policyConfig.getPicCreateGroup() == SWITCH_ON);
        // Listeners are attached after the initial states are set, so restoring those states sends
        // no requests.
        bindListeners(scanSwitch, recognizeSwitch, photoRecommendSwitch, friendRecommendSwitch, groupSwitch);

    }

    private void bindListeners(SettingItemView... items) {
        for (SettingItemView item : items) {
            item.setOnSettingItemCheckedListener(this);
        }
    }

    @Override
    public void onItemCheckedChanged(final SettingItemView item, String key, final boolean checked) {
        // For a switch key k turned on, the body carries privacy.k with value 1; turned off, it
        // carries value 0.
        BitMask requestConfig = new BitMask(privacyPrefix + key, checked ? SWITCH_ON : SWITCH_OFF);
        configService.setUserFlag(RetrofitUtil.toJsonBody(requestConfig)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResponse<Object>>(this, loadingView) {
                    @Override
                    public void onNext(HttpResponse<Object> objectHttpResponse) {
                        handleResponse(objectHttpResponse);
                    }

                    public void handleResponse(HttpResponse<Object> objectHttpResponse) {
                        super.onNext(objectHttpResponse);
                        if (objectHttpResponse.isSuccess()) {
                           // Updates memory only; storage is written in onPause.
                           applyPolicy(item, checked);
                        } else {
                            revertSwitch();
                        }
                    }

                    @Override
                    public void onServerError(int errCode, int source) {
                        super.onServerError(errCode, source);
                        if (source != 408) {
                            // Error source 408 gets no failure toast.
                            Toast.makeText(SecretActivity.this, R.string.update_fail, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void handleErrorCode(int errCode, int source) {
                        super.handleErrorCode(errCode, source);
                        // Any error code reported through the base subscriber also undoes the
                        // toggle.
                        revertSwitch();
                    }

                    void revertSwitch() {
                        // Sets the opposite of the requested state without the callback, so the
                        // undo does not send another request.
                        item.setCheckedWithoutCallback(!checked);
                    }
                });
    }

    /**
     * Matches the switch by view id; an id not listed leaves the config unchanged.
     */
    private void applyPolicy(SettingItemView item, boolean checked ) {
        int id = item.getId();
        if (id == R.id.switch_scan) {
            policyConfig.setScanFace(checked ? SWITCH_ON : SWITCH_OFF);
        } else if (id == R.id.switch_group) {
            policyConfig.setPicCreateGroup(checked ? SWITCH_ON : SWITCH_OFF);
        } else if (id == R.id.switch_friend_recommend) {
            policyConfig.setRelationRec(checked ? SWITCH_ON : SWITCH_OFF);
        } else if (id == R.id.switch_photo_recommend) {
            policyConfig.setPicRec(checked ? SWITCH_ON : SWITCH_OFF);
        } else if (id == R.id.switch_recognize) {
            policyConfig.setPicIdentify(checked ? SWITCH_ON : SWITCH_OFF);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, whether or not any switch changed.
        policyConfig.save(getApplicationContext());
    }
}
