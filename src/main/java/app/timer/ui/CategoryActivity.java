/*
 * Shows one level of the InfoField tree as icon rows and returns the field the user picks to the
 * caller. createItems keeps the fields whose parentIconResId matches the group id in the launching
 * intent. A click reaches selectCategory through InfoFieldClickListener, which does one of three
 * things: opens a nested CategoryActivity for a category, returns the ordinal at once in pick-only
 * mode, or starts InfoEditorActivity. onActivityResult passes the result of either child up one level and
 * finishes, so a chain of nested pickers unwinds back to the first caller. The static fields carry
 * the flags into every nested instance.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import app.complication.model.ActionItem;
import app.complication.model.InfoField;
import app.complication.model.ItemInfo;
import app.complication.model.LabelIcon;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActionActivity {

  /**
   * These are static so that nested instances started by startWithGroup see the same flags, and
   * every start call overwrites them for all open instances.
   */
  static boolean pickOnly, showHidden;
  static InfoField selectedCategory;

  public static void start(boolean pickOnly, boolean showHidden, int requestCode, Activity context) {
    startWithGroup(pickOnly, showHidden, requestCode, 0, context);
  }

  private static void startWithGroup(boolean pickOnly, boolean showHidden, int requestCode, int parentIcon, Activity context) {
    CategoryActivity.pickOnly = pickOnly;
    CategoryActivity.showHidden = showHidden;
    Intent intent = new Intent(context, CategoryActivity.class);
    intent.putExtra("groupIdExtraName", parentIcon);
    context.startActivityForResult(intent, requestCode);
  }

  public static InfoField categoryFromIntent(Intent intent) {
    // -1 marks a missing extra and yields null; any other value is an ordinal, so 3 gives
    // InfoField.values()[3].
    int index = intent.getIntExtra("categoryOrdinalExtraName", -1);
    if (index < 0) return null;
    return InfoField.values()[index];
  }

  public static LabelIcon createEntry(ActionItem item, Resources resources) {
    ItemInfo info = item.createInfo();
    // A non-null fontName replaces the kind's title string, and entries that do not start a new
    // line get a prefix, so a title T becomes "[+] T".
    String title = info.fontName != null ? info.fontName : resources.getString(item.kind.titleResId);
    if (!info.newLine) {
      title = "[+] "+title;
    }
    return new LabelIcon(title, null, 0, item.kind.iconResId);
  }

  @Override
  protected final List createItems(LinearLayout parent) {

    // The default 0 is the group id that start passes for the top level; nested levels receive the
    // id of their parent category's icon.
    int parentIcon = getIntent().getIntExtra("groupIdExtraName", 0);
    List v = new ArrayList<>();

    InfoField items[] = InfoField.values();
    for(int i=0; i<items.length; i++) {
      InfoField field = items[i];
      // Legacy fields are listed only when showHidden was set by the caller.
      if (field.parentIconResId==parentIcon && (showHidden || !field.isLegacy)) {
        // The listener gets i, which is the InfoField ordinal and not the row position, so
        // selectCategory can index values() directly even when fields are skipped.
        v.add(createIconItem(
              field.iconResId,
              field.titleResId,
              null, null, 0, null,
              i+1, 0,
              this,
              new InfoFieldClickListener(this, i)));
          parent.addView((View)v.get(v.size()-1));
      }
    }
    return v;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode!=RESULT_OK) return;
    // Request 1 is the InfoEditorActivity started by selectCategory, and its data is repackaged together
    // with the ordinal of selectedCategory. Request 2 is a nested CategoryActivity whose result is
    // already complete and is passed up unchanged.
    if (requestCode==1) {
      Intent intent = new Intent();
      intent.putExtra("categoryOrdinalExtraName", selectedCategory.ordinal());
      intent.putExtra("infoDataExtraName", InfoEditorActivity.getInfoDataExtra(data));
      setResult(RESULT_OK, intent);
    }
    else if (requestCode==2) {
      setResult(RESULT_OK, data);
    }
    // Finishing on every OK result closes the nested pickers one level at a time back to the first
    // caller.
    finish();
  }

  // A category opens its own group, otherwise the picked field is returned or configured.
  final void selectCategory(int position) {
    selectedCategory = InfoField.values()[position];
    if (selectedCategory.isCategory) {
      // The nested level uses request code 2 and passes this category's icon id as the group id,
      // which its child fields name as their parentIconResId.
      startWithGroup(pickOnly, showHidden, 2, selectedCategory.iconResId, this);
    }
    else {
      if (pickOnly) {
        Intent intent = new Intent();
        intent.putExtra("categoryOrdinalExtraName", selectedCategory.ordinal());
        setResult(RESULT_OK, intent);
        finish();
      }
      else {
        InfoEditorActivity.start(1, new ActionItem(selectedCategory, null), this);
      }
    }
  }
}
