/*
 * Callbacks a component implements to follow the application's context attach, creation,
 * termination, and user login and logout.
 */
package com.valdevan.faceim.service.component;

import android.content.Context;

public interface IComponent {

    void attachBaseContext(Context base);

    void onCreate(Context context);

    void onTerminate();

    void onUserLogin();

    void onUserLogout();

}
