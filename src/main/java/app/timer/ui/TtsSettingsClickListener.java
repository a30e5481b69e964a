/*
 * Opens the system text-to-speech settings screen through its com.android.settings action.
 */
package app.timer.ui;

import android.content.Intent;
import android.view.View;

final class TtsSettingsClickListener implements View.OnClickListener {

	private SpeechSettingsActivity owner;

	TtsSettingsClickListener(SpeechSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent i = new Intent("com.android.settings.TTS_SETTINGS");
		owner.startActivity(i);
	}
}
