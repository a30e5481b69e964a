/*
 * Forwards a tap to ActionLauncher.launch with the ServiceInfo and index fixed when the listener
 * was made, so each row needs its own instance.
 */
package app.timer.ui;

import android.content.pm.ServiceInfo;
import android.view.View;

final class ServiceClickListener implements View.OnClickListener {
  private ActionLauncher owner;
  private final ServiceInfo serviceInfo;
  private final int index;

  ServiceClickListener(ActionLauncher owner, ServiceInfo info, int index) {
    this.owner = owner;
    this.serviceInfo = info;
    this.index = index;
  }

  @Override
  public final void onClick(View view) {
    owner.launch(serviceInfo, index);
  }
}
