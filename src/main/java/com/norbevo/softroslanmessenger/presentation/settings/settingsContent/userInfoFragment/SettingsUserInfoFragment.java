/*
 * Binds seven edit boxes to the profile fields of the shared configuration and writes edits back
 * through its setters on each pause. onCreateView must run before anything is saved: it fetches
 * the configuration and binds the boxes that saveChanges compares against it. Besides the setters,
 * a new user id and a new display name are posted as bus events, id first. On phones the toolbar
 * gets an up arrow that acts as back; on tablets it only becomes the action bar.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.userInfoFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.eventBus.EventChangeMyUidByUserInput;
import com.norbevo.softroslanmessenger.eventBus.EventSendChangeDisplayName;
import com.norbevo.softroslanmessenger.managers.ScreenInfoManager;
import com.norbevo.softroslanmessenger.presentation.App;

import org.greenrobot.eventbus.EventBus;

/**
 * Own profile. The fields are filled from the configuration and the changed ones are stored when
 * the screen pauses. An empty display name or user id keeps the stored one.
 */
public class SettingsUserInfoFragment extends Fragment {

    /**
     * Fetched from the app component in onCreateView; saveChanges both compares against it and
     * writes through it.
     */
    private SLMConfiguration mConfig;

    EditText etDisplayName;
    EditText etFirstName;
    EditText etLastName;
    EditText etDepartment;
    EditText etJobTitle;
    EditText etAdditionalInfo;
    EditText etUserId;

    public SettingsUserInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle stays empty; nothing in this class reads it.
     */
    public static SettingsUserInfoFragment newInstance() {
        SettingsUserInfoFragment fragment = new SettingsUserInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_user_info, container, false);
        // Fetched before anything else in the view, so it is set by the time any pause can save.
        mConfig = ((App) getActivity().getApplication()).getAppComponent().mConfig();

        setUpAndInitToolbar(view);

        etDisplayName = (EditText) view.findViewById(R.id.et_display_name);
        etFirstName = (EditText) view.findViewById(R.id.et_first_name);
        etLastName = (EditText) view.findViewById(R.id.et_last_name);
        etDepartment = (EditText) view.findViewById(R.id.et_department);
        etJobTitle = (EditText) view.findViewById(R.id.et_job_title);
        etAdditionalInfo = (EditText) view.findViewById(R.id.et_additional_info);
        etUserId = (EditText) view.findViewById(R.id.et_user_id);

        // Restored view state (after rotation) keeps what was typed; the stored values fill only a
        // fresh screen.
        if (savedInstanceState == null) {
            etDisplayName.setText(mConfig.display_name);
            etFirstName.setText(mConfig.first_name);
            etLastName.setText(mConfig.last_name);
            etDepartment.setText(mConfig.department);
            etJobTitle.setText(mConfig.job_title);
            etAdditionalInfo.setText(mConfig.additional_info);
            etUserId.setText(mConfig.uID);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveChanges();
    }

    private void saveChanges() {
        // Null only while onCreateView has not run, when mConfig may also be unset; nothing is
        // saved then.
        if (etDisplayName == null) return;

        String displayName = etDisplayName.getText().toString();
        String oldName = mConfig.display_name;
        // The name is compared untrimmed: " Ann" differs from "Ann" and is stored as typed, while
        // the user id below is trimmed.
        boolean nameChanged = !TextUtils.isEmpty(displayName) && !displayName.equals(oldName);
        // Stored first, so the logon of a uid change and the name change both carry the new name.
        if (nameChanged) mConfig.setDisplayName(displayName);

        String firstName = etFirstName.getText().toString();
        // Unlike the name and id, these fields are stored even when emptied, and a null stored
        // value always counts as changed.
        if (!firstName.equals(mConfig.first_name)) mConfig.setFirstName(firstName);

        String lastName = etLastName.getText().toString();
        if (!lastName.equals(mConfig.last_name)) mConfig.setLastName(lastName);

        String department = etDepartment.getText().toString();
        if (!department.equals(mConfig.department)) mConfig.setDepartment(department);

        String jobTitle = etJobTitle.getText().toString();
        if (!jobTitle.equals(mConfig.job_title)) mConfig.setJobTitle(jobTitle);

        String additionalInfo = etAdditionalInfo.getText().toString();
        if (!additionalInfo.equals(mConfig.additional_info)) mConfig.setAdditionalInfo(additionalInfo);

        // The service's handler stores the new uid and renames the own entries.
        String userId = etUserId.getText().toString().trim();
        // Example: " bob " is compared and posted as "bob"; text of spaces alone trims to empty
        // and leaves the stored id alone.
        if (!TextUtils.isEmpty(userId) && !userId.equals(mConfig.uID)) {
            EventBus.getDefault().post(new EventChangeMyUidByUserInput(userId));
        }

        // After the uid change, so the name change carries the uid whose row now exists.
        if (nameChanged) EventBus.getDefault().post(new EventSendChangeDisplayName(oldName, displayName));
    }

    private void setUpAndInitToolbar(View rootView) {
        // Tablet layouts only install the toolbar; phones also get the up arrow and its back
        // handler.
        boolean isMultiPane = ScreenInfoManager.getInstance().isTablet();

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.settings_list_toolbar);
        toolbar.setTitle(getString(R.string.title_user_info));

        if (!isMultiPane) {
            setToolbar(toolbar);
        } else {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }

    /**
     * getSupportActionBar is read after setSupportActionBar, so it returns the bar for this
     * toolbar rather than null.
     */
    private void setToolbar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves like the back key, leaving this screen the same way.
                getActivity().onBackPressed();
            }
        });
    }
}
