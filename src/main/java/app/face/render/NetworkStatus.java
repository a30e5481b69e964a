/*
 * Reports whether the device has a connected network, using the platform connectivity service
 * obtained through the app instance.
 */
package app.face.render;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.timestarter.TimeStarterApp;

/** Whether the device has a connected network. */
final class NetworkStatus
{
  static boolean isConnected()
  {
    ConnectivityManager manager = (ConnectivityManager) TimeStarterApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // No active network gives false.
    return info != null && info.isConnected();
  }
}
