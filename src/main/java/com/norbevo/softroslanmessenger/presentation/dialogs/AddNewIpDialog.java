/*
 * Builds an alert dialog entirely in code that collects one IP entry in one of three modes chosen
 * by radio buttons: a single broadcast address, a subnet address with its mask, or a first-to-last
 * range. The radio listener attaches or detaches the second title and field pair. A shared input
 * filter keeps each field a partial dotted quad with groups up to 255. Text watchers insert dots
 * and call validateIP, which enables OK only when the active fields hold an address. OK appends
 * the entry to a comma-separated preference string and posts two EventBus events.
 */
package com.norbevo.softroslanmessenger.presentation.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateIpTable;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventUpdateSettingsIpList;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class AddNewIpDialog extends AlertDialog {
    private Context mContext;
    private LinearLayout layout;
    LinearLayout.LayoutParams editTextParams;
    /**
     * One filter instance shared by both address fields; createInputFilter fills it, so it must
     * run before the blocks that install it.
     */
    InputFilter[] filters = new InputFilter[1];
    private RadioGroup radiogroup;
    private EditText firstEdit, secondEdit;
    private TextView firstTitle, secondTitle;
    RadioButton broadcastButton;
    /**
     * Fixed view ids: findViewById on layout uses them to tell whether a title or field is
     * attached, and they are compared with the checked radio id to pick the mode.
     */
    private int broadcastButtonId = 666, subnetButtonId = 667, rangeButtonId = 668, firstTitleId = 669, firstEditId = 670, secondTitleId = 671, secondEditId = 672;

    public AddNewIpDialog(Context context) {
        super(context);
        mContext = context;
        editTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        editTextParams.setMargins(
                Smalfun.dp2px(mContext, 12),
                0,
                Smalfun.dp2px(mContext, 12),
                0
        );

        // Order matters here. The filter must exist before the blocks take it, and the listener
        // must be set before broadcastButton is checked. That check fires onCheckedChanged, which
        // is what first adds firstTitle and firstEdit to layout; until then the fields are created
        // but not attached.
        createInputFilter();
        createLayout();
        createRadioGroup();
        layout.addView(radiogroup);
        createFirstBlock(filters);
        createSecondBlock(filters);
        setRadioGroupClickListener();
        broadcastButton.setChecked(true);

        setView(layout);

        // OK starts disabled because the broadcast field is empty when shown. The button exists
        // only once the dialog is shown, so this is done in the show listener rather than the
        // constructor.
        setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(BUTTON_POSITIVE).setEnabled(false);
            }
        });
        setButton(BUTTON_POSITIVE, context.getString(R.string.button_ok), new OkListener());
        // A null listener leaves Cancel to simply dismiss the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.button_cancel), (OnClickListener) null);
    }

    private void createInputFilter() {
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(end - start);
                // Only insertions are checked. When end equals start (a pure deletion), the method
                // falls through and returns null, keeping the edit.
                if (end > start) {
                    String destTxt = spanned.toString();
                    // Builds the text the field would hold after the edit; for example, dest
                    // '192.16' with '8' inserted at 6 gives '192.168'.
                    String resultingTxt = destTxt.substring(0, dstart) +
                            charSequence.subSequence(start, end) +
                            destTxt.substring(dend);
                    // Allows one to four groups of one to three digits, with a dot after each of
                    // the first three groups. So '192.168.' passes, while '1..2', a letter, or a
                    // dot after a fourth group fails and the edit is dropped.
                    if (resultingTxt.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                        // split drops the trailing empty piece of '192.168.', so every element
                        // parses as digits. Any group above 255, such as '256', rejects the whole
                        // edit through an empty replacement.
                        String[] splits = resultingTxt.split("\\.");
                        for (int i = 0; i < splits.length; i++) {
                            if (Integer.valueOf(splits[i]) > 255) {
                                return "";
                            }
                        }
                    } else {
                        return "";
                    }
                }
                // null tells the framework to keep the source text unchanged.
                return null;
            }
        };
    }

    private void setRadioGroupClickListener() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == broadcastButtonId) {
                    firstTitle.setText(R.string.ip_broadcast_address);
                    // Checking attachment first avoids adding views that already have a parent,
                    // which addView rejects with an exception.
                    if (layout.findViewById(firstTitleId) == null) {
                        layout.addView(firstTitle);
                        layout.addView(firstEdit);
                    }
                    // Broadcast needs one field, so the second pair is detached from its parent;
                    // its text stays in the views for a later switch back.
                    if (layout.findViewById(secondTitleId) != null) {
                        ((ViewManager) secondTitle.getParent()).removeView(secondTitle);
                        ((ViewManager) secondEdit.getParent()).removeView(secondEdit);
                    }
                }

                // Subnet and range share the second pair and only relabel it. The first pair stays
                // attached from the initial broadcast selection, so its text carries over between
                // modes.
                if (checkedId == subnetButtonId) {
                    firstTitle.setText(R.string.subnet_ip_address);
                    secondTitle.setText(R.string.subnet_mask);
                    if (layout.findViewById(secondTitleId) == null) {
                        layout.addView(secondTitle);
                        layout.addView(secondEdit);
                    }
                }

                if (checkedId == rangeButtonId) {
                    firstTitle.setText(R.string.first_ip_address);
                    secondTitle.setText(R.string.last_ip_address);
                    if (layout.findViewById(secondTitleId) == null) {
                        layout.addView(secondTitle);
                        layout.addView(secondEdit);
                    }
                }
                // OK follows the new mode's fields (the buttons exist once the dialog shows).
                if (isShowing()) validateIP();
            }
        });
    }

    private void createSecondBlock(InputFilter[] filters) {
        secondTitle = new TextView(mContext);
        secondTitle.setId(secondTitleId);
        secondTitle.setPadding(
                Smalfun.dp2px(mContext, 12),
                Smalfun.dp2px(mContext, 12),
                0,
                0
        );

        secondEdit = new EditText(mContext);
        secondEdit.setLayoutParams(editTextParams);
        // A numeric keyboard with a decimal key, so dots can be typed by hand.
        secondEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        secondEdit.setHeight(Smalfun.dp2px(mContext, 40));
        secondEdit.setPadding(
                Smalfun.dp2px(mContext, 12),
                0,
                Smalfun.dp2px(mContext, 12),
                0
        );
        secondEdit.addTextChangedListener(new TextWatcher() {
            // lastCount is never updated, so deleting ends up true exactly when a change inserted
            // no characters (count 0).
            boolean deleting = false;
            int lastCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lastCount < count) {
                    deleting = false;
                } else deleting = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!deleting) {
                    // split ignores the trailing empty string, so after '192.' the last piece is
                    // still '192'. The dot appended below re-enters this watcher, which then tries
                    // '192..'. The filter rejects that, which ends the nesting.
                    String[] splits = s.toString().split("\\.");
                    String last_split = splits[splits.length - 1];

                    if (last_split.length() == 3 || last_split.equalsIgnoreCase("0")
                            || ((last_split.length() == 2) && (Double.valueOf(last_split) / 25 > 1))) {
                        //add one more dot
                        s.append(".");
                        validateIP();
                    } else {
                        validateIP();
                    }
                } else {
                    // Deletions skip dot insertion but still revalidate, so OK turns off once the
                    // address becomes incomplete.
                    validateIP();
                }
            }
        });

        secondEdit.setFilters(filters);
        secondEdit.setId(secondEditId);
    }

    private void createFirstBlock(InputFilter[] filters) {
        firstTitle = new TextView(mContext);
        firstTitle.setId(firstTitleId);
        firstTitle.setPadding(
                Smalfun.dp2px(mContext, 12),
                Smalfun.dp2px(mContext, 12),
                0,
                0
        );

        firstEdit = new EditText(mContext);
        firstEdit.setLayoutParams(editTextParams);
        firstEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Same dot-insertion and revalidation rules as the second field's watcher.
        firstEdit.addTextChangedListener(new TextWatcher() {
            boolean deleting = false;
            int lastCount = 0;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.toString().matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?");
                if (lastCount < count) {
                    deleting = false;
                } else deleting = true;
            }

            public void afterTextChanged(Editable s) {
                if (!deleting) {
                    String[] splits = s.toString().split("\\.");
                    String last_split = splits[splits.length - 1];

                    if (last_split.length() == 3 || last_split.equalsIgnoreCase("0")
                            || ((last_split.length() == 2) && (Double.valueOf(last_split) / 25 > 1))) {
                        //add one more dot
                        s.append(".");
                        validateIP();
                    } else {
                        validateIP();
                    }
                } else {
                    validateIP();
                }
            }
        });

        // Uses the same filter instance as secondEdit.
        firstEdit.setFilters(filters);
        firstEdit.setHeight(Smalfun.dp2px(mContext, 40));
        firstEdit.setPadding(
                Smalfun.dp2px(mContext, 12),
                0,
                Smalfun.dp2px(mContext, 12),
                0
        );
        firstEdit.setId(firstEditId);
    }

    private void createRadioGroup() {
        radiogroup = new RadioGroup(mContext);
        broadcastButton = new RadioButton(mContext);
        broadcastButton.setText(R.string.radioBtn1);
        // These ids are the values onCheckedChanged and validateIP compare with the checked radio
        // id.
        broadcastButton.setId(broadcastButtonId);
        radiogroup.addView(broadcastButton);

        RadioButton subnetButton = new RadioButton(mContext);
        subnetButton.setText(R.string.radioBtn2);
        subnetButton.setId(subnetButtonId);
        radiogroup.addView(subnetButton);

        RadioButton rangeButton = new RadioButton(mContext);
        rangeButton.setText(R.string.radioBtn3);
        rangeButton.setId(rangeButtonId);
        radiogroup.addView(rangeButton);

        radiogroup.setPadding(
                Smalfun.dp2px(mContext, 8),
                Smalfun.dp2px(mContext, 8),
                0,
                0
        );
    }

    private void createLayout() {
        layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This padding is in raw pixels, unlike the dp-converted values used elsewhere.
        layout.setPadding(10, 10, 10, 10);
    }

    public void validateIP() {
        int checkedRadioButton = radiogroup.getCheckedRadioButtonId();
        Pattern IP_ADDRESS = Pattern.compile(Patterns.IP_ADDRESS.toString());

        boolean valid = false;
        String string_result = "";
        if (checkedRadioButton == broadcastButtonId) {
            // Fields are tested only while attached. If no radio id matches or a field is
            // detached, valid stays false and OK is disabled.
            if (layout.findViewById(firstEditId) != null) {
                Matcher match = IP_ADDRESS.matcher(firstEdit.getText().toString());
                valid = match.find();
                string_result = firstEdit.getText().toString();
            }
        } else if (checkedRadioButton == subnetButtonId) {
            if (layout.findViewById(firstEditId) != null
                    && layout.findViewById(secondEditId) != null) {
                Matcher match = IP_ADDRESS.matcher(firstEdit.getText().toString());
                Matcher matchMask = IP_ADDRESS.matcher(secondEdit.getText().toString());
                // Both modes need each field to hold an address; the mask is tested with the same
                // address pattern.
                valid = match.find() && matchMask.find();
                string_result = firstEdit.getText().toString() + "/" + secondEdit.getText().toString();
            }
        } else if (checkedRadioButton == rangeButtonId) {
            if (layout.findViewById(firstEditId) != null
                    && layout.findViewById(secondEditId) != null) {
                Matcher match = IP_ADDRESS.matcher(firstEdit.getText().toString());
                Matcher matchMask = IP_ADDRESS.matcher(secondEdit.getText().toString());
                valid = match.find() && matchMask.find();
                string_result = firstEdit.getText().toString() + "-" + secondEdit.getText().toString();
            }
        }

        // getButton returns null until the dialog is created, which is why the radio listener
        // calls this only while showing.
        Button ok = getButton(BUTTON_POSITIVE);
        if (valid) {
            ok.setEnabled(true);
        } else {
            ok.setEnabled(false);
        }
    }

    private class OkListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            int checkedRadioButton = radiogroup.getCheckedRadioButtonId();
            String string_result = "";
            if (checkedRadioButton == broadcastButtonId) {
                if (layout.findViewById(firstEditId) != null) {
                    string_result = firstEdit.getText().toString();
                }
            } else if (checkedRadioButton == subnetButtonId) {
                if (layout.findViewById(firstEditId) != null
                        && layout.findViewById(secondEditId) != null) {
                    string_result = firstEdit.getText().toString() + "/" + secondEdit.getText().toString();
                }
            } else if (checkedRadioButton == rangeButtonId) {
                if (layout.findViewById(firstEditId) != null
                        && layout.findViewById(secondEditId) != null) {
                    string_result = firstEdit.getText().toString() + "-" + secondEdit.getText().toString();
                }
            }

            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sPref.edit();
            String ipRows = sPref.getString("row_ip_in_string", "");
            ipRows += string_result + ",";
            editor.putString("row_ip_in_string", ipRows);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. Subscribers that read the preference after the posts below therefore see
            // the new row.
            editor.apply();

            // Two separate events go out, one for the table update and one for the settings list,
            // on the default bus.
            EventBus.getDefault().post(new EventUpdateIpTable());
            EventBus.getDefault().post(new UiEventUpdateSettingsIpList());
        }
    }
}
