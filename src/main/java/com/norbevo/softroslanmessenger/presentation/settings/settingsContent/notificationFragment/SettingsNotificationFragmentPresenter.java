/*
 * Presenter contract for the notification settings screen: one callback for view creation, one for
 * each row tap and one for a chosen vibration index.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

import com.norbevo.softroslanmessenger.presentation.Presenter;

public interface SettingsNotificationFragmentPresenter extends Presenter {
    void onCreateView();
    void onLedNotificationBlockClick();
    void onVibrationBlockClick();
    void onPlayMessageBlockClick();
    void onPlayFileBlockClick();
    void onPlayUserInBlockClick();
    void onVibrationModeSelected(int position);
}
