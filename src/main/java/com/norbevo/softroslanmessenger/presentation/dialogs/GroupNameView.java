/*
 * Builds a vertical layout in code: a spinner of group names, followed by the views inflated from
 * new_group_name_view. Its text input is shown only while the last spinner entry is selected.
 * mGroupNames holds only the real group names, while the adapter's list has the add-group string
 * appended, so any position at or past the size of mGroupNames means a new group. setGroupList
 * rebuilds both lists and resets the selection to the first entry. getGroupName reads either the
 * list or the input, depending on the selection.
 */
package com.norbevo.softroslanmessenger.presentation.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a group for a user: a spinner of the existing groups, with a last entry that shows
 * new_group_name_view's input for a new group name.
 */
public class GroupNameView extends LinearLayout {
    private Spinner mGroupSpinner;
    private EditText mNewGroupInput;
    /**
     * Label of the last spinner entry. It is never added to mGroupNames.
     */
    private String mAddGroupString;
    private List<String> mGroupNames = new ArrayList<>();

    public GroupNameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        mAddGroupString = context.getString(R.string.addrosteritemaddgroupchoice);
        mGroupSpinner = new Spinner(context);
        addView(mGroupSpinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so its views are added after the spinner and
        // findViewById can reach the input.
        layoutInflater.inflate(R.layout.new_group_name_view, this);
        mNewGroupInput = (EditText) findViewById(R.id.addnewgroupinput);
        mGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the input only for the add-group entry, hiding it with GONE so it takes no
                // space otherwise.
                mNewGroupInput.setVisibility(isNewGroupSelected() ? VISIBLE : GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts with only the new-group entry, so the input is visible until a real list is set.
        setGroupList(null);
    }

    /**
     * A null list leaves only the new-group entry.
     */
    public void setGroupList(List<Group> groups) {
        // A fresh list on every call. Names are kept in the given order, with duplicates.
        mGroupNames = new ArrayList<>();
        if (groups != null) {
            for (Group group : groups) {
                mGroupNames.add(group.getName());
            }
        }
        List<String> items = new ArrayList<>(mGroupNames);
        items.add(mAddGroupString);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGroupSpinner.setAdapter(adapter);
        // Position 0 is the first group, or the new-group entry when there are no groups.
        // Visibility is also set directly here rather than left to the listener.
        mGroupSpinner.setSelection(0);
        mNewGroupInput.setVisibility(isNewGroupSelected() ? VISIBLE : GONE);
    }

    /**
     * The selected group's name, or the typed name (as typed) when the new-group entry is chosen.
     */
    public String getGroupName() {
        if (isNewGroupSelected()) {
            return mNewGroupInput.getText().toString();
        }
        // The position is within mGroupNames here, because isNewGroupSelected returned false.
        return mGroupNames.get(mGroupSpinner.getSelectedItemPosition());
    }

    public EditText getmNewGroupInput() {
        return mNewGroupInput;
    }

    private boolean isNewGroupSelected() {
        int position = mGroupSpinner.getSelectedItemPosition();
        // A negative value means no selection. For example, with groups A and B, position 2 is the
        // add-group entry.
        return position < 0 || position >= mGroupNames.size();
    }
}
