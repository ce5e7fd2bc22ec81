/*
 * Builds its three child views in code and lets a text watcher drive the panel: each edit reports
 * to the delegate, may request a typing notice, and re-evaluates the buttons. Sending trims the
 * text, hands it to the delegate and clears the field, which runs the watcher once more. The
 * delegate may be set after construction, and each call to it first checks for null, so edits
 * before then only update the buttons.
 */
package com.norbevo.softroslanmessenger.views;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norbevo.softroslanmessenger.R;

/**
 * Compose panel at the bottom of a chat: an attach button, the text field and a send button.
 * The send button shows while the field holds text (or when forced); the attach button shows
 * while it is empty.
 */
public class ChatActivityEnterView extends LinearLayout {

    /** Typing notices go out at most this often; the peer shows "typing" for 2500 ms each. */
    private static final long TYPING_NOTICE_INTERVAL = 2000;

    /**
     * Used only to reach the input method service in closeKeyboard.
     */
    private final Activity parentActivity;
    private final boolean sendTypingNotices;
    private final EditText messageEditText;
    private final Button sendButton;
    private final Button attachButton;
    private ChatActivityEnterViewDelegate delegate;
    private boolean forceShowSendButton;
    /**
     * Elapsed-realtime millis of the last typing notice; 0 means none since construction or the
     * last send, so the next typed character sends one at once.
     */
    private long lastTypingTime;

    public interface ChatActivityEnterViewDelegate {
        void onMessageSend(CharSequence message);

        void needSendTyping();

        void onTextChanged(CharSequence text, boolean bigChange);

        void onAttachButtonHidden();

        void onAttachButtonShow();

        void didPressedAttachButton();

        void onTextSelectionChanged(int start, int end);
    }

    /**
     * @param fragment          the chat screen that holds the panel
     * @param sendTypingNotices true in a one-to-one chat: typing then asks the delegate to send
     *                          typing notices
     */
    public ChatActivityEnterView(Activity context, Fragment fragment, boolean sendTypingNotices) {
        super(context);
        parentActivity = context;
        this.sendTypingNotices = sendTypingNotices;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(0xffffffff);
        // 4 dp on each side, rounded up to whole pixels by LayoutHelper.dp.
        setPadding(LayoutHelper.dp(4), LayoutHelper.dp(4), LayoutHelper.dp(4), LayoutHelper.dp(4));

        attachButton = new Button(context);
        attachButton.setText(R.string.chat_enter_attach);
        attachButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.didPressedAttachButton();
                }
            }
        });
        // Weight 0 keeps each button at its natural width; the text field, with weight 1, takes
        // the rest of the row.
        addView(attachButton, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, Gravity.BOTTOM, 0, 0, 0, 0));

        messageEditText = new EditText(context) {
            @Override
            protected void onSelectionChanged(int selStart, int selEnd) {
                super.onSelectionChanged(selStart, selEnd);
                // Also called from EditText's constructor, before the delegate can be set.
                if (delegate != null) {
                    delegate.onTextSelectionChanged(selStart, selEnd);
                }
            }
        };
        messageEditText.setHint(R.string.chat_enter_hint);
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The field grows to four lines, then scrolls.
        messageEditText.setMaxLines(4);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (delegate != null) {
                    // bigChange is true when the length changes by more than one character:
                    // pasting "hello" into nothing (count 5, before 0) is big, typing one letter
                    // is not, and replacing three selected characters with three others is not
                    // either.
                    delegate.onTextChanged(s, before > count + 1 || count > before + 1);
                }
                // Only insertions count as typing, so deleting text sends no notice.
                if (count > 0 && sendTypingNotices && delegate != null) {
                    long now = SystemClock.elapsedRealtime();
                    // Example: keys at t, t+1500 and t+2100 ms send notices at t and t+2100 only.
                    if (lastTypingTime == 0 || now - lastTypingTime >= TYPING_NOTICE_INTERVAL) {
                        lastTypingTime = now;
                        delegate.needSendTyping();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clearing done by sendMessage.
                updateButtons();
            }
        });
        addView(messageEditText, LayoutHelper.createLinear(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, Gravity.BOTTOM, 0, 0, 0, 0));

        sendButton = new Button(context);
        sendButton.setText(R.string.chat_enter_send);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        addView(sendButton, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, Gravity.BOTTOM, 0, 0, 0, 0));

        // Sets the empty-field state: send is hidden, and attach is already visible, so no show
        // callback fires.
        updateButtons();
    }

    public void setDelegate(ChatActivityEnterViewDelegate delegate) {
        this.delegate = delegate;
    }

    public View getAttachButton() {
        return attachButton;
    }

    /** Keeps the send button shown even while the field is empty. */
    public void setForceShowSendButton(boolean value, boolean animated) {
        forceShowSendButton = value;
        updateButtons();
    }

    public void closeKeyboard() {
        messageEditText.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service the keyboard is left as it is, though focus is already
        // cleared.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
    }

    /** Hands the trimmed text to the delegate and empties the field; blank text is not sent. */
    private void sendMessage() {
        String text = messageEditText.getText().toString().trim();
        // Text of spaces alone is dropped and the field is left untouched.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (delegate != null) {
            delegate.onMessageSend(text);
        }
        // Clearing runs the watcher: the delegate gets onTextChanged and the buttons update, but
        // count is 0, so no typing notice goes out.
        messageEditText.setText("");
        // Reset so the first key of the next message sends a typing notice at once.
        lastTypingTime = 0;
    }

    private void updateButtons() {
        boolean hasText = messageEditText.length() > 0;
        sendButton.setVisibility(hasText || forceShowSendButton ? VISIBLE : GONE);
        int attachVisibility = hasText ? GONE : VISIBLE;
        // Callbacks fire only when the attach button changes, so further edits with text present
        // stay silent.
        if (attachButton.getVisibility() != attachVisibility) {
            attachButton.setVisibility(attachVisibility);
            if (delegate != null) {
                if (attachVisibility == VISIBLE) {
                    delegate.onAttachButtonShow();
                } else {
                    delegate.onAttachButtonHidden();
                }
            }
        }
    }
}
