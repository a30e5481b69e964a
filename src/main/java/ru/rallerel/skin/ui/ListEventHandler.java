/*
 * Reacts when an entry in the template dialog's field list is activated. It writes that field's
 * variable name into the variables comment at the start of the script's first line. The dialog
 * later parses this same comment to find the fields a script uses.
 */
package ru.rallerel.skin.ui;

import java.util.Arrays;
import common.util.base.tools.NameFormat;
import ru.rallerel.watch.data.WatchField;
import ru.rallerel.skin.binding.SelectionCallbacks;

final class ListEventHandler implements SelectionCallbacks {
    private TemplateDialog dialog;

    ListEventHandler(TemplateDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public final boolean confirmSelection(int firstIndex, int secondIndex) {
        return false;
    }

    // Adds the activated variable to the variables comment on the first line of the script.
    @Override
    public final void onActivate(int selectedIndex) {
        WatchField field = (WatchField) this.dialog.list.getModel().getElementAt(selectedIndex);
        String text = this.dialog.textArea.getText();
        String variable = NameFormat.toVariableName(field.name());
        int endLine = text.indexOf(10);
        int begComment = text.indexOf("/*");
        int endComment = text.indexOf("*/");
        int p = text.indexOf(variable);
        // If the first line has no well-formed comment, a new comment listing propertyValue and
        // the variable is put in front of the text.
        if (endLine < 0 || begComment < 0 || begComment > endLine || endComment < 0 || endComment < begComment) {
            text = "/* variables: propertyValue, " + variable + " */\n" + text;
        }
        else if (p >= 0 && Arrays.asList(text.substring(begComment + 2, endComment).split("[^\\w$]+")).contains(variable)) {
            return;
        }
        else {
            for (int i = endComment - 1; i > begComment; i--) {
                if (text.charAt(i) != ' ') {
                    if (text.charAt(i) == '*') {
                        text = text.substring(0, i + 1) + ' ' + variable + ' ' + text.substring(endComment);
                    }
                    else {
                        text = text.substring(0, i + 1) + ", " + variable + ' ' + text.substring(endComment);
                    }
                    break;
                }
            }
        }
        this.dialog.textArea.setText(text);
    }

    @Override
    public final void onMove(int disp, int pageSize) {
    }
}
