/*
 * Lists the buttons and gestures that can have an action bound. Each entry pairs an icon resource,
 * a label resource and the hardware key it belongs to. ButtonClickListener uses ordinal + 1 as the
 * picker request code, and ButtonListActivity maps it back with requestCode - 1. Reordering
 * entries therefore changes which button a returning result is bound to.
 */
package app.timer.ui;

import app.complication.model.HardwareKey;

public enum ButtonAction {
  /**
   * The first three entries are gestures or screen actions rather than physical keys, so their
   * category is null.
   */
  ShortScreenOff(R.drawable.ic_shortscreenoff, R.string.global_short_screen_off, null),
  ArmTwist(R.drawable.ic_twist, R.string.pin_arm_twist, null),
  ArmUp(R.drawable.ic_armup, R.string.pin_arm_up, null),
  Back(R.drawable.ic_back, R.string.global_back, HardwareKey.Back),
  Home(R.drawable.ic_home, R.string.global_home, HardwareKey.Home),
  Menu(R.drawable.ic_menu, R.string.global_menu, HardwareKey.Menu),
  VolumeUp(R.drawable.ic_volumeup, R.string.global_volume_up, HardwareKey.VolumeUp),
  VolumeDown(R.drawable.ic_volumedown, R.string.global_volume_down, HardwareKey.VolumeDown),
  VolumeMute(R.drawable.ic_volumemute, R.string.global_volume_mute, HardwareKey.VolumeMute),
  /**
   * Long-press entries reuse the icon and key of their short-press twins and differ only in label,
   * so category alone cannot tell a short press from a long one.
   */
  BackLong(R.drawable.ic_back, R.string.global_back_long, HardwareKey.Back),
  HomeLong(R.drawable.ic_home, R.string.global_home_long, HardwareKey.Home),
  MenuLong(R.drawable.ic_menu, R.string.global_menu_long, HardwareKey.Menu),
  VolumeUpLong(R.drawable.ic_volumeup, R.string.global_volume_up_long, HardwareKey.VolumeUp),
  VolumeDownLong(R.drawable.ic_volumedown, R.string.global_volume_down_long, HardwareKey.VolumeDown),
  VolumeMuteLong(R.drawable.ic_volumemute, R.string.global_volume_mute_long, HardwareKey.VolumeMute);

  public final int iconRes;
  public final int labelRes;
  /**
   * Null for ShortScreenOff, ArmTwist and ArmUp.
   */
  public final HardwareKey category;

  ButtonAction(int iconRes, int labelRes, HardwareKey category) {
    this.iconRes = iconRes;
    this.labelRes = labelRes;
    this.category = category;
  }
}
