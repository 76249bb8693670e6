/*
 * Lets the user turn five notification options on or off. Switch states come from a locally stored
 * RecommendConfig. Each toggle sends a flag with the remind prefix to the server. Only a
 * successful reply writes the new value into the config; a failed or refused reply puts the switch
 * back. The config is written to storage in onPause, so accepted changes stay in memory until
 * then.
 */
package com.valdevan.faceim.usersettings.notify;

import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.secret.BitMask;
import com.valdevan.faceim.usersettings.secret.ConfigService;
import com.valdevan.faceim.usersettings.widget.SettingItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app_external_notify", group = "app")
public class NotifyActivity extends BaseActivity implements SettingItemView.OnSettingItemCheckedListener {

    private SettingItemView scanSwitch;
    private SettingItemView msgSwitch;
    private SettingItemView relationSwitch;
    private SettingItemView slaveSwitch;
    private SettingItemView voiceSwitch;

    private RecommendConfig recommendConfig;
    /**
     * Put in front of the switch's key to form the server flag name, so a key k is sent as
     * remind.k.
     */
    private final String REMIND_PREFIX = "remind.";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_notify);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));

        scanSwitch = (SettingItemView) findViewById(R.id.switch_scan);
        msgSwitch = (SettingItemView) findViewById(R.id.switch_msg);
        relationSwitch = (SettingItemView) findViewById(R.id.switch_relation);
        slaveSwitch = (SettingItemView) findViewById(R.id.switch_slave);
        voiceSwitch = (SettingItemView) findViewById(R.id.switch_voice);

        recommendConfig = new RecommendConfig(this.getApplicationContext());
        // A stored value of 1 means on; any other value shows the switch as off.
        scanSwitch.setChecked(recommendConfig.getFaceScaned() == 1);
        relationSwitch.setChecked(recommendConfig.getAddFrndReqeust() == 1);
        msgSwitch.setChecked(recommendConfig.getNewMsg() == 1);
        slaveSwitch.setChecked(recommendConfig.getSlaveGame() == 1);
        voiceSwitch.setChecked(recommendConfig.getNotificationVoice() == 1);
        // Listeners are attached after the initial states are set, so loading those states cannot
        // reach onItemCheckedChanged.
        bindListeners(scanSwitch, relationSwitch, msgSwitch, slaveSwitch, voiceSwitch);
    }

    private void bindListeners(SettingItemView... views) {
        for (SettingItemView view : views) {
            view.setOnSettingItemCheckedListener(this);
        }
    }


    /**
     * Created when the activity object is constructed, before initViews runs.
     */
    ConfigService configService = RetrofitManager.getInstance().createService(ConfigService.class);

    @Override
    public void onItemCheckedChanged(SettingItemView switchView, String key, boolean checked) {

        // The request runs on an IO thread and results come back on the main thread, where the
        // callbacks below change views and the config.
        configService.setUserFlag(RetrofitUtil.toJsonBody(new BitMask(REMIND_PREFIX + key, checked ? 1 : 0)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this, loadingView) {

                    @Override
                    public void onNext(Object o) {
                        // Every emitted item is treated as an HttpResponse.
                        onResponse((HttpResponse) o);
                    }

                    public void onResponse(HttpResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            int status = checked ? 1 : 0;
                            int vId = switchView.getId();
                            // Picks the config setter by the view's id; an id not listed here
                            // leaves the config unchanged.
                            if (vId == R.id.switch_scan) {
                                recommendConfig.setFaceScaned(status);
                            } else if (vId == R.id.switch_msg) {
                                recommendConfig.setNewMsg(status);
                            } else if (vId == R.id.switch_relation) {
                                recommendConfig.setAddFrndReqeust(status);
                            } else if (vId == R.id.switch_slave) {
                                recommendConfig.setSlaveGame(status);
                            } else if (vId == R.id.switch_voice) {
                                recommendConfig.setNotificationVoice(status);
                            }
                        } else {
                            // The server answered but refused the change, so the switch goes back
                            // to its state before the tap.
                            revertSwitch();
                        }

                    }

                    @Override
                    public void onErrorCode(int errorCode, int msgId) {
                        super.onErrorCode(errorCode, msgId);
                        // Shows the update-failed toast for every msgId except 408; putting the
                        // switch back is left to onFailure.
                        if (msgId != 408) {
                            Toast.makeText(NotifyActivity.this, R.string.update_fail, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, int msgId) {
                        super.onFailure(errorCode, msgId);
                        revertSwitch();
                    }

                    // Sets the switch to the opposite of the requested state, which is the value
                    // it had before the tap.
                    void revertSwitch() {
                        switchView.setCheckedWithoutCallback(!checked);
                    }
                });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves every change accepted since the screen opened.
        recommendConfig.save(this.getApplicationContext());
    }
}
