/*
 * Passes clicks on a resource item to the owning EntryListActivity's onItemClick.
 */
package app.timer.ui;

import android.view.View;

final class ResourceItemClickListener implements View.OnClickListener {
private EntryListActivity owner;
ResourceItemClickListener(EntryListActivity owner) {
this.owner = owner;
}
@Override
public final void onClick(View view) {
owner.onItemClick(view);
}
}
