/*
 * Edits an ordered list of rule slots in which null entries act as separators. The list is held in
 * the static field rules, which launch sets and the caller reads back through findSelectedIndex.
 * Adding goes through an icon choice and editing opens RuleEditorActivity; the editor's result
 * comes back to onActivityResult, which replaces or appends its pending slot. onDoneClicked takes
 * the current items, checks the list's shape and that at least one rule is active, and only then
 * returns RESULT_OK.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import app.complication.model.ActionSlot;

public class RuleListActivity extends ListEditorActivity {
    
    public static void launch(List pSelectedItems, final int pRequestCode, final Activity pParent){
        // A null list becomes an empty one, so loadItems always returns a list.
        if(pSelectedItems == null){
            pSelectedItems= new ArrayList();
        }
        rules= pSelectedItems;
        pParent.startActivityForResult(new Intent(pParent, RuleListActivity.class), pRequestCode);
    }
    
    public static List findSelectedIndex(){
        return rules;
    }

    @Override
    protected final List loadItems() {
        return rules;
    }

    @Override
    protected final void onAddClicked() {
        IconChoiceActivity.launch(getResourceString(R.string.choose_type), new int[]{R.drawable.ic_action_accept, R.drawable.ic_content_new}, 
                new int[]{R.string.enable_category, R.string.add_more}, this, new ItemChangeListener(this));
    }
    
    @Override
    protected void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pIntent) {
        if(pResultCode != Activity.RESULT_OK){
            return;
        }
        if(pRequestCode == 1){
            // Request code 1 comes from editItem and replaces the edited entry, while code 3
            // appends a new slot; both read the slot that RuleEditorActivity left in its static
            // field.
            changeItem(RuleEditorActivity.getPendingItem());
        }else if(pRequestCode == 3){
            addItem(RuleEditorActivity.getPendingItem());
        }
    }
    
    
    @Override
    protected final void onDoneClicked() {
        // The list must be non-empty, must not start or end with a separator, and must not hold
        // two separators in a row. Example: [A, null, null, B] fails at i=2, where item and
        // lastItem are both null.
        rules= getItems();
        if(rules.size() == 0){
            showResourceMessage(R.string.rule_list_empty);
            return;
        }
        if(rules.get(0) == null){
            showResourceMessage(R.string.rule_list_starts_or_ends_with_and);
            return;
        }
        if(rules.get(rules.size() - 1) == null){
            showResourceMessage(R.string.rule_list_starts_or_ends_with_and);
            return;
        }
        ActionSlot lastItem= (ActionSlot) rules.get(0);
        for(int i=1;i<rules.size();i++){
            final ActionSlot item= (ActionSlot) rules.get(i);
            if(item == null && lastItem == null){
                showResourceMessage(R.string.rule_list_duplicate_and);
                return;
            }
            lastItem= item;
        }
        boolean someSelected= false;
        for(int i=0;i<rules.size();i++){
            final ActionSlot item= (ActionSlot) rules.get(i);
            if(item == null){
                continue;                                
            }
            // A slot counts only when its category is enabled by default and its own activated
            // flag is set.
            if(item.target.isSelectable && item.active){
                someSelected= true;
                break;
            }
        }
        if(!someSelected){
            showResourceMessage(R.string.at_least_one_rule_should_be_enabled);
            return;
        }

        setResult(Activity.RESULT_OK);
        finish();
    }
    
    @Override
    protected final boolean showsActions() { return true; }

    @Override
    protected final boolean allowsMultiple() { return true; }

    @Override
    protected final View createItemView(final Object pItem) {
        final ActionSlot actionSlot= (ActionSlot) pItem;
        final HorizontalScrollView view;
        // A null entry is drawn as a separator row that toggles on click, while a real slot shows
        // its category icon, operator icon and value text.
        if(actionSlot == null){
            view= createIconItem(R.drawable.ic_content_new, R.string.delete_category, null, null, 0, null, 0, 0, this, new RuleClickListener(this));
        }else{
            String value= actionSlot.payload+"";
            if(actionSlot.payload instanceof Boolean){
                // Boolean payloads show the localized true or false text instead of the raw
                // string.
                value= (Boolean) actionSlot.payload ? getResourceString(R.string.rule_true_value) : getResourceString(R.string.rule_false_value);
            }
            view= createTwoIconItem(actionSlot.target.iconResId, actionSlot.listener.iconId, value, this, new RuleItemClickListener(this), new RuleItemLongClickListener(this));
        }
        return view;
    }

    // Opens the rule editor for the item shown by the given view
    static void editItem(final RuleListActivity pOwner, final View pView){
        // A copy of the view's item goes to the editor, so a cancelled edit leaves the list as it
        // was; the row is selected, and the result (request code 1) replaces the item there.
        final ActionSlot item= (ActionSlot) pOwner.getItemForView(pView);
        final ActionSlot copy= new ActionSlot();
        copy.target= item.target;
        copy.payload= item.payload;
        copy.active= item.active;
        copy.listener= item.listener;
        pOwner.onItemClick(pView);
        RuleEditorActivity.launch(copy, 1, pOwner);
    }


    private static List rules;
}
