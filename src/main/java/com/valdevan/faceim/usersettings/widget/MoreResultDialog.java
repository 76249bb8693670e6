/*
 * Shows a bottom sheet listing candidate people as a horizontal row of round avatars with names,
 * followed by one extra entry for reporting a wrong recognition. Callers fill a Builder with a
 * title, the item list and a click listener. build() creates the dialog through its private
 * constructor and sets title, adapter and listener in that order, and buildAndShow() also displays
 * it. The nested Adapter reads the enclosing dialog's listener when an entry is tapped, passes it
 * the tapped position and then dismisses the dialog, as the cancel button does.
 */
package com.valdevan.faceim.usersettings.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.style.RecycleViewDivider;
import com.valdevan.faceim.usersettings.R;

import java.util.List;

/**
 * @description : 识别结果更多, 样式与系统的 Dialog 差不多, 但是, 是底部对齐的
 */

public class MoreResultDialog extends BottomSheetDialog {

    private RecyclerView recyclerView;
    private TextView titleView;
    private Button cancelButton;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Constructors are private, so instances come only from Builder, which uses the one-argument
     * form; each constructor builds the content through init.
     */
    private MoreResultDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private MoreResultDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private MoreResultDialog(@NonNull Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Builds the content view once: the list scrolls horizontally and the cancel button only
     * dismisses the sheet.
     */
    private void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_more_result, null);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        titleView = (TextView) view.findViewById(R.id.title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_vew);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 10, Color.WHITE));
        cancelButton.setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Private because data reaches the dialog only through Builder; each call replaces the adapter
     * with a new one over the given list.
     */
    private void setItems(List<Item> data) {
        recyclerView.setAdapter(new Adapter(data));
    }

    /**
     * Both setTitle overrides write into the layout's own title view, so the title appears inside
     * the sheet content.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public static class Builder {
        /**
         * Defaults to an empty title when setTitle is never called; the setters return void, so
         * calls cannot be chained.
         */
        String title = "";
        Context context;
        List<Item> data;
        AdapterView.OnItemClickListener itemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setData(List<Item> list) {
            data = list;
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            itemClickListener = listener;
        }

        public MoreResultDialog build() {
            // The list is required because the adapter sizes itself from it; an empty list is
            // accepted and yields only the report entry.
            if (null == data) {
                throw new IllegalStateException("data is null, " +
                        "you should call MoreResultDialog.Builder#setData(List<Item>) first");
            }
            MoreResultDialog dialog = new MoreResultDialog(context);
            dialog.setTitle(title);
            dialog.setItems(data);
            dialog.setOnItemClickListener(itemClickListener);
            return dialog;
        }

        public MoreResultDialog buildAndShow() {
            MoreResultDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    public static class Item {
        public long uid;
        public String userId;
        public String name;
        public String url;
        public String gender;
    }

    /**
     * Inner rather than static so item clicks can reach the dialog's listener and dismiss().
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private List<Item> list;

        Adapter(List<Item> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_more_result, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, int position) {
            // Position -1 matches neither branch, since getItemCount() - 1 is at least 0, so such
            // a holder keeps its previous contents.
            int pos = holder.getAdapterPosition();
            // the extra last item is the "report recognition error" entry
            if (pos == getItemCount() - 1) {
                // Cancels any Glide load left on this recycled view, so a late avatar cannot
                // replace the error icon.
                Glide.with(holder.imageView).clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.global_error);
                holder.textView.setText(R.string.recognize_err_report);
            } else if (pos != AdapterView.INVALID_POSITION) {
                Item item = list.get(pos);
                holder.textView.setText(item.name);
                Glide.with(holder.imageView).load(item.url)
                        .apply(new RequestOptions().circleCrop().placeholder(R.drawable.global_default_portrait)
                                .error(R.drawable.global_default_portrait)).into(holder.imageView);
            }
            // Reports the position captured at bind time, with a null parent and id 0. With three
            // items, taps on positions 0 to 2 mean those people and position 3 means the report
            // entry. The sheet is dismissed even with no listener set.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, holder.itemView, pos, 0);
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            // One more than the list holds, for the trailing report entry.
            return list.size() + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;

            private ViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.image_view);
                textView = (TextView) view.findViewById(R.id.text_view);
            }
        }
    }
}
