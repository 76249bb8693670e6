package com.valdevan.faceim.slavegame.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private TextView textView;
    private String fullText;

    public MyOnGlobalLayoutListener(TextView textView, String text) {
        this.textView = textView;
        this.fullText = text;
    }

    @Override
    public void onGlobalLayout() {
        //设置只执行一次
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        //如果item内容超过1行，再截断
        if (textView.getLineCount() > 1) {
            //第0行结束位置的字符索引
            int endIndex = textView.getLayout().getLineEnd(0);
            // Cuts 3 characters from the end of the first line to make room for "...". A line
            // ending at index 20 keeps 17 characters. A shorter line keeps no characters.
            String str = fullText.subSequence(0, Math.max(0, endIndex - 3)) + "...";
            textView.setText(str);
        }
    }
}
