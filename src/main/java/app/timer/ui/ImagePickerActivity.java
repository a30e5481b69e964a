/*
 * Full-screen picker that shows the indicators from getIndicators one at a time. The user swipes
 * between them and taps, once the long-press timer reports pressed, to choose one. setupContent
 * builds two stacked canvases of at most 480 by 480 px, an optional hint panel and a TileCombiner
 * that renders the current entry through an ImageMonitor. slide moves position with wrap-around
 * and, from Honeycomb on, renders the next entry into backView and animates both canvases.
 * SlideAnimatorListener and ResetViewRunnable then restore the resting state. The helper listeners
 * read and write the package-private fields directly.
 */
package app.timer.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.graphics.render.BitmapCanvasView;
import app.graphics.render.Size;
import app.json.mapping.MappingSerializer;
import app.render.layer.ImageMonitor;
import app.render.layer.TileCombiner;
import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;

import ru.rallerel.c.ui.UiException;
import ru.rallerel.c.ui.MessageDialog;
import ru.rallerel.shell.ui.timing.LongPressTimer;

import java.io.File;
import java.util.List;

public class ImagePickerActivity extends BaseActivity {
  /**
   * Invisible at rest; during a slide it receives the incoming entry's frames and moves into
   * place.
   */
  BitmapCanvasView backView;
  /**
   * Shows the current entry and is the view the combiner draws for.
   */
  BitmapCanvasView frontView;
  TileCombiner combiner;
  /**
   * Index into entries of the entry on screen.
   */
  int position;
  /**
   * Stored on ACTION_DOWN so SwipeTouchListener can measure the movement on ACTION_UP.
   */
  int touchStartX;
  int touchStartY;
  /**
   * Runs ToggleRunnable after a 400 delay; SwipeTouchListener checks isPressed on a short release
   * to confirm a choice.
   */
  LongPressTimer longPressTimer = new LongPressTimer(400, new ToggleRunnable(this));
  ImageMonitor monitor;
  /**
   * Indicator entries, each cast to MappingSerializer when rendered or chosen.
   */
  List entries;

  /**
   * The caller gets RESULT_OK when SwipeTouchListener confirms a choice.
   */
  public static void startForResult(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, ImagePickerActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void start(Context context) {
    Intent i = new Intent(context, ImagePickerActivity.class);
    context.startActivity(i);
  }

  @Override
  protected final void setupContent() {
    // With no indicators there is nothing to show, so the activity ends before any view is built.
    entries = TimeStarterApp.instance.getIndicators();
    if (entries == null || entries.size() == 0) {
      finish();
      return;
    }
    // The same isWear value also chooses the swipe axis: vertical on wear, horizontal otherwise.
    boolean vertical = (Boolean) TimeStarterApp.appState.systemData.isWear.getValue();
    // A failure to enter full screen is only logged; layout continues.
    if (!vertical || TimeStarterApp.instance.settings.isFullScreenNeeded()) {
      try {
        MessageDialog.setFullscreen(this, true);
      } catch (UiException e) {
        Log.e("TimeStarterLog", "Problem getting full screen", e);
      }
    }

    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout
        .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT));
    layout.setGravity(Gravity.CENTER);

    RelativeLayout canvasLayout = new RelativeLayout(this);
    canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
        .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    layout.addView(canvasLayout);

    backView = new BitmapCanvasView(this);
    frontView = new BitmapCanvasView(this);
    LinearLayout wrapper = new LinearLayout(this);
    wrapper.setBackgroundColor(Color.WHITE);
    wrapper.setOrientation(LinearLayout.VERTICAL);
    wrapper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT));
    ((RelativeLayout.LayoutParams) wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    ((RelativeLayout.LayoutParams) wrapper.getLayoutParams()).setMargins(20, 0, 20, 0);
    TextView message = new TextView(this);
    message.setTextColor(Color.BLACK);
    // The hint text variant follows almost the same wear or full-screen condition.
    if (vertical || TimeStarterApp.instance.settings.isFullScreenNeeded()) {
      message.setText(R.string.image_picker_holo_hint1);
    } else {
      message.setText(R.string.image_picker_holo_hint);
    }
    message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    CheckBox checkBox = new CheckBox(this);
    checkBox.setTextColor(Color.BLACK);
    checkBox.setText(R.string.edit_hide);
    checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, wrapper));
    wrapper.addView(message);
    wrapper.addView(checkBox);
    WindowManager service = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    service.getDefaultDisplay().getMetrics(metrics);
    // -1 is MATCH_PARENT; displays wider than 480 px get a 480 px canvas centred by its left
    // margin, for example 720 px wide gives left 120.
    int width = -1;
    int left = 0;
    if (metrics.widthPixels > 480) {
      width = 480;
      left = (metrics.widthPixels - 480) / 2;
    }
    int height = -1;
    int top = 0;
    if (metrics.heightPixels > 480) {
      height = 480;
      top = (metrics.heightPixels - 480) / 2;
    }
    backView.setLayoutParams(new RelativeLayout.LayoutParams(width,
        height));
    frontView.setLayoutParams(new RelativeLayout.LayoutParams(width,
        height));
    ((RelativeLayout.LayoutParams) backView.getLayoutParams()).setMargins(left, top, 0, 0);
    ((RelativeLayout.LayoutParams) frontView.getLayoutParams()).setMargins(left, top, 0, 0);
    canvasLayout.addView(backView);
    canvasLayout.addView(frontView);
    // Once hidden mode is saved the panel is never added, so its checkbox cannot fire again.
    if (!TimeStarterApp.instance.settings.isHiddenMode()) {
      canvasLayout.addView(wrapper);
    }
    setContentView(layout);
    SwipeTouchListener l = new SwipeTouchListener(this);
    backView.setOnTouchListener(l);
    frontView.setOnTouchListener(l);

    // A negative result falls back to the first entry.
    position = ActivityRouter.findPosition(null, entries);
    if (position < 0) {
      position = 0;
    }
    // Older platforms lack view alpha, so visibility hides the back canvas instead; their slide
    // path never uses it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      backView.setAlpha(0);
    } else {
      backView.setVisibility(View.INVISIBLE);
    }
    monitor = new ImageMonitor(frontView, "selection");
    // Each dimension falls back to the full display size when it was not capped to 480.
    combiner = new TileCombiner(monitor, frontView, new Size(width > 0 ? width : metrics
        .widthPixels, height > 0 ? height : metrics.heightPixels), frontView);
    frontView.setCacheDir(getCurrentDirectory());
    // Each resetSource is preceded by pointing the front view's cache at the entry's own folder,
    // here and in slide.
    combiner.resetSource(((MappingSerializer) entries.get(position)).context, true);
  }

  /**
   * Pausing ends the picker outright and releases the combiner and monitor, so nothing survives a
   * pause.
   */
  @Override
  protected void onPause() {
    finish();
    combiner.release();
    monitor.terminate();
    super.onPause();
  }

  /**
   * toRight steps forward; with 3 entries, going right from position 2 wraps to 0, and going left
   * from 0 wraps to 2.
   */
  void slide(boolean toRight) {
    if (toRight && position + 1 == entries.size()) {
      // Wrap
      position = 0;
    } else if (!toRight && position == 0) {
      // Wrap
      position = entries.size() - 1;
    } else if (toRight) {
      position++;
    } else {
      position--;
    }
    if (position < 0 || position == entries.size()) {
      return;
    }
    frontView.clear();

    // Before Honeycomb there is no animation: the new entry is rendered straight into frontView.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      frontView.setCacheDir(getCurrentDirectory());
      combiner.resetSource(((MappingSerializer) entries.get(position)).context, true);
      return;
    }
    // Frames now go to backView, and stored ones are cleared, so the frame read after the
    // animation belongs to the new entry.
    monitor.setListener(backView);
    monitor.clearFrames(false);

    frontView.setCacheDir(getCurrentDirectory());
    combiner.resetSource(((MappingSerializer) entries.get(position)).context, true);
    // Waits, with a limit of 1000, for the new entry's first frame so backView has content before
    // it slides in.
    monitor.awaitFrame(1000);

    // The front canvas leaves by one full view size while the back one arrives from the opposite
    // side; for example, toRight on a 480 px wide non-wear screen moves front 0 to -480 and back
    // 480 to 0.
    ObjectAnimator animator1;
    if ((Boolean) TimeStarterApp.appState.systemData.isWear.getValue()) {
      animator1 = ObjectAnimator
          .ofFloat(frontView, "translationY", 0, (toRight ? -1 : 1) * frontView.getHeight());
    } else {
      animator1 = ObjectAnimator
          .ofFloat(frontView, "translationX", 0, (toRight ? -1 : 1) * frontView.getWidth());
    }
    ObjectAnimator animator2;
    if ((Boolean) TimeStarterApp.appState.systemData.isWear.getValue()) {
      animator2 = ObjectAnimator
          .ofFloat(backView, "translationY", (toRight ? 1 : -1) * frontView.getHeight(), 0);
    } else {
      animator2 = ObjectAnimator
          .ofFloat(backView, "translationX", (toRight ? 1 : -1) * frontView.getWidth(), 0);
    }
    animator1.setDuration(500);
    animator2.setDuration(500);
    // Only animator1 is listened to; both run 500, so its end marks the end of the slide.
    animator1.addListener(new SlideAnimatorListener(this));
    // The back canvas is made visible just as it starts moving in.
    backView.setAlpha(1);
    backView.invalidate();
    animator1.start();
    animator2.start();
  }

  /**
   * Returns the folder holding the current entry's mapping file, or null if the entry has none.
   */
  private File getCurrentDirectory() {
    if (((MappingSerializer) entries.get(position)).mappingFile == null) {
      return null;
    }
    return ((MappingSerializer) entries.get(position)).mappingFile.getParentFile();
  }
}
