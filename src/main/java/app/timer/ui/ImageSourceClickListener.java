/*
 * Offers a choice between a built-in image (position 0) and an image from a file (position 1),
 * which ImageSourceSelectListener then handles by position.
 */
package app.timer.ui;

import android.view.View;

final class ImageSourceClickListener implements View.OnClickListener {

	PanelEditActivity panel;

	ImageSourceClickListener(PanelEditActivity panel) {this.panel=panel;}
	
	public final void onClick(View v) {
		IconChoiceActivity.launch(FormActivity.getResourceString(R.string.images), 
				new int[]{R.drawable.icon_gallery, R.drawable.folder}, 
				new int[]{R.string.builtInImage, R.string.imageFromFile}, 
				panel, new ImageSourceSelectListener(this));
	}
}
