/*
 * Lets the user pick their own status and edit the Busy and Away messages in a dialog built in
 * code, then writes the choice to the shared configuration on OK. The radio group drives a single
 * message field. Before each switch, keepTypedMessage stores the field's text under the status
 * that was shown, and showMessageFor then loads the message of the newly chosen status, so both
 * messages survive switching. mShownStatusId, shared by these two methods, records which status
 * the field currently belongs to. The checked id and both unsaved messages survive recreation
 * through the saved-instance Bundle.
 */
package com.norbevo.softroslanmessenger.presentation.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.eventBus.EventSendChangeStatus;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventSelfStatusChanged;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.StatusClasses;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.AppComponent;

import org.greenrobot.eventbus.EventBus;

/**
 * Own status: Available, Busy (do not disturb) or Away, with the status message of Busy and
 * Away. Saving a new status makes SLMConfiguration post EventSendChangeStatus (SS to all) and
 * UiEventSelfStatusChanged. Shown with show(fragmentManager, ChangeStatusDialog.TAG).
 */
public class ChangeStatusDialog extends AppCompatDialogFragment {

    public static final String TAG = "ChangeStatusDialog";

    /**
     * Bundle keys for the checked radio id and the two messages as edited but not yet saved.
     */
    private static final String STATE_CHECKED = "checked";
    private static final String STATE_AWAY_MESSAGE = "away_message";
    private static final String STATE_BUSY_MESSAGE = "busy_message";

    /**
     * One instance of each status. statusForId returns these exact objects, and showMessageFor and
     * saveStatus compare statuses by identity against them.
     */
    private final StatusClasses.StatusAvailable available = new StatusClasses.StatusAvailable();
    private final StatusClasses.StatusBusy busy = new StatusClasses.StatusBusy();
    private final StatusClasses.StatusAway away = new StatusClasses.StatusAway();

    private SLMConfiguration mConfig;
    private RadioGroup mRadioGroup;
    private EditText mMessageInput;
    // The message typed for Busy and for Away, kept while the user switches between them.
    private String mBusyMessage;
    private String mAwayMessage;
    /**
     * Id of the status whose message mMessageInput currently holds. It stays View.NO_ID until
     * showMessageFor first sets it.
     */
    private int mShownStatusId = View.NO_ID;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        AppComponent component = ((App) context.getApplicationContext()).getAppComponent();
        // DaggerAppComponent injects nothing into this dialog; the shared config comes from the
        // component.
        component.inject(this);
        mConfig = component.mConfig();

        // Start from the saved configuration. A Bundle from recreation overrides each value, and
        // the config value is the fallback for a missing key.
        mBusyMessage = mConfig.statusMessage_busy;
        mAwayMessage = mConfig.statusMessage_away;
        // A statusMode that matches neither the Busy nor the Away text, including null, selects
        // Available.
        int checked = idForMode(mConfig.statusMode);
        if (savedInstanceState != null) {
            checked = savedInstanceState.getInt(STATE_CHECKED, checked);
            mBusyMessage = savedInstanceState.getString(STATE_BUSY_MESSAGE, mBusyMessage);
            mAwayMessage = savedInstanceState.getString(STATE_AWAY_MESSAGE, mAwayMessage);
        }

        // createView must run first, because it assigns mRadioGroup and mMessageInput, which the
        // following lines use.
        View view = createView(context);
        // The initial selection is shown by calling showMessageFor directly, because the change
        // listener is attached only after this check.
        mRadioGroup.check(checked);
        showMessageFor(checked);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Store the outgoing status's text before the field is refilled for checkedId. In
                // the reverse order, the new status's message would be filed under the old one.
                keepTypedMessage();
                showMessageFor(checkedId);
            }
        });

        // Cancel has no listener, so it only dismisses the dialog and leaves the configuration
        // untouched.
        return new AlertDialog.Builder(context)
                .setTitle("Status")
                .setView(view)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveStatus();
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The group is null if onCreateDialog never built the view, so only the superclass state
        // is saved.
        if (mRadioGroup == null) return;
        // Folds the field's current text into its message, so an edit made without switching
        // status is also kept.
        keepTypedMessage();
        outState.putInt(STATE_CHECKED, mRadioGroup.getCheckedRadioButtonId());
        outState.putString(STATE_BUSY_MESSAGE, mBusyMessage);
        outState.putString(STATE_AWAY_MESSAGE, mAwayMessage);
    }

    private View createView(Context context) {
        // Sizes are dp converted to pixels: 20 dp on the sides, 8 dp on top and none at the
        // bottom.
        int padding = Smalfun.dp2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, Smalfun.dp2px(context, 8), padding, 0);

        mRadioGroup = new RadioGroup(context);
        mRadioGroup.setOrientation(RadioGroup.VERTICAL);
        addStatusButton(context, available, "Available");
        addStatusButton(context, busy, "Busy (do not disturb)");
        addStatusButton(context, away, "Away");
        layout.addView(mRadioGroup);

        mMessageInput = new EditText(context);
        mMessageInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mMessageInput.setHint("Status message");
        layout.addView(mMessageInput, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private void addStatusButton(Context context, StatusClasses status, String label) {
        RadioButton button = new RadioButton(context);
        // The wire code is unique among the three, so it serves as the view id.
        button.setId(idFor(status));
        button.setText(label);
        button.setCompoundDrawablePadding(Smalfun.dp2px(context, 8));
        // The status icon goes in the right-hand slot (the order is left, top, right, bottom), so
        // it is drawn after the label.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, status.getDrawableId(), 0);
        mRadioGroup.addView(button);
    }

    private static int idFor(StatusClasses status) {
        // Offset by 1000; for example, protocol int 2 gives view id 1002. idForMode, statusForId
        // and keepTypedMessage all compare against these ids.
        return 1000 + status.getProtocolInt();
    }

    private int idForMode(String mode) {
        if (busy.getTextValue().equals(mode)) return idFor(busy);
        if (away.getTextValue().equals(mode)) return idFor(away);
        return idFor(available);
    }

    /**
     * Any other id maps to Available, including View.NO_ID when no button is checked.
     */
    private StatusClasses statusForId(int id) {
        if (id == idFor(busy)) return busy;
        if (id == idFor(away)) return away;
        return available;
    }

    /**
     * Available has no message; Busy and Away show their own.
     */
    private void showMessageFor(int checkedId) {
        // Set first, so the next keepTypedMessage stores the text under this status.
        mShownStatusId = checkedId;
        StatusClasses status = statusForId(checkedId);
        if (status == busy) mMessageInput.setText(mBusyMessage);
        else if (status == away) mMessageInput.setText(mAwayMessage);
        else mMessageInput.setText("");
        // Available also empties the field, and keepTypedMessage stores nothing while it is shown.
        mMessageInput.setEnabled(status != available);
    }

    private void keepTypedMessage() {
        String text = mMessageInput.getText().toString();
        if (mShownStatusId == idFor(busy)) mBusyMessage = text;
        if (mShownStatusId == idFor(away)) mAwayMessage = text;
    }

    /**
     * The message travels in the '|'-separated user info of a '¦'-separated packet, so neither
     * may appear in it.
     */
    private static String clean(String message) {
        // Null becomes empty, and each separator becomes a space before trimming; for example,
        // "at|lunch " gives "at lunch".
        if (message == null) return "";
        return message.replace(ProtocolStrings.separator124, ' ')
                .replace(ProtocolStrings.separator166, ' ').trim();
    }

    private void saveStatus() {
        keepTypedMessage();
        // Both messages are cleaned and saved, not only the selected one, so an edit to the other
        // status's message is kept too.
        mBusyMessage = clean(mBusyMessage);
        mAwayMessage = clean(mAwayMessage);
        StatusClasses status = statusForId(mRadioGroup.getCheckedRadioButtonId());
        String newMode = status.getTextValue();
        // The change flags are computed before the setters below overwrite the config values they
        // compare against.
        boolean modeChanged = !newMode.equals(mConfig.statusMode);
        // Only the selected status's message counts here, so editing the unselected one alone
        // posts no events. Both strings are non-null after clean.
        boolean messageChanged = (status == busy && !mBusyMessage.equals(mConfig.statusMessage_busy))
                || (status == away && !mAwayMessage.equals(mConfig.statusMessage_away));

        // The code and the messages go first: the status_mode change makes SLMConfiguration
        // post the SS, which reads them.
        mConfig.setStatusVal(status.getProtocolString());
        mConfig.setStatusMessageBusy(mBusyMessage);
        mConfig.setStatusMessageAway(mAwayMessage);
        mConfig.setStatusMode(newMode);

        // A new message alone changes no status_mode, so it is announced here; peers then ask
        // for the user info that carries it.
        if (!modeChanged && messageChanged) {
            EventBus.getDefault().post(new EventSendChangeStatus());
            EventBus.getDefault().post(new UiEventSelfStatusChanged());
        }
    }
}
