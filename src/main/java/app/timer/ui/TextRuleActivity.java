/*
 * Edits one TextInfo held in a static field. launch stores the rule, layoutContent fills a text
 * box and two check boxes from it, and canFinish writes the edited values back into the same
 * object. The caller reads the result through getPendingRule after the activity returns, so no
 * rule data travels in the intent.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.complication.model.TextInfo;

public class TextRuleActivity extends FormActivity {
    
    public static void launch(final TextInfo pRule, final int pRequestCode, final Activity pParent){
        rule = pRule;
        
        final Intent intent= new Intent(pParent, TextRuleActivity.class);
        pParent.startActivityForResult(intent, pRequestCode);
    }

    public static TextInfo getPendingRule(){
        return rule;
    }
    
    @Override
    protected final void layoutContent(final boolean pDarkTheme, final Rect pR, final LinearLayout pTarget) {
        // When the activity starts without launch the rule is absent, so an empty one is made to
        // edit.
        if(rule == null){
            rule= new TextInfo("");
        }
        
        textInput= addEditTextFull(R.string.text_to_search, null, false, 15, 5, 5, rule.text, pTarget);        
        
        caseSensitiveBox= addCheckBoxWithMargins(R.string.case_sensitive, null, 0, 5, 5, pTarget);        
        wholeWordBox= addCheckBoxWithMargins(R.string.whole_words_only, null, 0, 15, 5, pTarget);

        // The case-sensitive box is loaded from the enabled field and the whole-word box from the
        // visible field; canFinish writes them back to the same two fields.
        if(rule.enabled){
            caseSensitiveBox.setChecked(true);
        }
        if(rule.visible){
            wholeWordBox.setChecked(true);
        }
    }

    @Override
    protected final boolean canFinish() {
        // The text is trimmed first, so input made only of spaces counts as empty and keeps the
        // activity open with a warning.
        final String text= textInput.getText().toString().trim();
        if(text.equals("")){
            showResourceMessage(R.string.unspecified_text_warning);
            return false;
        }
        rule.text = text;
        rule.enabled= caseSensitiveBox.isChecked();
        rule.visible= wholeWordBox.isChecked();

        setResult(Activity.RESULT_OK);
        return true;
    }

    private EditText textInput;
    private CheckBox wholeWordBox;
    private CheckBox caseSensitiveBox;
    
    /**
     * Shared between launch, this activity and the caller; each later launch replaces it.
     */
    private static TextInfo rule;
}
