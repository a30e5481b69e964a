package ru.rallerel.skin.binding;

import javax.swing.JOptionPane;

import ru.rallerel.skin.UiStrings;

/**
 * Runs the controller's script as a Runnable and catches any Exception, printing its stack trace
 * and showing its text in an error dialog.
 */
final class SafeRunner implements Runnable
{
	private ScriptPreviewController domain;

	SafeRunner(ScriptPreviewController T)
	{
		domain = T;
	}

	@Override
	public final void run()
	{
		try
		{
			domain.runScript();
		}
		catch (Exception X)
		{
			X.printStackTrace();
			JOptionPane.showMessageDialog(null, new String(X.toString()), UiStrings.warning(),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
