/*
 * Checks that a fling bound to the ScreenOff action locks the keyguard only after the app's admin
 * receiver is active. The launcher is started, a vertical fling with PlaybackInfo.Max is saved as
 * ScreenOff, and the same fling is delivered through PlayerListener before and after the admin is
 * set.
 */
package app.timer.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.complication.model.ActionType;
import app.complication.model.ComplicationSetting;
import app.complication.model.ValueAction;
import app.timestarter.TimeStarterApp;
import ru.rallerel.battery.AdminReceiver;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
    @Test
    public void theScreenOffGestureLocksOnlyWhileTheAdminIsActive() throws Exception {
        MainController main = MainScreenRunner.startLauncher();
        ComplicationSetting swipeDown = new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Max);
        // Saving the action is what binds this fling to ScreenOff for the listener.
        TimeStarterApp.instance.saveAction(new ValueAction(swipeDown, ActionType.ScreenOff, null));
        KeyguardManager keyguard = (KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE);

        new PlayerListener(main).onFling(PlayerState.Vertical, null, PlaybackInfo.Max);
        // Without an active admin, the fling neither locks the screen nor starts any activity.
        assertFalse(keyguard.isKeyguardLocked());
        assertNull(shadowOf(main).getNextStartedActivity()); // no admin screen here to ask with

        // Marks AdminReceiver as active through the policy manager's shadow, so the repeated fling
        // can lock.
        shadowOf((DevicePolicyManager) main.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(main, AdminReceiver.class));
        new PlayerListener(main).onFling(PlayerState.Vertical, null, PlaybackInfo.Max);
        assertTrue(keyguard.isKeyguardLocked());
    }
}
