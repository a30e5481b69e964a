/*
 * Sets the owning Speaker's ready flag once the engine starts. On ERROR it only logs, so ready
 * stays false and speak keeps returning false.
 */
package app.dalvezo;

import android.speech.tts.TextToSpeech;
import android.util.Log;

final class SpeakerInitListener implements TextToSpeech.OnInitListener
{
	private Speaker owner;
	
	SpeakerInitListener(Speaker owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onInit(int status) {
		if( TextToSpeech.ERROR == status ) {
			Log.i("TimeStarterLog", "TTS.onInit, status=ERROR");
		} else {
			owner.ready = true;
		}
	}
}
