/*
 * Keeps the notification settings screen in step with SLMConfiguration. onCreateView reads every
 * setting, turns the stored vibration mode into its position in vibr_values, and pushes all the
 * values to the view. Each toggle handler flips one flag through its setter and shows the value
 * read back. A vibration choice stores the raw mode for the chosen index.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

import android.os.Bundle;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import java.util.ArrayList;

public class SettingsNotificationFragmentPresenterImpl implements SettingsNotificationFragmentPresenter {

    private SettingsNotificationFragmentView mView;
    private SLMConfiguration mConfig;
    private SettingsNotificationFragment mFragment;

    public SettingsNotificationFragmentPresenterImpl(SettingsNotificationFragmentView view, SettingsNotificationFragment fragment, SLMConfiguration config) {
        mConfig = config;
        mView = view;
        mFragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onCreateView() {
        boolean ledNotify = mConfig.isLEDNotify;
        boolean playSoundMSG = mConfig.playSoundRingtoneForMSG;
        boolean playSoundFile = mConfig.playSoundRingtoneForFileTransfer;
        boolean playSoundUserIn = mConfig.playSoundRingtoneForUserIn;

        String currentVibrationMode = mConfig.vibraNotify;

        String [] vibrationModes = mFragment.getResources().getStringArray(R.array.vibr_values);
        ArrayList<String> listVibrationModes = new ArrayList<>();
        for (String mode : vibrationModes) {
            listVibrationModes.add(mode);
        }

        // The stored mode must be one of the vibr_values strings; its position is then also the
        // position of its label in vibr_values_displayed, so matching the second entry gives 1.
        int index = listVibrationModes.indexOf(currentVibrationMode);


        mView.setLedNotificationSwitch(ledNotify);
        mView.setCurrentVibrationMode(index);
        mView.setPlaySoundMessage(playSoundMSG);
        mView.setPlaySoundFile(playSoundFile);
        mView.setPlaySoundUserIn(playSoundUserIn);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLedNotificationBlockClick() {
        boolean isLedNotify = mConfig.isLEDNotify;
        // Reads the field back after the setter so the switch shows what the configuration holds:
        // true becomes false and the switch is unchecked.
        mConfig.setIsLedNotify(!isLedNotify);
        isLedNotify = mConfig.isLEDNotify;
        mView.setLedNotificationSwitch(isLedNotify);
    }

    /**
     * The fragment handles the vibration row itself with a picker dialog, and the choice arrives
     * through onVibrationModeSelected instead.
     */
    @Override
    public void onVibrationBlockClick() {

    }

    @Override
    public void onPlayMessageBlockClick() {
        boolean playSoundMSG = mConfig.playSoundRingtoneForMSG;
        mConfig.setPlaySoundRingtoneMSG(!playSoundMSG);
        playSoundMSG = mConfig.playSoundRingtoneForMSG;
        mView.setPlaySoundMessage(playSoundMSG);
    }

    @Override
    public void onPlayFileBlockClick() {
        boolean playSoundFile = mConfig.playSoundRingtoneForFileTransfer;
        mConfig.setPlaySoundRingtoneFileTransfer(!playSoundFile);
        playSoundFile = mConfig.playSoundRingtoneForFileTransfer;
        mView.setPlaySoundFile(playSoundFile);
    }

    @Override
    public void onPlayUserInBlockClick() {
        boolean playSoundUserIn = mConfig.playSoundRingtoneForUserIn;
        mConfig.setPlaySoundRingtoneUserIn(!playSoundUserIn);
        playSoundUserIn = mConfig.playSoundRingtoneForUserIn;
        mView.setPlaySoundUserIn(playSoundUserIn);
    }

    @Override
    public void onVibrationModeSelected(int position) {
        String [] vibrationModes = mFragment.getResources().getStringArray(R.array.vibr_values);
        // Stores the raw value, not the displayed label: position 2 saves vibr_values[2] and the
        // view shows vibr_values_displayed[2].
        String newVibrationMode = vibrationModes[position];
        mConfig.setVibraNotify(newVibrationMode);
        mView.setCurrentVibrationMode(position);
    }
}
