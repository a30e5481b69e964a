/*
 * Modal dialog that edits indicator entries in an IndicatorEditPanel with OK and Cancel buttons.
 * Callers call setItems, then open, which blocks until the dialog is hidden, then read getResult.
 * OK sets confirmed before closing, while Cancel and the window close button only close, so
 * getResult returns the panel's entries only after OK.
 */
package ru.rallerel.skin.ui;

import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;

import app.export.Equality;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.skin.ui.panel.IndicatorEditPanel;

public final class SkinDialog extends JDialog
{
	private IndicatorEditPanel panel = new IndicatorEditPanel();

	boolean confirmed;

	public SkinDialog(Frame frame)
	{
		// Because the dialog is modal, setVisible(true) in open does not return until close hides
		// it.
		super(frame, true);

		JButton okLabel = new JButton(UiStrings.ok());
		JButton cancelLabel = new JButton(UiStrings.cancel());

		okLabel.addActionListener(new OpenDialogListener(this));
		cancelLabel.addActionListener(new CancelListener(this));

		LayoutBuilder lb = new LayoutBuilder(this);
		lb.addComponent(panel).marginTop(2).marginLeft(2).marginRight(2)
			.above(okLabel, 5);
		lb.addComponent(cancelLabel).marginBottom(5).marginRight(20);
		lb.addComponent(okLabel).marginBottom(5).leftOf(cancelLabel, 5);

		addWindowListener(new WindowCloseListener(this));

		this.setSize(600, 500);
		// Centers the 600 by 500 dialog over the owner frame.
		Equality.centerDialog(frame, 600, 500, this);
	}

	public final void open(IndicatorFile indicatorFile)
	{
		panel.loadFile(indicatorFile);

		setVisible(true);
	}

	public final void setItems(List indicators)
	{
		panel.setEntries(indicators);
	}

	/**
	 * Возвращает значение, если была нажата кнопка OK
	 * 
	 * @return список элементов или {@code null}
	 */
	public final List getResult()
	{
		return confirmed ? panel.getEntries() : null;
	}

	final void close()
	{
		setVisible(false);
		dispose();
	}

}
