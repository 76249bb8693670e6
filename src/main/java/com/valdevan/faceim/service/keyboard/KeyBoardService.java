/*
 * Singleton that forwards both keyboard calls to a delegate installed through setDelegate.
 */
package com.valdevan.faceim.service.keyboard;

import android.widget.EditText;

public class KeyBoardService implements IKeyBoardService {
    private static final KeyBoardService INSTANCE = new KeyBoardService();

    /**
     * Null until setDelegate runs, so either call made before that throws NullPointerException;
     * the result of hideKeyboard comes straight from the delegate.
     */
    private IKeyBoardService delegate;

    public static KeyBoardService getInstance() {
        return INSTANCE;
    }


    private KeyBoardService() {

    }

    public void setDelegate(IKeyBoardService delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hideKeyboard(EditText editText) {
        return delegate.hideKeyboard(editText);
    }

    @Override
    public void showKeyboard(EditText editText) {
        delegate.showKeyboard(editText);
    }
}
