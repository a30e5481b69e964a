package app.face.render;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Accepts only the host of the weather server URL
final class ServerHostnameVerifier implements HostnameVerifier
{
	@Override
	public final boolean verify(String host, SSLSession session)
	{
		return WeatherClient.serverUrl.getHost().equals(host);
	}
}
