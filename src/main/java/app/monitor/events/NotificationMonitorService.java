/*
 * Mirrors the device's active status-bar notifications into a list of ComplicationData and
 * publishes how many of them the user can clear. The listener's connect and every post, removal or
 * start command rebuild the whole list from getActiveNotifications and then recount it. The list
 * is guarded by the instance lock, and getNotifications hands out a copy. The static instance is
 * set when the listener connects on API 21 and later, and in onStartCommand on older versions.
 */
package app.monitor.events;

import app.complication.model.ComplicationAction;
import app.complication.model.ComplicationData;
import app.timestarter.TimeStarterApp;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NotificationMonitorService extends NotificationListenerService {

	private List<ComplicationData> notifications = new ArrayList<>();
	public static NotificationMonitorService instance;

	/**
	 * Returns a copy taken under the lock, so callers can iterate while a rebuild clears and
	 * refills the live list.
	 */
	public final synchronized List getNotifications() {
		List list = new ArrayList();
		list.addAll(notifications);
		return list;
	}

	@SuppressLint("NewApi")
	public void onListenerConnected() {
		// From API 21 the static instance is published once the system binds the listener; older
		// versions set it in onStartCommand instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			instance = this;
		// the notifications already shown count from the start, not from the next posting
		loadNotifications();
		publishCount();
	}

	public void onNotificationPosted(StatusBarNotification sbn) {
		loadNotifications();
		publishCount();
	}

	public void onNotificationRemoved(StatusBarNotification sbn) {
		loadNotifications();
		publishCount();
	}

	private synchronized void loadNotifications() {
		// The list is rebuilt from scratch on every call; if reading stops early, the entries
		// added before that point stay.
		notifications.clear();
		
        StatusBarNotification[] list;
        try {
        	list = getActiveNotifications();
        	if (list == null)
        		return;

	        for(int i=0; i<list.length; i++) {
	        	final StatusBarNotification sbn = list[i];
	        	final ComplicationData data = new ComplicationData();
	        	sbn.getId();
				data.packageName = sbn.getPackageName();
				data.updateTime = sbn.getPostTime();
				sbn.isClearable();

				data.enabled = sbn.isOngoing();

				if (Build.VERSION.SDK_INT >= 21)
					data.title = sbn.getGroupKey();

				final Notification n = sbn.getNotification();
				if (n != null) {
					data.tapIntent = n.contentIntent;
					data.sortOrder = n.priority;
					data.shortText = n.tickerText==null ? null : n.tickerText.toString();
					data.autoCancel = (n.flags & Notification.FLAG_AUTO_CANCEL) != 0;
					data.foregroundService = (n.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0;
					data.noClear = (n.flags & Notification.FLAG_NO_CLEAR) != 0;
					data.ongoingEvent = (n.flags & Notification.FLAG_ONGOING_EVENT) != 0;
					data.onlyAlertOnce = (n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0;
					if (Build.VERSION.SDK_INT >= 20)
						data.isGroupSummary = (n.flags & Notification.FLAG_GROUP_SUMMARY) != 0;

					// counter is filled only below API 24 and is not set here otherwise.
					if (Build.VERSION.SDK_INT < 24)
						data.counter = n.number;

					// Below API 23 the resource id and Bitmap fields are read directly; from 23
					// the Icon objects are used and the large icon is turned into a Bitmap.
					if (Build.VERSION.SDK_INT < 23) {
						data.iconResId = n.icon;
						data.bitmap = n.largeIcon;
					}
					else {
						data.icon = n.getSmallIcon();
						// a notification may come without a large icon
						final Drawable draw = n.getLargeIcon() == null ? null : n.getLargeIcon().loadDrawable(this);
						if (draw == null) {
							data.bitmap = null;
						}
						else if (draw instanceof BitmapDrawable && ((BitmapDrawable) draw).getBitmap() != null) {
							// A BitmapDrawable that holds a bitmap is used as is; any other
							// drawable is rendered into a new bitmap below.
							data.bitmap = ((BitmapDrawable) draw).getBitmap();
						}
						else {
							final Bitmap bitmap;
							// Drawables report -1 when they have no intrinsic size, so those are
							// rendered into a 1x1 bitmap, while a 48x48 drawable gets a 48x48
							// ARGB_8888 bitmap.
							if (draw.getIntrinsicWidth()<=0 || draw.getIntrinsicHeight()<=0) {
								bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
							}
							else {
								bitmap = Bitmap.createBitmap(draw.getIntrinsicWidth(), draw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
							}

							Canvas canvas = new Canvas(bitmap);
							// Bounds are set to the whole canvas so the drawable fills the bitmap
							// instead of drawing at its previous bounds.
							draw.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
							draw.draw(canvas);
							data.bitmap = bitmap;
						}
					}

					if (Build.VERSION.SDK_INT >= 19) {
						if (n.actions!=null) {
							for(Notification.Action a : n.actions) {
								if (Build.VERSION.SDK_INT >= 23)
									data.entries.add(new ComplicationAction(a.actionIntent, a.getIcon(), a.title==null ? null : a.title.toString()));
								else
									data.entries.add(new ComplicationAction(a.actionIntent, a.icon, a.title==null ? null : a.title.toString()));
							}
						}

						// Extras are read by key; extraString turns CharSequence values into
						// String and keeps absent keys as null.
						data.description = extraString(n.extras.get("android.infoText"));
						data.extraText = extraString(n.extras.get("android.subText"));
						data.hint = extraString(n.extras.get("android.summaryText"));
						data.footer = extraString(n.extras.get("android.text"));
						data.primaryText = extraString(n.extras.get("android.title"));
						data.secondaryText = extraString(n.extras.get("android.title.big"));
						// The icon extra is a fallback, used only when neither a resource id nor
						// an Icon was found above.
						if (data.iconResId==0 && data.icon==null)
							data.iconResId = extraInt(n.extras.get("android.icon"));
						// A largeIcon extra that is not a Bitmap makes the cast throw, and the
						// catch below ends the rebuild with only the earlier entries in the list.
						if (data.bitmap==null)
							data.bitmap = (Bitmap) n.extras.get("android.largeIcon");
						data.isCritical = n.extras.get("android.largeIcon.big") != null;
						data.isPinned = n.extras.get("android.people") != null;
						data.isAlert = n.extras.get("android.picture") != null;
						data.hasTextLines = n.extras.get("android.textLines") != null;
						data.minValue = extraInt(n.extras.get("android.progress"));
						data.progressIndeterminate = extraBoolean(n.extras.get("android.progressIndeterminate"));
						data.maxValue = extraInt(n.extras.get("android.progressMax"));
						data.showChronometer = extraBoolean(n.extras.get("android.showChronometer"));
						data.showWhen = extraBoolean(n.extras.get("android.showWhen"));
					}
					// visibility and category exist only from API 21, so they stay unset on older
					// versions.
					if (Build.VERSION.SDK_INT >= 21) {
						data.level = n.visibility;
						data.subtitle = n.category;
						data.sticky = n.extras.get("android.backgroundImageUri") != null;
						data.longText = extraString(n.extras.get("android.bigText"));
						data.isHighlighted = n.extras.get("android.mediaSession") != null;
						data.hasTemplate = n.extras.get("android.template") != null;
					}
				}

				notifications.add(data);
	        }
		} catch (Exception ex) {
			// Failures are only logged, and callers still publish a count from whatever the list
			// holds.
			Log.i("TimeStarterLog", "Read notifications problem, "+ex);
			return;
		}
	}

	// counts the notifications that the user may clear
	private void publishCount() {
		int count = 0;
		// Counting holds the lock so a concurrent rebuild can't change the list mid-loop, and
		// publishing happens after the lock is released. With three entries, one of them flagged
		// FLAG_NO_CLEAR, 2 is published.
		synchronized(this) {
			for(ComplicationData n : notifications) {
				if (!n.noClear && !n.ongoingEvent)
					count++;
			}
		}
		TimeStarterApp.appState.notificationMemory.notificationCount.setValue(count);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		loadNotifications();
		publishCount();
		// The service is sticky in every case; the instance is set here only before API 21, and
		// only if it is not set yet.
		if (instance != null) {
			return START_STICKY;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			instance = this;
		return START_STICKY;
	}

	private static boolean extraBoolean(Object obj) {
		// Missing or non-Boolean values read as false.
		if (obj!=null && obj instanceof Boolean)
			return (Boolean) obj;
		return false;
	}

	private static int extraInt(Object obj) {
		// Missing values and other numeric types, such as a Long, read as 0.
		if (obj!=null && obj instanceof Integer)
			return (Integer) obj;
		return 0;
	}

	private static String extraString(Object obj) {
		if (obj==null)
			return null;
		return obj.toString();
	}

}
