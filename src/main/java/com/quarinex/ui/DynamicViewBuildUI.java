/*
 * Builds Android form widgets at runtime from one DataFields description. buildView picks a
 * builder by the field's type string and returns null for any other type. Each builder returns a
 * vertical LinearLayout with the field's label above its input widget. The label gets a red
 * asterisk when the required flag is "True". Input widgets carry a string tag
 * "<viewType>#<fieldId>%<required>", so the field's kind, id and required flag can be read back
 * from the view itself. The file builder passes upload clicks to an InterfaceUploadImage callback.
 */
package com.quarinex.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state; each call builds a fresh view tree, and only buildView is public.
 */
public class DynamicViewBuildUI {

    //get editText
    private static View getEditText(Context context, int mId, DataFields dataFields) {
        //calender text
        final Calendar myCalendar = Calendar.getInstance();
        //create
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(p);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);
        // The required flag is a string compared case-insensitively with "True", so "true" and
        // "TRUE" also count as required and anything else as optional.
        String label = dataFields.getLabel();
        TextView tvPropertyLabel = new TextView(context);
        if (dataFields.getRequired().equalsIgnoreCase("True")) {
            // Html.fromHtml turns the appended font tag into a red asterisk span after the label
            // text; the label itself is also parsed as HTML.
            tvPropertyLabel.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        } else {
            tvPropertyLabel.setText(dataFields.getLabel());
        }
        tvPropertyLabel.setPadding(0, 10, 10, 10);
        tvPropertyLabel.setGravity(Gravity.LEFT);
        tvPropertyLabel.setTextSize(13);
        tvPropertyLabel.setTextColor(context.getResources().getColor(R.color.btn_blue));
        //edittext
        final EditText editText = new EditText(context);
        editText.setId(mId);
        // The tag packs extra parts after "@" by text-box type. For a text field with id 12,
        // required "True", maxlength "50" and minlength "3", the tag is "text#12%True@text@50@3".
        // Number fields carry maxval then minval in those two places, and other types stop after
        // the type.
        if (dataFields.getTextBoxType().equalsIgnoreCase(Enum.TextType.text.name())) {
            editText.setTag(Enum.ViewType.text.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired() + "@" + dataFields.getTextBoxType() + "@" + dataFields.getMaxlength() + "@" + dataFields.getMinlength());
        } else if (dataFields.getTextBoxType().equalsIgnoreCase(Enum.TextType.number.name())) {
            editText.setTag(Enum.ViewType.text.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired() + "@" + dataFields.getTextBoxType() + "@" + dataFields.getMaxval() + "@" + dataFields.getMinval());
        } else {
            editText.setTag(Enum.ViewType.text.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired() + "@" + dataFields.getTextBoxType());
        }
        editText.setPadding(10, 20, 10, 20);
        editText.setTextSize(15);
        editText.setTextColor(context.getResources().getColor(R.color.btn_blue));
        editText.setBackgroundResource(R.drawable.shadow_edittext);
        // Writes the picked date into the field as "dd MMM yyyy" with US month names. It also
        // stores the date in myCalendar, which the touch listener reads, so the next dialog opens
        // on the last picked date.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // monthOfYear from the picker is zero-based, the same as Calendar.MONTH, so it is
                // stored without adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                editText.setText(sdf.format(myCalendar.getTime()));
            }

        };
        //for check length
        final String maxlength = dataFields.getMaxlength();
        // Copied into final locals so the anonymous focus listener below can read them after this
        // method returns.
        final String minLengthofEditText = dataFields.getMinlength();
        final String TextType = dataFields.getTextBoxType();
        if (TextType != null) {
            if (!TextType.equals("")) {
                if (TextType.equalsIgnoreCase(Enum.TextType.text.name())) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    // An empty maxlength means no cap. Otherwise the string must parse as an int,
                    // and LengthFilter then stops typed or pasted text beyond that many
                    // characters.
                    if (!dataFields.getMaxlength().equals("")) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxlength))});
                    }
                    if (!dataFields.getMinlength().equals("")) {
                        // The minimum is checked only when the field gains focus, so the error
                        // shows the text as it stood on entry, not on leaving. Example: minlength
                        // "3" and text " ab " trims to 2 characters, which is below 3, so the
                        // error reads "Min Character Length: 3".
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
                } else if (TextType.equalsIgnoreCase(Enum.TextType.number.name())) {
                    // Number fields use a digits key listener and a numeric keyboard with sign and
                    // decimal flags. The maxval and minval values travel only in the tag and are
                    // not enforced here.
                    editText.setKeyListener(DigitsKeyListener.getInstance(false, true));
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else if (TextType.equalsIgnoreCase(Enum.TextType.date.name())) {
                    // Date fields open the picker on the finger-down event. Returning true for
                    // every event consumes the touch, so the EditText's own touch handling, such
                    // as placing the cursor, does not run.
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // The dialog starts at myCalendar's date, which is the current
                                // date on first open and the last picked date after that.
                                new DatePickerDialog(context, date, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                            }
                            return true;
                        }
                    });
                } else if (TextType.equalsIgnoreCase(Enum.TextType.email.name())) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (TextType.equalsIgnoreCase(Enum.TextType.textarea.name())) {
                    // Textarea fields allow line breaks. setMaxLines(5) limits the visible height
                    // to five lines, and longer text scrolls inside the field.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    editText.setSingleLine(false);
                    editText.setMaxLines(5);
                }
            }
        }

        //add to linear layout
        ll.addView(tvPropertyLabel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The label is added first so it sits above the input in the vertical layout.
        ll.addView(
                editText,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return ll;
    }

    //get radio group
    private static View getRadioGroup(Context context, int mId, DataFields dataFields) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(p);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        RadioGroup radioGroup = new RadioGroup(context);
        // Only the group takes the caller's id; the buttons get their own ids below.
        radioGroup.setId(mId);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < dataFields.getListItems().size(); i++) {
            RadioButton btnRadio = new RadioButton(context);
            // Adds 15dp of extra left padding, converted to pixels with the screen density. At
            // density 2.0 this adds (int)(15 × 2.0 + 1.0) = 31 pixels.
            float scale = context.getResources().getDisplayMetrics().density;
            btnRadio.setPadding(btnRadio.getPaddingLeft() + (int) (15.0f * scale + 1.0f), btnRadio.getPaddingTop(), btnRadio.getPaddingRight(), btnRadio.getPaddingBottom());
            // Button ids run 1000, 1001, … in option order and repeat in every radio field built.
            // Within one group, a checked id minus 1000 gives the option's index in
            // getListItems().
            btnRadio.setId(1000 + i);
            // Every button in the group gets the same tag, so the tag names the field, not the
            // option; the option is known only from the button's text or id.
            btnRadio.setTag(Enum.ViewType.radio.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired());
            btnRadio.setText(dataFields.getListItems().get(i).getOption());
            btnRadio.setTextColor(context.getResources().getColor(R.color.btn_blue));
            btnRadio.setTextSize(13);
            radioGroup.addView(btnRadio);
        }
        // The label is built after the buttons but added to the layout before the group, so it
        // still shows above them.
        String label = dataFields.getLabel();
        TextView tvPropertyLabel = new TextView(context);
        if (dataFields.getRequired().equalsIgnoreCase("True")) {
            tvPropertyLabel.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        } else {
            tvPropertyLabel.setText(dataFields.getLabel());
        }
        tvPropertyLabel.setPadding(0, 10, 10, 10);
        tvPropertyLabel.setGravity(Gravity.LEFT);
        tvPropertyLabel.setTextSize(13);
        tvPropertyLabel.setTextColor(context.getResources().getColor(R.color.btn_blue));
        //add to linear layout
        ll.addView(tvPropertyLabel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(
                radioGroup,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return ll;
    }

    //get image button
    private static View getImageButton(Context context, int mId, final DataFields dataFields, final DataGetFormView dataGetFormView, final InterfaceUploadImage interfaceUploadImage) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(p);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);
        //create button for uplaod
        final Button btnUpload = new Button(context);
        btnUpload.setId(mId);
        btnUpload.setText("Add Image / Document");
        btnUpload.setTextColor(context.getResources().getColor(R.color.btn_blue));
        btnUpload.setBackgroundResource(R.drawable.shadow_edittext);
        btnUpload.setPadding(10, 15, 10, 15);
        //create container for image
        View upload_image_container = LayoutInflater.from(context).inflate(R.layout.dynamic_view_take_picture, null);
        final LinearLayout container = (LinearLayout) upload_image_container.findViewById(R.id.lin_imagecontainer);
        // The image container is tagged with the field id, so each file field's container can be
        // told apart by its tag.
        container.setTag(Enum.ViewType.ImageContainer.name() + "#" + dataFields.getID());
        final TextView tvupload = (TextView) upload_image_container.findViewById(R.id.tv_upload_count);
        // The upload-count text view, not the button, carries the field's "file" tag with the
        // required flag.
        tvupload.setTag(Enum.ViewType.file.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired());
        tvupload.setTypeface(null, Typeface.ITALIC);
        String label = dataFields.getLabel();
        TextView tvPropertyLabel = (TextView) upload_image_container.findViewById(R.id.tv_picture_label);
        if (dataFields.getRequired().equalsIgnoreCase("True")) {
            tvPropertyLabel.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        } else {
            tvPropertyLabel.setText(dataFields.getLabel());
        }
        tvPropertyLabel.setPadding(0, 10, 10, 10);
        tvPropertyLabel.setGravity(Gravity.LEFT);
        tvPropertyLabel.setTextSize(13);
        tvPropertyLabel.setTextColor(context.getResources().getColor(R.color.btn_blue));
        //set all the views in linear layout
        ll.addView(upload_image_container);
        ll.addView(
                btnUpload,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Reads the current count from the upload-count label and passes it with the field id to
        // the callback. If the label is "Uploaded:2", str[1] is "2". A label without a colon has
        // no str[1], and the click throws. With no callback, the click does nothing.
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the upload count label reads "<caption>:<count>"
                String str[] = tvupload.getText().toString().split(":");
                String picNum = str[1];
                if (interfaceUploadImage != null) {
                    interfaceUploadImage.onClickUpload(dataFields.getID(), picNum);
                }
            }
        });
        return ll;
    }

    //get spinner
    private static View getSpinnerView(Context context, int mId, DataFields dataFields) {
        //linear layout
        LinearLayout ll = new LinearLayout(context);
        // This params object is reused for the inner spinnerLayout as well, so both share one
        // MATCH_PARENT × WRAP_CONTENT instance.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParams);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);
        //for label
        String label = dataFields.getLabel();
        TextView tvPropertyLabel = new TextView(context);
        if (dataFields.getRequired().equalsIgnoreCase("True")) {
            tvPropertyLabel.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        } else {
            tvPropertyLabel.setText(dataFields.getLabel());
        }
        tvPropertyLabel.setPadding(0, 10, 10, 10);
        tvPropertyLabel.setGravity(Gravity.LEFT);
        tvPropertyLabel.setTextSize(13);
        tvPropertyLabel.setTextColor(context.getResources().getColor(R.color.btn_blue));
        //for spinner
        LinearLayout spinnerLayout = new LinearLayout(context);
        spinnerLayout.setOrientation(LinearLayout.VERTICAL);
        spinnerLayout.setLayoutParams(layoutParams);
        spinnerLayout.setPadding(5, 17, 5, 17);
        spinnerLayout.setBackgroundResource(R.drawable.shadow_edittext);
        Spinner spinner = null;
        // buildView reaches this method only when the type equals "dropdown", so on that path the
        // type is non-empty and a spinner is created.
        if (dataFields.getType().isEmpty() == false) {
            spinner = new Spinner(context);
            spinner.setTag(Enum.ViewType.dropdown.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired());
            List<DataListItems> list = new ArrayList<>();
            //set select
            DataListItems listItems = new DataListItems();
            listItems.setOption("Select");
            list.add(listItems);
            list.addAll(dataFields.getListItems());
            // ArrayAdapter shows each DataListItems entry through its toString(), so the displayed
            // text depends on that method rather than on getOption().
            ArrayAdapter dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }
        //add to linear layout
        ll.addView(tvPropertyLabel);
        spinnerLayout.addView(spinner);
        ll.addView(spinnerLayout);
        return ll;
    }

    //get checkbox view
    private static View getCheckBoxView(Context context, int mId, DataFields dataFields) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(p);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);
        //for checkbox
        LinearLayout checkBoxLayout = new LinearLayout(context);
        checkBoxLayout.setOrientation(LinearLayout.VERTICAL);
        checkBoxLayout.setPadding(10, 10, 10, 10);
        // One checkbox is built per option, in list order. An empty option list leaves only the
        // label. The checkboxes keep their default ids.
        for (int i = 0; i < dataFields.getListItems().size(); i++) {
            CheckBox checkBox = new CheckBox(context);
            // Clears only the left padding, so the box aligns with the label's left edge and the
            // other sides keep their defaults.
            checkBox.setPadding(0, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
            // All checkboxes of the field share this tag, so each checked box is identified by the
            // field id plus its text.
            checkBox.setTag(Enum.ViewType.checkbox.name() + "#" + dataFields.getID() + "%" + dataFields.getRequired());
            checkBox.setText(dataFields.getListItems().get(i).getOption());
            checkBox.setTextColor(context.getResources().getColor(R.color.btn_blue));
            checkBox.setTextSize(13);
            checkBoxLayout.addView(checkBox);
        }
        String label = dataFields.getLabel();
        TextView tvPropertyLabel = new TextView(context);
        if (dataFields.getRequired().equalsIgnoreCase("True")) {
            tvPropertyLabel.setText(Html.fromHtml(label + "<font color='#EE0000'>*</font>"));
        } else {
            tvPropertyLabel.setText(dataFields.getLabel());
        }
        tvPropertyLabel.setPadding(0, 10, 10, 10);
        tvPropertyLabel.setGravity(Gravity.LEFT);
        tvPropertyLabel.setTextSize(13);
        tvPropertyLabel.setTextColor(context.getResources().getColor(R.color.btn_blue));
        //add to linear layout
        ll.addView(tvPropertyLabel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(
                checkBoxLayout);
        return ll;
    }

    /**
     * Dispatches on the field's type, compared case-insensitively against the names text, radio,
     * file, dropdown and checkbox. Any other type returns null, which callers must handle before
     * adding the view. Only the file builder receives dataGetFormView and the upload callback.
     */
    public static View buildView(Context context, int mId, DataFields dataFields, DataGetFormView dataGetFormView, InterfaceUploadImage interfaceUploadImage) {
        if (dataFields.getType().equalsIgnoreCase(Enum.ViewType.text.name())) {
            return getEditText(context, mId, dataFields);
        } else if (dataFields.getType().equalsIgnoreCase(Enum.ViewType.radio.name())) {
            return getRadioGroup(context, mId, dataFields);
        } else if ((dataFields.getType().equalsIgnoreCase(Enum.ViewType.file.name()))) {
            return getImageButton(context, mId, dataFields, dataGetFormView, interfaceUploadImage);
        } else if ((dataFields.getType().equalsIgnoreCase(Enum.ViewType.dropdown.name()))) {
            return getSpinnerView(context, mId, dataFields);
        } else if ((dataFields.getType().equalsIgnoreCase(Enum.ViewType.checkbox.name()))) {
            return getCheckBoxView(context, mId, dataFields);
        }
        return null;
    }

}
