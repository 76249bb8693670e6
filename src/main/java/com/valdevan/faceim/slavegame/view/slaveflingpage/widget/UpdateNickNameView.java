/*
 * An alias-editing bar with a back button, a text field and a submit button that reports edits
 * through OnUpdateAliasListener. setOldText loads the current alias and marks that programmatic
 * change so it does not recolor the submit button; the first real edit recolors it once. The text
 * watcher trims input to maxEms characters, so setMaxEms should be called before the user types.
 * Back reports the old alias as both old and new, while submit reports the old alias and the
 * field's current text. Both buttons hide the keyboard.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valdevan.faceim.slavegame.R;

public class UpdateNickNameView extends RelativeLayout{
    private static final String TAG = "UpdateNickNameView";

    private View contentView;
    private EditText remarkEdit;
    private Button submitButton;
    private OnUpdateAliasListener aliasListener;
    private View backView;

    /**
     * Set after the first user edit so the submit button's color is changed only once.
     */
    private boolean colorApplied;
    private int maxEms = 0;
    private Context context;
    /**
     * Set by setOldText so the setText it triggers is not treated as a user edit; the next
     * onTextChanged clears it.
     */
    private boolean suppressNextChange;
    private String oldText;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // While the text is too long, this trims from index maxEms to the end. For example,
            // with maxEms 4, "abcdef" loses the range 4 to 6 and becomes "abcd". With the default
            // maxEms of 0, any text is cleared.
            int selection = maxEms;
            int editStart = s.length();

            if (!colorApplied && !suppressNextChange) {
                submitButton.setTextColor(context.getResources().getColor(R.color.colorPrimary1));
                colorApplied = true;
            }

            if (suppressNextChange)
                suppressNextChange = false;

            while (measureLength(s.toString()) > maxEms) {
                ((Editable) s).delete(selection,editStart);
                selection -- ;
                editStart -- ;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        // Counts one per character, so the result equals the string length.
        private long measureLength(CharSequence value) {
            double valueLength = 0;
            for(int i = 0; i < value.length(); i++) {
                /* each character counts as one */
                valueLength += 1;
            }
            return Math.round(valueLength);
        }
    };

    public UpdateNickNameView(Context context,AttributeSet attrs,int styleId) {
        super(context, attrs, styleId);
        this.context = context;
        initViews();
    }

    public UpdateNickNameView(Context context) {
        this(context,null);
    }

    public UpdateNickNameView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }


    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.remark_layout, this);
        backView = contentView.findViewById(R.id.iv_back);

        backView.setOnClickListener(v -> {
            // Passing oldText twice tells the listener nothing changed.
            aliasListener.onAliasUpdated(oldText,oldText);
            remarkEdit.clearFocus();
            hideKeyboard();
        });
        remarkEdit = contentView.findViewById(R.id.remark);
        submitButton = contentView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(v -> {
            remarkEdit.clearFocus();
            hideKeyboard();
            aliasListener.onAliasUpdated(oldText,remarkEdit.getText().toString());
        });
        remarkEdit.addTextChangedListener(textWatcher);
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindowToken(),0);
    }

    /**
     * Moving the cursor to the end lets the user keep typing after the existing alias.
     */
    public void setOldText(String text) {
        this.oldText = text;
        this.suppressNextChange = true;
        remarkEdit.setText(text);

        int length = remarkEdit.getText().length();
        remarkEdit.setSelection(length);
    }

    public void setOnUpdateLsn(OnUpdateAliasListener listener) {
        this.aliasListener = listener;
    }
    public interface OnUpdateAliasListener {

        /**
         * update user alias
         */
        void onAliasUpdated(String oldAlias, String newAlias);
    }
}
