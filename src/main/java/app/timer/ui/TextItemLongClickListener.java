/*
 * Starts editing a text item on long press. It stores the item as the owner's currentItem and
 * opens TextInputActivity with its text under request code 1. onActivityResult uses that code to
 * write the new text back.
 */
package app.timer.ui;

import android.view.View;

import app.complication.model.Labeled;
import app.complication.model.TextLabel;

final class TextItemLongClickListener implements View.OnLongClickListener {
private EntryListActivity owner;
TextItemLongClickListener(EntryListActivity owner) {
this.owner = owner;
}
@Override
public final boolean onLongClick(View view) {
Labeled item = (Labeled)owner.getItemForView(view);
owner.currentItem = (TextLabel) item;
TextInputActivity.start(owner.currentItem.text, 1, owner);
// Returning true consumes the long press, so the click listener does not also fire on release.
return true;
}
}
