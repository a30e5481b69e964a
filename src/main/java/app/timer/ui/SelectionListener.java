package app.timer.ui;

/**
 * External callback interface that receives information about user choice.
 *
 * @see app.timer.ui.IconChoiceActivity
 */
public interface SelectionListener {
    /**
     * Called after user selects one of the options in the list.
     * @param position index of the selected option
     */
    void onSelected(int position);
}
