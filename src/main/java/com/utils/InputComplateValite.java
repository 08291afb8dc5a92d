/*
 * Ties a set of fields to a set of views. One shared watcher reruns update after any field's text
 * changes, and adding a field or a view reruns it too, so the views are right from the moment they
 * are added. With no fields, the views are enabled.
 */
package com.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps views (a submit button) enabled only while every added field has text.
 */
public class InputComplateValite {
    private final List<EditText> fields = new ArrayList<>();
    private final List<View> stateViews = new ArrayList<>();

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            update();
        }
    };

    /**
     * Returns this so adds can be chained; adding the same field twice registers the watcher twice
     * without changing the result.
     */
    public InputComplateValite addEditText(EditText field) {
        fields.add(field);
        field.addTextChangedListener(watcher);
        update();
        return this;
    }

    public InputComplateValite addStateChangeView(View view) {
        stateViews.add(view);
        update();
        return this;
    }

    private void update() {
        boolean complete = true;
        for (EditText field : fields) {
            // &= keeps checking every field, and one empty field makes complete false for good;
            // text of only spaces counts as filled.
            complete &= field.getText().length() > 0;
        }
        for (View view : stateViews) {
            view.setEnabled(complete);
        }
    }
}
