/*
 * Declares a badge contract with two methods: one can throw ShortcutBadgeException, and awa
 * returns a list of strings.
 */
package com.valdevan.faceim.push.keepalive.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void a(Context context, ComponentName componentName, int msgCount) throws ShortcutBadgeException;
    List<String> awa();
}
