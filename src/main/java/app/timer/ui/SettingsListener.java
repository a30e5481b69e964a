package app.timer.ui;

import app.timer.starter.SettingsCallback;

final class SettingsListener implements SettingsCallback {

    SettingsListener(TimeSettingsActivity activity) {
    }
}
