/*
 * The simulated values of the editor's script preview, grouped as the watch's data sources.
 * Each holder stores the value of one WatchField; get reads it for the value scripts.
 */
package lib.watch.engine.data;

import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;

import app.timestarter.core.weather.model.ForecastEntry;
import lib.watch.engine.clock.ClockSimulator;
import lib.watch.engine.skin.LoadedSkin;
import lib.watch.engine.state.WeatherState;
import ru.rallerel.watch.data.WatchField;

/**
 * Holds process-wide state: every holder writes into one shared map and get reads it back, so all
 * readers see the same simulated values.
 */
public class DataSources {
	/**
	 * Guarded by synchronizing on the map itself in both set and get. EnumMap keeps null values,
	 * and a null read means the source has no value.
	 */
	private static final Map<WatchField, Object> values = new EnumMap<WatchField, Object>(WatchField.class);

	public static class Holder<T> {
		final WatchField field;
		/**
		 * Volatile, so get sees the last set from any thread without taking the map lock.
		 */
		volatile T value;

		Holder(WatchField field) {
			this.field = field;
		}

		public void set(T v) {
			value = v;
			// A holder built with a null field keeps its value to itself, and that value never
			// reaches get; the weather, alarm and skin holders are made this way.
			if (field != null)
				synchronized (values) {
					// Enum constants are stored by their name() string, so get returns "On" rather
					// than SwitchState.On; other values are stored as given.
					values.put(field, v instanceof Enum ? ((Enum) v).name() : v);
				}
		}

		public T get() {
			return value;
		}
	}

	public static class Weather {
		public final Holder<WeatherState> current = new Holder<WeatherState>(null);
	}

	public static class Location {
		public final Holder<Float> latitude = new Holder<Float>(WatchField.LocationLatitude);
		public final Holder<Float> longitude = new Holder<Float>(WatchField.LocationLongitude);
	}

	public static class Sun {
		// Without a location model on the desktop, sunrise and sunset stay at 6:00 and 18:00.
		public void recalculate() {
			// Throwaway holders are enough here because only the shared map keeps the value. The
			// times are minutes after midnight: 6 * 60 = 360 and 18 * 60 = 1080.
			new Holder<Integer>(WatchField.SunriseTime).set(6 * 60);
			new Holder<Integer>(WatchField.SunsetTime).set(18 * 60);
		}
	}

	public static class Moon {
		public final Holder<Float> percent = new Holder<Float>(WatchField.MoonPhase);
	}

	public static class Environment {
		public final Weather weather = new Weather();
		public final Sun sun = new Sun();
		public final Location location = new Location();
		public final Moon moon = new Moon();
	}

	public static class Phone {
		public final Holder<Object> serviceState = new Holder<Object>(WatchField.GsmState);
		public final Holder<Integer> signalLevel = new Holder<Integer>(WatchField.SignalStrengths);
	}

	public static class Connectivity {
		public final Holder<Object> bluetooth = new Holder<Object>(WatchField.BluetoothState);
		public final Holder<Object> wifi = new Holder<Object>(WatchField.WifiState);
		public final Holder<Object> gps = new Holder<Object>(WatchField.GPSState);
		public final Holder<Object> alarm = new Holder<Object>(null);
		public final Phone phone = new Phone();
	}

	public static class Time {
		public final Holder<Float> secondsWithFraction = new Holder<Float>(WatchField.TimeSecondsWithFraction);
		public final Holder<Integer> dayOfWeek = new Holder<Integer>(WatchField.TimeDayOfWeek);
		public final Holder<Integer> month = new Holder<Integer>(WatchField.TimeMonth);

		// Reads every time field from the simulated clock.
		public void refresh() {
			Calendar c = ClockSimulator.getInstance().now();
			new Holder<Integer>(WatchField.TimeYear).set(c.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, so January is stored as 0, unlike
			// ClockSimulator.getMonth, which adds 1. The day of week is Calendar's 1 (Sunday) to
			// 7.
			month.set(c.get(Calendar.MONTH));
			new Holder<Integer>(WatchField.TimeDayOfMonth).set(c.get(Calendar.DAY_OF_MONTH));
			dayOfWeek.set(c.get(Calendar.DAY_OF_WEEK));
			new Holder<Integer>(WatchField.TimeHours24).set(c.get(Calendar.HOUR_OF_DAY));
			new Holder<Integer>(WatchField.TimeMinutes).set(c.get(Calendar.MINUTE));
			new Holder<Integer>(WatchField.TimeSeconds).set(c.get(Calendar.SECOND));
			// Seconds plus the milliseconds as a fraction; for example, 42 s and 250 ms give
			// 42.25.
			secondsWithFraction.set(c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND) / 1000.0f);
		}
	}

	public static class Battery {
		public final Holder<Integer> level = new Holder<Integer>(WatchField.BatteryLevel);
	}

	public static class Device {
		public final Connectivity connectivity = new Connectivity();
		public final Time time = new Time();
		public final Battery battery = new Battery();
		public final Holder<Object> power = new Holder<Object>(WatchField.ChargingState);
	}

	public static class Skin {
		public final Holder<LoadedSkin> current = new Holder<LoadedSkin>(null);
	}

	public static final Environment environment = new Environment();
	public static final Device device = new Device();
	public static final Skin skin = new Skin();

	// The value of a source, or null when the simulation has none; the weather fields come from
	// the first forecast entry.
	public static Object get(WatchField field) {
		// The weather fields are answered from the current forecast before the map is consulted,
		// but only when the forecast has at least one entry. Otherwise they fall through to the
		// map like any other field.
		WeatherState w = environment.weather.current.get();
		if (w != null && w.forecast != null && !w.forecast.entries.isEmpty()) {
			ForecastEntry e = w.forecast.entries.get(0);
			if (field == WatchField.Weather)
				return e.condition == null ? null : e.condition.name();
			if (field == WatchField.WeatherTemperature)
				return e.temperature;
			if (field == WatchField.WeatherWindDirection)
				return e.windDirection;
		}
		synchronized (values) {
			return values.get(field);
		}
	}
}
