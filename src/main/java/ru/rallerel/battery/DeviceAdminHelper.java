/*
 * Wraps the device policy service for one activity, using a component that points at
 * AdminReceiver. lockScreen locks the device only while that admin is active; otherwise it opens
 * the system's grant-admin screen, so the caller has to call it again once rights are granted. The
 * activity is held for the helper's life and supplies both the system services and the package
 * manager.
 */
package ru.rallerel.battery;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class DeviceAdminHelper {
    private ComponentName adminComponent;
    private Activity activity;
    public DeviceAdminHelper(Activity adminActivity) {
        this.activity = adminActivity;
        adminComponent = new ComponentName(activity.getApplicationContext(), AdminReceiver.class);
    }
    public final void lockScreen() {
        DevicePolicyManager mgr = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (mgr.isAdminActive(adminComponent))
            mgr.lockNow();
        else
            requestAdmin();
    }

    /**
     * Returns false without starting anything when no activity handles the add-admin intent, or
     * when the only match has "stub" anywhere in its class name, ignoring case.
     */
    public final boolean requestAdmin() {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);

        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0 ||
                (list.size() == 1 && list.get(0).activityInfo.name.toLowerCase().indexOf("stub")>=0)) {
            // no real device admin screen on this platform
            return false;
        }

        activity.startActivity(intent);
        // true: the user has been asked to grant admin rights
        return true;
    }
    public final boolean isAdminActive2() {
        DevicePolicyManager dpm = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm.isAdminActive(adminComponent);
    }

    /**
     * After this, lockScreen will ask for admin rights again.
     */
    public final void removeAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        dpm.removeActiveAdmin(adminComponent);
    }

}
