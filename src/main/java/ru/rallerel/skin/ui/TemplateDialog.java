/*
 * Modal editor for a property script, with an active-script check box and a list of every
 * WatchField. Activating a list entry has ListEventHandler write that field's variable name into
 * the script's first-line comment. OK copies the text into result and Cancel leaves result as it
 * was; both hide the dialog. Afterwards getResult, findVariables and isChecked read the outcome.
 */
package ru.rallerel.skin.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.export.Equality;
import common.util.base.tools.NameFormat;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.WatchField;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.SelectableList;

public final class TemplateDialog extends JDialog {
    JTextArea textArea = new JTextArea();
    private JCheckBox checkBox = new JCheckBox(UiStrings.scriptIsActive());
    JList list = new JList();
    /**
     * Only OkAction writes this; while it is null, findVariables returns null.
     */
    String result = null;

    /**
     * Reflects the box whether the dialog closed with OK or Cancel.
     */
    public final boolean isChecked() {
        return this.checkBox.isSelected();
    }

    public TemplateDialog(Frame frame, String script, boolean checked) {
        // The dialog is modal, so the caller that shows it blocks until OkAction or CancelAction
        // hides it.
        super(frame, true);
        if (script != null) {
            this.textArea.setText(script);
        }
        this.checkBox.setSelected(checked);
        setTitle(UiStrings.propertyScriptEditor());
        JButton okButton = new JButton(UiStrings.ok());
        JButton cancelButton = new JButton(UiStrings.cancel());
        JScrollPane listScroll = new JScrollPane(this.list);
        JScrollPane textScroll = new JScrollPane(this.textArea);
        LayoutBuilder lbl = new LayoutBuilder(this);
        lbl.add(this.checkBox).top(5).centerHorizontally();
        lbl.add(cancelButton).right(20).bottom(10);
        lbl.add(okButton).leftOf(cancelButton, 10).bottom(10);
        lbl.add(listScroll).right(5).below(this.checkBox, 5).above(okButton, 10);
        lbl.add(textScroll).left(5).leftOf(listScroll, 5).below(this.checkBox, 5).above(okButton, 10);
        DefaultListModel model = new DefaultListModel();
        for (WatchField field : WatchField.values()) {
            model.addElement(field);
        }
        this.list.setModel(model);
        textScroll.setPreferredSize(new Dimension(600, 300));
        listScroll.setPreferredSize(new Dimension(200, 200));
        okButton.addActionListener(new OkAction(this));
        cancelButton.addActionListener(new CancelAction(this));
        // Connects the list to ListEventHandler; no reference to the SelectableList is kept here.
        new SelectableList(8, false, this.list, new ListEventHandler(this));
        pack();
        Dimension size = getSize();
        Equality.centerDialog(frame, size.width, size.height, this);
    }

    // The used variables are listed in a comment that opens on the first line of the script.
    private static void collectVariables(String script, List variables) {
        // Uses the same first-line test as ListEventHandler; a script that fails it yields no
        // variables.
        int firstEndLine = script.indexOf(10);
        int comment = script.indexOf("/*");
        int endComment = script.indexOf("*/");
        if (firstEndLine < 0 || comment < 0 || endComment < 0 || comment > firstEndLine || comment > endComment) {
            return;
        }
        // Tokens are split on anything other than letters, digits, underscore and $. Matches are
        // added in WatchField declaration order, and tokens that name no field are ignored.
        List names = Arrays.asList(script.substring(comment + 2, endComment).split("[^\\w$]+"));
        for (WatchField f : WatchField.values()) {
            if (names.contains(NameFormat.toVariableName(f.name()))) {
                variables.add(f);
            }
        }
    }

    /**
     * Gives the fields named in the stored result's comment, or an empty list when that comment is
     * missing.
     */
    public final List findVariables() {
        if (this.result == null) {
            return null;
        }
        List variables = new ArrayList();
        collectVariables(this.result, variables);
        return variables;
    }

    public final String getResult() {
        return this.result;
    }
}
