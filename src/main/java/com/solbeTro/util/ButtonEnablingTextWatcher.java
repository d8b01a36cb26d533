/*
 * Keeps a button enabled and fully opaque only while every watched EditText has text; otherwise
 * the button is disabled at half opacity. The same watcher must be added to each field. The state
 * is recomputed only when some field's text changes, so the button keeps its initial state until
 * the first edit.
 */
package com.solbeTro.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class ButtonEnablingTextWatcher implements TextWatcher {
    public Button button;
    public EditText editTexts[];

    public ButtonEnablingTextWatcher(Button button, EditText... editTexts) {
        this.button = button;
        this.editTexts = editTexts;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (allFilled(this.editTexts) && s.length() > 0) {
            button.setEnabled(true);
            button.setAlpha(1f);
        } else {
            button.setEnabled(false);
            button.setAlpha(.5f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public boolean allFilled(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText.getText().toString().isEmpty())
                return false;
        }
        return true;
    }

}
