/*
 * Wraps any object in a dynamic proxy that forwards every call to it, but first rewrites calls
 * named enqueueToast. For those, it finds the TN argument, moves the toast to the top with a 70 dp
 * offset, and may swap its pending view for one inflated from R.layout.toast_global that carries
 * the same text. createProxy must run before the proxy is used, because it sets the target, offset
 * and inflater that invoke reads.
 */
package com.valdevan.faceim.service;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Description：代理Globaltoast,修改显示的布局
 */
public class ToastProxy implements InvocationHandler {
    private static final String TOAST_METHOD_NAME = "enqueueToast";
    /**
     * Object that receives every forwarded call; set only by createProxy.
     */
    private Object target;
    private int toastOffsetY;
    private LayoutInflater inflater;

    public Object createProxy(Context context, Object target) {
        this.target = target;
        // Converted once here, so a later change in display density does not reach the offset; at
        // density 2.0 this is 70 * 2.0 + 0.5 = 140.5, stored as 140.
        this.toastOffsetY = ToastProxy.dpToPx(context, 70);
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        // Only interfaces declared directly on the target's class are implemented, so the proxy
        // can be cast to those interfaces but not to the target's class.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(),
                target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (TOAST_METHOD_NAME.equals(method.getName()) && args != null && args.length > 0) {
            // mNextView, mGravity and mY are read by name from the TN argument's class: the second
            // argument up to API 29, after the window token from API 30 on.
            Object tn = args[1];
            // The last argument whose class name is exactly android.widget.Toast$TN wins; if none
            // matches, tn stays args[1].
            for (Object arg : args) {
                if (arg != null && arg.getClass().getName().equals("android.widget.Toast$TN")) {
                    tn = arg;
                }
            }
            Class tnTn = tn.getClass();
            // getDeclaredField searches only tn's own class; if a field is missing, the exception
            // leaves invoke before the call is forwarded, so that toast is not enqueued.
            Field mNextViewField = tnTn.getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);

            Field gravityField = tnTn.getDeclaredField("mGravity");
            gravityField.setAccessible(true);
            // Gravity and offset are set before the view check, so they apply even when the view
            // below is not replaced.
            gravityField.set(tn, Gravity.TOP);

            Field yField = tnTn.getDeclaredField("mY");
            yField.setAccessible(true);
            yField.set(tn, toastOffsetY);

            // Inflated with no parent, so the root's layout params from the XML are dropped; this
            // runs on every enqueueToast even when the view goes unused.
            View view = inflater.inflate(R.layout.toast_global, null);
            View v = (View) mNextViewField.get(tn);
            // Only a LinearLayout holding an android.R.id.message TextView is replaced; other
            // views, such as custom ones, keep their own content.
            if (v != null && v instanceof LinearLayout) {
                TextView tv = (TextView) v.findViewById(android.R.id.message);
                if (tv != null) {
                    TextView toastTextView = (TextView) view.findViewById(android.R.id.message);
                    toastTextView.setText(tv.getText());
                    // The view is swapped only after the text is copied, so the new layout shows
                    // the original message.
                    mNextViewField.set(tn, view);
                }
            }
        }
        // The forwarded call gets the same args array, so the TN changes made above reach the
        // target, and the target's result is returned unchanged.
        return method.invoke(target, args);
    }

    /**
     * Rounds to the nearest pixel for positive values: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
