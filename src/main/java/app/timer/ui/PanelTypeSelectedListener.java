/*
 * Shows or hides the activity's controls to fit the panel type chosen in the spinner.
 */
package app.timer.ui;

import android.view.View;
import android.widget.AdapterView;

final class PanelTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	
	private PanelEditActivity panel;
	
	PanelTypeSelectedListener(PanelEditActivity panel) {this.panel=panel;}
	
	public final void onItemSelected(AdapterView<?> a, View v, int position, long id) {
		// The lock box starts hidden and the rest shown; cases fall through, so Round shows lock
		// and layout controls but hides the main ones, Square the same without lock, and Standard
		// everything but lock.
		int lockVis=View.GONE, mainVis=View.VISIBLE, removeVis=View.VISIBLE, layoutVis;
		switch (panel.panelTypes[(int)id]) {
			case Round:
				lockVis=View.VISIBLE;
				// falls through
			case Square:
				mainVis=View.GONE;
				// falls through
			case Standard:
				layoutVis=View.VISIBLE; break;
			case List:
				// List hides the main, remove and layout controls; lock stays hidden.
				mainVis=View.GONE; removeVis=View.GONE; layoutVis=View.GONE; break;
			// Every case that does not throw assigns layoutVis before it is used below.
			default: throw new IllegalArgumentException("Unexpected panel type - "+panel.panelTypes[(int)id]);
		}
		// mainVis covers the enabled box and apps button; layoutVis covers the size, offset and
		// shape groups and their labels.
		panel.enabledCheck.setVisibility(mainVis);
		panel.appsButton.setVisibility(mainVis);
		panel.removeButton.setVisibility(removeVis);
		panel.sizeGroup.setVisibility(layoutVis);
		panel.sizeLabel.setVisibility(layoutVis);
		panel.offsetGroup.setVisibility(layoutVis);
		panel.offsetLabel.setVisibility(layoutVis);
		panel.shapeGroup.setVisibility(layoutVis);
		panel.shapeLabel.setVisibility(layoutVis);
		panel.lockCheck.setVisibility(lockVis);
	}
	
	public final void onNothingSelected(AdapterView<?> parent) {
		//Nothing to do.
	}
}
