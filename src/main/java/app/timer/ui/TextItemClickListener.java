/*
 * Passes clicks on a text item to the owning EntryListActivity's onItemClick.
 */
package app.timer.ui;

import android.view.View;

final class TextItemClickListener implements View.OnClickListener {
private EntryListActivity owner;
TextItemClickListener(EntryListActivity owner) {
this.owner = owner;
}
@Override
public final void onClick(View view) {
owner.onItemClick(view);
}
}
