/*
 * Builds one labelled Android input view for a single dynamic form field, choosing a text box,
 * radio group, dropdown or checkbox list from the field's type string. buildView dispatches to one
 * private builder per type. Each builder wraps a styled label and the control in a vertical
 * LinearLayout and pre-fills the control from the field's stored value. Each builder also writes
 * into the control's tag the view type, the field ID and the required flag, joined by '#' and '%'
 * (plus '@' and the text box type for text fields), so the field can be identified later from the
 * view alone.
 */
package com.quarinex.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.List;
import java.util.Locale;

/**
 * Holds only static factory methods and keeps no state between calls; each call creates fresh
 * views, typeface and calendar.
 */
public class DynamicViewEditUI_Backup26oct2018 {
    /**
     * Returns null when the type matches none of the four handled names, so callers must check
     * before adding the result to a layout; only context, id and item are passed on to the
     * builders.
     */
    public static View buildView(final Context context, final int id, DataFields item, DataGetFormView dataGetFormView, final InterfaceUploadImage interfaceUploadImage) {
        View view = null;
        // Types are compared case-insensitively against the enum constant names, so "Text" and
        // "TEXT" both select the text box builder.
        if (item.getType().equalsIgnoreCase(Enum.ViewType.text.name())) {
            view = getEditText(context, id, item);
        } else if (item.getType().equalsIgnoreCase(Enum.ViewType.radio.name())) {
            view = getRadioGroup(context, id, item);
        } else if (item.getType().equalsIgnoreCase(Enum.ViewType.dropdown.name())) {
            view = getSpinnerView(context, id, item);
        } else if (item.getType().equalsIgnoreCase(Enum.ViewType.checkbox.name())) {
            view = getCheckBoxView(context, id, item);
        }
        return view;
    }


    /**
     * Returns a vertical layout holding the label and an EditText whose input rules depend on the
     * field's text box type (text, number, date, email or textarea).
     */
    private static View getEditText(Context context, final int viewID, final DataFields item) {
        // Created once per field and captured by both the date listener and the touch listener, so
        // the picker reopens on the last chosen date, or on the current date before any choice.
        final Calendar myCalendar;
        myCalendar = Calendar.getInstance();

        String minLengthofEditText;

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CLIP_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);

        String formLabel = item.getLabel();
        final TextView tvLabel = new TextView(context);
        // A required flag equal to "True" in any letter case appends a red asterisk through HTML
        // markup; any other value shows the plain label.
        if (item.getRequired().equalsIgnoreCase("True")) {
            tvLabel.setText(Html.fromHtml(formLabel + "<font color='#EE0000'>*</font>"));
        } else {
            tvLabel.setText(item.getLabel());
        }

        tvLabel.setPadding(0, 10, 10, 10);
        tvLabel.setGravity(Gravity.LEFT);
        tvLabel.setTextSize(17.0F);
        tvLabel.setTextColor(context.getResources().getColor(R.color.pressed));
        // The typeface is loaded from the app's assets on every call; the label and the input
        // share it.
        Typeface tfRegular = Typeface.createFromAsset(context.getAssets(), "font/play_regular.ttf");
        tvLabel.setTypeface(tfRegular);

        //Create Edit text view
        final EditText et = new EditText(context);
        // The caller's id becomes the EditText's view id, so it can be found again with
        // findViewById on the returned layout.
        et.setId(viewID);

        // For example, field ID 12, required "True" and text box type "number" give the tag
        // "text#12%True@number".
        et.setTag(Enum.ViewType.text.name() + "#" + item.getID() + "%" + item.getRequired() + "@" + item.getTextBoxType());
        et.setPadding(10, 20, 10, 20);
        et.setTextSize(15.0F);
        et.setTextColor(Color.BLACK);
        et.setBackgroundResource(R.drawable.shadow_edittext);
        et.setTypeface(tfRegular);

        // Empty or null stored values leave the box blank; otherwise the saved text is shown for
        // editing.
        if (!TextUtils.isEmpty(item.getValue())) {
            et.setText(item.getValue());
        }

        // Copies the picked year, month and day into the shared calendar, then writes it as text
        // using a two-digit day, an abbreviated English month name and a four-digit year;
        // Locale.US keeps the month name in English whatever the device language is.
        final  DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                et.setText(sdf.format(myCalendar.getTime()));
            }

        };



        String maxlength = item.getMaxlength();
        String textBoxType = item.getTextBoxType();
        minLengthofEditText = item.getMinlength();
        // A null or empty text box type skips every branch below, leaving a default EditText with
        // no filter or listener.
        if (textBoxType != null && !textBoxType.equals("")) {
            if (textBoxType.equalsIgnoreCase(Enum.TextType.text.name())) {
                et.setInputType(InputType.TYPE_CLASS_TEXT);

                // A non-empty maxlength must parse as an integer, or parseInt throws
                // NumberFormatException; the LengthFilter then stops typing past that many
                // characters.
                if (!item.getMaxlength().equals("")) {
                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxlength))});
                }
                if (!item.getMinlength().equals("")) {
                    // The check runs each time the box gains focus: with a minlength of "5",
                    // trimmed text "abc" has length 3, so the error "Min Character Length: 5" is
                    // shown; five or more characters clear it.
                    et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (et.getText().toString().trim().length() < Integer.parseInt(minLengthofEditText)) {
                                    et.setError("Min Character Length: " + Integer.parseInt(minLengthofEditText));
                                } else {
                                    et.setError(null);
                                }
                            }
                        }
                    });
                }
            } else if (textBoxType.equalsIgnoreCase(Enum.TextType.number.name())) {
                // The key listener accepts digits and a decimal point, and the input type asks for
                // a numeric soft keyboard with sign and decimal flags.
                et.setKeyListener(DigitsKeyListener.getInstance(false, true));
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                // The range filter is installed when at least one of minval or maxval is
                // non-empty; either bound may still be an empty string when it reaches
                // InputFilterMinMax.
                if (!item.getMinval().equals("") || !item.getMaxval().equals("")) {
                    et.setFilters(new InputFilter[]{new InputFilterMinMax(item.getMinval(), item.getMaxval())});
                }

            } else if (textBoxType.equalsIgnoreCase(Enum.TextType.date.name())) {
                // Touching a date field opens a DatePickerDialog on the finger-down event only, so
                // one tap opens a single dialog rather than one for each move or lift event.
                et.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.i("count", "onTouch");
                        if(event.getAction() == MotionEvent.ACTION_DOWN) {

                            new DatePickerDialog(context, date, myCalendar
                                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                        // Returning true consumes every touch event, so the box does not take a
                        // normal touch to start typing, and the date enters through the picker.
                        return true;
                    }
                });


            } else if (textBoxType.equalsIgnoreCase(Enum.TextType.email.name())) {
                // Only changes the keyboard layout for email entry; the text is not validated as
                // an address here.
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (textBoxType.equalsIgnoreCase(Enum.TextType.textarea.name())) {
                // The multi-line flag plus setSingleLine(false) let text wrap, and setLines(5)
                // with setMaxLines(5) keeps the box at five lines tall.
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et.setSingleLine(false);
                et.setMaxLines(5);
                et.setLines(5);
            }
        }
                /*
                 * <p>This views are added in the view represents one linear
                 * layout and that is returned and placed in the activity</p>
                 */
        linearLayout.addView(tvLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The outer layout is returned, not the EditText; its id and tag are on the child view.
        return linearLayout;
    }

    /**
     * <p>Represents the Radio group built dynamically
     * into the activity and a linear layout represents one view and
     * with linearlayout details of the field is dynamically
     * built by getting the form details</p>
     *
     * @param context : App context
     * @param baseID  : base ID of the radio group
     * @return : View of radio group with label name
     */
    private static View getRadioGroup(Context context, int baseID,  DataFields dataFields) {
        // Builds one radio button per list item inside a vertical RadioGroup, so at most one
        // option can be selected at a time.
        View returnView = null;
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CLIP_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);

        RadioGroup radioGroup = new RadioGroup(context);
        // The group, not the buttons, receives the caller's id, so the chosen option is read
        // through the group.
        radioGroup.setId(baseID);
        radioGroup.setOrientation(RadioGroup.VERTICAL);

        Typeface tfRegular = Typeface.createFromAsset(context.getAssets(), "font/play_regular.ttf");
        // An empty option list yields a label above an empty group.
        for (int count = 0; count < dataFields.getListItems().size(); count++) {
            RadioButton radioButton = new RadioButton(context);
            // Converts 15 dp of extra left padding to pixels: at density 2.0, 15 * 2.0 + 1 = 31
            // pixels; at 1.5, 15 * 1.5 + 1 = 23.5, which the int cast truncates to 23.
            final float scale = context.getResources().getDisplayMetrics().density;
            radioButton.setPadding(radioButton.getPaddingLeft() + (int) (15.0f * scale + 1), radioButton.getPaddingTop(), radioButton.getPaddingRight(),
                    radioButton.getPaddingBottom());
            // Button ids are 1000 plus the option index, so the first option is 1000 and the third
            // 1002, whatever the group id is; a second radio field on the same screen reuses these
            // ids.
            radioButton.setId(1000 + count);
            // Every button in the group carries the same tag, for example "radio#7%False", with no
            // text box type part.
            radioButton.setTag(Enum.ViewType.radio.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired());
            radioButton.setText(dataFields.getListItems().get(count).getOption());
            radioButton.setTextColor(context.getResources().getColor(R.color.pressed));
            radioButton.setTextSize(15.0F);
            radioButton.setTypeface(tfRegular);

            // Checks the button whose option text exactly equals the trimmed stored value; the
            // match is case-sensitive, so "yes" does not check an option "Yes".
            if (!TextUtils.isEmpty(dataFields.getValue()))
                if (dataFields.getListItems().get(count).getOption().equals(dataFields.getValue().trim()))
                    radioButton.setChecked(true);

            // Buttons are appended in list order, so the on-screen order and the 1000-based ids
            // follow the option list.
            radioGroup.addView(radioButton);
        }


        String formLabel = dataFields.getLabel();
        final TextView tvLabel = new TextView(context);
        if (dataFields.getRequired().equalsIgnoreCase("True")) {
            tvLabel.setText(Html.fromHtml(formLabel + "<font color='#EE0000'>*</font>"));
        } else {
            tvLabel.setText(dataFields.getLabel());
        }

        tvLabel.setPadding(0, 10, 10, 10);
        tvLabel.setGravity(Gravity.LEFT);
        tvLabel.setTextSize(17.0F);
        tvLabel.setTextColor(context.getResources().getColor(R.color.pressed));
        tvLabel.setTypeface(tfRegular);
                /*
                 * <p>This views are added in the view represents one linear
                 * layout and that is returned and placed in the activity</p>
                 */
        linearLayout.addView(tvLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The label is added before the group, so it appears above the options.
        linearLayout.addView(radioGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        returnView = linearLayout;
        return returnView;
    }

    /**
     * <p>SpinnerView that is represents the dropdown list items built
     * into the activity and a linear layout represents one view and
     * with linearlayout details of the field is dynamically
     * built by getting the form details</p>
     *
     * @param context : activity which contains this view
     * @param baseID  : base ID for the spinner view
     * @param item    : gives the access for add item in the spinner
     * @return : spinner view that is built dynamically
     */
    private static View getSpinnerView(Context context, int baseID, DataFields item) {
        // Returns a vertical layout with the label above a framed box that contains the spinner.
        View returnView = null;

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CLIP_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);

        Typeface tfRegular = Typeface.createFromAsset(context.getAssets(), "font/play_regular.ttf");

        String formLabel = item.getLabel();
        final TextView tvLabel = new TextView(context);
        if (item.getRequired().equalsIgnoreCase("True")) {
            tvLabel.setText(Html.fromHtml(formLabel + "<font color='#EE0000'>*</font>"));
        } else {
            tvLabel.setText(item.getLabel());
        }

        tvLabel.setPadding(0, 10, 10, 10);
        tvLabel.setGravity(Gravity.LEFT);
        tvLabel.setTextSize(17.0F);
        tvLabel.setTextColor(context.getResources().getColor(R.color.pressed));
        tvLabel.setTypeface(tfRegular);

        //Line Arrangements
        final LinearLayout lin = new LinearLayout(context);
        // This inner layout gives the spinner the same framed background as the text boxes and
        // reuses the outer layout's params.
        lin.setOrientation(LinearLayout.VERTICAL);
        lin.setLayoutParams(layoutParams);
        // The top and bottom padding of 17 sets the framed box's height around the spinner.
        lin.setPadding(5, 17, 5, 17);//gives spinner view height...from center of that view
        lin.setBackgroundResource(R.drawable.shadow_edittext);

        Spinner spinner = null;
        // The spinner is built only for a non-empty type string; buildView reaches this method
        // only after matching "dropdown", so the type is normally non-empty here.
        if (!item.getType().isEmpty()) {
            //spinner view
            spinner = new Spinner(context);
            // The tag takes the form "dropdown#<ID>%<required>", with no text box type part.
            spinner.setTag(Enum.ViewType.dropdown.name() + "#" + item.getID() + "%" + item.getRequired());

            List<DataListItems> spinnerItems = new ArrayList<DataListItems>();
            DataListItems dataListItems = new DataListItems();
            // A placeholder item with the option "Select" is always at position 0, so the real
            // options start at position 1.
            dataListItems.setOption("Select");

            spinnerItems.add(dataListItems);

            // Options are copied after the placeholder, so list index i shows at spinner position
            // i + 1.
            for (DataListItems listItem : item.getListItems()) {
                spinnerItems.add(listItem);
            }
            // Adapter list
            ArrayAdapter<DataListItems> adapter = new ArrayAdapter<DataListItems>(context, android.R.layout.simple_spinner_item, spinnerItems);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // Preselection is skipped when there is no stored value or no options, leaving the
            // placeholder selected.
            if (!TextUtils.isEmpty(item.getValue()) && item.getListItems()!=null && !item.getListItems().isEmpty()) {
                for (int i = 0; i < item.getListItems().size(); i++) {
                    if (item.getListItems().get(i).getOption().equalsIgnoreCase(item.getValue())) {
                        // Matching ignores case and adds one for the placeholder: with options
                        // [Low, High] and stored value "high", i is 1 and position 2 is selected.
                        // If several options match, the last one wins, because the loop does not
                        // stop.
                        spinner.setSelection(i + 1);
                    }
                }
            }
        }

        linearLayout.addView(tvLabel);
        // The spinner goes inside the framed box, which is then added below the label.
        lin.addView(spinner);
        linearLayout.addView(lin);
        returnView = linearLayout;
        return returnView;
    }

    /**
     * <p>Represents the check boxes built dynamically
     * into the activity and a linear layout represents one view and
     * with linearlayout details of the field is dynamically
     * built by getting the form details</p>
     *
     * @param context : App context
     * @param baseID  : base ID of the field
     * @return : View of check boxes with label name
     */
    private static View getCheckBoxView(Context context, int baseID, DataFields dataFields) {
        // Returns a vertical layout with the label above a column of checkboxes, one per option,
        // so several options can be checked at once.
        View returnView = null;

        LinearLayout lin = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lin.setOrientation(LinearLayout.VERTICAL);
        lin.setLayoutParams(layoutParams);
        lin.setGravity(Gravity.CLIP_VERTICAL);
        lin.setPadding(2, 2, 2, 2);

        //Line Arrangements
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(10, 10, 10, 10);

        Typeface tfRegular = Typeface.createFromAsset(context.getAssets(), "font/play_regular.ttf");
        // Holds the stored values that should start out checked.
        List<String> checkedValue = new ArrayList<>();

        // The stored value is split on commas, so "Red,Blue" gives the entries "Red" and "Blue";
        // spaces around the commas are kept in each entry.
        if (!TextUtils.isEmpty(dataFields.getValue())) {
            String values = dataFields.getValue();
            String[] valueArray = values.split(",");
            for (int i = 0; i < valueArray.length; i++) {
                checkedValue.add(valueArray[i]);
            }
        }

        // None of the checkboxes gets a view id; only the tag identifies which field they belong
        // to.
        for (int count = 0; count < dataFields.getListItems().size(); count++) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setPadding(0, checkBox.getPaddingTop(), checkBox.getPaddingRight(),
                    checkBox.getPaddingBottom());

            // All boxes for one field share a tag such as "checkbox#9%True", so each box's option
            // is told apart by its text.
            checkBox.setTag(Enum.ViewType.checkbox.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired());
            checkBox.setText(dataFields.getListItems().get(count).getOption());
            checkBox.setTextColor(context.getResources().getColor(R.color.pressed));
            checkBox.setTextSize(15.0F);
            checkBox.setTypeface(tfRegular);

            // The option text is trimmed, then matched exactly and case-sensitively against the
            // split entries; "Blue" is checked for the entry "Blue" but not for "blue".
            if (checkedValue.contains(dataFields.getListItems().get(count).getOption().toString().trim()))
                checkBox.setChecked(true);

            linearLayout.addView(checkBox);
        }


        String formLabel = dataFields.getLabel();
        final TextView tvLabel = new TextView(context);
        if (dataFields.getRequired().equalsIgnoreCase("True")) {
            tvLabel.setText(Html.fromHtml(formLabel + "<font color='#EE0000'>*</font>"));
        } else {
            tvLabel.setText(dataFields.getLabel());
        }

        tvLabel.setPadding(0, 10, 10, 10);
        tvLabel.setGravity(Gravity.LEFT);
        tvLabel.setTextSize(17.0F);
        tvLabel.setTextColor(context.getResources().getColor(R.color.pressed));
        tvLabel.setTypeface(tfRegular);
                /*
                 * <p>This views are added in the view represents one linear
                 * layout and that is returned and placed in the activity</p>
                 */
        lin.addView(tvLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The checkbox column goes below the label, inside the outer layout that is returned.
        lin.addView(linearLayout);

        returnView = lin;
        return returnView;
    }

}
