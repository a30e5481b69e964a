/*
 * Holds a forecast header with a timestamp and a validity end, converts it to and from a
 * line-based text form, and offers static helpers that map a condition or wind angle to an icon or
 * condition text from the app resources. toString writes a first line of timestamp, validUntil,
 * city and time zone, with "null" in place of the last two when there is no header. It then writes
 * one line of eight tab-separated fields per entry. The String constructor reads the same layout
 * and equals compares through toString, so all three must keep the same field order.
 */
package app.complication.model;

import app.timer.ui.R;

import app.timestarter.TimeStarterApp;
import app.timer.ui.BaseActivity;
import app.timestarter.core.weather.model.ForecastEntry;
import app.timestarter.core.weather.model.ForecastHeader;
import app.timestarter.core.weather.model.PrecipitationType;
import app.timestarter.core.weather.model.WeatherCondition;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;

public final class WeatherForecast {

    /**
     * Null when no header was read; toString then writes "null" for it.
     */
    public ForecastHeader header;
    public long validUntil;
    public long timestamp;

    /**
     * Each listed condition maps to one drawable; any other value throws IllegalArgumentException,
     * and a null condition throws NullPointerException at the switch.
     */
    public static Drawable getConditionIcon(WeatherCondition condition) {
        Resources res = TimeStarterApp.instance.getResources();

        switch (condition) {
            case Sunny:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_sunny);
            case MostlySunny:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_cloudy);
            case PartlyCloudy:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_partly_cloudy);
            case Cloudy:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_cloud);
            case Storm:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_haze);
            case Thunderstorm:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_lightning);
            case Snow:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_snow);
            case MixedRainAndSnow:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_rain_mix);
            case Hail:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_dust);
            case Rain:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_rain);
            case Shower:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_sprinkle);
            case Fog:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_fog);
            case Haze:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_haze);
            case Windy:
                return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_day_windy);

            default:
                throw new IllegalArgumentException("Unexpected state received - " + condition);
        }
    }

    /**
     * Splits the circle into eight 45-degree sectors bounded at 22.5, 67.5 and so on; e.g. 100
     * fails the first two tests and passes degrees < 112.5, giving ic_wi_direction. Values of
     * 337.5 and above, negative values and NaN, for which every comparison is false, get the same
     * icon as below 22.5.
     */
    public static Drawable getWindDirectionIcon(float degrees) {
        Resources res = TimeStarterApp.instance.getResources();

        if (degrees < 22.5) {
            return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction_90);
        }

        if (degrees < 67.5) {
            return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction_45);
        }

        if (degrees < 112.5) {
            return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction);
        }

        if (degrees < 157.5) {
            return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction_135);
        }

        if (degrees < 202.5) {
            return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction_180);
        }

        if (degrees < 247.5) {
            return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction_225);
        }

        if (degrees < 292.5) {
            return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction_270);
        }

        if (degrees < 337.5) {
            return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction_315);
        }

        return BaseActivity.getDrawableCompat(res, R.drawable.ic_wi_direction_90);
    }

    /**
     * Handles the same conditions as getConditionIcon, so a new condition must be added to both
     * switches.
     */
    public static String getConditionText(WeatherCondition condition) {
        Resources res = TimeStarterApp.instance.getResources();

        switch (condition) {
            case Sunny:
                return res.getString(R.string.cnd_sunny);
            case MostlySunny:
                return res.getString(R.string.cnd_mostly_sunny);
            case PartlyCloudy:
                return res.getString(R.string.cnd_partly_cloudy);
            case Cloudy:
                return res.getString(R.string.cnd_cloudy);
            case Storm:
                return res.getString(R.string.cnd_storm);
            case Thunderstorm:
                return res.getString(R.string.cnd_thunderstorm);
            case Snow:
                return res.getString(R.string.cnd_snow);
            case MixedRainAndSnow:
                return res.getString(R.string.cnd_mixed_snow_and_rain);
            case Hail:
                return res.getString(R.string.cnd_hail);
            case Rain:
                return res.getString(R.string.cnd_rain);
            case Shower:
                return res.getString(R.string.cnd_shower);
            case Fog:
                return res.getString(R.string.cnd_fog);
            case Haze:
                return res.getString(R.string.cnd_haze);
            case Windy:
                return res.getString(R.string.cnd_windy);

            default:
                throw new IllegalArgumentException("Unexpected state received - " + condition);
        }
    }

    public WeatherForecast() {
        new ArrayList<ForecastEntry>();
    }

    /**
     * A null string leaves an empty forecast with zero times and no header.
     */
    public WeatherForecast(String data) {
        new ArrayList<ForecastEntry>();

        if (data == null) {
            return;
        }

        try {
            String[] lines = data.split("\n");

            for (int i = 0; i < lines.length; i++) {
                final String line = lines[i];
                final String[] parts = line.split("\t");

                // The first line holds timestamp, validUntil, city and time zone, e.g.
                // "1000<TAB>2000<TAB>city<TAB>zone"; fewer than three fields stops parsing with
                // both times still zero.
                if (i == 0) {
                    if (parts.length < 3) {
                        return;
                    }

                    timestamp = Long.parseLong(parts[0]);
                    validUntil = Long.parseLong(parts[1]);

                    // A third field of "null" means no header, and the remaining lines are then
                    // ignored.
                    if (parts[2].equals("null")) {
                        return;
                    } else {
                        header = new ForecastHeader();
                        header.city = parts[2];
                        header.timeZone = parts[3];
                    }
                } else {
                    ForecastEntry entry = new ForecastEntry();

                    // The entry is added before its fields are read, so a bad line leaves a partly
                    // filled entry in the list and ends parsing.
                    header.entries.add(entry);

                    // Commas become dots so numbers written with a decimal comma, e.g. "12,5",
                    // parse as 12.5.
                    entry.temperature = Float.parseFloat(parts[0].replace(',', '.'));
                    entry.windSpeed = Float.parseFloat(parts[1].replace(',', '.'));
                    entry.humidity = Float.parseFloat(parts[2].replace(',', '.'));
                    entry.time = Long.parseLong(parts[3]);
                    entry.precipitationChance = Float.parseFloat(parts[4].replace(',', '.'));
                    entry.precipitationAmount = Float.parseFloat(parts[5].replace(',', '.'));
                    // "null", which toString writes for a missing precipitation type, leaves the
                    // field unset.
                    if (!"null".equals(parts[6])) {
                        entry.precipitationType = PrecipitationType.valueOf(parts[6]);
                    }

                    entry.condition = WeatherCondition.valueOf(parts[7]);
                }
            }
        } catch (Exception ex) {
            // Any parse failure is logged, and the fields already read stay as they are.
            Log.e("TimeStarterLog", "Problem parsing - " + data, ex);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof WeatherForecast)) return false;

        final WeatherForecast wd = (WeatherForecast) o;

        // The times are compared first as a quick check; the text comparison covers the header and
        // every entry.
        return wd.validUntil == validUntil && wd.timestamp == timestamp
                && toString().equals(wd.toString());
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append(timestamp).append("\t").append(validUntil).append("\t");

        if (header != null) {
            // Tabs inside city and time zone become spaces so they cannot split fields when read
            // back.
            builder.append(header.city.replaceAll("\t", " ")).append("\t");
            builder.append(header.timeZone.replaceAll("\t", " "));

            for (int i = 0; i < header.entries.size(); i++) {
                final ForecastEntry entry = header.entries.get(i);

                // Field order here must match the indexes the String constructor reads.
                builder.append("\n");
                builder.append(entry.temperature).append("\t").append(entry.windSpeed).append("\t");
                builder.append(entry.humidity).append("\t").append(entry.time).append("\t");
                builder.append(entry.precipitationChance).append("\t").append(entry.precipitationAmount).append("\t");
                // A null precipitation type is appended as the text "null".
                builder.append(entry.precipitationType).append("\t").append(entry.condition);
            }
        } else {
            // A header whose city is the text "null" reads back the same as no header.
            builder.append("null");
        }

        return builder.toString();
    }
}
