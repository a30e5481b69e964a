package localhost;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import com.sun.net.httpserver.HttpServer;

import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

import app.timestarter.core.weather.model.ForecastEntry;
import app.timestarter.core.weather.model.ForecastHeader;
import app.timestarter.core.weather.model.PrecipitationType;
import app.timestarter.core.weather.model.WeatherCondition;

/**
 * Stand-in for the weather server (test-side helper, not part of the app), on loopback, over plain HTTP.
 * XML-RPC (Apache XML-RPC's server library, extensions on) answers "WS.w1(deviceId, lat, lon)" with the URL of
 * its own data endpoint for that place (null for coordinates that name no place), and "WS.w2(data, tzOffsetMillis)"
 * with a ForecastHeader parsed from such data (null if the data do not parse). The data endpoint computes hourly
 * samples for four days from the place's coordinates and the current hour.
 */
public final class WeatherServer implements Closeable {
	private static final long HOUR = 3600000L;
	static String dataBase;
	private final WebServer rpc;
	private final HttpServer data;
	private final String host;

	public WeatherServer(InetAddress address) throws Exception {
		host = address.getHostAddress();
		data = HttpServer.create(new InetSocketAddress(address, 0), 0);
		data.createContext("/data", exchange -> {
			byte[] body = samples(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		data.start();
		dataBase = "http://" + host + ':' + data.getAddress().getPort() + "/data";
		rpc = new WebServer(0, address);
		PropertyHandlerMapping mapping = new PropertyHandlerMapping();
		mapping.addHandler("WS", WS.class);
		rpc.getXmlRpcServer().setHandlerMapping(mapping);
		((XmlRpcServerConfigImpl) rpc.getXmlRpcServer().getConfig()).setEnabledForExtensions(true);
		rpc.start();
	}

	/** The XML-RPC address for the app's weather server setting. */
	public String url() {
		return "http://" + host + ':' + rpc.getPort() + "/weather";
	}

	@Override
	public void close() {
		rpc.shutdown();
		data.stop(0);
	}

	/** Lines "place\tlat\tlon", then "time\ttemperature\thumidity\twindSpeed\twindDirection\tpressure\tclouds". */
	static String samples(String query) {
		float lat = Float.parseFloat(query.replaceAll(".*lat=([^&]*).*", "$1"));
		float lon = Float.parseFloat(query.replaceAll(".*lon=([^&]*).*", "$1"));
		StringBuilder out = new StringBuilder(String.format(Locale.US, "place\t%.2f\t%.2f\n", lat, lon));
		long start = System.currentTimeMillis() / HOUR * HOUR;
		for (int h = 0; h < 96; h++) {
			long time = start + h * HOUR;
			double solarHour = (time / HOUR + lon / 15.0) % 24;
			double day = Math.sin(2 * Math.PI * (solarHour - 9) / 24);
			double clouds = Math.abs(Math.sin(lat * 7 + lon * 3 + time / (6 * HOUR))) * 100;
			out.append(String.format(Locale.US, "%d\t%.1f\t%.0f\t%.1f\t%.0f\t%.1f\t%.0f\n", time,
					28 - 0.5 * Math.abs(lat) + 6 * day, 60 - 20 * day + clouds / 5, 2 + clouds / 20,
					(lon + h * 15 + 360) % 360, 1013 + 10 * Math.cos(lat + h / 24.0), clouds));
		}
		return out.toString();
	}

	/** The XML-RPC handler "WS". */
	public static class WS {
		public String w1(String deviceId, Float lat, Float lon) {
			if (Math.abs(lat) > 90 || Math.abs(lon) > 180) return null;
			return String.format(Locale.US, "%s?device=%s&lat=%f&lon=%f", dataBase, deviceId.hashCode(), lat, lon);
		}

		public ForecastHeader w2(byte[] data, Integer tzOffset) {
			if (data == null) return null;
			ForecastHeader header = new ForecastHeader();
			int minutes = Math.abs(tzOffset) / 60000;
			header.timeZone = String.format("GMT%s%02d:%02d", tzOffset < 0 ? "-" : "+", minutes / 60, minutes % 60);
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8));
				String[] place = in.readLine().split("\t");
				if (!"place".equals(place[0])) return null;
				header.city = place[1] + ", " + place[2];
				String line;
				while ((line = in.readLine()) != null) {
					String[] p = line.split("\t");
					long time = Long.parseLong(p[0]);
					long localHour = (time + tzOffset) / HOUR % 24;
					// the current hour, then pairs of day (12:00 local) and night (00:00 local)
					boolean first = header.entries.isEmpty();
					if (!first && localHour != 12 && !(localHour == 0 && header.entries.size() % 2 == 0)) continue;
					ForecastEntry e = new ForecastEntry();
					e.time = time;
					e.validUntil = time + (first ? HOUR : 12 * HOUR);
					e.temperature = Float.parseFloat(p[1]);
					e.humidity = Float.parseFloat(p[2]);
					e.windSpeed = Float.parseFloat(p[3]);
					e.windDirection = Float.parseFloat(p[4]);
					e.pressure = Float.parseFloat(p[5]);
					e.clouds = Float.parseFloat(p[6]);
					e.precipitationChance = Math.max(0, e.clouds - 40) * 100 / 60;
					e.precipitationAmount = e.precipitationChance / 25;
					condition(e);
					header.entries.add(e);
				}
			} catch (Exception e) {
				return null;
			}
			return header;
		}

		private static void condition(ForecastEntry e) {
			if (e.precipitationChance >= 50) {
				e.precipitationType = e.temperature < 0 ? PrecipitationType.Snow : e.temperature < 2 ? PrecipitationType.Sleet : PrecipitationType.Rain;
				e.condition = e.temperature < 0 ? WeatherCondition.Snow : e.temperature < 2 ? WeatherCondition.MixedRainAndSnow
						: e.windSpeed > 6 ? WeatherCondition.Thunderstorm : WeatherCondition.Rain;
			} else {
				e.condition = e.clouds > 80 ? WeatherCondition.Cloudy : e.clouds > 50 ? WeatherCondition.PartlyCloudy
						: e.clouds > 20 ? WeatherCondition.MostlySunny : WeatherCondition.Sunny;
			}
		}
	}
}
