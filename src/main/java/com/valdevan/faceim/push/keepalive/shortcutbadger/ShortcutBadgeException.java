/*
 * A checked exception for badge failures that carries a message and, optionally, the underlying
 * exception as its cause.
 */
package com.valdevan.faceim.push.keepalive.shortcutbadger;

public class ShortcutBadgeException extends Exception{
    public ShortcutBadgeException(String error) {
        super(error);
    }

    public ShortcutBadgeException(String error, Exception repair) {
        super(error, repair);
    }
}
