/*
 * Declares an Activity subclass that adds no behavior of its own.
 */
package app.timer.ui;

import android.app.Activity;

public class HomeAliasActivity extends Activity {
}
