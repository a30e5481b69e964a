/*
 * Keeps the operator of the rule being edited in step with the spinner. Selecting position i sets
 * RuleEditorActivity's pending slot to Operator.values()[i], and an empty selection clears it,
 * which canFinish then rejects.
 */
package app.timer.ui;

import android.view.View;
import android.widget.AdapterView;

import app.complication.model.Operator;

final class RuleTypeSelectListener implements AdapterView.OnItemSelectedListener {
    RuleTypeSelectListener(RuleEditorActivity pOwner){
    }

    @Override
    public final void onItemSelected(AdapterView<?> pParent, View pView, int pPosition, long pId) {
        Operator[] types= Operator.values();
        RuleEditorActivity.getPendingItem().listener= types[pPosition];
    }
    @Override
    public final void onNothingSelected(AdapterView<?> pParent) {
        RuleEditorActivity.getPendingItem().listener= null;
    }
}
