/*
 * Lets the user choose an image file and, on approval, stores its absolute path in
 * AppState.skinName, the owner's label and the owner's StringValue. Listeners are notified later
 * on the event thread only if the path changed.
 */
package ru.rallerel.skin.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import ru.rallerel.layout.Axis;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.watch.data.StringValue;

final class ChooseFileListener implements ActionListener {
	private SettingsPanel owner;

	ChooseFileListener(SettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(UiStrings.selectImage());
		// The chooser opens in AppState.skinFile until a path has been chosen, and in the last
		// chosen path after that.
		if (AppState.skinName == null)
			fileChooser.setCurrentDirectory(AppState.skinFile);
		else fileChooser.setCurrentDirectory(new File(AppState.skinName));
		int result = fileChooser.showOpenDialog(AppState.mainFrame);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			boolean notify;

			Dimension defaultSize = owner.pathLabel.getParent().getSize();
			Dimension oldSize = owner.pathLabel.getPreferredSize();

			AppState.skinName = file.getAbsolutePath();
			owner.pathLabel.setText(AppState.skinName);

			// The comparison runs before the value is overwritten below, so notify reflects a real
			// change; the queued task runs after this handler returns, when the value already
			// holds the new path.
			notify = !AppState.skinName.equals(((StringValue) owner.getValue()).text);
			
			if (notify)
				javax.swing.SwingUtilities.invokeLater(new UpdateLabelTask(owner));
			((StringValue) owner.getValue()).text = AppState.skinName;
			
			Dimension newSize = owner.pathLabel.getPreferredSize();

			// Перестраиваем раскладку, если метка перестала помещаться или снова поместилась
			if ((defaultSize.width > oldSize.width && defaultSize.width <= newSize.width) ||
				(defaultSize.width <= oldSize.width && defaultSize.width > newSize.width)) {
				owner.layoutHelper.clearAxis(Axis.Width);
				if (defaultSize.width <= newSize.width) {
					owner.layoutHelper.marginRight(1);
				} else {
					owner.layoutHelper.marginLeft(1);
				}
				owner.pathLabel.getParent().validate();
			}
		}
	}
}
