/*
 * Installs a Swing look and feel chosen by display name from a Properties entry. It tries the
 * configured name, then Nimbus, then Metal, then the cross-platform default, and shows an error
 * dialog if installation fails.
 */
package ru.rallerel.colorpicker;

import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Attempts to apply Look And Feel defined in properties, falls back to default
 * otherwise. In case of error pops up a modal dialog with information.
 */
public final class LookAndFeelInstaller {
	private Properties properties;
	private String lfName;

	public LookAndFeelInstaller(Properties properties,
			String lfName) {
		super();
		this.properties = properties;
		this.lfName = lfName;
	}

	public final void apply() {
		// lfName is the property key, not the look and feel name itself.
		String javaLf = (String) properties.get(lfName);
		String className = null;
		if (javaLf != null) {
			className = findLookAndFeel(javaLf);
		}
		if (className == null) {
			className = findLookAndFeel("Nimbus");
		}
		if (className == null) {
			className = findLookAndFeel("Metal");
		}
		if (className == null) {
			className = UIManager.getCrossPlatformLookAndFeelClassName();
		}
		try {
			UIManager.setLookAndFeel(className);
		} catch (Exception e1) {
			// A failure only shows a message, and the look and feel that was in effect stays. The
			// title shows the configured name, which may be null even when a fallback failed.
			JOptionPane.showMessageDialog(null, e1,
					"Unable to load Look&Feel " + javaLf, JOptionPane.ERROR_MESSAGE);
		}
	}

	private static String findLookAndFeel(String lfName) {
		// Matches the exact, case-sensitive display name among installed look and feels, and
		// returns null when none matches.
		for (UIManager.LookAndFeelInfo a : UIManager.getInstalledLookAndFeels()) {
			String n = a.getName();
			if (n.equals(lfName)) {
				return a.getClassName();
			}
		}
		return null;
	}
}
