/*
 * Lists the steps of a heart rate sensor connection, each paired with a string resource for its
 * label and a drawable for its icon. Only Disconnected and ConnectedNotificationReceived have
 * their own icons; every step in between shares the plain bluetooth icon. HeartRateSensor maps
 * each constant to a number.
 */
package app.sensor.state;

import app.timer.ui.R;

public enum HrsConnectionState
{
	Disconnected(R.string.hrs_disconnected, R.drawable.icon_bluetooth_off),
	ConnectingStart(R.string.hrs_connecting_device, R.drawable.icon_bluetooth),
	ConnectingHrsServiceDiscovered(R.string.hrs_connecting_service, R.drawable.icon_bluetooth),
	ConnectingNotificationRequestSent(R.string.hrs_requesting_notifications, R.drawable.icon_bluetooth),
	ConnectingNoDescriptorFound(R.string.hrs_no_descrptr, R.drawable.icon_bluetooth),
	ConnectingNotificationRequestSuccess(R.string.hrs_confirm_notifications, R.drawable.icon_bluetooth),
	ConnectingNotificationRequestFailure(R.string.hrs_failure_to_send, R.drawable.icon_bluetooth),
	ConnectingBatteryReadFailure(R.string.hrs_alt_battery_failure, R.drawable.icon_bluetooth),
	ConnectingBatteryReadSuccess(R.string.hrs_alt_battery_success, R.drawable.icon_bluetooth),
	ConnectedNotificationReceived(R.string.hrs_connected_notification, R.drawable.icon_bluetooth_connected);

	/**
	 * Both fields are resource ids from R, fixed per constant by the constructor.
	 */
	public final int labelRes;
	public final int iconRes;

	private HrsConnectionState(int label, int icon)
	{
		labelRes = label;
		iconRes = icon;
	}
}
