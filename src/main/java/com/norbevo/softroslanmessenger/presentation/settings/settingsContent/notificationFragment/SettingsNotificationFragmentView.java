/*
 * Callbacks the presenter uses to show each stored notification setting; the vibration mode is
 * passed as an index into the displayed modes.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

public interface SettingsNotificationFragmentView {
    void setLedNotificationSwitch(boolean ledNotify);
    void setCurrentVibrationMode(int currentPosition);
    void setPlaySoundMessage(boolean state);
    void setPlaySoundFile(boolean state);
    void setPlaySoundUserIn(boolean state);
}
