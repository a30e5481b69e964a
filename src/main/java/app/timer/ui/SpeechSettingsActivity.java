/*
 * Builds the speech settings screen in code and syncs it with the app settings. onResume loads the
 * saved values into the widgets, and onPause writes all of them back when the screen is left. The
 * screen holds buttons for the speech engine's settings and data install, one radio button per
 * SpeakingSpeed, and checkboxes for the minute, second and inverted announcements. It also has one
 * row per weekday that DayRowClickListener can reorder. Weekday order and enabled flags travel as
 * one string through DayCodec, and speakSelectedDays reads that string back to speak the selected
 * days.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.timestarter.TimeStarterApp;
import app.timestarter.time.DayCodec;
import app.dalvezo.DayOfWeek;

import java.util.Calendar;

public class SpeechSettingsActivity extends BaseActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, SpeechSettingsActivity.class);
		context.startActivity(intent);
	}

	private CheckBox chkInverted;
	private CheckBox chkSecond;
	private CheckBox chkMinute;
	/**
	 * Row checkboxes in screen order; DayRowClickListener swaps entries when rows swap, and
	 * onResume puts each row's DayOfWeek in its tag.
	 */
	CheckBox[] dayChecks;

	/**
	 * One button per SpeakingSpeed, in enum order; each button's tag is its constant.
	 */
	private RadioButton[] speedButtons = new RadioButton[SpeakingSpeed.values().length];

	@Override
	protected final void setupContent() {
		boolean darkTheme = isDarkTheme();

		// Screen height drives the dark-theme spacing and the day row height.
		Rect bounds = getScreenRect(this);
		int boundsHeight = bounds.bottom - bounds.top;

		// Side margin of the bordered groups: 12 in the dark theme, 5 otherwise.
		int offset = darkTheme ? 12 : 5;

		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollViewLayoutParams);

		LinearLayout container = new LinearLayout(this);
		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerLayoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);

		TextView lblSettings = new TextView(this);
		LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lblSettings.setLayoutParams(p3);
		// In the dark theme the title starts a third of the way down, for example at 130 on a
		// screen 390 high.
		if (darkTheme) {
			((LinearLayout.LayoutParams) lblSettings.getLayoutParams()).topMargin = boundsHeight / 3;
		} else {
			((LinearLayout.LayoutParams) lblSettings.getLayoutParams()).topMargin = 10;
		}
		lblSettings.setText(R.string.home_speech_settings);
		container.addView(lblSettings);

		LinearLayout group1 = new LinearLayout(this);
		LinearLayout.LayoutParams group1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		group1.setLayoutParams(group1LayoutParams);
		group1.setOrientation(LinearLayout.VERTICAL);
		((LinearLayout.LayoutParams) group1.getLayoutParams()).setMargins(offset, 5, offset, 5);
		applyRoundedBorder(group1);
		container.addView(group1);

		Button btnSpeechProvider = new Button(this);
		LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnSpeechProvider.setLayoutParams(p4);
		btnSpeechProvider.setText(R.string.speech_provider);
		group1.addView(btnSpeechProvider);

		Button btnInstallData = new Button(this);
		LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnInstallData.setLayoutParams(p5);
		btnInstallData.setText(R.string.speech_install_data);
		group1.addView(btnInstallData);

		btnSpeechProvider.setOnClickListener(new TtsSettingsClickListener(this));
		btnInstallData.setOnClickListener(new TtsInstallClickListener(this));

		TextView lblSpeechSpeed = new TextView(this);
		LinearLayout.LayoutParams p8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lblSpeechSpeed.setLayoutParams(p8);
		lblSpeechSpeed.setText(R.string.speech_speed);
		container.addView(lblSpeechSpeed);

		RadioGroup speed = new RadioGroup(this);
		LinearLayout.LayoutParams p9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		speed.setLayoutParams(p9);
		speed.setOrientation(RadioGroup.VERTICAL);
		((LinearLayout.LayoutParams) speed.getLayoutParams()).setMargins(offset, 5, offset, 5);
		applyRoundedBorder(speed);
		container.addView(speed);

		SpeakingSpeed[] values = SpeakingSpeed.values();
		for (int a = 0; a < values.length; a++) {
			SpeakingSpeed s = values[a];
			speedButtons[a] = new RadioButton(this);
			// Ids a+1 give the three buttons distinct ids 1 to 3 inside the RadioGroup, which
			// tracks its checked button by id.
			speedButtons[a].setId(a + 1);
			speedButtons[a].setTag(s);
			speedButtons[a].setText(s.labelRes);
			LinearLayout.LayoutParams p10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			speedButtons[a].setLayoutParams(p10);
			speed.addView(speedButtons[a]);
			// Standard is preselected; onResume replaces it with the saved speed when that name
			// parses.
			if (s == SpeakingSpeed.Standard) {
				speedButtons[a].setChecked(true);
			}
		}

		// The box shows the negation of the stored inverted flag, both when onResume loads it and
		// when onPause saves it.
		chkInverted = new CheckBox(this);
		LinearLayout.LayoutParams p14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		chkInverted.setLayoutParams(p14);
		chkInverted.setText(R.string.speech_mute_announce);
		((LinearLayout.LayoutParams) chkInverted.getLayoutParams()).bottomMargin = 5;
		container.addView(chkInverted);

		TextView lblSayData = new TextView(this);
		LinearLayout.LayoutParams p15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lblSayData.setLayoutParams(p15);
		lblSayData.setText(R.string.speech_data);
		container.addView(lblSayData);

		LinearLayout group13 = new LinearLayout(this);
		LinearLayout.LayoutParams p16 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		group13.setLayoutParams(p16);
		group13.setOrientation(LinearLayout.VERTICAL);
		((LinearLayout.LayoutParams) group13.getLayoutParams()).setMargins(offset, 5, offset, 5);
		applyRoundedBorder(group13);
		container.addView(group13);

		chkMinute = new CheckBox(this);
		LinearLayout.LayoutParams p17 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		chkMinute.setLayoutParams(p17);
		chkMinute.setText(R.string.speech_minute_entry);
		group13.addView(chkMinute);

		chkSecond = new CheckBox(this);
		LinearLayout.LayoutParams p18 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		chkSecond.setLayoutParams(p18);
		chkSecond.setText(R.string.speech_second_entry);
		group13.addView(chkSecond);

		TextView label1 = new TextView(this);
		LinearLayout.LayoutParams p21 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		label1.setLayoutParams(p21);
		label1.setText(R.string.speech_time_speaking_days);
		label1.setGravity(Gravity.CENTER);
		((LinearLayout.LayoutParams) label1.getLayoutParams()).topMargin = 5;
		container.addView(label1);

		LinearLayout group2 = new LinearLayout(this);
		LinearLayout.LayoutParams p22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		group2.setLayoutParams(p22);
		group2.setOrientation(LinearLayout.VERTICAL);
		((LinearLayout.LayoutParams) group2.getLayoutParams()).setMargins(offset, 5, offset, 5);
		applyRoundedBorder(group2);
		container.addView(group2);

		// One row per DayOfWeek; the boxes get their text, tag and checked state only in onResume,
		// after DayCodec has given the saved order.
		dayChecks = new CheckBox[DayOfWeek.values().length];
		// Row height is a twentieth of the screen height, at least 30: a height of 400 gives 30,
		// and 800 gives 40.
		int rowHeight = boundsHeight / 20;
		if (rowHeight < 30) {
			rowHeight = 30;
		}
		for (int b = 0; b < dayChecks.length; b++) {
			LinearLayout row = new LinearLayout(this);
			LinearLayout.LayoutParams p28 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
			row.setLayoutParams(p28);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);

			dayChecks[b] = new CheckBox(this);
			LinearLayout.LayoutParams p3z = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dayChecks[b].setLayoutParams(p3z);
			row.addView(dayChecks[b]);

			applySunkenBackground(row);
			group2.addView(row);
			// The row carries the listener, not the checkbox, so a click beside the box marks or
			// swaps rows while a click on the box toggles the day.
			row.setOnClickListener(new DayRowClickListener(this, group2));
		}

		// In the dark theme the minute and second group also gets a bottom margin of a third of
		// the screen height.
		if (darkTheme) {
			((LinearLayout.LayoutParams) group13.getLayoutParams()).bottomMargin = (bounds.bottom - bounds.top) / 3;
		}

		scrollView.addView(container);
		setContentView(scrollView);
	}

	/**
	 * Marks a day row with the raised background and tag true, or unmarks it with the sunken
	 * background and a null tag; DayRowClickListener reads only this tag to find the marked row.
	 */
	void markView(View view, boolean marked) {

		if (!marked) {
			applySunkenBackground(view);
			view.setTag(null);
		} else {
			applyRaisedBackground(view);
			view.setTag(true);
		}
	}

	@Override
	protected void onPause() {
		TimeStarterApp.instance.settings.setAnnounceMinute(chkMinute.isChecked());
		TimeStarterApp.instance.settings.setAnnounceSecond(chkSecond.isChecked());
		TimeStarterApp.instance.settings.setAnnounceInverted(!chkInverted.isChecked());

		// Days are read from the checkbox tags in current array order, so a reordering made by
		// DayRowClickListener is saved along with the enabled flags.
		DayOfWeek[] days = new DayOfWeek[dayChecks.length];
		boolean[] enabled = new boolean[dayChecks.length];
		for (int a = 0; a < dayChecks.length; a++) {
			days[a] = (DayOfWeek) dayChecks[a].getTag();
			if (dayChecks[a].isChecked()) {
				enabled[a] = true;
			}
		}
		String codes = DayCodec.encode(days, enabled);
		TimeStarterApp.instance.settings.setDayCodes(codes);

		// Only the first checked button is saved, as its enum name for the settings and its rate
		// for storage; with none checked, neither value changes.
		for (int a = 0; a < speedButtons.length; a++) {
			if (speedButtons[a].isChecked()) {
				SpeakingSpeed s = (SpeakingSpeed) speedButtons[a].getTag();
				if (s != null) {
					TimeStarterApp.instance.settings.setSpeed(s.toString());
					TimeStarterApp.instance.storage.setSpeechRate(s.rate);
				}
				break;
			}
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		chkMinute.setChecked(TimeStarterApp.instance.settings.isAnnounceMinute());
		chkSecond.setChecked(TimeStarterApp.instance.settings.isAnnounceSecond());
		chkInverted.setChecked(!TimeStarterApp.instance.settings.isAnnounceInverted());

		String codes = TimeStarterApp.instance.settings.getDayCodes();
		DayOfWeek[] days = new DayOfWeek[dayChecks.length];
		boolean[] enabled = new boolean[dayChecks.length];
		DayCodec.decode(codes, days, enabled);

		// This loop needs decode to have filled every slot of days, since each entry is
		// dereferenced for its resId.
		for (int a = 0; a < dayChecks.length; a++) {
			dayChecks[a].setText(days[a].resId);
			dayChecks[a].setTag(days[a]);
			dayChecks[a].setChecked(enabled[a]);
		}

		// A stored name that matches no constant makes valueOf throw; the error is logged and the
		// current selection is kept.
		String speed = TimeStarterApp.instance.settings.getSpeed();
		if (speed != null) {
			try {
				SpeakingSpeed v = SpeakingSpeed.valueOf(speed);
				for (int a = 0; a < speedButtons.length; a++) {
					if (v == speedButtons[a].getTag()) {
						speedButtons[a].setChecked(true);
						break;
					}
				}
			} catch (Exception ex) {
				Log.i("TimeStarterLog", "Incorrect time speaking speed - " + speed);
			}
		}
	}

	/**
	 * Speaks the saved enabled days without needing the activity. It decodes the stored codes and
	 * keeps only the enabled days, in stored order. It passes them to DayCodec.formatSpeech along
	 * with the current time and the non-inverted flag.
	 */
	public static void speakSelectedDays() {
		Calendar cal = Calendar.getInstance();

		String codes = TimeStarterApp.instance.settings.getDayCodes();
		// values() returns a new array on each call, so decode can write into it without touching
		// the enum.
		DayOfWeek[] days = DayOfWeek.values();
		boolean[] enabled = new boolean[days.length];
		DayCodec.decode(codes, days, enabled);

		// Two passes size the result exactly: enabled flags true, false, true give a selection of
		// two days.
		int items = 0;
		for (int a = 0; a < days.length; a++) {
			if (enabled[a]) {
				items++;
			}
		}

		DayOfWeek[] selection = new DayOfWeek[items];
		int index = 0;
		for (int a = 0; a < days.length; a++) {
			if (enabled[a]) {
				selection[index++] = days[a];
			}
		}

		String text = DayCodec.formatSpeech(cal, !TimeStarterApp.instance.settings.isAnnounceInverted(), selection);

		TimeStarterApp.instance.storage.speak(text);
	}
}
