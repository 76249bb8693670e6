/*
 * Renders game notifications as RecyclerView rows with an icon, a title, a money line and styled
 * content. On each bind the message template is filled in place: each "$$" placeholder is replaced
 * by a parameter's text, and each parameter records where its text starts. Those positions drive
 * the colour and click spans built afterwards. Link spans call back to the listener set through
 * setDeeplinkListener.
 */
package com.valdevan.faceim.slavegame.notify.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.GameNotifyParam;
import com.valdevan.faceim.slavegame.R;

import java.util.ArrayList;
import java.util.List;

public class SlaveNotifyAdapter extends RecyclerView.Adapter<SlaveNotifyAdapter.GameNotifyHolder> {
    private static final String TAG = "SlaveNotifyAdapter";
    private List<GameNotifyMsg> notifyMsgs = new ArrayList<>();
    private Context context;
    private OnNotifyDeeplinkClk deeplinkListener;

    SlaveNotifyAdapter(Context context) {
        this.context = context;
    }

    public void setDeeplinkListener(OnNotifyDeeplinkClk deeplinkListener) {
        this.deeplinkListener = deeplinkListener;
    }

    @NonNull
    @Override
    public GameNotifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.slave_notify_item, parent, false);
        return new GameNotifyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameNotifyHolder holder, int position) {
        // Guards against a bind when the list is empty.
        if (notifyMsgs.size() <= 0) {
            return;
        }

        GameNotifyMsg msg = notifyMsgs.get(position);

        // setSpecialTextStyle data
        String spiltString = context.getResources().getString(R.string.slave_notify_money);
        // Each pass stores the first remaining position of the slave_notify_money string before
        // the first "$$" is replaced. Once none remains, indexOf gives -1, which later stops span
        // styling. The template is changed on the message itself, so later binds see the
        // substituted text.
        if (msg.template.contains(spiltString)) {
            for (GameNotifyParam param : msg.params) {
                param.index = msg.template.indexOf(spiltString);
                msg.template = msg.template.replaceFirst("\\$\\$", TextUtils.isEmpty(param.text) ? "" : param.text);
            }
        }
        if (msg.isSystemNotify()) {
            holder.iconView.setImageDrawable(context.getDrawable(R.drawable.notify_title_game_informs));
            holder.titleView.setText(context.getResources().getString(R.string.slave_system_notify));
        } else {
            holder.iconView.setImageDrawable(context.getDrawable(R.drawable.notify_title_game_earnings));
            holder.titleView.setText(context.getResources().getString(R.string.slave_earnings));
        }

        // Positive changedCash uses the gain format; zero and negative values use the reduce
        // format.
        String moneyText = msg.changedCash > 0 ?
                String.format(context.getResources().getString(R.string.slave_system_notify_money), msg.changedCash) :
                String.format(context.getResources().getString(R.string.slave_system_reduce_notify_money), msg.changedCash);
        holder.moneyView.setVisibility(View.VISIBLE);
        holder.moneyView.setText(setSpecialTextStyle(moneyText));

        SpannableStringBuilder builder = setSpecialTextStyle(msg.template, msg.params);
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setText(builder);
    }

    private Spannable setSpecialTextStyle(String content) {
        Spannable span = new SpannableStringBuilder(content);
        // Styles all but the last two characters: a 6-character string gets 80 px text and white
        // on positions 0 to 3. The string needs at least two characters, or the end index falls
        // below the start.
        span.setSpan(new AbsoluteSizeSpan(80), 0, content.length() - 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                0, content.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    private SpannableStringBuilder setSpecialTextStyle(String template, List<GameNotifyParam> params) {
        Log.d("testSpannable", "setSpecialTextStyle " + template);
        SpannableStringBuilder builder = new SpannableStringBuilder(template);
        int startIndex, endIndex;

        for (int i = 0; i < params.size(); i++) {
            GameNotifyParam param = params.get(i);
            startIndex = param.index;

            // An index of -1 means the parameter had no position in the template, and the loop
            // stops here for it and every later parameter.
            if (startIndex == -1) {
                break;
            }

            if (TextUtils.isEmpty(param.text)) {
                continue;
            }

            // Example: text "300" at index 5 is styled over positions 5 to 8, end exclusive.
            endIndex = startIndex + param.text.length();

            // 点击事件
            if (!TextUtils.isEmpty(param.link)) {
                builder.setSpan(new NoLineClickSpan() {
                    @Override
                    public void onClick(View view) {
                        // The listener must have been set before a link is tapped.
                        deeplinkListener.onDeeplinkClick(param.link);
                    }
                }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 颜色
            if (!TextUtils.isEmpty(param.color)) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(param.color)), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    @Override
    public int getItemCount() {
        return notifyMsgs.size();
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws every row.
     */
    public void setNotifyMsgs(List<GameNotifyMsg> notifications) {
        this.notifyMsgs = notifications;
        notifyDataSetChanged();
    }

    class GameNotifyHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView contentView;
        private final TextView moneyView;

        GameNotifyHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_notify_type);
            titleView = view.findViewById(R.id.tv_notify_title);
            moneyView = view.findViewById(R.id.tv_notify_money);
            contentView = view.findViewById(R.id.tv_notify_item_content);
        }
    }

    public interface OnNotifyDeeplinkClk {
        void onDeeplinkClick(String deeplink);
    }
}
