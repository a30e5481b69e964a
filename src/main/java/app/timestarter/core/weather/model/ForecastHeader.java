package app.timestarter.core.weather.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A forecast for one place, as the weather server's w2 returns it (Java-serialized). */
public class ForecastHeader implements Serializable {
	private static final long serialVersionUID = 1L;

	public String city;
	public String timeZone;
	public List<ForecastEntry> entries = new ArrayList<ForecastEntry>();
}
