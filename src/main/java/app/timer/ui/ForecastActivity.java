/*
 * Shows the stored weather forecast in two tabs that are built entirely in code. launch checks
 * that the app-wide forecast has at least two entries before it starts the activity. setupContent
 * then creates a TabHost whose single ForecastTabFactory calls back into createTabContent for each
 * ForecastTab. Entry 0 fills the Current tab, and entries from index 1 on are laid out in pairs by
 * addForecastRows on the Forecast tab. Content is built once from the forecast value read at
 * creation, so onResult rebuilds the activity after a successful refresh to show new data.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.export.Equality;
import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;
import app.complication.model.WeatherForecast;
import app.face.render.ResultCallback;
import app.timestarter.core.weather.model.ForecastEntry;
import app.timestarter.core.weather.model.ForecastHeader;
import ru.rallerel.c.ui.MessageDialog;

public class ForecastActivity 
		extends BaseActivity 
		implements ResultCallback {

	public ForecastActivity(){
	}
	
	@Override
	protected final void setupContent() {
		// Keeps the display awake while the forecast is visible; passing the flag as both value
		// and mask turns it on.
		getWindow().setFlags(
			      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
			          WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// When tryFullscreen returns false, setup stops here and no content view is set.
		if(!MessageDialog.tryFullscreen(this)) return;

		TabWidget tabWidget = new TabWidget(this);
		// TabHost.setup looks up its children by the framework ids android.R.id.tabs and
		// android.R.id.tabcontent, so both ids must be set on these views.
		tabWidget.setId(android.R.id.tabs);

		FrameLayout tabContent = new FrameLayout(this);
		tabContent.setId(android.R.id.tabcontent);
		tabContent.setLayoutParams(new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(tabWidget);
		column.addView(tabContent);
		
		TabHost tabHost = new TabHost(this, null);		
		tabHost.addView(column);
		// Must come after addView(column) so setup can find the two ids above, and before any
		// addTab call.
		tabHost.setup();
		tabHost.setLayoutParams(new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		ForecastTabFactory tabFactory = new ForecastTabFactory(this);
		ForecastTab[] tabs = ForecastTab.values();		
		// Tabs appear in enum declaration order; each tag is the constant's name, which
		// ForecastTabFactory turns back into the constant with valueOf, so tags must stay equal to
		// the names.
		for(int i = 0; i < tabs.length; i++) {
			TabHost.TabSpec spec = tabHost.newTabSpec(tabs[i].name());
			spec.setIndicator(getResources().getString(tabs[i].titleRes));
			// One factory serves every tab and builds each view through createTabContent using the
			// tag.
			spec.setContent(tabFactory);
			tabHost.addTab(spec);
		}
		
		setContentView(tabHost);
	}

	/**
	 * Needs at least two entries, because entry 0 is the current reading and the Forecast tab
	 * starts at index 1. With fewer entries, or with no forecast or header, a message dialog is
	 * shown instead and nothing starts.
	 */
	public static void launch(Context context){
		WeatherForecast forecast = 
			(WeatherForecast)TimeStarterApp.appState.sensorGroup.weather.forecast.getValue();
		
		if(forecast == null ||
				forecast.header == null ||
				forecast.header.entries.size() < 2) {
			Resources res = context.getResources();
			MessageDialog dialog = 
				new MessageDialog(res.getString(R.string.message_title), res.getString(R.string.forecast_no_data));
			// An Activity context shows the dialog through show2; any other context goes through
			// showInBackground.
			if(context instanceof Activity) {
				dialog.show2(context, null);
			}
			else {
				dialog.showInBackground(context, null);
			}
			return;
		}		
		
		if (context instanceof Activity){
			Intent launch = new Intent(context, ForecastActivity.class);
			context.startActivity(launch);
		}
		else
		{
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity.
			Intent launch = new Intent(context, ForecastActivity.class);
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
	
	/**
	 * Adds one block per pair of entries: a row with weekday, date and the pair's temperatures,
	 * then the first entry's icon and condition text. Pairs start at index 1 and skip the current
	 * reading, so 6 entries give (1,2), (3,4) and (5, none).
	 */
	private void addForecastRows(
			WeatherForecast forecast,
			DecimalFormat tempFormat,
			Calendar calendar,
			Rect screenRect,
			LinearLayout column) {
		
		int width = screenRect.right - screenRect.left;
		
		// Icons take a fifth of the screen width, e.g. 96 px on a 480 px wide screen.
		int iconSize = width/5;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
		for(int i = 1; i < forecast.header.entries.size(); i+=2) {
			final ForecastEntry item1 = forecast.header.entries.get(i);
			ForecastEntry item2 = null;				
			// An odd trailing entry has no partner, and item2 stays null.
			if(i+1 < forecast.header.entries.size()) {
				item2 = forecast.header.entries.get(i+1);
			}
			// Weekday and date both come from the first entry of the pair.
			calendar.setTimeInMillis(item1.time);

			LinearLayout daySeparator = new LinearLayout(this);
			daySeparator.setLayoutParams(
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			daySeparator.setOrientation(LinearLayout.HORIZONTAL);
			((LinearLayout.LayoutParams)daySeparator.getLayoutParams()).setMargins(5, 15, 5, 0);
			
			TextView date = new TextView(this);
			date.setLayoutParams(
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			String weekDay = "";
			// Weekday names come from string resources; weekDay stays empty only if no case
			// matches.
			switch(calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				weekDay = TimeStarterApp.instance.getResources().getString(R.string.weekday_sunday);
				break;
			case Calendar.MONDAY:
				weekDay = TimeStarterApp.instance.getResources().getString(R.string.weekday_monday);
				break;
			case Calendar.TUESDAY:
				weekDay = TimeStarterApp.instance.getResources().getString(R.string.weekday_tuesday);
				break;
			case Calendar.WEDNESDAY:
				weekDay = TimeStarterApp.instance.getResources().getString(R.string.weekday_wednesday);
				break;
			case Calendar.THURSDAY:
				weekDay = TimeStarterApp.instance.getResources().getString(R.string.weekday_thursday);
				break;
			case Calendar.FRIDAY:
				weekDay = TimeStarterApp.instance.getResources().getString(R.string.weekday_friday);
				break;
			case Calendar.SATURDAY:
				weekDay = TimeStarterApp.instance.getResources().getString(R.string.weekday_saturday);
				break;
			}
			date.setText(weekDay + " " + dateFormat.format(calendar.getTime()));
			// Date and temperature texts are both limited to half the width divided by 1.1,
			// starting from size 25, e.g. about 218 px at width 480.
			shrinkTextToFit(25, width/2/1.1f, date);
			daySeparator.addView(date);
			
			TextView temperature = new TextView(this);
			temperature.setLayoutParams(
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			temperature.setTextSize(25);
			// Shows the pair as first/second, e.g. "+12/+7"; a block without a second entry leaves
			// the temperature text empty.
			if(item2 != null) {
				temperature.setText(formatTemperature(item1, tempFormat) + '/' +formatTemperature(item2, tempFormat));
				shrinkTextToFit(25, width/2/1.1f, temperature);
			}
			((LinearLayout.LayoutParams)temperature.getLayoutParams()).weight = 1;
			((LinearLayout.LayoutParams)temperature.getLayoutParams()).setMargins(10, 0, 5, 0);			
			// With weight 1 the temperature takes the row space left after the date, and right
			// gravity puts the text at the right edge.
			temperature.setGravity(Gravity.RIGHT);
			daySeparator.addView(temperature);

			column.addView(daySeparator);
			
			ImageView image = new ImageView(this);
			image.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
			// The icon and condition text stay blank when the entry has no condition.
			if(item1 != null && item1.condition != null) {
				image.setImageDrawable(WeatherForecast.getConditionIcon(item1.condition));
			}
			
			((LinearLayout.LayoutParams)image.getLayoutParams()).setMargins(5, 5, 5, 5);
			column.addView(image);
			
			TextView description;
			// The block where i equals size minus 2 gets the spacing values 0, 10, 0 instead of
			// all zeros. Because i is always odd, this happens only for an odd entry count: 5
			// entries give blocks at 1 and 3, and block 3 qualifies.
			if(i == forecast.header.entries.size()-2) {
				description = addTextViewWithText(item1 != null && item1.condition != null ? WeatherForecast.getConditionText(item1.condition) : "", 0, 10, 0, column);
			}
			else {
				description = addTextViewWithText(item1 != null && item1.condition != null ? WeatherForecast.getConditionText(item1.condition) : "", 0, 0, 0, column);
			}
			
			description.setGravity(Gravity.CENTER);			
		}
	}
	
	/**
	 * A non-null header is passed to createTimedEntry and the screen is rebuilt, because tab
	 * content is only built once. A null header means the refresh failed, and message is shown in
	 * the weather error dialog.
	 */
	@Override
	public final void onResult(ForecastHeader header, String message) {
		if(header != null) {
			createTimedEntry(header);
			// recreate exists from API 11 (HONEYCOMB). Older systems finish this instance and
			// launch a new one, which repeats launch's entry check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			}
			else{
				finish();
				launch(this);
				ActivityRouter.navigate(null, this);				
			}			
		}
		else {
			SettingsActivity2.showError(message, this);
		}
	}
	
	/**
	 * Converts to Fahrenheit when the celsius setting is false, so 20 becomes 20*9/5+32 = 68.
	 * Whole values print without decimals, and only positive values get a plus sign: 68.0 gives
	 * "+68", 0 gives "0" and 21.57 gives "+21.6". Negative values keep their own minus sign.
	 */
	private static String formatTemperature(ForecastEntry entry, DecimalFormat tempFormat) {
		float temperature = entry.temperature;
		if(!(Boolean)TimeStarterApp.appState.sensorGroup.weather.celsius.getValue()) {
			temperature = temperature * 9.0f / 5.0f + 32.0f; 
		}

		// The int cast truncates toward zero, so the equality test holds only for whole values.
		int roundTemp = (int)temperature;
		if(temperature == roundTemp) {
			return (temperature > 0 ? "+" : "") + roundTemp;
		}
		return (temperature > 0 ? "+" : "") + tempFormat.format(temperature);
	}

	/**
	 * Called by ForecastTabFactory for each tab. Returns a scrolling vertical column filled from
	 * the forecast value read at this moment, so later updates appear only after the activity is
	 * rebuilt.
	 */
	View createTabContent(ForecastTab tab) {
		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		sv.addView(layout);
		
		// tempFormat always prints one decimal, so 1013 gives "1013.0"; windFormat prints three,
		// so 3.5 gives "3.500".
		DecimalFormat tempFormat = new DecimalFormat("##0.0");
		DecimalFormat windFormat = new DecimalFormat("##0.000");
		
		Rect screenRect = getScreenRect(this);
		Calendar calendar = Calendar.getInstance();
		Resources res = getResources();
		
		// Because default sits before Current, any unmatched tab falls through to the Current
		// layout.
		switch(tab) {
			default:
			case Current: {
				
				WeatherForecast forecast = 
					(WeatherForecast)TimeStarterApp.appState.sensorGroup.weather.forecast.getValue();
				
				// entry stays null when there is no forecast, header or entry, and every field
				// below then keeps empty text. entry is set only after forecast and header have
				// been checked, and the later forecast.header reads under entry != null rely on
				// that.
				ForecastEntry entry = null;
				if(forecast != null && forecast.header != null && forecast.header.entries.size() > 0) {
					entry = forecast.header.entries.get(0);
					calendar.setTimeInMillis(entry.time);					
				}
				
				int width = screenRect.right - screenRect.left;
				int iconSize = width/5;

				LinearLayout currentRow = new LinearLayout(this);
				currentRow.setLayoutParams(
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				currentRow.setOrientation(LinearLayout.HORIZONTAL);
				((LinearLayout.LayoutParams)currentRow.getLayoutParams()).setMargins(5, 15, 5, 10);
				
				LinearLayout dateSection = new LinearLayout(this);
				dateSection.setLayoutParams(
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				dateSection.setOrientation(LinearLayout.VERTICAL);
				dateSection.setGravity(Gravity.CENTER_HORIZONTAL);
				((LinearLayout.LayoutParams)dateSection.getLayoutParams()).weight = 1.0f;
				
				TextView time = new TextView(this);
				time.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				time.setTextSize(25);
				if(entry != null) {
					// Shows the entry's hour of day and minute, joined by a colon.
					String hours = Equality.padNumber(calendar.get(Calendar.HOUR_OF_DAY), 2);
					String minutes = Equality.padNumber(calendar.get(Calendar.MINUTE), 2);
					time.setText(hours + ':' + minutes);
				}
				dateSection.addView(time);
				
				ImageView currentImage = new ImageView(this);
				currentImage.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
				if(entry != null) {
					currentImage.setImageDrawable(WeatherForecast.getConditionIcon(entry.condition));
				}
				((LinearLayout.LayoutParams)currentImage.getLayoutParams()).setMargins(5, 5, 5, 5);
				dateSection.addView(currentImage);
				
				TextView now = new TextView(this);
				now.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				now.setText(R.string.forecast_now);
				now.setGravity(Gravity.CENTER);
				dateSection.addView(now);
				
				currentRow.addView(dateSection);

				LinearLayout weatherSection = new LinearLayout(this);
				weatherSection.setLayoutParams(
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				weatherSection.setOrientation(LinearLayout.VERTICAL);
				weatherSection.setGravity(Gravity.CENTER_HORIZONTAL);
				((LinearLayout.LayoutParams)weatherSection.getLayoutParams()).weight = 1.0f;
				
				TextView currentTemp = new TextView(this);
				currentTemp.setLayoutParams(
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				currentTemp.setTextSize(25);
				((LinearLayout.LayoutParams)currentTemp.getLayoutParams()).weight = 1.0f;
				currentTemp.setGravity(Gravity.RIGHT);
				if(entry != null) {
					currentTemp.setText(formatTemperature(entry, tempFormat));
				}				
				weatherSection.addView(currentTemp);				
				
				ImageView currentCondition = new ImageView(this);
				currentCondition.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
				if(entry != null && entry.condition != null) {
					currentCondition.setImageDrawable(WeatherForecast.getConditionIcon(entry.condition));
				}
				((LinearLayout.LayoutParams)currentCondition.getLayoutParams()).setMargins(5, 5, 5, 5);
				weatherSection.addView(currentCondition);
				
				TextView conditionText = new TextView(this);
				conditionText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				if(entry != null && entry.condition != null) {
					conditionText.setText(
							WeatherForecast.getConditionText(entry.condition));
				}
				conditionText.setGravity(Gravity.CENTER);
				weatherSection.addView(conditionText);				
				
				currentRow.addView(weatherSection);				
				
				layout.addView(currentRow);
				
				// Pressure and cloud cover reuse the one-decimal temperature format, e.g. clouds
				// of 40 give "40.0%".
				String pressure = "";
				if(entry != null) {
					pressure = res.getString(R.string.forecast_pressure) + ": " + tempFormat.format(entry.pressure) + ' ' + res.getString(R.string.forecast_pressure_unit);
				}
				TextView label = addTextViewWithText(pressure, 0, 0, 0, layout);
				label.setGravity(Gravity.CENTER);
				
				String clouds = "";
				if(entry != null) {
					clouds = res.getString(R.string.forecast_clouds) + ": " + tempFormat.format(entry.clouds) + "%";
				}
				label = addTextViewWithText(clouds, 0, 0, 0, layout);
				label.setGravity(Gravity.CENTER);
				
				String wind = "";
				if(entry != null) {
					wind = res.getString(R.string.forecast_wind) + ": " + windFormat.format(entry.windSpeed) + ' ' + res.getString(R.string.forecast_wind_unit);
				}				
				label = addTextViewWithText(wind, 0, 0, 0, layout);
				label.setGravity(Gravity.CENTER);
				
				String geoName = "";
				if(entry != null) {
					geoName = forecast.header.city + ", " + forecast.header.timeZone;
				}
				label = addTextViewWithText(geoName, 10, 0, 0, layout);
				label.setGravity(Gravity.CENTER);
				label.setTextSize(18);
				
				// Heading for the timestamp line that follows it.
				label = addTextView(R.string.forecast_updated, 7, 0, 0, layout);
				label.setGravity(Gravity.CENTER);
				
				SimpleDateFormat updateFormat = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
				
				String lastUpdated = "";
				if(entry != null) {
					// Formats the forecast's own timestamp, not the time of entry 0.
					lastUpdated = updateFormat.format(forecast.timestamp);
				}
				label = addTextViewWithText(lastUpdated, 0, 0, 0, layout);
				label.setGravity(Gravity.CENTER);
				
				Button refresh = addButton(R.string.weather_update, null, 0, 10, 0, layout);
				// The listener passes this activity, which is a ResultCallback, to
				// ActivityRouter.requestUpdate.
				refresh.setOnClickListener(new RefreshClickListener(this));

				break;
			}
			case Forecast: {
				WeatherForecast forecast = 
					(WeatherForecast)TimeStarterApp.appState.sensorGroup.weather.forecast.getValue();
				// Pairs are only laid out when a header exists; launch has already required at
				// least two entries.
				if(forecast != null && forecast.header != null) {
					addForecastRows(forecast, tempFormat, calendar, screenRect, layout);
				}
				break;
			}
		}
		
		return sv;
	}

}
