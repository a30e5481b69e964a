/*
 * Feeds the operator spinner of RuleEditorActivity from a fixed array of drawable ids, and draws
 * each entry as an image both in the closed spinner and in its drop-down. The list never changes,
 * so data set observers are ignored, and each position's drawable id serves as both its item and
 * its item id.
 */
package app.timer.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

final class RuleTypeAdapter implements SpinnerAdapter {

    RuleTypeAdapter(RuleEditorActivity pOwner, int... pIds){
        owner= pOwner;
        ids= pIds;
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver pObserver) {}

    @Override
    public final void registerDataSetObserver(DataSetObserver pObserver) {}

    @Override
    public final boolean isEmpty() { return false; }

    @Override
    public final boolean hasStableIds() { return true; }

    @Override
    public final int getViewTypeCount() { return 1; }

    @Override
    public final int getItemViewType(int pPosition) { return -1; }

    @Override
    public final View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        return getDropDownView(pPosition, pConvertView, pParent);
    }

    @Override
    public final long getItemId(int pPosition) {
        // The drawable id doubles as the item id, and it stays stable because the array is fixed
        // after construction.
        return ids[pPosition];
    }

    @Override
    public final Object getItem(int pPosition) {
        return ids[pPosition];
    }

    @Override
    public final int getCount() {
        return ids.length;
    }

    @Override
    public final View getDropDownView(int pPosition, View pConvertView, ViewGroup pParent) {
        // The row height follows the default text size through computeIconSize, so the icons scale
        // with the text.
        final float textSize= RuleEditorActivity.getDefaultTextSize();
        final float dimen= RuleEditorActivity.computeIconSize(textSize, owner);    
        final ImageView view;
        // A recycled ImageView keeps its layout params and only gets a new image, while a fresh
        // one is sized to full width and the computed height.
        if(pConvertView instanceof ImageView){
            view= (ImageView) pConvertView;
        }else{
            view= new ImageView(owner);
            final LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(-1, Math.round(dimen));
            view.setLayoutParams(layoutParams);
        }
        view.setImageResource(ids[pPosition]);
        return view;
    }

    private int[] ids;
    private RuleEditorActivity owner;
}
