/*
 * Inflates a layout into this LinearLayout and exposes the text typed into its input field as a
 * group name.
 */
package com.norbevo.softroslanmessenger.presentation.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norbevo.softroslanmessenger.R;

public class AddNewGroupView extends LinearLayout {
    private EditText mNewGroupInput;
    private String mAddGroupString;

    public AddNewGroupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children, so findViewById below
        // can locate the input.
        layoutInflater.inflate(R.layout.new_group_name_view, this);
        mNewGroupInput = (EditText) findViewById(R.id.addnewgroupinput);
        mAddGroupString = context.getString(R.string.addrosteritemaddgroupchoice);
    }

    /**
     * Returns the current text as typed, with no trimming, so it may be empty.
     */
    public String getGroupName() {
        return mNewGroupInput.getText().toString();
    }
}
