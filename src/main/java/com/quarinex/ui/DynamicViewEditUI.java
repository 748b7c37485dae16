/*
 * Builds Android form widgets at runtime from a DataFields description. buildView compares the
 * field's type string, ignoring case, with Enum.ViewType names and hands off to one of four
 * builders: text box, radio group, dropdown or checkbox list. Each builder returns a vertical
 * LinearLayout holding a label TextView above the input widget, and prefills the widget from the
 * field's current value. Input widgets carry string tags that combine the view type, field id and
 * required flag. No state is shared between calls; every call creates fresh views from the given
 * Context.
 */
package com.quarinex.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.interfaces.InterfaceUploadImage;
import com.quarinex.model.form.DataFields;
import com.quarinex.model.form_list.DataListItems;
import com.quarinex.model.view.DataGetFormView;
import com.quarinex.utility.Enum;
import com.quarinex.utility.InputFilterMinMax;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DynamicViewEditUI
{


    /**
     * Returns the wrapping LinearLayout built for the field, not the input widget itself. A type
     * matching none of the four names yields null, so callers must handle null. A null type string
     * throws NullPointerException on the first equalsIgnoreCase.
     */
    public static View buildView(
            Context context,
            int key,
            DataFields fields,
            DataGetFormView mainResponce,
            InterfaceUploadImage uploadImageInterface
    )
    {

        // Stays null unless one of the branches below matches.
        View view = null;

        if (fields.getType().equalsIgnoreCase(Enum.ViewType.text.name()))
        {
            view = getEditText(context, key, fields);
        }
        else if (fields.getType().equalsIgnoreCase(Enum.ViewType.radio.name()))
        {
            view = getRadioGroup(context, key, fields);
        }
        else if (fields.getType().equalsIgnoreCase(Enum.ViewType.dropdown.name()))
        {
            view = getSpinnerView(context, key, fields);
        }
        else if (fields.getType().equalsIgnoreCase(Enum.ViewType.checkbox.name()))
        {
            view = getCheckBoxView(context, key, fields);
        }
        return view;
    }


    /**
     * The EditText gets the id key, so it can be found inside the returned container. The Calendar
     * myCalendar is shared by the date listener and the touch listener. A picked date is therefore
     * stored there, and the next time the picker opens it starts on that date instead of today.
     */
    private static View getEditText(Context context, int key, final DataFields fields)
    {
        final Calendar myCalendar = Calendar.getInstance();
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParam);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        String label = fields.getLabel();
        TextView tv = new TextView(context);
        // Any value other than "True" (ignoring case), such as "false" or an empty string,
        // produces a plain label. For required fields the label goes through Html.fromHtml, so
        // markup inside the label text is interpreted too.
        if (fields.getRequired().equalsIgnoreCase("True"))
        {
            tv.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        }
        else
        {
            tv.setText(fields.getLabel());
        }
        tv.setPadding(0, 10, 10, 10);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(15f);
        tv.setTextColor(context.getResources().getColor(R.color.btn_blue));

        final EditText et = new EditText(context);
        et.setId(key);
        // Tag layout: type#id%required@textBoxType
        et.setTag(Enum.ViewType.text.name() + "#" + fields.getID()
                + "%" + fields.getRequired() + "@" + fields.getTextBoxType());
        et.setPadding(10, 20, 10, 20);
        et.setTextSize(15f);
        et.setTextColor(context.getResources().getColor(R.color.btn_blue));
        et.setBackgroundResource(R.drawable.shadow_edittext);
        // An empty or null value leaves the box blank.
        if (!TextUtils.isEmpty(fields.getValue()))
        {
            et.setText(fields.getValue());
        }
        // monthOfYear is zero-based, matching Calendar.MONTH, so it is stored unchanged. Locale.US
        // keeps the month abbreviation in English whatever the device language is, giving text
        // like "07 Jan" followed by the four-digit year.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth)
            {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                et.setText(sdf.format(myCalendar.getTime()));

            }
        };

        // Both lengths are strings. An empty string skips that rule, and a non-numeric value
        // throws NumberFormatException when parsed.
        final String maxlength = fields.getMaxlength();
        final String minLengthofEditText = fields.getMinlength();
        String textBoxType = fields.getTextBoxType();
        // A null or empty text box type leaves the EditText with its default input type and no
        // filters or listeners.
        if (textBoxType != null && !textBoxType.equals(""))
        {
            if (textBoxType.equalsIgnoreCase(Enum.TextType.text.name()))
            {
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                if (!fields.getMaxlength().equals(""))
                {
                    // setFilters replaces the whole filter array. With maxlength "10", input stops
                    // being accepted after ten characters.
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(maxlength));
                    et.setFilters(FilterArray);
                }
                if (!fields.getMinlength().equals(""))
                {
                    // The minimum is checked only when the box gains focus, using the trimmed text
                    // present at that moment. For example, with minlength "3" and text " ab ", the
                    // trimmed length is 2, so the error "Min Character Length: 3" is shown. Typing
                    // afterwards does not re-run the check until focus returns.
                    et.setOnFocusChangeListener(new OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus)
                        {
                            if (hasFocus)
                            {
                                if (et.getText().toString().trim().length() < Integer.parseInt(minLengthofEditText))
                                {
                                    et.setError("Min Character Length: " + Integer.parseInt(minLengthofEditText));
                                }
                                else
                                {
                                    et.setError(null);
                                }
                            }
                        }
                    });
                }
            }
            else if (textBoxType.equalsIgnoreCase(Enum.TextType.number.name()))
            {
                // getInstance(false, true) means unsigned input with a decimal point allowed.
                et.setKeyListener(DigitsKeyListener.getInstance(false, true));
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                // The filter is installed when at least one bound is present. Both strings are
                // passed on as they are, including an empty one.
                if (!fields.getMinval().equals("") || !fields.getMaxval().equals(""))
                {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilterMinMax(fields.getMinval(), fields.getMaxval());
                    et.setFilters(FilterArray);
                }
            }
            else if (textBoxType.equalsIgnoreCase(Enum.TextType.date.name()))
            {
                // The touch listener returns true for every event, which consumes the touch, so
                // the EditText's own touch handling does not run. The picker opens only on
                // ACTION_DOWN, giving one dialog per tap. It starts on the date held in
                // myCalendar.
                et.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        Log.i("count", "onTouch");
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            new DatePickerDialog(context, date, myCalendar
                                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                        return true;
                    }
                });

            }
            else if (textBoxType.equalsIgnoreCase(Enum.TextType.email.name()))
            {
                // Only the keyboard variant changes here; no format check is attached.
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            else if (textBoxType.equalsIgnoreCase(Enum.TextType.textarea.name()))
            {
                // setSingleLine(false) and the five-line size are what make the box show several
                // lines.
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et.setSingleLine(false);
                et.setMaxLines(5);
                et.setLines(5);
            }
        }
        // Adding the label first places it above the input in the vertical layout.
        ll.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ll.addView(et, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return ll;

    }

    /**
     * Unlike the text box, the RadioGroup gets the id key while the buttons get tags. Button ids
     * are 1000 plus the option index, so the third option gets 1002. RadioGroup tracks which child
     * is checked by these ids.
     */
    private static View getRadioGroup(Context context, int key, DataFields fields)
    {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParam);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setId(key);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        // getListItems() is dereferenced directly here, so a null list throws. An empty list gives
        // a group with no buttons.
        for (int i = 0; i < fields.getListItems().size(); i++)
        {
            RadioButton radioButton = new RadioButton(context);
            // Converts 15dp of extra left padding to pixels. At density 2.0 this adds 15 * 2 + 1 =
            // 31 px to the default left padding.
            final float scale = context.getResources().getDisplayMetrics().density;
            radioButton.setPadding(radioButton.getPaddingLeft() + (int) (15 * scale + 1),
                    radioButton.getPaddingTop(),
                    radioButton.getPaddingRight(),
                    radioButton.getPaddingBottom());
            radioButton.setId(i + 1000);
            radioButton.setTag(Enum.ViewType.radio.name() + "#" + fields.getID() + "%" + fields.getRequired());
            radioButton.setText(fields.getListItems().get(i).getOption());
            radioButton.setTextColor(context.getResources().getColor(R.color.btn_blue));
            radioButton.setTextSize(15f);
            // Preselection compares each option with the trimmed value, case-sensitively. "Yes"
            // matches a value of " Yes ", but "yes" does not match it.
            if (!TextUtils.isEmpty(fields.getValue()))
            {
                if (fields.getListItems().get(i).getOption().equals(fields.getValue().trim()))
                {
                    radioButton.setChecked(true);
                }
            }
            radioGroup.addView(radioButton);
        }

        // The label is built after the buttons but added first, so it still appears above them.
        String label = fields.getLabel();
        TextView tv = new TextView(context);
        if (fields.getRequired().equalsIgnoreCase("True"))
        {
            tv.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        }
        else
        {
            tv.setText(fields.getLabel());
        }
        tv.setPadding(0, 10, 10, 10);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(15f);
        tv.setTextColor(context.getResources().getColor(R.color.btn_blue));
        ll.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ll.addView(radioGroup, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return ll;
    }

    /**
     * Wraps the Spinner in an inner layout that carries the shadow_edittext background, styled
     * like the text boxes. The Spinner gets a tag but no id.
     */
    private static View getSpinnerView(Context context, int key, DataFields fields)
    {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParam);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        String label = fields.getLabel();
        TextView tv = new TextView(context);
        if (fields.getRequired().equalsIgnoreCase("True"))
        {
            tv.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        }
        else
        {
            tv.setText(fields.getLabel());
        }
        tv.setPadding(0, 10, 10, 10);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(15f);
        tv.setTextColor(context.getResources().getColor(R.color.btn_blue));

        LinearLayout ll_inner = new LinearLayout(context);
        ll_inner.setOrientation(LinearLayout.VERTICAL);
        ll_inner.setLayoutParams(layoutParam);
        ll_inner.setPadding(10, 20, 10, 20);
        ll_inner.setBackgroundResource(R.drawable.shadow_edittext);

        Spinner spinner = null;
        if (!fields.getType().isEmpty())
        {
            spinner = new Spinner(context);
            spinner.setTag(Enum.ViewType.dropdown.name() + "#"
                    + fields.getID() + "%"
                    + fields.getRequired());
            // The "Select" placeholder sits at position 0, ahead of the field's own list items.
            // This shifts every option's adapter position up by one.
            ArrayList<DataListItems> list = new ArrayList<DataListItems>();
            DataListItems placeholder = new DataListItems();
            placeholder.setOption("Select");
            list.add(placeholder);
            list.addAll(fields.getListItems());

            ArrayAdapter<DataListItems> dataAdapter = new ArrayAdapter<DataListItems>(
                    context, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);

            // Unlike the radio builder, this match ignores case and does not trim the value. The
            // loop does not stop at the first hit, so if several options match, the last one's
            // position is selected. For example, a value matching list index 1 selects position 2.
            if (!TextUtils.isEmpty(fields.getValue()))
            {
                if (fields.getListItems() != null && !fields.getListItems().isEmpty())
                {
                    for (int i = 0; i < fields.getListItems().size(); i++)
                    {
                        if (fields.getListItems().get(i).getOption().equalsIgnoreCase(fields.getValue()))
                        {
                            // Offset by one for the leading "Select" entry
                            spinner.setSelection(i + 1);
                        }
                    }
                }
            }
        }
        // These calls use default LinearLayout params, unlike the other builders, which pass
        // MATCH_PARENT/WRAP_CONTENT params explicitly.
        ll.addView(tv);
        ll_inner.addView(spinner);
        ll.addView(ll_inner);
        return ll;
    }

    /**
     * Checkboxes get tags but no ids. The stored value is read as a comma-separated list of
     * checked options.
     */
    private static View getCheckBoxView(Context context, int key, DataFields fields)
    {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParam);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        LinearLayout ll_check_box = new LinearLayout(context);
        ll_check_box.setOrientation(LinearLayout.VERTICAL);
        ll_check_box.setPadding(10, 10, 10, 10);
        ArrayList<String> datalist = new ArrayList<String>();
        if (!TextUtils.isEmpty(fields.getValue()))
        {
            // The split pieces are not trimmed, while each option is trimmed before the lookup. So
            // "Red,Blue" checks both Red and Blue, but in "Red, Blue" the piece " Blue" matches no
            // option.
            String[] result = fields.getValue().split(",");
            for (int x = 0; x < result.length; x++)
            {
                datalist.add(result[x]);
            }
        }

        for (int i = 0; i < fields.getListItems().size(); i++)
        {
            CheckBox checkBox = new CheckBox(context);
            // Sets the left padding to zero and keeps the other three paddings at their defaults.
            checkBox.setPadding(0,
                    checkBox.getPaddingTop(),
                    checkBox.getPaddingRight(),
                    checkBox.getPaddingBottom());
            checkBox.setTag(Enum.ViewType.checkbox.name() + "#"
                    + fields.getID() + "%"
                    + fields.getRequired());
            checkBox.setText(fields.getListItems().get(i).getOption());
            checkBox.setTextColor(context.getResources().getColor(R.color.btn_blue));
            checkBox.setTextSize(15f);

            // This is an exact, case-sensitive lookup. Options whose text appears twice in the
            // value are still checked once.
            if (datalist.contains(fields.getListItems().get(i).getOption().toString().trim()))
            {
                checkBox.setChecked(true);
            }

            ll_check_box.addView(checkBox);
        }

        String label = fields.getLabel();
        TextView tv = new TextView(context);
        if (fields.getRequired().equalsIgnoreCase("True"))
        {
            tv.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        }
        else
        {
            tv.setText(fields.getLabel());
        }
        tv.setPadding(0, 10, 10, 10);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(15f);
        tv.setTextColor(context.getResources().getColor(R.color.btn_blue));
        ll.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // The checkbox column is added after the label, so it appears below it, and uses default
        // layout params.
        ll.addView(ll_check_box);
        return ll;
    }

}
