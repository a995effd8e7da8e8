/*
 * Builds a watcher that registers itself on every input added through the Builder. After each text
 * change it re-checks all inputs and reports to the listener whether none is empty. The Builder
 * gathers the inputs and the listener, and build() attaches the watcher.
 */
package com.veldatia.food.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Watches a group of inputs and tells the listener, on every change, whether all of them are
 * filled in (e.g. to enable a login button).
 */
public class EditTextHelper implements TextWatcher {
    private final List<EditText>        mEditTexts;
    private final EditTextInputListener mListener;

    public interface EditTextInputListener {
        void onEditTextChange(boolean isSuccess);
    }

    private EditTextHelper(Builder builder) {
        // The builder's own list is kept, not a copy.
        mEditTexts = builder.editTexts;
        mListener = builder.listener;
        // One watcher serves all inputs, so a change in any of them triggers a check of the whole
        // group.
        for (EditText editText : mEditTexts) {
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every input is checked, not only the one that changed, because s does not tell which
        // input it came from.
        boolean filled = true;
        for (EditText editText : mEditTexts) {
            if (TextUtil.isEmpty(editText.getText())) {
                filled = false;
            }
        }
        // The listener may be left unset; the check then has no effect.
        if (mListener != null) {
            mListener.onEditTextChange(filled);
        }
    }

    public static class Builder {
        private final List<EditText>  editTexts = new ArrayList<>();
        private EditTextInputListener listener;

        public Builder addEditTexts(EditText... editTexts) {
            this.editTexts.addAll(Arrays.asList(editTexts));
            return this;
        }

        public Builder addOnInputListener(EditTextInputListener listener) {
            this.listener = listener;
            return this;
        }

        public EditTextHelper build() {
            return new EditTextHelper(this);
        }
    }
}
