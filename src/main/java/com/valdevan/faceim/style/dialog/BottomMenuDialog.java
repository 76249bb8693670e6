/*
 * Shows a bottom sheet that lists string items above a cancel button, and the nested Builder is
 * the only way to build it. The Builder's create requires items and builds the dialog through the
 * private one-argument constructor, whose init inflates the layout and looks up the list and
 * button. It then wires the item and cancel handlers and fills the list last. Each item becomes a
 * map with a title and an initially empty subtitle, which setSubtitle can later change in place.
 * Tapping any item always dismisses the sheet after the caller's listener runs.
 */
package com.valdevan.faceim.style.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valdevan.faceim.style.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomMenuDialog extends BottomSheetDialog {
    private ListView listView;
    private Button cancelButton;
    private SimpleAdapter adapter;

    /**
     * Every constructor is private and calls init first, because setData and both listener setters
     * dereference listView and cancelButton, which init assigns.
     */
    private BottomMenuDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private BottomMenuDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private BottomMenuDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_bottom_menu, null);
        setContentView(view);
        listView = view.findViewById(R.id.list_view);
        cancelButton = view.findViewById(R.id.cancel);
    }

    /**
     * Example: items ["Camera", "Album"] become two rows, {title=Camera, subtitle=""} and
     * {title=Album, subtitle=""}, in list order. An empty list gives an empty menu.
     */
    private void setData(List<String> items) {
        List<Map<String, String>> data = new ArrayList<>();
        for (String item : items) {
            Map<String, String> map = new HashMap<>(2);
            map.put("title", item);
            // The subtitle starts empty, so getView hides the subtitle view until setSubtitle
            // supplies text.
            map.put("subtitle", "");
            data.add(map);
        }
        adapter = new SimpleAdapter(
                getContext(),
                data,
                R.layout.item_bottom_menu,
                new String[]{"title", "subtitle"},
                new int[]{R.id.title, R.id.subtitle}
        ){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super binds the title and subtitle text. The subtitle's visibility is set in
                // both branches because a recycled convertView can come back in either state.
                View view = super.getView(position, convertView, parent);
                Map<String, String> map = (Map<String, String>) getItem(position);
                String subTitle = map.get("subtitle");
                View tv = view.findViewById(R.id.subtitle);
                if (subTitle.isEmpty()){
                    tv.setVisibility(View.GONE);
                }else {
                    tv.setVisibility(View.VISIBLE);
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * The position follows the order of the items passed to the Builder. The row's map is edited
     * in place, and notifyDataSetChanged makes getView rebind it. For example, setSubtitle(1, "12
     * MB") shows a subtitle under the second row, and setting "" hides it again. adapter is set
     * during create, so any dialog obtained from the Builder has one.
     */
    public void setSubtitle(int position, String subtitle){
        Map<String, String> map = (Map<String, String>) adapter.getItem(position);
        map.put("subtitle", subtitle);
        adapter.notifyDataSetChanged();
    }

    /**
     * With no listener the cancel button just dismisses. A supplied listener replaces that
     * behaviour entirely, so it must dismiss the sheet itself if it should close.
     */
    private void setCancelListener(View.OnClickListener listener){
        if (listener == null){
            cancelButton.setOnClickListener(view -> dismiss());
        }else {
            cancelButton.setOnClickListener(listener);
        }
    }

    private void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        // The caller's listener is optional, and dismiss runs after it in both cases, so any item
        // tap closes the sheet.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
            dismiss();
        });
    }

    public static class Builder{
        private Context context;
        private List<String> items;
        private AdapterView.OnItemClickListener itemClickListener;
        private View.OnClickListener cancelListener;

        public Builder(@NonNull Context context){
            this.context = context;
        }

        public Builder setItems(@NonNull List<String> items){
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(@NonNull AdapterView.OnItemClickListener listener){
            this.itemClickListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener){
            this.cancelListener = listener;
            return this;
        }

        /**
         * The listeners are attached before setData fills the list, and items must be set first or
         * create throws.
         */
        public BottomMenuDialog create(){
            if (items == null){
                throw new IllegalStateException("you should call Builder#setItem(List<String>) first");
            }

            BottomMenuDialog dialog = new BottomMenuDialog(context);
            dialog.setOnItemClickListener(itemClickListener);
            dialog.setCancelListener(cancelListener);
            dialog.setData(items);
            return dialog;
        }

        /**
         * Shows the dialog before returning it, so setSubtitle can be called on the result
         * straight away.
         */
        public BottomMenuDialog createAndShow(){
            BottomMenuDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
