/*
 * Device-admin receiver named by DeviceAdminHelper's component; both callbacks for enabling and
 * disabling admin rights do nothing.
 */
package ru.rallerel.battery;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class AdminReceiver extends DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
    }
}
