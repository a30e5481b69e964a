/*
 * Fetches a weather forecast through two XML-RPC calls on a client that is built lazily on the
 * first request. The first call sends a device id and the current latitude and longitude, and
 * returns a URL. The bytes at that URL are downloaded and sent in the second call with the local
 * UTC offset, and that call returns the ForecastHeader. The static initializer runs before any
 * use. It installs the default hostname verifier, parses the server URL that
 * ServerHostnameVerifier compares hosts against, and takes the SSL context whose socket factory
 * the transport uses.
 */
package app.face.render;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcSun15HttpTransportFactory;

import app.timestarter.TimeStarterApp;
import app.timestarter.core.weather.model.ForecastHeader;

public final class WeatherClient
{
	/**
	 * Parsed in the static initializer and null if the configured address is malformed;
	 * ServerHostnameVerifier reads its host.
	 */
	static final URL serverUrl;
	private static XmlRpcClient rpcClient;
	/**
	 * Set to the platform default context; its socket factory goes to the transport when the
	 * client is built.
	 */
	public static SSLContext sslContext;

	/**
	 * Fails fast with NoNetworkException and throws NoWeatherDataException when the second call
	 * returns null; RPC and I/O errors propagate unchanged.
	 */
	public static ForecastHeader fetchWeather() throws Exception
	{
		if (!isNetworkAvailable())
		{
			throw new NoNetworkException();
		}
		// initialize RPC client on the first request
		if (rpcClient == null)
		{
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			config.setServerURL(serverUrl);
			config.setEnabledForExtensions(true);
			// Both timeouts are in milliseconds: 20 seconds to connect and 20 seconds to wait for
			// a reply.
			config.setConnectionTimeout(20000);
			config.setReplyTimeout(20000);
			rpcClient = new XmlRpcClient();
			rpcClient.setConfig(config);
			// transport uses the socket factory of the configured SSL context
			XmlRpcSun15HttpTransportFactory sslFact = new SslTransportFactory(rpcClient);
			sslFact.setSSLSocketFactory(sslContext.getSocketFactory());
			rpcClient.setTransportFactory(sslFact);
		}
		// The id is generated only when none is saved, then persisted, so later requests reuse it.
		String deviceId = TimeStarterApp.settings.getDeviceId();
		if (deviceId == null)
		{
			// Casting the millisecond clock to int keeps only its low 32 bits, which may be
			// negative.
			int time = (int)System.currentTimeMillis();
			// device id is built once from the build properties, the current time and the app version
			deviceId = new StringBuilder()
			.append(Build.BRAND).append('.')
			.append(Build.DEVICE).append('.')
			.append(Build.HARDWARE).append('.')
			.append(Build.MODEL).append('.')
			.append(Build.ID).append('.')
			.append(Build.VERSION.RELEASE).append('.')
			.append(time).append('.')
			.append(TimeStarterApp.getVersionCode(TimeStarterApp.instance.getPackageManager()))
			.toString();
			TimeStarterApp.settings.setDeviceId(deviceId);
		}
		// These are float degrees from LocationPref; they are null before any location fix.
		Float latitude = (Float)TimeStarterApp.appState.sensorGroup.location.latitude.getValue();
		Float longitude = (Float)TimeStarterApp.appState.sensorGroup.location.longitude.getValue();
		if (latitude == null) latitude = 0f;
		if (longitude == null) longitude = 0f;
		Object[] params = new Object[] { deviceId, latitude, longitude };
		// The first call returns the URL of the data to download, or null.
		String fileUrl = (String)rpcClient.execute("WS.w1", params);
		byte[] weatherBuffer = null;
		// With a null URL, weatherBuffer stays null and is still sent in the second call.
		if (fileUrl != null)
		{
			URL url = new URL(fileUrl);
			InputStream input = null;
			try
			{
				URLConnection connection = url.openConnection();
				input = connection.getInputStream();

				ByteArrayOutputStream output = new ByteArrayOutputStream();
				int read;
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, so a zero-byte read just loops again.
				while ((read = input.read(buffer)) >= 0)
				{
					output.write(buffer, 0, read);
				}
				weatherBuffer = output.toByteArray();
			}
			finally
			{
				if (input != null)
				{
					input.close();
				}
			}
		}
		Calendar calendar = Calendar.getInstance();
		// The offset is in milliseconds and includes daylight saving; for example, zone +1 h plus
		// DST +1 h gives 3600000 + 3600000 = 7200000.
		int timeOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);

		// send the downloaded data together with the time zone offset
		params = new Object[] { weatherBuffer, timeOffset };
		ForecastHeader fhdr = (ForecastHeader)rpcClient.execute("WS.w2", params);
		if (fhdr != null)
		{
			return fhdr;
		}
		else
		{
			throw new NoWeatherDataException();
		}
	}

	/** Checks is the network available */
	public static boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)TimeStarterApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);

		// From API 21 on real devices, each network must resolve the configured check host.
		// Emulators, which have "sdk" in the model or product, and older APIs rely on the
		// connection flags instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
				Build.MODEL.indexOf("sdk") < 0 && Build.PRODUCT.indexOf("sdk") < 0)
		{
			Network[] networks = connectivityManager.getAllNetworks();
			if (networks != null)
			{
				for (int i = 0; i < networks.length; i++)
				{
					 try {
						 // Any network that resolves the host counts; an UnknownHostException just
						 // moves on to the next network.
						 if (networks[i].getByName(TimeStarterApp.settings.getNetworkCheckHost()) != null)
						 {
							 return true;
						 }
					 } catch (UnknownHostException e) {}
				 }
				// No network resolved the host.
				return false;
			}
		}
		else
		{
			boolean isConnected = false;
			// Wi-Fi is checked first; mobile is queried only when Wi-Fi is absent or not
			// connected.
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isConnected())
			{
				isConnected = true;
			}
			else
			{
				info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			}
			if (info != null && info.isConnected())
			{
				isConnected = true;
			}
			return isConnected;
		}
		// Reached on API 21 and later when getAllNetworks returns null.
		return false;
	}

	static
	{
		// Applies to every HttpsURLConnection created afterwards, including the forecast file
		// download.
		HttpsURLConnection.setDefaultHostnameVerifier(new ServerHostnameVerifier());
		URL url = null;
		try {
			url = new URL(TimeStarterApp.settings.getWeatherServerUrl());
			sslContext = SSLContext.getDefault();
		} catch (MalformedURLException e) {
			Log.e("TimeStarterLog", "Parsing server address", e);
		} catch (NoSuchAlgorithmException e) {
			Log.e("TimeStarterLog", "No TLS context", e);
		}
		// Assigned once, after the try block, so the final field is set even when parsing failed.
		serverUrl = url;
	}
}
