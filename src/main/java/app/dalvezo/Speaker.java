/*
 * Thin wrapper over Android TextToSpeech. speak refuses, returning false, until
 * SpeakerInitListener reports a successful init by setting ready.
 */
package app.dalvezo;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

public final class Speaker {
	private TextToSpeech tts;
	boolean ready;
	
	public Speaker(Context ctx) {
		tts = new TextToSpeech(ctx.getApplicationContext(), new SpeakerInitListener(this) );
	}
	public final void setSpeechRate(float pitch) {
		tts.setSpeechRate(pitch);
	}
	@SuppressWarnings("deprecation")
	public final boolean speak(String text) {
		if( !ready ) {
			return false;
		}
		// From Lollipop on, new text flushes anything still queued and doubles as the utterance
		// id; on older versions it is queued behind earlier text.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
		} else {
			tts.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
		return true;
	}
}
