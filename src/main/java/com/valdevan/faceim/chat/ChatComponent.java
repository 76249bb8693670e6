/*
 * Chat module entry point. On app create it installs ChatServiceImp as the delegate behind
 * ChatService and initializes the emoji loader; every other lifecycle hook is empty. @Keep keeps
 * the class and its name through code shrinking.
 */
package com.valdevan.faceim.chat;

import android.content.Context;
import android.support.annotation.Keep;

import com.valdevan.faceim.libemoj.loader.EmojLoader;
import com.valdevan.faceim.service.chat.ChatService;
import com.valdevan.faceim.service.component.IComponent;

@Keep
public class ChatComponent implements IComponent {
    @Override
    public void onCreate(Context context) {
        ChatService.getInstance().setDelegate(new ChatServiceImp());
        // The application context is passed so the loader does not hold on to the caller's
        // context.
        EmojLoader.getInstance().init(context.getApplicationContext());
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {

    }

    @Override
    public void onTerminate() {

    }
}
