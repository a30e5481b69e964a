package ru.rallerel.battery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdminHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

    @Test
    public void screenOffLocksThroughTheActiveAdmin() {
        DevicePolicyManager policy = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(activity, AdminReceiver.class));
        new DeviceAdminHelper(activity).lockScreen();
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void withoutTheAdminNothingLocks() {
        new DeviceAdminHelper(activity).lockScreen();
        assertFalse(keyguard.isKeyguardLocked());
    }
}
