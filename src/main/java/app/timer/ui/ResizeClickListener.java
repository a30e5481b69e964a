/*
 * Button handler for one of the eight move/resize buttons of WidgetHostActivity. It changes the
 * activity's shared hostParams in place and reapplies them to hostView. Edges left and right move
 * the widget horizontally or vertically by 10 px. Edges top and bottom resize its height or width
 * by 10% around the centre, never going below the provider's minimum.
 */
package app.timer.ui;

import android.view.View;
import android.widget.RelativeLayout;

final class ResizeClickListener implements View.OnClickListener {
	private final int edgeIndex;
	/**
	 * True for the first button of a pair; used to choose left/up movement or growth.
	 */
	private final boolean leftSide;
	private WidgetHostActivity widgetActivity;

	ResizeClickListener(WidgetHostActivity widgetActivity, int edgeIndex, boolean leftSide) {
		this.widgetActivity = widgetActivity;
		this.edgeIndex = edgeIndex;
		this.leftSide = leftSide;
	}

	private void shiftWidget(boolean horizontal, boolean negativeShift) {
		int step = 10;
		if (negativeShift) {
			step = -step;
		}
		if (horizontal) {
			widgetActivity.hostParams.leftMargin += step;
		} else {
			widgetActivity.hostParams.topMargin += step;
		}
		widgetActivity.hostView.setLayoutParams(widgetActivity.hostParams);
	}

	/**
	 * Shrinking is refused once the size is at the minimum. The new size is clamped to that
	 * minimum, and the margin shifts by half the change so the centre stays put. For example,
	 * width 200 growing becomes 220 with leftMargin reduced by 10; width 160 shrinking with
	 * minWidth 150 gives 144, clamped to 150, and leftMargin increases by 5.
	 */
	private void resizeWidget(boolean horizontal, boolean grow) {
		if (!grow) {
			if (horizontal) {
				if (widgetActivity.hostParams.width <= widgetActivity.providerInfo.minWidth) {
					return;
				}
			} else {
				if (widgetActivity.hostParams.height <= widgetActivity.providerInfo.minHeight) {
					return;
				}
			}
		}
		float d = 1.1f;
		if (!grow) {
			d = 0.9f;
		}
		if (horizontal) {
			int oldWidth = widgetActivity.hostParams.width;
			int newWidth = (int) (widgetActivity.hostParams.width * d);
			if (newWidth < widgetActivity.providerInfo.minWidth) {
				newWidth = widgetActivity.providerInfo.minWidth;
			}
			widgetActivity.hostParams.width = newWidth;
			if (oldWidth != widgetActivity.hostParams.width) {
				widgetActivity.hostParams.leftMargin -= (widgetActivity.hostParams.width - oldWidth) / 2;
			}
		} else {
			int oldHeight = widgetActivity.hostParams.height;
			int newHeight = (int) (widgetActivity.hostParams.height * d);
			if (newHeight < widgetActivity.providerInfo.minHeight) {
				newHeight = widgetActivity.providerInfo.minHeight;
			}
			widgetActivity.hostParams.height = newHeight;
			if (oldHeight != widgetActivity.hostParams.height) {
				widgetActivity.hostParams.topMargin -= (widgetActivity.hostParams.height - oldHeight) / 2;
			}
		}
		widgetActivity.hostView.setLayoutParams(widgetActivity.hostParams);
		// Reports the new size in density-independent units as both the minimum and the maximum, so
		// the provider relays out at the exact size, just as addWidget does.
		float density = widgetActivity.getResources().getDisplayMetrics().density;
		int sizeW = (int) (widgetActivity.hostParams.width / density);
		int sizeH = (int) (widgetActivity.hostParams.height / density);
		widgetActivity.hostView.updateAppWidgetSize(null, sizeW, sizeH, sizeW, sizeH);
	}

	@Override
	public final void onClick(View clickedView) {
		// The top pair resizes the height and the bottom pair the width, while the left pair moves
		// the widget horizontally and the right pair moves it vertically.
		boolean horizontal = WidgetHostActivity.EDGE_RULES[edgeIndex] == RelativeLayout.ALIGN_PARENT_LEFT;
		if (horizontal) {
			if (leftSide) {
				shiftWidget(true, true);
			} else {
				shiftWidget(true, false);
			}
		} else if (WidgetHostActivity.EDGE_RULES[edgeIndex] == RelativeLayout.ALIGN_PARENT_TOP) {
			if (leftSide) {
				resizeWidget(false, true);
			} else {
				resizeWidget(false, false);
			}
		} else if (WidgetHostActivity.EDGE_RULES[edgeIndex] == RelativeLayout.ALIGN_PARENT_RIGHT) {
			if (leftSide) {
				shiftWidget(false, true);
			} else {
				shiftWidget(false, false);
			}
		} else if (WidgetHostActivity.EDGE_RULES[edgeIndex] == RelativeLayout.ALIGN_PARENT_BOTTOM) {
			if (leftSide) {
				resizeWidget(true, true);
			} else {
				resizeWidget(true, false);
			}
		}
	}
}
