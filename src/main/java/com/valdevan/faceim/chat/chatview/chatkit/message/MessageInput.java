/*
 * A chat input bar that inflates its own layout, passes send, image, camera and emoji clicks to
 * one InputAttachmentsClickListener, and keeps the send button enabled only while there is text.
 * The edit area collapses by sliding left over the camera and attachment buttons, which it does by
 * animating its left margin. It expands again when the attachment button, which shows a different
 * drawable while collapsed, is clicked or when restoreInput is called. collapseOffset is measured
 * on the first finger-up on the edit text, and until then typing cannot collapse the row.
 * inputCollapsed changes only on the last frame of each animation.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager.ChatUiHelper;
import com.valdevan.faceim.mediaplayer.ChatUtils;

import java.lang.reflect.Field;

public class MessageInput extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private static final String TAG = MessageInput.class.getSimpleName();
    /**
     * Duration in milliseconds used by both the collapse and the expand animators.
     */
    public static final int ANIMATION_DURATION = 300;
    protected EditText inputEditText;
    protected Button sendButton;
    private Context context;
    private CharSequence inputText;
    private ImageButton emojiButton;
    private ImageView cameraButton;
    private ImageView openBehaviorGroupButton;
    private LinearLayout behaviorGroup;
    protected ImageView attachmentsButton;
    private RelativeLayout inputEditLayout;
    private InputAttachmentsClickListener attachmentsListener;
    /**
     * Becomes true on the final frame of the collapse animation and false on the final frame of
     * the expand animation, so it stays unchanged while a slide is running.
     */
    private boolean inputCollapsed;
    /**
     * Horizontal distance in pixels that the edit area slides; it stays -1 until the touch
     * listener installed in initAttributes measures it.
     */
    private int collapseOffset = -1;

    public MessageInput(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MessageInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setAttachmentsListener(InputAttachmentsClickListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    /**
     * Longest text onTextChanged keeps, as counted by measureLength.
     */
    private int maxEms = 999;

    /**
     * While collapsed, the attachments button's click listener is expandInput, so performClick
     * expands the row after the emoji state is cleared.
     */
    public void dismissEmojiPanel() {
        emojiButton.setSelected(false);
        if (inputCollapsed) {
            attachmentsButton.performClick();
        }
    }

    public void showEmojiPanel() {
        inputEditText.requestFocus();
    }

    /**
     * Builds a down/up pair at (1,1) and dispatches it to the edit text; the up event reaches the
     * touch listener from initAttributes, which measures the offset if needed and collapses the
     * row.
     */
    public void tapInputEdit() {
        if(!inputCollapsed) {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = downTime;
            MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 1.0f, 1.0f, 0);
            MotionEvent motionEventup = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 1.0f, 1.0f, 0);
            inputEditText.dispatchTouchEvent(motionEvent);
            inputEditText.dispatchTouchEvent(motionEventup);
        }
    }

    /**
     * Interface definition for callbacks invoked when user clicks on the Send, image, camera or emoji button.
     */
    public interface InputAttachmentsClickListener {

        /**
         * Fires when user clicks on Send button.
         *
         * @param input current input text from input view.
         * @return true to reset the input view to empty text.
         */
        boolean onSubmit(CharSequence input);

        void onImageClick();

        void onCameraClick();

        void onEmojiClick(View view);
    }

    public Button getButton() {
        return sendButton;
    }

    /**
     * Both constructor paths call this; the final setText("") runs onTextChanged, so inputText
     * starts empty and the send button starts disabled.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_message_input, this);
        inputEditText = (EditText) findViewById(R.id.messageInput);
        sendButton = (Button) findViewById(R.id.messageSendButton);
        attachmentsButton = (ImageView) findViewById(R.id.chat_input_image_button);
        emojiButton = (ImageButton) findViewById(R.id.chat_input_emoji_button);
        cameraButton = (ImageView) findViewById(R.id.chat_input_camera_button);
        behaviorGroup = (LinearLayout) findViewById(R.id.chat_input_behavior_group);
        openBehaviorGroupButton = (ImageView) findViewById(R.id.image_button_input_open_behavior_group);
        inputEditLayout = (RelativeLayout) findViewById(R.id.chat_input_edit);

        sendButton.setOnClickListener(this);
        attachmentsButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
        emojiButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        inputEditText.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, no click does anything, including the emoji selection toggle and
        // the camera click throttling.
        if (attachmentsListener == null) {
            return;
        }
        if (id == R.id.messageSendButton) {
            // The text is cleared only when the listener returns true, and clearing it runs the
            // watcher again, which disables send.
            if (onSubmit()) {
                inputEditText.setText("");
            }
        } else if (id == R.id.chat_input_image_button) {
            onImageClick();
        } else if (id == R.id.chat_input_emoji_button) {
            onEmojiClick(v);
            // The toggle runs after the callback, so the listener still sees the previous selected
            // state on the view.
            v.setSelected(!v.isSelected());
        } else if (id == R.id.chat_input_camera_button) {
            // The camera button stops taking clicks before the callback and is handed to
            // ChatUiHelper with this view's handler, so repeated taps do not fire again right
            // away.
            cameraButton.setClickable(false);
            ChatUiHelper.enableClickDelayed(cameraButton,getHandler());
            onCameraClick();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trim the text down to maxEms characters
        int i = maxEms;
        // While the measured length is over maxEms, this deletes the range from i to j and shrinks
        // both. Example: pasting 1001 characters gives delete(999, 1001), which leaves 999 and
        // exits. The cast relies on s being the EditText's Editable.
        int j = s.length();
        while (true) {
            if (measureLength(s.toString()) <= maxEms) {
                inputText = s;
                break;
            }
            ((Editable) s).delete(i, j);
            --i;
            --j;
        }
        // Send is enabled exactly when the kept text is non-empty.
        sendButton.setEnabled(inputText.length() > 0);
    }

    /**
     * Adds one per character, so the result equals str.length(); rounding a whole-number double is
     * exact.
     */
    private long measureLength(CharSequence str) {
        double mRtn = 0;
        int nLen = str.length();
        for (int i = 0; i < nLen; i++) {
            mRtn += 1;
        }
        return Math.round(mRtn);
    }

    @Override
    public void afterTextChanged(Editable message) {
        // Any non-empty text collapses the input once a tap has measured collapseOffset; clearing
        // the text does not expand it.
        if (!inputCollapsed && collapseOffset >= 0 && !TextUtils.isEmpty(message.toString())) {
            collapseInput();
        }
    }

    private boolean onSubmit() {
        // Sends the last text recorded by onTextChanged.
        return attachmentsListener.onSubmit(inputText);
    }

    private void onImageClick() {
        attachmentsListener.onImageClick();
    }

    private void onEmojiClick(View v) {
        attachmentsListener.onEmojiClick(v);
    }

    public void onCameraClick() {
        attachmentsListener.onCameraClick();
    }

    /**
     * Runs only for the XML constructors. The one-argument constructor calls init alone, so it
     * gets no styling and no touch listener.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        init(context);
        MessageInputStyle style = MessageInputStyle.parse(context, attrs);
        styleEditText(inputEditText, style);
        styleView(attachmentsButton, style);
        styleView(cameraButton, style);
        styleView(emojiButton, style);

        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first finger-up while expanded, the offset is set to
                // inputEditLayout.getLeft() - cameraButton.getLeft() + 8. For example, camera left
                // 40 and edit layout left 200 give 168. The offset is measured once and reused
                // after that.
                if (event.getAction() == MotionEvent.ACTION_UP && !inputCollapsed){
                    if (collapseOffset < 0) {
                        int left = cameraButton.getLeft();
                        int right = inputEditLayout.getLeft();
                        collapseOffset = right - left + 8;
                    }
                    collapseInput();
                }

                if (event.getAction() == MotionEvent.ACTION_UP){
                    // Every finger-up clears the emoji selection, whether the row is collapsed or
                    // not.
                    emojiButton.setSelected(false);
                }
                // Returning false lets the EditText handle the touch as usual, so it still places
                // the cursor and takes focus.
                return false;
            }
        });

        // The style's padding is used only when no padding at all was set on the view.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0 && getPaddingTop() == 0 && getPaddingBottom() == 0)
            setPadding(style.getInputPaddingLeft(), style.getInputPaddingTop(), style.getInputPaddingRight(), style.getInputPaddingBottom());
    }

    // focus the input edit and simulate a tap on it
    public void focusAndTouchInput() {
        inputEditText.requestFocus();
        // After 500 ms, dispatches a lone ACTION_UP 5 px inside the edit text's left and top; the
        // touch listener reacts to ACTION_UP, so this collapses the row if it is expanded.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, inputEditText.getLeft() + 5, inputEditText.getTop() + 5, 0);
                inputEditText.dispatchTouchEvent(motionEvent);
            }
        }, 500);
    }

    /**
     * Animates the left margin from 12dp down to 12dp minus collapseOffset. For example, at
     * density 3 this is 36 to -132 for an offset of 168.
     */
    private void collapseInput() {
        int from = ChatUtils.dpToPx(context, 12.0F);
        int to = from - collapseOffset;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener((ValueAnimator animation) -> {
            int left = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEditLayout.getLayoutParams();
            params.leftMargin = left;
            inputEditLayout.setLayoutParams(params);
            // The animator ends on its end value, so this block runs once, on the final frame: it
            // marks the row collapsed, swaps the drawable, disables the camera and rebinds the
            // attachments click to expandInput.
            if (left == to) {
                inputCollapsed = true;
                attachmentsButton.setBackground(context.getDrawable(R.drawable.im_chat_packup));
                cameraButton.setClickable(false);
                attachmentsButton.setOnClickListener((View v) -> {
                    expandInput();
                });
                inputEditText.setCursorVisible(true);
            }
        });

        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.start();
    }

    /**
     * The reverse of collapseInput; for example, with the numbers above it runs from -132 up to
     * 36.
     */
    private void expandInput() {
        int to = ChatUtils.dpToPx(context, 12.0F);
        int from = to - collapseOffset;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int left = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEditLayout.getLayoutParams();
                params.leftMargin = left;
                inputEditLayout.setLayoutParams(params);
                if (left == to) {
                    inputCollapsed = false;
                } else if (left == to - collapseOffset){
                    attachmentsButton.setBackground(context.getDrawable(R.drawable.chat_input_choose_image));
                    attachmentsButton.setOnClickListener(MessageInput.this);
                    cameraButton.setClickable(true);
                }
            }
        });

        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.start();
    }

    private void styleEditText(EditText inputEditText, MessageInputStyle style) {
        inputEditText.setMaxLines(style.getInputMaxLines());
        inputEditText.setHint(style.getInputHint());
        // Setting the text runs this view's watcher; before the first tap it does not collapse.
        inputEditText.setText(style.getInputText());
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getInputTextSize());
        inputEditText.setTextColor(style.getInputTextColor());
        inputEditText.setHintTextColor(style.getInputHintColor());
        ViewCompat.setBackground(inputEditText, style.getInputBackground());
        setCursor(style.getInputCursorDrawable());
    }

    private void styleView(View view, MessageInputStyle style){
        view.getLayoutParams().width = style.getButtonWidth();
        view.getLayoutParams().height = style.getButtonHeight();
    }

    /**
     * Replaces the cursor drawable by reflection, putting the same drawable into both cursor
     * slots. From SDK 16 the field is on the TextView's Editor object, and before that it is on
     * the TextView itself. Any reflection failure is swallowed, so the default cursor stays.
     */
    private void setCursor(Drawable drawable) {
        if (drawable == null) return; // No need to change cursor if it is default(null).
        try {
            Field drawableResId = TextView.class.getDeclaredField("mCursorDrawableRes");
            drawableResId.setAccessible(true);
            Field mCursorDrawable;
            Class<?> clazz;
            Object editor;
            if (Build.VERSION.SDK_INT >= 16) {
                // Android 4.1+
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                editor = editorField.get(inputEditText);
                clazz = editor.getClass();
            } else {
                // Android 4.0-
                editor = inputEditText;
                clazz = TextView.class;
            }
            mCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            mCursorDrawable.set(editor, new Drawable[] { drawable, drawable });
        } catch (Exception e) {
        }
    }

    /**
     * Expands only when collapsed and the emoji button is not selected, so the row stays collapsed
     * while the emoji state is active.
     */
    public void restoreInput() {
        if (inputCollapsed && !emojiButton.isSelected()) {
            expandInput();
        }
    }


    public void onHidden(){

    }
}
