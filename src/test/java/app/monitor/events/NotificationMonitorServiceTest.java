/*
 * Checks that NotificationMonitorService publishes to the shared notification memory how many
 * active notifications can be cleared. The count is checked when the listener connects and after
 * each posting.
 */
package app.monitor.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import app.timestarter.TimeStarterApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorServiceTest {

    @Test
    public void theClearableCountIsPublishedOnConnectAndOnEachPosting() {
        NotificationMonitorService service = Robolectric.setupService(NotificationMonitorService.class);
        Notification sticky = new Notification.Builder(service, "c").setContentTitle("music").build();
        // FLAG_NO_CLEAR makes this notification not clearable, so the count on connect is 1, the
        // mail alone.
        sticky.flags |= Notification.FLAG_NO_CLEAR;
        shadowOf(service).addActiveNotification("a", 1, new Notification.Builder(service, "c").setContentTitle("mail").build());
        shadowOf(service).addActiveNotification("b", 2, sticky);
        service.onListenerConnected();
        assertEquals(1, TimeStarterApp.appState.notificationMemory.notificationCount.getValue());
        shadowOf(service).addActiveNotification("c", 3, new Notification.Builder(service, "c").setContentTitle("chat").build());
        // The posted notification is passed as null, so the new count of 2 comes from the active
        // list.
        service.onNotificationPosted(null);
        assertEquals(2, TimeStarterApp.appState.notificationMemory.notificationCount.getValue());
        // An ongoing notification is not clearable either, so the count stays at 2.
        shadowOf(service).addActiveNotification("d", 4, new Notification.Builder(service, "c").setContentTitle("route").setOngoing(true).build());
        service.onNotificationPosted(null);
        assertEquals(2, TimeStarterApp.appState.notificationMemory.notificationCount.getValue());
    }
}
