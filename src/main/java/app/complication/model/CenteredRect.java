package app.complication.model;

import android.graphics.Rect;

import app.panel.serial.SettingItem;

/**
 * Props define a centered rectangle
 */
public final class CenteredRect extends SettingItem {

    public int width;
    public int height;

    public int offsetX;
    public int offsetY;

    public CenteredRect() {
    }

    /**
     * @param parentRect Bounds of a parent rectangle;
     *                   resulting rect is limited by the parent rect size and 480 pixels
     * @pre parentRect != null
     */
    public CenteredRect(Rect parentRect) {
        if (width > 0 && height > 0) {
            return;
        }

        int parentWidth = parentRect.right - parentRect.left;
        int parentHeight = parentRect.bottom - parentRect.top;

        if (width <= 0) {
            if (parentWidth < 480) {
                width = parentWidth;
            } else {
                width = 480;
            }
        }
        if (height <= 0) {
            if (parentHeight < 480) {
                height = parentHeight;
            } else {
                height = 480;
            }
        }

        this.offsetX = (parentWidth - width) / 2;
        this.offsetY = (parentHeight - height) / 2;
    }

}
