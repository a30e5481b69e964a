/*
 * Builds panel cells: text or legacy icon items, volume and brightness seek bars, and tappable
 * action icons, each added to a parent the caller supplies. The add methods share mutable fields:
 * setupCaption first fills or clears captionView according to the panel's ShapeStyle. Each add
 * method then checks that field to decide whether to wrap its view with the caption in a tagged
 * vertical LinearLayout. Every call overwrites those fields, so one builder builds one cell at a
 * time. Static helpers size icons, find and retitle captions on rendered views, and pick labels
 * that depend on the current time source or overlay state.
 */
package app.timer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import app.timestarter.TimeStarterApp;
import app.complication.model.Action;
import app.complication.model.ActionItem;
import app.complication.model.ActionType;
import app.complication.model.ItemInfo;
import app.complication.model.LabelIcon;
import app.complication.model.PanelConfig;
import app.complication.model.ShapeStyle;
import app.complication.model.TimeSource;

/**
 * Builds individual panel cells (an icon, text or seek bar, optionally
 * wrapped in a LinearLayout with a caption TextView).
 */
public final class ItemViewBuilder {

    /**
     * Context for every created view, and the source of the system services and of the
     * ContentResolver that BrightnessSeekListener uses.
     */
    PanelActivity host;
    private LayoutInflater inflater;
    /**
     * Shared with VolumeSeekListener, which changes stream volume through it.
     */
    AudioManager audioManager;
    /**
     * Caption for the cell being built. Null means no caption, so the add methods add their view
     * without a wrapper. addItemView also replaces it for text items.
     */
    private TextView captionView;
    /**
     * Wrapper made by wrapWithCaption for the current cell, added and returned in place of the
     * bare view.
     */
    private LinearLayout imageCaptionLayout;
    private SeekBar seekBar;
    /**
     * Icon of the latest legacy or button cell. Seek bar and text cells leave it as it was.
     */
    ImageView imageView;

    public ItemViewBuilder(PanelActivity host) {
        this.host = host;
        this.inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Build an item cell and add it to outsideLayout. Returns the view added. */
    public View addItemView(PanelConfig panel, ActionItem item, int panelWidth, LinearLayout outsideLayout) {
        // Legacy kinds render as a single icon. Every other kind renders as a TextView styled from
        // this info.
        ItemInfo info = item.createInfo();
        if (item.kind.isLegacy) {
            // The whole panelWidth is passed as the cell width when sizing the icon.
            int size = computeIconSize(panel, panelWidth);
            imageView = new ImageView(host);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setImageDrawable(InfoEditorActivity.getIcon(item.kind, host));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).setMargins(5, 5, 5, 5);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            outsideLayout.addView(imageView);
        }
        else {
            captionView = new TextView(host);
            captionView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Without fontName the TextView keeps empty text, but size, style and colour are still
            // applied.
            if (info.fontName != null) {
                captionView.setText(info.fontName);
            }
            captionView.setTextSize(info.fontSize);
            // Both flags are tested first, because either single-flag branch would otherwise catch
            // a bold-and-italic item.
            if (info.bold && info.italic) {
                captionView.setTypeface(null, Typeface.BOLD_ITALIC);
            }
            else if (info.bold) {
                captionView.setTypeface(null, Typeface.BOLD);
            }
            else if (info.italic) {
                captionView.setTypeface(null, Typeface.ITALIC);
            }
            captionView.setTextColor(info.fontColor);
            ((LinearLayout.LayoutParams) captionView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            outsideLayout.addView(captionView);
        }
        // A newLine item styles the whole row. outsideLayout must already carry
        // LinearLayout.LayoutParams for the width cast below, and it is stretched to full width so
        // that its gravity aligns the children.
        if (info.newLine) {
            // 1 means no background colour is set
            if (info.backColor != 1) {
                outsideLayout.setBackgroundColor(info.backColor);
            }
            ((LinearLayout.LayoutParams) outsideLayout.getLayoutParams()).width =
                    LinearLayout.LayoutParams.MATCH_PARENT;
            // An align value with no case here leaves the row's gravity unchanged.
            switch (info.align) {
                case Center:
                    outsideLayout.setGravity(Gravity.CENTER);
                    break;
                case Left:
                    outsideLayout.setGravity(Gravity.LEFT);
                    break;
                case Right:
                    outsideLayout.setGravity(Gravity.RIGHT);
                    break;
            }
        }
        // Returns the view added above, chosen by the same legacy test.
        return item.kind.isLegacy ? imageView : captionView;
    }

    /** Add a volume/brightness seek bar. */
    public View addSeekBarItem(PanelConfig panel, Action action, LabelIcon labelIcon,
            int cellWidth, LinearLayout outsideLayout) {
        // Runs first because it decides whether captionView exists for the wrap step below.
        setupCaption(panel, action, labelIcon, cellWidth);

        // Inflated without a parent, so the explicit params below set its width to the full cell.
        seekBar = (SeekBar) inflater.inflate(R.layout.panel_seek_bar, null);
        seekBar.setPadding(20, 5, 20, 5);
        seekBar.setLayoutParams(new LinearLayout.LayoutParams(cellWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Other action types get no listener and keep the range from the inflated layout.
        if (action.type == ActionType.SoundLevels) {
            int stream = StreamPickerActivity.getActionStreamValue(action);
            seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, stream));
            // The range runs from 0 to the stream's maximum index, so progress maps one to one
            // onto the volume that VolumeSeekListener sets.
            seekBar.setMax(audioManager.getStreamMaxVolume(stream));
            seekBar.setProgress(audioManager.getStreamVolume(stream));
        }
        else if (action.type == ActionType.BrightnessLevel) {
            int brightness = 0;
            // If the setting is missing, the bar starts at 0.
            try {
                brightness = Settings.System.getInt(host.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) { }
            // system brightness 0..255 to percent
            int panelBrightness = (int) (brightness / 2.55);
            // A max of 100 makes progress a percent. Example: a stored 128 gives 128 / 2.55, about
            // 50.2, which is truncated to 50.
            seekBar.setMax(100);
            seekBar.setProgress(panelBrightness);
            // Attached after setProgress, so the initial position never reaches the listener.
            seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        }
        // With a caption, the bar sits above it inside the wrapper, and the wrapper is what gets
        // added and returned.
        if (captionView != null) {
            wrapWithCaption(seekBar, false);
            outsideLayout.addView(imageCaptionLayout);
            return imageCaptionLayout;
        } else {
            outsideLayout.addView(seekBar);
            return seekBar;
        }
    }

    /** Build a normal action button for the panel (icon + optional caption). */
    public View addButtonItem(PanelConfig panel, Action action, LabelIcon labelIcon,
            int cellWidth, Object imageTag, LinearLayout outsideLayout,
            RelativeLayout relativeLayout) {
        // Runs before the icon is built so that captionView is ready for the listener and wrap
        // steps.
        setupCaption(panel, action, labelIcon, cellWidth);

        int iconSize = computeIconSize(panel, cellWidth);
        imageView = new ImageView(host);
        // A null outsideLayout means the icon goes into relativeLayout, which must then be
        // non-null, so the params class has to match that parent.
        if (outsideLayout != null) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        }
        else {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
        }
        // A non-zero resource id wins over the Drawable.
        if (labelIcon.iconRes != 0) {
            imageView.setImageResource(labelIcon.iconRes);
        } else {
            imageView.setImageDrawable(labelIcon.icon);
        }

        // The tag lets callers identify the icon later.
        ActionClickListener actionClickListener = new ActionClickListener(this, action);
        imageView.setTag(imageTag);
        imageView.setOnClickListener(actionClickListener);
        // The caption shares the icon's listener, so tapping either one runs the action. A bare
        // icon in a LinearLayout gets 5 px margins instead.
        if (captionView != null) {
            captionView.setOnClickListener(actionClickListener);
        }
        else if (outsideLayout != null){
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).setMargins(5, 5, 5, 5);
        }
        if (captionView != null) {
            // The wrapper's params must match the parent it is about to join, so the flag is true
            // only when going into relativeLayout.
            wrapWithCaption(imageView, outsideLayout == null);
            if (outsideLayout != null) {
                outsideLayout.addView(imageCaptionLayout);
            }
            else {
                relativeLayout.addView(imageCaptionLayout);
            }
            return imageCaptionLayout;
        }
        else {
            if (outsideLayout != null) {
                outsideLayout.addView(imageView);
            }
            else {
                relativeLayout.addView(imageView);
            }
            return imageView;
        }
    }

    /**
     * Builds a vertical, centred LinearLayout with view above captionView, tagged so that
     * findCaptionLayout can recognise it later. isRelativeLayout picks the LayoutParams class the
     * parent expects. It reads captionView, so setupCaption must have set it beforehand.
     */
    private void wrapWithCaption(View view, boolean isRelativeLayout) {
        imageCaptionLayout = new LinearLayout(host);
        if (!isRelativeLayout) {
            imageCaptionLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else {
            imageCaptionLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        imageCaptionLayout.setOrientation(LinearLayout.VERTICAL);
        imageCaptionLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        imageCaptionLayout.addView(view);
        imageCaptionLayout.addView(captionView);
        // This string must match the one findCaptionLayout compares against.
        imageCaptionLayout.setTag("imageAndCaptionLayoutTag");
    }

    /**
     * Size of the icon drawn in a panel cell given the panel width and
     * number of columns, scaled by scalePercent.
     */
    public static int computeIconSize(PanelConfig panel, int cellWidth) {
        // Example: cellWidth 480 and panel.size 4 give (480 - 80) / 4 = 100. An offset of 20
        // scales that to 120, and an offset of -50 to 50. Integer division truncates at each step,
        // and panel.size must be non-zero.
        int width = (cellWidth - 80) / panel.size;
        if (panel.offset != 0) {
            width = width * (100 + panel.offset) / 100;
        }
        return width;
    }

    /**
     * Update the caption text on a rendered panel/preview child view.
     */
    public static void setCaptionText(View view, String text) {
        // Accepts an icon or seek bar inside a wrapper, the wrapper itself, or a bare TextView.
        // Any other view, or an untagged layout, leaves all text unchanged.
        LinearLayout imageAndCaptionLayout = null;
        TextView captionTextView = null;
        if (view instanceof ImageView || view instanceof SeekBar) {
            // A wrapped icon or seek bar has the caption wrapper as its direct parent.
            imageAndCaptionLayout = findCaptionLayout((View) view.getParent());
        }
        else if (view instanceof LinearLayout) {
            imageAndCaptionLayout = findCaptionLayout(view);
        }
        else if (view instanceof TextView) {
            captionTextView = (TextView) view;
        }
        if (captionTextView == null && imageAndCaptionLayout != null) {
            // The first TextView child is the caption, because wrapWithCaption adds the icon or
            // seek bar before it and neither of those is a TextView.
            for (int inx = 0; inx < imageAndCaptionLayout.getChildCount(); ++inx) {
                if (imageAndCaptionLayout.getChildAt(inx) instanceof TextView) {
                    captionTextView = (TextView) imageAndCaptionLayout.getChildAt(inx);
                    break;
                }
            }
        }
        if (captionTextView != null) {
            captionTextView.setText(text);
        }
    }

    private static LinearLayout findCaptionLayout(View view) {
        // Only a LinearLayout carrying the wrapper tag counts. A null view or any other view
        // yields null.
        if (!(view instanceof LinearLayout)) {
            return null;
        }
        LinearLayout layout = (LinearLayout) view;
        if ("imageAndCaptionLayoutTag".equals(layout.getTag())) {
            return layout;
        }
        return null;
    }

    /**
     * Resolve the label shown for an action, special-casing types whose
     * text depends on runtime state (time source, sound levels, overlay state).
     */
    public static String resolveLabel(Action action, String fallbackText, Resources res) {
        // The TimeTo cases pick the use text when their own source is the current display mode,
        // and the remaining-time text otherwise.
        TimeSource timeSource = (TimeSource) TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue();
        switch (action.type) {
            case OptionalLayersSwitch:
                // The label offers to launch the overlay while it is idle, and to close it
                // otherwise.
                return res.getString(MainController.overlayState.isIdle()
                        ? R.string.overlay_launch : R.string.overlay_close);
            case SoundLevels:
                return StreamPickerActivity.getStreamLabel(action.value, res);
            case TimeToSunrise:
                return res.getString(timeSource == TimeSource.Sunrise
                        ? R.string.use_sunrise : R.string.remaining_to_sunrise);
            case TimeToSunset:
                return res.getString(timeSource == TimeSource.Sunset
                        ? R.string.use_sunset : R.string.remaining_to_sunset);
            case TimeToTimer:
                return res.getString(timeSource == TimeSource.Timer
                        ? R.string.use_timer : R.string.remaining_to_timer);
            default:
                // Types whose text does not depend on state use the caller's text unchanged.
                return fallbackText;
        }
    }

    /** Returns the most recently created ImageView. */
    public ImageView getImageView() {
        // Null before any icon has been built. Otherwise it is the icon of the last legacy or
        // button cell, even after later seek bar or text cells.
        return imageView;
    }

    /** Setup (or skip) the caption TextView based on current ShapeStyle. */
    private void setupCaption(PanelConfig panel, Action action, LabelIcon labelIcon, int cellWidth) {
        // None clears captionView, so the caller adds its view without a wrapper.
        if (panel.sizeType == ShapeStyle.None) {
            captionView = null;
            return;
        }
        captionView = new TextView(host);
        captionView.setGravity(Gravity.CENTER);
        // Big panels use 20 sp captions, and other styles keep the TextView default size.
        if (panel.sizeType == ShapeStyle.Big) {
            captionView.setTextSize(20f);
        }
        // 1 means no explicit text colour is set
        if (panel.secondColor != 1) {
            captionView.setTextColor(panel.secondColor);
        }
        else {
            BaseActivity.applyTextColorFor(panel.color, captionView);
        }
        // Button captions are as wide as the icon so that text centres under it. Seek bar captions
        // wrap their content because the bar spans the whole cell.
        int buttonSize = computeIconSize(panel, cellWidth);

        if (action.type == ActionType.SoundLevels || action.type == ActionType.BrightnessLevel) {
            captionView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        else {
            captionView.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonSize, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        host.getResources();
        TimeSource timeSource = (TimeSource) TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue();
        int labelRes;
        // Order of precedence: a state-dependent id, then labelIcon.textRes, then resolveLabel
        // with labelIcon.text as fallback. A zero id means that step found nothing.
        switch (action.type) {
            case SoundLevels:
                labelRes = StreamPickerActivity.getStreamLabelRes(action.value);
                break;
            case TimeToTimer:
                labelRes = timeSource == TimeSource.Timer
                        ? R.string.use_timer : R.string.remaining_to_timer;
                break;
            case TimeToSunrise:
                labelRes = timeSource == TimeSource.Sunrise
                        ? R.string.use_sunrise : R.string.remaining_to_sunrise;
                break;
            case TimeToSunset:
                labelRes = timeSource == TimeSource.Sunset
                        ? R.string.use_sunset : R.string.remaining_to_sunset;
                break;
            case OptionalLayersSwitch:
                labelRes = MainController.overlayState.isIdle()
                        ? R.string.overlay_launch : R.string.overlay_close;
                break;
            default:
                labelRes = 0;
                break;
        }
        if (labelRes != 0) {
            captionView.setText(labelRes);
            return;
        }
        if (labelIcon.textRes != 0) {
            captionView.setText(labelIcon.textRes);
            return;
        }
        // Reached for types without a state-dependent id, or when getStreamLabelRes returns 0. In
        // that case resolveLabel supplies the stream label from the action value.
        String lbl = resolveLabel(action, labelIcon.text, host.getResources());
        captionView.setText(lbl);
    }
}
