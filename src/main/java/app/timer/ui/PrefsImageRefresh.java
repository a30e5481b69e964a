package app.timer.ui;

import android.content.res.Resources;
import android.widget.ImageView;

import app.status.state.FaceListener;
import app.status.state.SettingKey;
import app.timestarter.main.ResumeAware;

/** Shows the heart-rate sensor's cell as disconnected when Bluetooth goes off, and its state again when it comes on. */
final class PrefsImageRefresh implements FaceListener {
	private final ResumeAware host;
	private final ImageView imageView;
	private final Resources res;

	PrefsImageRefresh(ResumeAware host, ImageView imageView, Resources res) {
		this.host = host;
		this.imageView = imageView;
		this.res = res;
	}

	@Override
	public void onSettingChanged(SettingKey key) {
		ServiceImageRefresh.refresh(host, imageView, res);
	}
}
