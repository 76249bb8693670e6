package com.valdevan.faceim.service.keyboard;

import android.widget.EditText;

/**
 * Implemented by KeyBoardService, which forwards both calls to its delegate.
 */
public interface IKeyBoardService {
    boolean showKeyboard(EditText editText);

    void hideKeyboard(EditText editText);
}
