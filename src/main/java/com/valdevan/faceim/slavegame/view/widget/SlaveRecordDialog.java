/*
 * Shows a dialog listing recent game notification records with a coin total, plus two ways into
 * the full message page. The records and the coin count come from the constructor and are read
 * only in onCreate, so the list and header are filled once, when the dialog is first created. Both
 * the bottom container and the underlined tip text open the message page through SlaveGameService
 * and then dismiss the dialog.
 */
package com.valdevan.faceim.slavegame.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.slavegame.R;

import java.util.List;

public class SlaveRecordDialog extends Dialog {
    private static final String TAG = "SlaveRecordDialog";
    private Context mContext;
    private View bottomContainer;
    private TextView coinText;
    private ListView listView;
    private List<GameNotifyMsg> records;
    private int coinCount;
    private TextView moreMessageText;

    public SlaveRecordDialog(@NonNull Context context, List<GameNotifyMsg> records, int coinCount) {
        // Uses the edit_dialog style from this module's resources.
        super(context, R.style.edit_dialog);
        mContext = context;
        this.records = records;
        this.coinCount = coinCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_slave_record_view);
        // A tap outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        initViews();
    }


    private void initViews() {
        listView = findViewById(R.id.slave_record_list);
        bottomContainer = findViewById(R.id.slave_record_bottom_container);
        coinText = findViewById(R.id.slave_record_list_header_coin);
        moreMessageText = findViewById(R.id.slave_record_more_message);
        initMoreMessage();
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlaveGameService.getInstance().openMessagePage(mContext);
                SlaveRecordDialog.this.dismiss();
            }
        });
        // An empty list leaves the ListView without an adapter and the coin header at its layout
        // default; records must be non-null here.
        if (records.size() > 0) {
            SlaveRecordAdapter recordAdapter = new SlaveRecordAdapter(mContext, records);
            listView.setAdapter(recordAdapter);
            recordAdapter.notifyDataSetChanged();
            // A coinCount of 120 shows "120金币".
            coinText.setText(coinCount + "金币");
        }
    }

    private void initMoreMessage() {
        String recordTips = mContext.getString(R.string.slave_card_more_message);
        // A transparent highlight hides the coloured box normally drawn behind a pressed link.
        moreMessageText.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder tipSpan = new SpannableStringBuilder(recordTips);
        // The clickable span covers the whole tip string, so a tap anywhere on the text opens the
        // message page.
        tipSpan.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#A2A2A2"));    //设置文字颜色
                                ds.setUnderlineText(true);      //设置下划线
                                // Removes any text shadow so the link draws flat.
                                ds.clearShadowLayer();
                            }

                            @Override
                            public void onClick(View widget) {
                                SlaveGameService.getInstance().openMessagePage(mContext);
                                SlaveRecordDialog.this.dismiss();
                            }
                        }
                , 0, recordTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
        moreMessageText.setMovementMethod(LinkMovementMethod.getInstance());
        moreMessageText.setText(tipSpan);
    }

}
