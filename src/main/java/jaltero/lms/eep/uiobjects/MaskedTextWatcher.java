/*
 * Keeps an EditText in line with a fixed mask in which 'X' accepts any character and every other
 * mask character must appear literally. The constructor caps input at the mask length. On each
 * insertion, onTextChanged adds any missing literal characters and writes the text back.
 */
package jaltero.lms.eep.uiobjects;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class MaskedTextWatcher implements TextWatcher {
    private EditText editText;
    private String mask;
    private final String tag = MaskedTextWatcher.class.getSimpleName();

    public MaskedTextWatcher(EditText editText, String mask) {
        this.editText = editText;
        this.mask = mask;
        int maxLengthOfEditText = mask.length();
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthOfEditText)});
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    private boolean matchesMask(String enteredText) {
        for (int i = 0; i < enteredText.length(); i++) {
            // Relies on the text being no longer than the mask, which the length filter keeps
            // true.
            if (mask.charAt(i) == 'X') continue;
            if (mask.charAt(i) != enteredText.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        StringBuilder joinedText = new StringBuilder(charSequence);
        Log.d(tag, "join");
        // i2 is the count of inserted characters, so deletions are left alone and a removed
        // separator is not put back at once.
        if (i2 > 0) {
            if (!matchesMask(joinedText.toString())) {
                // Example with mask "XX-XX": typing "123" fails at index 2, where '-' is inserted
                // to give "12-3". The loop bound is read on each pass because inserts lengthen the
                // text.
                for (int index = 0; index < joinedText.length() && index < mask.length(); index++) {
                    Log.d(tag, String.format("%s", joinedText));
                    if (mask.charAt(index) == 'X') continue;
                    if (mask.charAt(index) != joinedText.charAt(index)) {
                        joinedText.insert(index, mask.charAt(index));
                    }
                }
                // setText calls this watcher again, but the corrected text then matches the mask
                // and is left as it is; the cursor is then moved to the end.
                editText.setText(joinedText);
                editText.setSelection(editText.getText().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
