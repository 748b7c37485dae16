/*
 * Turns form field descriptions into read-only Android views, each a vertical LinearLayout with a
 * label above the field's content. buildView is the entry point: it reads the field's type string
 * and hands off to one builder, which reads label, value, required flag and option list from the
 * DataFields object. The other builders make a configured input box, an image thumbnail strip and
 * a prefilled spinner. Builders that make input controls tag them with strings that pack the view
 * type, field ID and required flag, and most disable those controls so saved answers are shown but
 * not edited.
 */
package com.quarinex.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.interfaces.InterfaceUploadImage;
import com.quarinex.model.form.DataFields;
import com.quarinex.model.form_list.DataListItems;
import com.quarinex.model.image.DataImageUrl;
import com.quarinex.model.view.DataGetFormView;
import com.quarinex.utility.Enum;
import com.quarinex.utility.InputFilterMinMax;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds no state; every call builds a new view tree from the arguments alone, so calls can run in
 * any order.
 */
public class DynamicViewShowUIOld {


    /**
     * Compares the type case-insensitively with enum names, so "Radio" and "radio" both match;
     * text and dropdown fields both become a label and plain value, and any other type yields
     * null, which callers must handle.
     */
    @Nullable
    public static View buildView(Activity mContext, int i, DataFields formFields, DataGetFormView dataGetFormView, final InterfaceUploadImage interfaceUploadImageObj) {
        if (formFields.getType().equalsIgnoreCase(Enum.ViewType.text.name())) {
            return generateTextView(mContext, i, formFields);
        } else if (formFields.getType().equalsIgnoreCase(Enum.ViewType.radio.name())) {
            return getRadioGroup(mContext, i, formFields);
        } else if (formFields.getType().equalsIgnoreCase(Enum.ViewType.dropdown.name())) {
            return generateTextView(mContext, i, formFields);
        } else if (formFields.getType().equalsIgnoreCase(Enum.ViewType.checkbox.name())) {
            return getCheckBoxView(mContext, i, formFields);
        } else {
            return null;
        }
    }

    /**
     * Builds a label over a plain value line, both size 13 and left aligned; the label is black
     * and the value uses the username_offfocus color resource, so the pair reads as a static
     * answer rather than an input.
     */
    private static View generateTextView(Context mContext, int i, DataFields formFields) {

        android.widget.LinearLayout linearLayoutvu = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutvu.setOrientation(LinearLayout.VERTICAL);
        linearLayoutvu.setLayoutParams(params);
        linearLayoutvu.setGravity(Gravity.CLIP_VERTICAL);
        linearLayoutvu.setPadding(2, 2, 2, 2);

        TextView label = new TextView(mContext);
        label.setText(formFields.getLabel());
        label.setPadding(0, 5, 10, 0);
        label.setGravity(Gravity.LEFT);
        label.setTextSize(13);
        label.setTextColor(Color.BLACK);

        TextView value = new TextView(mContext);
        // A null, blank or whitespace-only value shows the literal "Not found" text instead of an
        // empty line.
        if (formFields.getValue() == null || formFields.getValue().trim().isEmpty()) {
            value.setText("Not found");
        } else {
            value.setText(formFields.getValue());
        }

        value.setPadding(0, 0, 10, 0);
        value.setGravity(Gravity.LEFT);
        value.setTextSize(13);
        value.setTextColor(mContext.getResources().getColor(R.color.username_offfocus));

        linearLayoutvu.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayoutvu.addView(value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return linearLayoutvu;

    }

    /**
     * Builds a label and a disabled EditText, then picks input type, filters and listeners from
     * the field's text box type; the calendar and the final locals are captured by the listeners
     * made here, so each box keeps its own date state.
     */
    private static View getEditText(Context mContext, int i, DataFields formFields) {

        final String textBoxType;
        final String maxlength, minLengthofEditText;
        final Calendar myCalendar = Calendar.getInstance();


        android.widget.LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CLIP_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);

        String lablename = formFields.getLabel();
        final TextView label = new TextView(mContext);
        // A required flag of "True" in any case appends a red asterisk; the label text is parsed
        // as HTML along with it, so markup in the label is rendered rather than shown.
        if (formFields.getRequired().equalsIgnoreCase("True")) {
            label.setText(Html.fromHtml(lablename + "<font color='#EE0000'>*</font>"));

        } else {
            label.setText(formFields.getLabel());
        }
        label.setPadding(0, 10, 10, 10);
        label.setGravity(Gravity.LEFT);
        label.setTextSize(13);
        label.setTextColor(Color.BLACK);

        final EditText editText = new EditText(mContext);
        editText.setId(i);
        // The tag joins view type, field ID, required flag and text box type with #, % and @; for
        // a field with ID 12 that is required and numeric it reads "text#12%True@number".
        editText.setTag(Enum.ViewType.text.name() + "#" + formFields.getID() + "%" + formFields.getRequired() + "@" + formFields.getTextBoxType());
        editText.setPadding(10, 15, 10, 15);
        editText.setTextSize(14);
        editText.setTextColor(Color.BLACK);
        editText.setBackgroundResource(R.drawable.bg_rect_cornergrey_filledwhite);
        // The box starts disabled, and the saved value, when not null or empty, is shown as its
        // initial text.
        editText.setEnabled(false);
        if (!(TextUtils.isEmpty(formFields.getValue()))) {
            editText.setText(formFields.getValue());
        }
        // Writes the chosen day into the shared calendar before formatting, so the next dialog
        // opens on the last picked date instead of today; the text becomes a two-digit day, a
        // short English month and a four-digit year.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                editText.setText(sdf.format(myCalendar.getTime()));
            }

        };

        maxlength = formFields.getMaxlength();
        minLengthofEditText = formFields.getMinlength();
        textBoxType = formFields.getTextBoxType();

        // A null or empty text box type skips all of the branches below, leaving a default
        // EditText with no filters or listeners.
        if (textBoxType != null && !textBoxType.equals("")) {
            if (textBoxType.equalsIgnoreCase(Enum.TextType.text.name())) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);

                // The max length must parse as an integer once it is non-empty; a value such as
                // "abc" throws NumberFormatException here, and setFilters replaces any filters
                // already on the box.
                if (!formFields.getMaxlength().equals("")) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxlength))});
                }

                if (!formFields.getMinlength().equals("")) {
                    // The minimum length is checked only when the box gains focus, comparing the
                    // trimmed text; with a minimum of 3 and text " ab ", the trimmed length 2 sets
                    // the error, while 3 or more clears it.
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (editText.getText().toString().trim().length() < Integer.parseInt(minLengthofEditText)) {
                                    editText.setError("Min Character Length: " + Integer.parseInt(minLengthofEditText));
                                } else {
                                    editText.setError(null);
                                }
                            }
                        }
                    });
                }

            } else if (textBoxType.equalsIgnoreCase(Enum.TextType.number.name())) {
                // The key listener accepts digits and a decimal point but no sign, while the input
                // type asks the keyboard for signed decimal numbers.
                editText.setKeyListener(DigitsKeyListener.getInstance(false, true));
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

                // Either bound alone is enough to install the min/max filter; both strings are
                // passed as they are, including an empty one.
                if (!formFields.getMinval().equals("") || !formFields.getMaxval().equals("")) {
                    editText.setFilters(new InputFilter[]{new InputFilterMinMax(formFields.getMinval(), formFields.getMaxval())});
                }

            } else if (textBoxType.equalsIgnoreCase(Enum.TextType.date.name())) {
                // Date fields open a picker on the first touch-down, seeded from the shared
                // calendar, so the keyboard is never used to type a date.
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.i("count", "onTouch");

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            new DatePickerDialog(mContext, date, myCalendar
                                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                        // Returning true consumes every touch event, so the box never takes focus
                        // or moves its cursor from a touch.
                        return true;
                    }
                });


            } else if (textBoxType.equalsIgnoreCase(Enum.TextType.email.name())) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            } else if (textBoxType.equalsIgnoreCase(Enum.TextType.textarea.name())) {

                // Multi-line text can wrap onto up to five visible lines before the box scrolls.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setSingleLine(false);
                editText.setMaxLines(5);
            }
        }


        linearLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return linearLayout;

    }

    /**
     * Builds one disabled radio button per list item inside a vertical RadioGroup whose ID is the
     * caller's index, placed under a label that gets the same required-asterisk treatment as the
     * text box.
     */
    private static View getRadioGroup(Context mContext, int i, DataFields formFields) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CLIP_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);


        RadioGroup rg = new RadioGroup(mContext); //create the RadioGroup
        rg.setId(i);
        rg.setEnabled(false);
        rg.setOrientation(RadioGroup.VERTICAL);
        // The list items must not be null, since their size is read before anything else; an empty
        // list yields a label over an empty group.
        for (int j = 0; j < formFields.getListItems().size(); j++) {
            //create the RadioButton
            RadioButton rb = new RadioButton(mContext);
            final float scale = mContext.getResources().getDisplayMetrics().density;
            // Converts 15 density-independent pixels to pixels and adds one; at a density of 2.0
            // that is 15 × 2 + 1 = 31 pixels of extra left padding.
            int pixels = (int) (15 * scale + 1);
            rb.setPadding(rb.getPaddingLeft() + pixels, rb.getPaddingTop(), rb.getPaddingRight(), rb.getPaddingBottom());
            // Button IDs start at 1000 and follow list order, so the third option gets ID 1002;
            // the IDs are unique only within one group.
            rb.setId(j + 1000);
            rb.setTag(Enum.ViewType.radio.name() + "#" + formFields.getID() + "%" + formFields.getRequired() );
            rb.setText(formFields.getListItems().get(j).getOption());
            rb.setTextColor(mContext.getResources().getColor(R.color.pressed));
            rb.setTextSize(13);
            rb.setEnabled(false);
            if (!(TextUtils.isEmpty(formFields.getValue()))) {
                // The option must equal the trimmed saved value exactly, including case; "Yes"
                // checks for a value of " Yes " but not for "yes".
                if (formFields.getListItems().get(j).getOption().equals(formFields.getValue().trim())) {
                    rb.setChecked(true);
                }


            }

            rg.addView(rb);//the RadioButtons are added to the radioGroup instead of the layout
        }

        String lablename = formFields.getLabel();
        TextView label = new TextView(mContext);
        if (formFields.getRequired().equalsIgnoreCase("True")) {
            label.setText(Html.fromHtml(lablename + "<font color='#EE0000'>*</font>"));

        } else {
            label.setText(formFields.getLabel());
        }
        label.setPadding(0, 10, 10, 10);
        label.setGravity(Gravity.LEFT);
        label.setTextSize(13);
        label.setTextColor(Color.BLACK);
        linearLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(rg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return linearLayout;

    }

    /**
     * Inflates the picture layout, tags its image container and upload count view with the field
     * ID, sets the label, and, when the field carries image URLs, adds a row of square thumbnails
     * loaded with rounded corners, a placeholder and memory and disk caching.
     */
    private static View getImageButton(final Activity mContext, final int index, final DataFields formFields, final DataGetFormView dataGetFormView, final InterfaceUploadImage interfaceUploadImageObj) {


        LinearLayout linearLayoutImage = new LinearLayout(mContext);
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.place_holder)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
        // The shared image loader is initialised with a default configuration on each call, before
        // any displayImage call in this method needs it.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
        imageLoader.init(config);

        LinearLayout.LayoutParams paramsLinearlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutImage.setOrientation(LinearLayout.VERTICAL);
        linearLayoutImage.setLayoutParams(paramsLinearlayout);
        linearLayoutImage.setGravity(Gravity.CLIP_VERTICAL);
        linearLayoutImage.setPadding(2, 2, 2, 2);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View cameraLayout = inflater.inflate(R.layout.dynamic_view_take_picture, null);
        LinearLayout linearlayoutContainer = (LinearLayout) cameraLayout.findViewById(R.id.lin_imagecontainer);

        // The container tag holds only the view type and field ID, while the count view's tag also
        // carries the required flag after %.
        linearlayoutContainer.setTag(Enum.ViewType.ImageContainer.name() + "#" + formFields.getID() );
        TextView upload_count = (TextView)cameraLayout.findViewById(R.id.tv_upload_count);
        upload_count.setTag(Enum.ViewType.file.name() + "#" + formFields.getID() + "%" + formFields.getRequired());

        // A null or empty image list shows "Upload Count:0"; otherwise the number is the list's
        // size, so three URLs show "Upload Count:3".
        upload_count.setText("Upload Count:"+( formFields.getImagevalue()!= null && !formFields.getImagevalue().isEmpty() ? formFields.getImagevalue().size() : 0));

        upload_count.setTypeface(null, Typeface.ITALIC);

        String lablename = formFields.getLabel();
        TextView label = (TextView)cameraLayout.findViewById(R.id.tv_picture_label);
        if (formFields.getRequired().equalsIgnoreCase("True")) {
            label.setText(Html.fromHtml(lablename + "<font color='#EE0000'>*</font>"));

        } else {
            label.setText(formFields.getLabel());
        }
        label.setPadding(0, 10, 10, 10);
        label.setGravity(Gravity.LEFT);
        label.setTextSize(13);
        label.setTextColor(Color.BLACK);


        linearLayoutImage.addView(cameraLayout);

        // The thumbnail row is created only when there is at least one image, so a field without
        // images adds just the inflated layout.
        if (formFields.getImagevalue() != null && !formFields.getImagevalue().isEmpty()) {

            LinearLayout linearlayoutImages = new LinearLayout(mContext);
            LinearLayout.LayoutParams paramLinearlayoutImages = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearlayoutImages.setOrientation(LinearLayout.HORIZONTAL);
            linearlayoutImages.setLayoutParams(paramLinearlayoutImages);
            linearlayoutImages.setGravity(Gravity.CENTER);

            for (int j = 0; j < formFields.getImagevalue().size(); j++) {
                int thumbnailSize;
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Each thumbnail is a square a quarter of the screen width, so a 1080-pixel-wide
                // screen gives 270 × 270 pixel images, each with a 10-pixel right margin.
                thumbnailSize = displayMetrics.widthPixels / 4;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);

                params.setMargins(0, 0, 10, 0);
                imageView.setLayoutParams(params);
                imageLoader.displayImage(formFields.getImagevalue().get(j).getUrl(), imageView, displayImageOptions);
                linearlayoutImages.addView(imageView);
            }

            linearLayoutImage.addView(linearlayoutImages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        }
        return linearLayoutImage;
    }

    /**
     * Builds a label over a bordered box holding a disabled spinner whose first entry is a
     * "Select" placeholder, followed by the field's list items, with the saved value preselected
     * when it matches an option.
     */
    private static View getSpinnerView(Context mContext, int i, DataFields formFields) {


        android.widget.LinearLayout linearLayoutSpinner = new LinearLayout(mContext);
        LinearLayout.LayoutParams paramsLinearlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutSpinner.setOrientation(LinearLayout.VERTICAL);
        linearLayoutSpinner.setLayoutParams(paramsLinearlayout);
        linearLayoutSpinner.setGravity(Gravity.CLIP_VERTICAL);
        linearLayoutSpinner.setPadding(2, 2, 2, 2);


        String lablename = formFields.getLabel();
        TextView label = new TextView(mContext);
        if (formFields.getRequired().equalsIgnoreCase("True")) {
            label.setText(Html.fromHtml(lablename + "<font color='#EE0000'>*</font>"));

        } else {
            label.setText(formFields.getLabel());
        }

        label.setPadding(0, 10, 10, 10);
        label.setGravity(Gravity.LEFT);
        label.setTextSize(13);
        label.setTextColor(Color.BLACK);

        LinearLayout linearlayoutSpinnerStyle = new LinearLayout(mContext);
        linearlayoutSpinnerStyle.setOrientation(LinearLayout.VERTICAL);
        linearlayoutSpinnerStyle.setLayoutParams(paramsLinearlayout);
        linearlayoutSpinnerStyle.setPadding(5, 12, 5, 12);
        linearlayoutSpinnerStyle.setBackgroundResource(R.drawable.bg_rect_cornergrey_filledwhite);

        Spinner spinnerView = null;
        // The spinner is created only when the field's type string is non-empty.
        if (!formFields.getType().isEmpty()) {
            spinnerView = new Spinner(mContext);
            spinnerView.setEnabled(false);
            spinnerView.setTag(Enum.ViewType.dropdown.name() + "#" + formFields.getID() + "%" + formFields.getRequired());
            ArrayList<DataListItems> spinnerItems = new ArrayList<>();
            DataListItems dataListItems = new DataListItems();
            // The placeholder is a list item with only its option set, and it always sits at
            // position 0.
            dataListItems.setOption("Select");
            spinnerItems.add(dataListItems);
            spinnerItems.addAll(formFields.getListItems());

            // ArrayAdapter shows each item's toString text in both the closed spinner and its
            // drop-down.
            ArrayAdapter<DataListItems> array_spinner_adapter = new ArrayAdapter<DataListItems>
                    (mContext, android.R.layout.simple_spinner_item, spinnerItems);
            array_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerView.setAdapter(array_spinner_adapter);
            // preselect the saved value; index is shifted by the "Select" entry
            if (!(TextUtils.isEmpty(formFields.getValue()))) {

                if (formFields.getListItems() != null && !formFields.getListItems().isEmpty()) {
                    for (int j = 0; j < formFields.getListItems().size(); j++) {
                        if (formFields.getListItems().get(j).getOption().equalsIgnoreCase(formFields.getValue())) {
                            // The match ignores case, and later matches overwrite earlier ones; if
                            // the value matches the option at list index 2, the spinner shows
                            // position 3 because of the placeholder.
                            spinnerView.setSelection(j + 1);
                        }
                    }
                }

            }

        }
        linearLayoutSpinner.addView(label);
        linearlayoutSpinnerStyle.addView(spinnerView);
        linearLayoutSpinner.addView(linearlayoutSpinnerStyle);
        return linearLayoutSpinner;
    }

    /**
     * Builds one disabled checkbox per list item, checking those named in the comma-separated
     * saved value, and puts them in a padded column under a label.
     */
    private static View getCheckBoxView(Context mContext, int i, DataFields formFields) {
        android.widget.LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CLIP_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);

        LinearLayout linearlayout_checkbox_background = new LinearLayout(mContext);
        linearlayout_checkbox_background.setOrientation(LinearLayout.VERTICAL);
        linearlayout_checkbox_background.setPadding(10, 10, 10, 10);


        ArrayList<String> checkedlist = new ArrayList<>();
        if (!TextUtils.isEmpty(formFields.getValue())) {
            // Splits the saved value on commas without trimming the parts; "Red,Blue" gives
            // ["Red", "Blue"], but "Red, Blue" gives "Red" and " Blue", so only Red gets checked.
            String[] parts = formFields.getValue().split(",");
            for (int j = 0; j < parts.length; j++) {
                checkedlist.add(parts[j]);
            }
        }

        for (int j = 0; j < formFields.getListItems().size(); j++) {
            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setEnabled(false);
            checkBox.setPadding(0, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
            checkBox.setTag(Enum.ViewType.checkbox.name() + "#" + formFields.getID() + "%" + formFields.getRequired());
            checkBox.setText(formFields.getListItems().get(j).getOption());
            checkBox.setTextColor(Color.BLACK);
            checkBox.setTextSize(13);
            // The option is trimmed before lookup while the parts are not, and the comparison is
            // case-sensitive, so an option " Red " matches the part "Red" but "red" does not.
            if (checkedlist.contains(formFields.getListItems().get(j).getOption().toString().trim())) {
                checkBox.setChecked(true);
            }
            linearlayout_checkbox_background.addView(checkBox);
        }

        String lablename = formFields.getLabel();
        TextView label = new TextView(mContext);
        // A required flag of "True" in any case adds the red asterisk here as in the other
        // builders.
        if (formFields.getRequired().equalsIgnoreCase("True")) {
            label.setText(Html.fromHtml(lablename + "<font color='#EE0000'>*</font>"));

        } else {
            label.setText(formFields.getLabel());
        }
        label.setPadding(0, 10, 10, 10);
        label.setGravity(Gravity.LEFT);
        label.setTextSize(13);
        label.setTextColor(Color.BLACK);

        linearLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(linearlayout_checkbox_background);
        return linearLayout;
    }
}
