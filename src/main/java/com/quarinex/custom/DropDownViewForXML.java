package com.quarinex.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * Read-only drop-down declared in layouts. A tap shows the whole list (no filtering), so the
 * position given to the item-click listener is the index in the array passed to setItems, and
 * parent.getItemAtPosition(position) is that String.
 */
public class DropDownViewForXML extends AppCompatAutoCompleteTextView {

    public DropDownViewForXML(Context context) {
        super(context);
        init();
    }

    public DropDownViewForXML(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropDownViewForXML(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // No keyboard and no focus: the field is only picked from the list.
        setKeyListener(null);
        setFocusable(false);
        setClickable(true);
        setCursorVisible(false);
    }

    public void setItems(String[] items) {
        setAdapter(new AllItemsAdapter(getContext(), items));
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled() && getAdapter() != null && getAdapter().getCount() > 0) {
            showDropDown();
            return true;
        }
        return handled;
    }

    /**
     * Adapter whose filter always keeps every item.
     */
    private static class AllItemsAdapter extends ArrayAdapter<String> {
        private final String[] items;

        AllItemsAdapter(Context context, String[] items) {
            super(context, android.R.layout.simple_dropdown_item_1line, items);
            this.items = items;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    results.values = items;
                    results.count = items.length;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    notifyDataSetChanged();
                }
            };
        }
    }
}
