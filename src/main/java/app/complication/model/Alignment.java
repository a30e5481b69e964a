/*
 * Three horizontal alignments, each carrying the string resource id of its label.
 */
package app.complication.model;

import app.timer.ui.R;

public enum Alignment {

    Center(R.string.lbl_center),
    Left(R.string.lbl_left),
    Right(R.string.lbl_right);

    public final int labelResId;

    private Alignment(int label)

    {
        this.labelResId = label;
    }
}
