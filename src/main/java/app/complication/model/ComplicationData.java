/*
 * Holds one complication's data as public fields and works out from them what to draw. The text
 * helpers scan eight string fields in a fixed priority order and skip blank ones. getFormattedText
 * puts a nonzero counter in brackets before the text. loadDrawable builds up to three candidate
 * images, from the bitmap, the Icon and a resource id in the source package, and keeps one from
 * each pair by comparing bitmap widths. Of the many fields, the methods read only counter, the
 * eight texts, bitmap, icon, iconResId and packageName.
 */
package app.complication.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ComplicationData {
    public String key;
    public String packageName;
    public long updateTime;
    public boolean enabled;
    public String appName;
    public PendingIntent tapIntent;
    public Icon icon;
    public int iconResId;
    public Bitmap bitmap;
    public int counter;
    public int level;
    public String shortText;
    public int contextualType;
    /**
     * Raw, untyped list created empty with the object, so it is not null unless it is reassigned.
     */
    public List entries = new ArrayList();
    public boolean sticky;
    public String longText;
    public String description;
    public boolean isCritical;
    public boolean isAlert;
    public boolean isHighlighted;
    public boolean isPinned;
    public int minValue;
    public int maxValue;
    public boolean isOngoing;
    public boolean isClearable;
    public boolean isSilent;
    public String extraText;
    public String hint;
    public boolean isLocalOnly;
    public String footer;
    public boolean isGroupSummary;
    public String primaryText;
    public String secondaryText;
    public boolean showWhen;
    public boolean isColorized;
    public boolean isRead;
    public boolean isMuted;
    public boolean hasProgress;
    public boolean isHidden;
    public String title;
    public int sortOrder;
    public boolean autoCancel;
    public boolean foregroundService;
    public boolean noClear;
    public boolean ongoingEvent;
    public boolean onlyAlertOnce;
    public boolean hasTextLines;
    public boolean progressIndeterminate;
    public boolean showChronometer;
    public String subtitle;
    public boolean hasTemplate;

    /**
     * Example: counter 3 with primaryText "Hi" gives "[3] Hi"; counter 3 with no text gives "[3]";
     * counter 0 skips the brackets and returns the text as found, which may be null.
     */
    public final String getFormattedText() {
        final String text = findText(null);
        final StringBuilder builder = new StringBuilder();
        builder.append('[');
        if (0 != counter) {
            builder.append(counter);
        }

        // A length above 1 means the counter was appended after the bracket; a zero counter leaves
        // only "[" and falls through to the plain text.
        if (builder.length() > 1) {
            if (null == text) {
                return builder.append(']')
                        .toString();
            } else {
                return builder.append("] ")
                        .append(text)
                        .toString();
            }
        }

        return text;
    }

    /**
     * Returns the first of primaryText, secondaryText, shortText, hint, footer, longText,
     * description and extraText that is non-blank and not equal to ignoreText, or null when none
     * qualifies; reordering the checks changes which text wins.
     */
    private String findText(String ignoreText) {
        String text;

        text = pickIfDifferent(primaryText, ignoreText);
        if (text != null) {
            return text;
        }

        text = pickIfDifferent(secondaryText, ignoreText);
        if (text != null) {
            return text;
        }

        text = pickIfDifferent(shortText, ignoreText);
        if (text != null) {
            return text;
        }

        text = pickIfDifferent(hint, ignoreText);
        if (text != null) {
            return text;
        }

        text = pickIfDifferent(footer, ignoreText);
        if (text != null) {
            return text;
        }

        text = pickIfDifferent(longText, ignoreText);
        if (text != null) {
            return text;
        }

        text = pickIfDifferent(description, ignoreText);
        if (text != null) {
            return text;
        }

        text = pickIfDifferent(extraText, ignoreText);
        if (text != null) {
            return text;
        }

        return null;
    }

    // Returns the text when it is not blank and differs from the ignored one.
    private static String pickIfDifferent(String text, String ignoreText) {
        // A null ignoreText never equals a string, so with null only null and blank texts are
        // skipped; trim makes whitespace-only text count as blank.
        if (text != null && !text.trim().equals("") && !text.equals(ignoreText)) {
            return text;
        }
        return null;
    }

    /**
     * Gives the second distinct text: with primaryText "A", secondaryText "A" and shortText "B",
     * the first pass finds "A" and the second skips both copies and returns "B"; when only one
     * text is set it returns null.
     */
    public final String getDisplayText() {
        final String firstText = findText(null);
        return findText(firstText);
    }

    /**
     * Candidates are taken in the order bitmap, Icon, resource id; each later one replaces the
     * current result unless both are bitmap drawables and the current one is at least as wide.
     */
    public final Drawable loadDrawable(Context context) {
        final Resources resources = context.getResources();
        Drawable drawable = null;
        if (null != bitmap) {
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
            drawable = bitmapDrawable;
        }

        // Icon and its loadDrawable exist only from API 23, so older devices skip this candidate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (null != icon) {
                final Drawable iconDrawable = icon.loadDrawable(context);
                drawable = pickLargerDrawable(drawable, iconDrawable);
            }
        }

        // Without a resource id the bitmap or Icon result is final, and the source package is
        // never opened.
        if (0 == iconResId) {
            return drawable;
        }

        try {
            // The id belongs to the source app, so it must be resolved against that package's
            // resources, not this app's.
            final Context targetContext = context.createPackageContext(packageName, 0);
            Drawable resourceDrawable;
            // getDrawable with a theme argument exists only from API 21; older releases use the
            // one-argument form.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                resourceDrawable = targetContext.getResources().getDrawable(iconResId);
            } else {
                resourceDrawable = targetContext.getResources().getDrawable(iconResId, null);
            }
            drawable = pickLargerDrawable(drawable, resourceDrawable);
        } catch (Exception e) {
            Log.e("TimeStarterLog", "Problem loading icon", e);
        }
        return drawable;
    }

    /**
     * Keeps d1 only when both are bitmap drawables and d1 is at least as wide: widths 48 and 24
     * keep d1, 24 and 48 take d2, and a tie keeps d1; any other pair of types takes d2.
     */
    private static Drawable pickLargerDrawable(Drawable d1, Drawable d2) {
        if (null == d1)
            return d2;

        if (d1 instanceof BitmapDrawable && d2 instanceof BitmapDrawable) {
            final BitmapDrawable bd = (BitmapDrawable)d1;
            final BitmapDrawable bd2 = (BitmapDrawable)d2;
            if (bd.getIntrinsicWidth() >= bd2.getIntrinsicWidth())
                return d1;
        }

        return d2;
    }
}
