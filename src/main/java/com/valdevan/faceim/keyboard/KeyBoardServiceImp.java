/*
 * Shows and hides the soft keyboard for an EditText through the InputMethodManager found from the
 * field's context. Showing first makes the field visible and focusable and gives it focus, then
 * asks for the keyboard and puts the cursor after any existing text. Hiding uses the field's
 * window token with no flags.
 */
package com.valdevan.faceim.keyboard;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valdevan.faceim.service.keyboard.IKeyBoardService;

public class KeyBoardServiceImp implements IKeyBoardService {
    //软键盘
    // Hides the soft keyboard; returns false when the input method service is unavailable.
    @Override
    public boolean hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        return true;

    }
    // Shows the soft keyboard for the given field.
    @Override
    public void showKeyboard(EditText editText){
        showKeyboardWithFlags(editText,0);
    }
    private void showKeyboardWithFlags(EditText editText, int flags) {
        showKeyboardAndFocus(editText,flags, true);
    }
    private void showKeyboardAndFocus(EditText editText,final int flags, boolean andFocus) {
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // showSoftInput acts on the focused view, so focus is requested before the keyboard is
        // asked for.
        if (andFocus) {
            editText.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, flags);
        // The cursor goes after the last character so typing continues the text. Empty text is
        // skipped because there is nothing to move past.
        if(editText.getText().toString().length()>0){
            editText.setSelection(editText.getText().length());
        }
    }
}
