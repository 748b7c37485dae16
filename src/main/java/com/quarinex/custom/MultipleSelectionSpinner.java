/*
 * Shows a multi-choice dialog on tap and mirrors the checked labels in the spinner's one displayed
 * row. Two parallel arrays hold the state: the labels in items and the checked flags in selection.
 * setItems replaces both at once, so their lengths match. Each checkbox change writes one flag and
 * rebuilds the row through updateText, and getSelectedIndicies reads the same flags back.
 */
package com.quarinex.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that picks several items in a multi-choice dialog. It shows one line: the chosen labels
 * joined by commas, or "Select" when nothing is chosen.
 */
public class MultipleSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    /**
     * selection[i] being true means items[i] is checked, and the dialog opens with these flags as
     * its checked state.
     */
    private boolean[] selection = new boolean[0];
    private ArrayAdapter<String> simpleAdapter;

    public MultipleSelectionSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultipleSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The adapter holds a single row, the summary text that updateText writes.
        simpleAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        setAdapter(simpleAdapter);
        updateText();
    }

    /**
     * Replaces the items and clears every selection.
     */
    public void setItems(List<String> items) {
        this.items = items.toArray(new String[0]);
        // A new all-false array, so picks from an earlier list never carry over to the new one.
        selection = new boolean[this.items.length];
        updateText();
    }

    /**
     * Indexes (ascending) into the list last given to setItems; empty when nothing is chosen.
     */
    public List<Integer> getSelectedIndicies() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                selected.add(i);
            }
        }
        return selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Indexes outside the current arrays are ignored rather than throwing.
        if (which >= 0 && which < selection.length) {
            selection[which] = isChecked;
            updateText();
        }
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton("OK", null)
                .show();
        // super.performClick is not called, so the spinner's own single-choice popup never opens.
        return true;
    }

    /**
     * Example: with items A, B and C, and B and C checked, the single row becomes "B, C".
     */
    private void updateText() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                chosen.add(items[i]);
            }
        }
        // Clearing first keeps the adapter at exactly one row.
        simpleAdapter.clear();
        simpleAdapter.add(chosen.isEmpty() ? "Select" : TextUtils.join(", ", chosen));
        simpleAdapter.notifyDataSetChanged();
    }
}
