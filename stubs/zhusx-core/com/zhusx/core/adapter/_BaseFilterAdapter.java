/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AbsListView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A _BaseAdapter that shows only the items whose toString() contains the text of the EditText
 * (ignoring case), refiltered as the text changes.
 */
public abstract class _BaseFilterAdapter<T> extends _BaseAdapter<T> {

    private final EditText editText;
    private List<T> allItems = new ArrayList<>();

    public _BaseFilterAdapter(int layoutId, AbsListView listView, EditText editText) {
        super(layoutId, null);
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
    }

    @Override
    public void _setItemToUpdate(List<T> items) {
        allItems = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        filter();
    }

    private void filter() {
        String key = editText.getText().toString().trim().toLowerCase(Locale.ROOT);
        List<T> shown = new ArrayList<>();
        for (T item : allItems) {
            if (key.isEmpty() || String.valueOf(item).toLowerCase(Locale.ROOT).contains(key)) {
                shown.add(item);
            }
        }
        super._setItemToUpdate(shown);
    }
}
