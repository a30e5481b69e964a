/*
 * Copies the owner's text input into its preview text view on every change, so the preview always
 * shows the whole current input. Only onTextChanged acts, and the other two callbacks do nothing.
 */
package app.timer.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PreviewTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable pS) {

    }
    @Override
    public final void beforeTextChanged(CharSequence pS, int pStart, int pCount, int pAfter) {

    }
    @Override
    public final void onTextChanged(CharSequence pS, int pStart, int pBefore, int pCount) {
        owner.textView.setText(owner.textInput.getText().toString());
    }
    
    PreviewTextWatcher(InfoEditorActivity pOwner){
        owner= pOwner;
    }
    
    private InfoEditorActivity owner;
}
