/*
 * Contract for hiding and showing the soft keyboard for a given EditText.
 */
package com.valdevan.faceim.service.keyboard;

import android.widget.EditText;

public interface IKeyBoardService {
    boolean hideKeyboard(EditText editText);

    void showKeyboard(EditText editText);
}
