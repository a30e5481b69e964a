/*
 * Checks that dispatching a ScreenOff action through MainController locks the screen only when the
 * app's AdminReceiver is an active device admin. The lock is observed through KeyguardManager.
 * JUnit builds a new instance for each test, so each test gets its own activity.
 */
package ru.rallerel.battery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import app.complication.model.ActionType;
import app.complication.model.ValueAction;
import app.timer.ui.MainController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffActionTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

    @Test
    public void screenOffLocksThroughTheActiveAdmin() {
        DevicePolicyManager policy = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Makes AdminReceiver the active admin; the second test leaves this out and expects the
        // keyguard to stay unlocked.
        shadowOf(policy).setActiveAdmin(new ComponentName(activity, AdminReceiver.class));
        // Only the action and the context are passed; every other argument is null for the
        // ScreenOff path.
        MainController.dispatch(null, new ValueAction(null, ActionType.ScreenOff, null), activity, null, null, null);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void withoutTheAdminNothingLocks() {
        MainController.dispatch(null, new ValueAction(null, ActionType.ScreenOff, null), activity, null, null, null);
        assertFalse(keyguard.isKeyguardLocked());
    }
}
