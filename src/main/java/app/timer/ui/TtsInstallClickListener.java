/*
 * Opens the activity registered for the text-to-speech install-data action, where voice data for a
 * speech engine can be installed.
 */
package app.timer.ui;

import android.content.Intent;
import android.view.View;

final class TtsInstallClickListener implements View.OnClickListener {

	private SpeechSettingsActivity owner;

	TtsInstallClickListener(SpeechSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent i = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
		owner.startActivity(i);
	}
}
