package com.dorraria.r2customer_escort.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText's text to at most maxLength characters by cutting off what goes beyond.
 */
public class InputtextWatcher implements TextWatcher {

    private final int maxLength;
    private final EditText editText;

    /**
     * @param text      the field's text when the watcher is attached
     * @param maxLength the limit, as a decimal number
     * @param editText  the watched field
     */
    public InputtextWatcher(String text, String maxLength, EditText editText) {
        this.maxLength = Integer.parseInt(maxLength);
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
    }
}
