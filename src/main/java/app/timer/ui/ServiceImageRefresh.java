package app.timer.ui;

import android.content.res.Resources;
import android.widget.ImageView;

import app.sensor.state.HrsConnectionState;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.timestarter.main.ResumeAware;
import app.timestarter.TimeStarterApp;

/** Shows the heart-rate sensor's connection state on its panel cell as the state or Bluetooth changes. */
final class ServiceImageRefresh implements FaceListener {
	private final ResumeAware host;
	private final ImageView imageView;
	private final Resources res;

	ServiceImageRefresh(ResumeAware host, ImageView imageView, Resources res) {
		this.host = host;
		this.imageView = imageView;
		this.res = res;
	}

	@Override
	public void onSettingChanged(SettingKey key) {
		refresh(host, imageView, res);
	}

	/** The connection's icon; with Bluetooth off, the disconnected one. */
	static void refresh(ResumeAware host, ImageView imageView, Resources res) {
		if (!host.isPanelResumed()) {
			return;
		}
		HrsConnectionState state = PartVisibility.isOn(TimeStarterApp.appState.systemData.mobileTraffic.bluetoothState)
				? (HrsConnectionState) TimeStarterApp.appState.sensorGroup.bhrsDevice.connection.getValue()
				: HrsConnectionState.Disconnected;
		imageView.setImageDrawable(BaseActivity.getDrawableCompat(res, state.iconRes));
	}
}
