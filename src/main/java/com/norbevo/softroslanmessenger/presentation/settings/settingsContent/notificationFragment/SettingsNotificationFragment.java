/*
 * Shows the notification settings (LED, vibration mode and three sound toggles) and forwards user
 * actions to an injected presenter. The presenter reads and writes SLMConfiguration and calls back
 * into this fragment through SettingsNotificationFragmentView. The presenter is injected in
 * onCreate, so it exists before onCreateView looks up the widgets and asks it to fill them.
 * Tapping a row toggles its setting through the presenter, and tapping the vibration row opens a
 * list dialog whose chosen index goes back to the presenter.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.managers.ScreenInfoManager;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.AppComponent;

import javax.inject.Inject;

public class SettingsNotificationFragment extends Fragment implements
        SettingsNotificationFragmentView, View.OnClickListener {

    /**
     * Set by the Dagger injector in onCreate and null until then.
     */
    @Inject SettingsNotificationFragmentPresenter presenter;

    LinearLayout ledNotificationBlock;
    LinearLayout vibrationBlock;
    LinearLayout playSoundMessageBlock;
    LinearLayout playSoundFileBlock;
    LinearLayout playSoundUserInBlock;

    Switch ledNotificationSwitch;
    Switch playSoundMessageSwitch;
    Switch playSoundFileSwitch;
    Switch playSoundUserInSwitch;

    TextView tvCurrentVibrationMode;

    public SettingsNotificationFragment() {
        // Required empty public constructor
    }

    public static SettingsNotificationFragment newInstance() {
        SettingsNotificationFragment fragment = new SettingsNotificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which calls the presenter.
        inject();
    }

    private void inject() {
        // Needs an attached activity whose application is App, as the cast requires.
        AppComponent component = ((App) getActivity().getApplication()).getAppComponent();
        DaggerSettingsNotificationFragmentComponent.builder()
                .settingsNotificationFragmentModule(new SettingsNotificationFragmentModule(this, this))
                .appComponent(component)
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings_notification, container, false);

        setUpAndInitToolbar(view);

        ledNotificationBlock = (LinearLayout)view.findViewById(R.id.lin_lay_3);
        vibrationBlock = (LinearLayout)view.findViewById(R.id.lin_lay_6);
        playSoundMessageBlock = (LinearLayout)view.findViewById(R.id.lin_lay_7);
        playSoundFileBlock = (LinearLayout)view.findViewById(R.id.lin_lay_8);
        playSoundUserInBlock = (LinearLayout)view.findViewById(R.id.lin_lay_9);

        ledNotificationBlock.setOnClickListener(this);
        vibrationBlock.setOnClickListener(this);
        playSoundMessageBlock.setOnClickListener(this);
        playSoundFileBlock.setOnClickListener(this);
        playSoundUserInBlock.setOnClickListener(this);

        ledNotificationSwitch = (Switch) view.findViewById(R.id.switch_led_notif_title);
        playSoundMessageSwitch = (Switch) view.findViewById(R.id.switch_incoming_message_title);
        playSoundFileSwitch = (Switch) view.findViewById(R.id.switch_incoming_file_title);
        playSoundUserInSwitch = (Switch) view.findViewById(R.id.switch_user_in_title);

        tvCurrentVibrationMode = (TextView)view.findViewById(R.id.current_vibration_mode);

        // Called last because it pushes the stored values into the switches and the text view
        // looked up above.
        presenter.onCreateView();

        return view;
    }

    private void setUpAndInitToolbar(View view) {
        boolean tabletSize = ScreenInfoManager.getInstance().isTablet();
        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.settings_list_toolbar);
        myToolbar.setTitle(getString(R.string.prefs_title_notification));
        // Phones get an up arrow that acts as back; tablets only set the action bar.
        if (!tabletSize) {
            setToolbar(myToolbar);
        } else {
            ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
        }
    }

    private void setToolbar(Toolbar myToolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Dispatches by identity against the five row layouts registered in onCreateView. The
     * vibration row is handled here with a dialog rather than by the presenter.
     */
    @Override
    public void onClick(View v) {
        if (v == ledNotificationBlock) {
            presenter.onLedNotificationBlockClick();
        } else if (v == vibrationBlock) {
            showVibrationPickerDialog();
        } else if (v == playSoundMessageBlock) {
            presenter.onPlayMessageBlockClick();
        } else if (v == playSoundFileBlock) {
            presenter.onPlayFileBlockClick();
        } else if (v == playSoundUserInBlock) {
            presenter.onPlayUserInBlockClick();
        }
    }

    private void showVibrationPickerDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.vibr_title))
                .setItems(R.array.vibr_values_displayed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onVibrationModeSelected(which);
                    }
                });
        alert.show();
    }

    /**
     * Each view setter below only shows a value the presenter passes in; none of them writes
     * configuration.
     */
    @Override
    public void setLedNotificationSwitch(boolean state) {
        ledNotificationSwitch.setChecked(state);
    }

    @Override
    public void setCurrentVibrationMode(int position) {
        // position must be a valid index into this array. The presenter gets it from the position
        // of the stored mode in vibr_values.
        String [] values = getResources().getStringArray(R.array.vibr_values_displayed);
        tvCurrentVibrationMode.setText(values[position]);
    }

    @Override
    public void setPlaySoundMessage(boolean state) {
        playSoundMessageSwitch.setChecked(state);
    }

    @Override
    public void setPlaySoundFile(boolean state) {
        playSoundFileSwitch.setChecked(state);
    }

    @Override
    public void setPlaySoundUserIn(boolean state) {
        playSoundUserInSwitch.setChecked(state);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
