/*
 * Sun HTTP transport factory subclass adding nothing; WeatherClient sets its SSL socket factory
 * after construction.
 */
package app.face.render;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcSun15HttpTransportFactory;

final class SslTransportFactory extends XmlRpcSun15HttpTransportFactory
{
	SslTransportFactory(XmlRpcClient client)
	{
		super(client);
	}
}
