/*
 * Shows a radio list of fixed intervals in milliseconds. When launched as a first action, it also
 * shows a checkbox and button for picking a second interval. The button opens another
 * IntervalActivity as a back action, and its chosen interval comes back through onActivityResult
 * into secondInterval. canFinish returns the checked interval and secondInterval as the result.
 * startButton and secondInterval are package-visible because RememberCheckListener and
 * StartPickerClickListener read and change them.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Time interval choose form.
 */
public class IntervalActivity extends FormActivity {

	/**
	 * -1 means "Remembered" and 0 means "not set". Each index i is tied to the radio button whose
	 * id is i + 1.
	 */
	private static final int[] intervals = new int[] {
		-1,
		0,
		5 * 1000,
		10 * 1000,
		20 * 1000,
		40 * 1000,
		60 * 1000,
		120 * 1000,
		300 * 1000,
		600 * 1000,
		1800 * 1000,
		3600 * 1000,
	};
	
	/**
	 * This array runs parallel to intervals, one button per entry, filled in layoutContent.
	 */
	private RadioButton[] radioButtons = new RadioButton[intervals.length];

    Button startButton;

    private CheckBox rememberCheckBox;

    static final String intervalExtraName = "intervalExtraName";

    private static final String isBackActionExtraName = "isBackActionExtraName";

	public static final String secondIntervalExtraName = "secondIntervalExtraName";

	/**
	 * -2 means no second interval was chosen, which is also what RememberCheckListener resets it
	 * to.
	 */
	int secondInterval = -2;
	
	public static void start(int interval, boolean isBackAction, int requestCode, Activity activity)
	{
		Intent intent = new Intent(activity, IntervalActivity.class);
		intent.putExtra(intervalExtraName, interval);
        intent.putExtra(isBackActionExtraName, isBackAction);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static int getInterval(Intent data)
	{
		return data.getIntExtra(intervalExtraName, -1);
	}

    public static int getSecondInterval(Intent data)
    {
        return data.getIntExtra(secondIntervalExtraName, -2);
    }

    @Override
	protected final void layoutContent(boolean darkTheme, Rect contentArea, LinearLayout content) {
		// A value that matches none of the entries in intervals leaves every radio button
		// unchecked.
		int interval = getIntent().getIntExtra(intervalExtraName, 0);

        boolean isBackAction = getIntent().getBooleanExtra(isBackActionExtraName, false);

        // the second action controls are shown only for the first action
        if (!isBackAction) {

			rememberCheckBox = new CheckBox(this);
			rememberCheckBox.setLayoutParams(
        		new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rememberCheckBox.setText(R.string.second_action_part);
			content.addView(rememberCheckBox);

			startButton = new Button(this);
			startButton.setLayoutParams(
        		new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			startButton.setText(R.string.start_action);
			// The button stays disabled until the checkbox is checked.
			startButton.setEnabled(false);
			((LinearLayout.LayoutParams)startButton.getLayoutParams()).bottomMargin = 20;
			content.addView(startButton);

			startButton.setOnClickListener(new StartPickerClickListener(this));
			rememberCheckBox.setOnCheckedChangeListener(new RememberCheckListener(this));
        }

		RadioGroup radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		radioGroup.setLayoutParams(
        		new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)radioGroup.getLayoutParams()).bottomMargin = 0;

		Resources resources = getResources();
		for (int i = 0; i < radioButtons.length; i++)
		{
			RadioButton radioButton = new RadioButton(this);
			// The id is offset by one from the array index, and canFinish subtracts it back.
			radioButton.setId(i + 1);
			radioButton.setText(formatInterval(intervals[i], resources));
			if (interval == intervals[i])
				radioButton.setChecked(true);
			radioButtons[i] = radioButton;
			radioGroup.addView(radioButton);
		}
		content.addView(radioGroup);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        if (resultCode != RESULT_OK)
            return;

        // This reads the nested picker's first interval, with a default of -1, not its own second
        // interval. startButton exists here because only a first-action instance opens the nested
        // picker.
        secondInterval = data.getIntExtra(intervalExtraName,-1);
        startButton.setText(formatInterval(secondInterval, getResources()));

	}

	/**
	 * Integer division truncates, so 90000 gives "1" plus the minutes string, 5000 gives "5" plus
	 * seconds, and 3600000 gives "1" plus hours.
	 */
	public static String formatInterval(int interval, Resources resources) {
		if (interval == 0)
			return resources.getString(R.string.not_set);
		else if (interval == -1)
			return resources.getString(R.string.remembered);
		else if (interval < 60000) // less than a minute
			return new StringBuilder(String.valueOf(interval / 1000))
					.append(" ").append(resources.getString(R.string.seconds)).toString();
		else if (interval < 60000 * 60) // less than an hour
			return new StringBuilder(String.valueOf(interval / 1000 / 60))
					.append(" ").append(resources.getString(R.string.minutes)).toString();
		else
			return new StringBuilder(String.valueOf(interval / 1000 / 60 / 60))
					.append(" ").append(resources.getString(R.string.hours)).toString();
	}
	
	/**
	 * This always allows finishing. If no button is checked, no result is set, so the caller sees
	 * the default canceled result and ActionChooserActivity ignores it.
	 */
	@Override
	protected final boolean canFinish()
	{
		for (int i = 0; i < radioButtons.length; i++)
		{
			if (radioButtons[i].isChecked())
			{
				Intent data = new Intent();
				data.putExtra(intervalExtraName, intervals[radioButtons[i].getId() - 1]);
				data.putExtra(secondIntervalExtraName, secondInterval);
				setResult(RESULT_OK, data);
				break;
			}
		}
		return true;
	}

}
