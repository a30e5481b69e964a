package app.timer.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

/** A switch has settled: its cell shows the icon again, now the icon of the new state, in place of the progress. */
final class ProgressResultCallback implements Runnable {
	private final ProgressBar progressBar;
	private final ImageView imageView;
	private final Drawable icon;
	private final Activity activity;

	ProgressResultCallback(ProgressBar progressBar, ImageView imageView, Drawable icon, Activity activity) {
		this.progressBar = progressBar;
		this.imageView = imageView;
		this.icon = icon;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing() || progressBar.getParent() == null) {
			return;
		}
		imageView.setImageDrawable(icon);
		ViewGroup parent = (ViewGroup) progressBar.getParent();
		int index = parent.indexOfChild(progressBar);
		parent.removeViewAt(index);
		parent.addView(imageView, index, progressBar.getLayoutParams());
	}
}
