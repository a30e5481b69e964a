/*
 * Publishes every window insets change to the app-wide insets bus, wrapped in InsetsWrapper, and
 * returns the insets unchanged so normal handling continues.
 */
package app.timer.ui;

import android.view.View;
import android.view.WindowInsets;

import app.timestarter.TimeStarterApp;
import app.sensor.state.InsetsWrapper;

final class ContentInsetsListener implements View.OnApplyWindowInsetsListener {

  @Override
  public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
    TimeStarterApp.appState.systemData.isScreenRound.setFrom(new InsetsWrapper(insets));
    return insets;
  }
}
