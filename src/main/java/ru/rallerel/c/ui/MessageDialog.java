/*
 * Builds and shows a one-button AlertDialog with a title and message, and offers static helpers
 * for fullscreen mode and toasts. show2 wires the button to DismissClickListener, which dismisses
 * the dialog and then runs the caller's Runnable. When the caller is a LooperThread, show2 also
 * adds a DismissListener that quits that thread on dismiss. showInBackground starts a new
 * LooperThread whose ShowDialogTask calls show2. setFullscreen resolves View system UI flags by
 * reflection through getViewFlag and uses them only when the window-flag route throws.
 */
package ru.rallerel.c.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ru.rallerel.shell.LooperThread;

/**
 * Simple message dialog.
 *
 */
public class MessageDialog {

	/**
	 * Copied into the dialog by show2 and set once by the private constructor.
	 */
	private String title;
	private String message;
	/**
	 * Label of the only button; the public constructor always passes "Ok".
	 */
	private String buttonText;
	/**
	 * Gates the dismiss listener in show2; every path here leaves it true.
	 */
	private boolean cancelable;

	/**
	 * The full constructor to show a full dialog with all details.
	 *
	 * @param title String Dialog title
	 * @param message String MessageDialog text
	 * @param buttonText String MessageDialog button text
	 * @param cancelable boolean Not used; the flag is always set
	 */
	private MessageDialog(String title, String message, String buttonText, boolean cancelable) {
		this.title = title;
		this.message = message;
		this.buttonText = buttonText;
		this.cancelable = true;
	}

	/**
	 * A limited constructor to show a cancellable dialog with "Ok" button.
	 *
	 * @param title String Dialog title
	 * @param message String MessageDialog text
	 */
	public MessageDialog(String title, String message) {
		this(title, message, "Ok", true);
	}

	/**
	 * Show a regular cancelable dialog. When the user presses the button
	 * (with the text given to the constructor) the dialog is dismissed and the
	 * runnable is run. If called from a looper thread, the thread quits when
	 * the dialog is dismissed.
	 *
	 * @param ctx Context
	 * @param r Runnable
	 */
	public final void show2(Context ctx, final Runnable r) {
		// The subclass is a plain AlertDialog on ctx; building it needs a looper on the calling
		// thread for the dialog's handlers.
		AlertDialog dialog = new MessageAlertDialog(this, ctx);
		dialog.setCancelable(true);
		dialog.setMessage(message);
		dialog.setTitle(title);
		// The button sits in the neutral slot; with a null r it only dismisses.
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttonText, new DismissClickListener(this, r));
		Thread t = Thread.currentThread();
		// A dialog shown from the main thread never gets this listener, so dismissing it does not
		// quit the main looper.
		if (cancelable && t instanceof LooperThread) {
			dialog.setOnDismissListener(new DismissListener(this, t));
		}
		dialog.show();
	}

	/**
	 * Shows the dialog from a separate, newly started looper thread.
	 *
	 * @param ctx Context
	 * @param r Not used
	 */
	public final void showInBackground(Context ctx, Runnable r) {
		// ShowDialogTask calls show2 with a null Runnable, so the button only dismisses; when that
		// call runs on t, t is a LooperThread and the dismiss listener quits it.
		cancelable = true;
		LooperThread t = new LooperThread(null);
		t.setTask(new ShowDialogTask(this, ctx, null));
		t.start();
	}

	/**
	 * Set fullscreen mode; on failure the error is shown as the content view.
	 *
	 * @param act Activity
	 * @return boolean Whether fullscreen mode was set
	 */
	public static boolean tryFullscreen(Activity act) {
		boolean res = false;
		try {
			MessageDialog.setFullscreen(act, true);
			res = true;
		} catch (UiException ex) {
			// The error text replaces the activity's content, so the failure is visible rather
			// than thrown.
			TextView v = new TextView(act);
			v.setText(ex.toString());
			act.setContentView(v);
		}
		return res;
	}

	/**
	 * Set fullscreen/immersive mode
	 *
	 * @param act Activity
	 * @param hideKeys Boolean
	 * @throws UiException
	 */
	public static void setFullscreen(Activity act, boolean hideKeys) throws UiException {

		// -1 marks a flag that could not be resolved; the fallback below tests these values with >
		// 0 and < 0.
		int SYSTEM_UI_FLAG_FULLSCREEN = -1, SYSTEM_UI_FLAG_IMMERSIVE_STICKY = -1, SYSTEM_UI_FLAG_HIDE_NAVIGATION = -1;
		if (hideKeys && Build.VERSION.SDK_INT >= 14) { // API 14
			SYSTEM_UI_FLAG_HIDE_NAVIGATION = getViewFlag("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // API 16;
			// Looked up by name through getViewFlag, and only on API levels that define the
			// constant.
			SYSTEM_UI_FLAG_FULLSCREEN = getViewFlag("SYSTEM_UI_FLAG_FULLSCREEN");
		}
		if (Build.VERSION.SDK_INT >= 19) { // API 19
			SYSTEM_UI_FLAG_IMMERSIVE_STICKY = getViewFlag("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
		}

		try {
			// requestWindowFeature throws once content has been added to the window, which sends
			// control into the system UI fallback below.
			act.requestWindowFeature(Window.FEATURE_NO_TITLE);
			act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception ex) {
			if (Build.VERSION.SDK_INT >= 11) { // API 11
				// Only a resolved fullscreen flag is applied; if it is -1 this step is skipped and
				// only the action bar is hidden.
				if (SYSTEM_UI_FLAG_FULLSCREEN > 0) {
					View v = act.getWindow().getDecorView();
					try {
						Method m = v.getClass().getMethod("setSystemUiVisibility", int.class);
						// The immersive sticky and hide navigation flags are OR-ed in only when
						// they resolved, so on API 16 to 18 immersive sticky is not sent.
						m.invoke(v, SYSTEM_UI_FLAG_FULLSCREEN | (SYSTEM_UI_FLAG_IMMERSIVE_STICKY < 0 ? 0 : SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
								| (SYSTEM_UI_FLAG_HIDE_NAVIGATION < 0 ? 0 : SYSTEM_UI_FLAG_HIDE_NAVIGATION));
					} catch (Exception exx) {
						throw new UiException("setSystemUiVisibility()", exx);
					}
				}
				/* Hide the action bar */
				Object acb = null;
				try {
					// A null action bar ends the method without error; any reflective failure
					// becomes a UiException naming the call.
					acb = act.getClass().getMethod("getActionBar").invoke(act);
					if (acb == null) return; /* no action bar available */

					acb.getClass().getMethod("hide").invoke(acb);
				} catch (Exception exx) {
					throw new UiException("getActionBar().hide()", exx);
				}
			}
		}
	}

	/**
	 * Get systemUI flags value
	 *
	 * @param fldName Field name to get it's value
	 * @return int Value or -1 on error
	 */
	private static int getViewFlag(String fldName) {
		int res = -1;
		try {
			Field f = View.class.getField(fldName);
			// The field is static, so get takes null; any failure, such as a field missing on an
			// older platform, is logged and leaves -1.
			res = (Integer) f.get(null);
		} catch (Exception ex) {
			Log.e("Problem getting View " + fldName + " field value", ex.toString());
		}

		return res;
	}

	/**
	 * Show a short lived system Toast message from any thread.
	 *
	 * @param resId int Resource string ID
	 * @param ctx Context
	 */
	public static void showToast(int resId, Context ctx) {
		// Resolves the string resource on the calling thread, then uses the String overload.
		showToast(ctx.getResources().getString(resId), ctx);
	}

	/**
	 * Show a short lived system Toast message from any thread. Without a
	 * looper on the current thread it is posted to the main looper.
	 *
	 * @param msg String Message to show
	 * @param ctx Context
	 */
	public static void showToast(String msg, Context ctx) {
		// Toast needs a looper on the showing thread, so a thread without one hands a ToastTask to
		// the main looper instead.
		if (Looper.myLooper() == null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new ToastTask(ctx, msg));
		} else {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
