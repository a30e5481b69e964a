/*
 * Edits one ActionSlot held in the static pendingItem, which launch sets and the caller reads back
 * with getPendingItem after RESULT_OK. The slot's target category is picked in a separate activity
 * through EditRuleClickListener; that result arrives in onActivityResult and refreshes the labels.
 * The operator comes from the spinner through RuleTypeSelectListener, which writes straight into
 * pendingItem. refreshViews switches between a check box and a text field by the target's value
 * type, and canFinish checks category, operator and value before storing the activated state.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.complication.model.ActionSlot;
import app.complication.model.Operator;

public class RuleEditorActivity extends FormActivity {

    public static void launch(final ActionSlot pItem, final int pRequestCode, final Activity pParent){
        pendingItem= pItem;
        pParent.startActivityForResult(new Intent(pParent, RuleEditorActivity.class), pRequestCode);
    }

    public static ActionSlot getPendingItem(){
        return pendingItem;
    }
    
    @Override
    protected final void layoutContent(final boolean pDarkTheme, final Rect pR, final LinearLayout pTarget) {
        // layoutContent may run without launch, so a blank slot is made here; refreshViews and the
        // listeners below read pendingItem and would fail on null.
        if(pendingItem == null)
            pendingItem= new ActionSlot();
        
        titleView= addTextViewWithText("", 15, 0, 5, pTarget);
        LinearLayout row= createColumn(this, 5);
        pTarget.addView(row);
        final LinearLayout row1= addRow(row);
        addTextViewWithResId(R.string.type_label, row1);
        // Starts with the label text; refreshViews overwrites it with the target's type name or
        // clears it.
        kindView= addTextViewWithResId(R.string.type_label, row1);
        enabledLabel= addTextViewWithText("", 0, 0, 5, row);
        final LinearLayout row2= addRow(row);
        addTextViewWithResId(R.string.value_label, row2);
        // Starts with the label text; refreshViews overwrites it with the target's value or clears
        // it.
        valueLabel= addTextViewWithResId(R.string.value_label, row2);

        
        enabledBox= addCheckBoxWithMargins(R.string.activated, null, 5, 5, 0, pTarget);
        
        final Button changeButton= addButton(R.string.change_category, null, 5, 5, 5, row);
        typeSpinner= addSpinner(R.string.type, 5, new RuleTypeAdapter(this, typeValues), pTarget);

        addTextViewFull(R.string.instruction, null, 5, 10, 5, true, false, pTarget);
        row= createColumn(this, 5);
        pTarget.addView(row);
        valueInput= new EditText(this);
        valueInput.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ((LinearLayout.LayoutParams)valueInput.getLayoutParams()).setMargins(0, 5, 0, 5);
        row.addView(valueInput);
        boolValueBox= addCheckBoxWithMargins(R.string.rule_true_value, null, 5, 5, 0, row);
        // Hidden until refreshViews finds a yes/no target.
        boolValueBox.setVisibility(View.GONE);

        changeButton.setOnClickListener(new EditRuleClickListener(this));
        typeSpinner.setOnItemSelectedListener(new RuleTypeSelectListener(this));
        
        // refreshViews must run after both value widgets exist, because it toggles their
        // visibility and input type.
        refreshViews();
        if(pendingItem.active){
            enabledBox.setChecked(true);
        }
        // A Boolean payload goes to the check box, and any other payload goes into the text field
        // as its string form; for example, a Long 42 shows as "42".
        if(pendingItem.payload != null){
            if(pendingItem.payload instanceof Boolean){
                boolValueBox.setChecked((Boolean)pendingItem.payload);
            }else{
                valueInput.setText(pendingItem.payload+"");
            }
        }else{
            valueInput.setText("");
        }
        
        if(pendingItem.listener != null){
            // Finds the spinner position whose icon matches the slot's operator, and the spinner
            // keeps its default when none matches. RuleTypeSelectListener then writes the selected
            // operator back into pendingItem.
            for(int i=0;i<typeValues.length;i++){
                if(typeValues[i] == pendingItem.listener.iconId){
                    typeSpinner.setSelection(i);
                    break;
                }
            }
        }else{
            typeSpinner.setSelection(0);
        }        
    }

    /**
     * With no target, the title shows the edit prompt and the other labels are cleared, while the
     * value widgets keep their current visibility.
     */
    private void refreshViews() {
        if(pendingItem.target == null){
            titleView.setText(R.string.edit_rule_label);
            kindView.setText("");
            enabledLabel.setText("");
            valueLabel.setText("");
            return;
        }

        titleView.setText(pendingItem.target.titleResId);
        kindView.setText(pendingItem.target.summaryResId);
        enabledLabel.setText(pendingItem.target.isSelectable ? R.string.activated_state : R.string.deactivated);
        valueLabel.setText(InfoEditorActivity.getValue(pendingItem.target)+"");

        // Yes/no targets use the check box; every other type uses the text field, with an input
        // type matched to float, integer or text, and any other type leaves the input type as it
        // was.
        if(pendingItem.target.summaryResId == R.string.value_type_boolean){
            boolValueBox.setVisibility(View.VISIBLE);
            valueInput.setVisibility(View.GONE);
        }else{
            boolValueBox.setVisibility(View.GONE);
            valueInput.setVisibility(View.VISIBLE);            
            if(pendingItem.target.summaryResId == R.string.value_type_float){
                valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }else if(pendingItem.target.summaryResId == R.string.value_type_integer){
                valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if(pendingItem.target.summaryResId == R.string.value_type_text){
                valueInput.setInputType(InputType.TYPE_CLASS_TEXT);                
            }
        }
    }
    
    @Override
    protected void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pIntent) {
        if(pResultCode != Activity.RESULT_OK){
            return;
        }
        // Request code 1 is the category picker started by EditRuleClickListener, and its result
        // becomes the slot's target.
        if(pRequestCode == 1){
            pendingItem.target= CategoryActivity.categoryFromIntent(pIntent);
            refreshViews();
        }
    }
    
    @Override
    protected final boolean canFinish() {
        // The checks run in order (category, operator, then value), and each failure shows its own
        // message and keeps the editor open.
        if(pendingItem.target == null){
            showResourceMessage(R.string.unspecified_category_warning);
            return false;
        }

        if(pendingItem.listener == null){
            showResourceMessage(R.string.unspecified_type_warning);
            return false;            
        }

        if(!validateValue()){
            return false;
        }

        pendingItem.active= enabledBox.isChecked();

        setResult(Activity.RESULT_OK);
        finish();
        return true;
    }

    private boolean validateValue() {
        // Converts the input by the target's value type and stores it as the payload. For float
        // targets the text passes through normalizeDecimal before Float.parseFloat; for number
        // targets, input like "12a" makes Long.parseLong throw, which shows the illegal-value
        // message and returns false.
        switch(pendingItem.target.summaryResId){
        
        case R.string.value_type_boolean:
            pendingItem.payload= boolValueBox.isChecked();
            break;
        
        case R.string.value_type_text:
            pendingItem.payload= valueInput.getText().toString();
            break;
            
        case R.string.value_type_float:
            try{
                final String text= normalizeDecimal(valueInput.getText().toString());
                pendingItem.payload= Float.parseFloat(text);
                break;
            }catch(final NumberFormatException ex){
                showResourceMessage(R.string.value_type_illegal_message);
                return false;
            }

        case R.string.value_type_integer:
            try{
                pendingItem.payload= Long.parseLong(valueInput.getText().toString());
                break;
            }catch(final NumberFormatException ex){
                showResourceMessage(R.string.value_type_illegal_message);
                return false;
            }
        }
        
        // A type outside the four cases leaves the payload unchanged, so a slot that never had a
        // value is rejected here.
        if(pendingItem.payload == null){
            showResourceMessage(R.string.unspecified_value_warning);
            return false;
        }
        return true;
    }

    private TextView kindView;
    private TextView valueLabel;
    private TextView titleView;
    private TextView enabledLabel;
    
    private EditText valueInput;
    private CheckBox boolValueBox;
    private CheckBox enabledBox;
    private Spinner typeSpinner;
    
    
    static ActionSlot pendingItem;

    /**
     * typeValues holds each Operator's icon id in declaration order, so spinner position i matches
     * Operator.values()[i]; RuleTypeSelectListener relies on that order.
     */
    private static final int[] typeValues= new int[Operator.values().length];
    static{
        Operator[] types= Operator.values();
        for(int i=0;i<types.length;i++){
            typeValues[i]= types[i].iconId;
        }
    }
}
