/*
 * Builds disabled, display-only Android views for dynamic form fields described by DataFields,
 * choosing a builder from the field's type string. buildView is the single entry point, and each
 * private builder puts a styled label above its widget inside a vertical LinearLayout with the
 * same padding. Required fields get a red asterisk appended to the label through Html.fromHtml.
 * Each input widget carries a string tag that packs the view type, field ID and required flag, so
 * the widget's field and requiredness can be read back from the view itself. Stored values
 * preselect text, radio, dropdown and checkbox states, and uploaded images appear as thumbnails.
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
import android.view.ViewGroup;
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
import java.util.List;
import java.util.Locale;

public class DynamicViewShowUI {

    /**
     * Compares the type with enum constant names ignoring case, so "TEXT" and "text" both reach
     * getEditText. Any type that matches no branch returns null, so callers must check the result
     * before adding it to a layout.
     */
    @Nullable
    public static View buildView(Activity context, int id, DataFields info, DataGetFormView formDetailsList, InterfaceUploadImage uploadImageInterface) {
        if (info.getType().equalsIgnoreCase(Enum.ViewType.text.name())) {
            return getEditText(context, id, info);
        } else if (info.getType().equalsIgnoreCase(Enum.ViewType.radio.name())) {
            return getRadioGroup(context, id, info);
        } else if (info.getType().equalsIgnoreCase(Enum.ViewType.file.name())) {
            return getImageButton(context, id, info, formDetailsList, uploadImageInterface);
        } else if (info.getType().equalsIgnoreCase(Enum.ViewType.dropdown.name())) {
            return getSpinnerView(context, id, info);
        } else if (info.getType().equalsIgnoreCase(Enum.ViewType.checkbox.name())) {
            return getCheckBoxView(context, id, info);
        }
        return null;
    }

    /**
     * Returns a label above a disabled EditText whose input setup depends on getTextBoxType:
     * length limits for text, a min/max filter for signed decimal numbers, a date picker on touch
     * for dates, an email input type, or a multi-line textarea. myCalendar is shared by the date
     * listener and the picker constructor, so the picker starts at the date last chosen.
     */
    private static View getEditText(Context context, int id, DataFields info) {
        final Calendar myCalendar = Calendar.getInstance();
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams ll_lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // vertical linear layout
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(ll_lparams);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        String label = info.getLabel();
        final TextView txtFieldName= new TextView(context);
        // Only the text "True" in any case marks a field as required; a label "Name" then renders
        // as "Name" followed by a red asterisk.
        if(info.getRequired().equalsIgnoreCase("True")){
            String requiredLabel = label+"<font color='#EE0000'>*</font>";
            txtFieldName.setText (Html.fromHtml(requiredLabel));
        }else{
            txtFieldName.setText(info.getLabel());
        }
        txtFieldName.setPadding(0, 10, 10, 10);
        txtFieldName.setGravity(Gravity.LEFT);
        txtFieldName.setTextSize(13);
        txtFieldName.setTextColor(Color.BLACK);

        final EditText et = new EditText(context);
        et.setId(id);
        // The tag layout is type#ID%required@textBoxType; for field ID 7, required "True" and type
        // "number" it reads "text#7%True@number".
        et.setTag(Enum.ViewType.text.name() + "#" + info.getID() + "%" + info.getRequired()+"@"+info.getTextBoxType());
        et.setPadding(10, 15, 10, 15);
        et.setTextSize(14);
        et.setTextColor(Color.BLACK);
        et.setBackgroundResource(R.drawable.bg_rect_cornergrey_filledwhite);
        // Disabled so the stored value is shown but cannot be typed over.
        et.setEnabled(false);
        // A null or empty stored value leaves the field blank.
        if (!TextUtils.isEmpty(info.getValue())) {
            et.setText(info.getValue());
        }


        // Copies the picked year, month and day into the shared calendar, then writes the
        // formatted date into the field.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // The picker reports a zero-based month, the same convention Calendar.MONTH uses,
                // so it is stored without adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd MMM yyyy";
                // Locale.US keeps the month abbreviation in English whatever the device locale is.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                et.setText(sdf.format(myCalendar.getTime()));
            }

        };
        // Held in final locals so the focus listener below can read them after this method
        // returns.
        final String maxlength =info.getMaxlength();
        final String minLengthofEditText=info.getMinlength();
        String  texttype =info.getTextBoxType();

        // A null or empty text box type skips every branch and leaves a plain EditText with no
        // input type set here.
        if(texttype!= null && !texttype .equals("")){
            if(texttype.equalsIgnoreCase(Enum. TextType.text.name())){
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                // A maxlength of "20" becomes a LengthFilter that stops input at 20 characters; a
                // non-numeric value makes Integer.parseInt throw NumberFormatException.
                if(!info.getMaxlength().equals("")){
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(maxlength));
                    et.setFilters(filterArray);
                }
                if (!info.getMinlength().equals("")) {
                    // The check runs only when the field gains focus: with minlength "5" and text
                    // "abc", the trimmed length 3 is below 5, so the error "Min Character Length:
                    // 5" is shown; otherwise any earlier error is cleared.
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
            }else if(texttype.equalsIgnoreCase(Enum.TextType.number.name())){
                et.setKeyListener(DigitsKeyListener.getInstance(false, true));
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The filter is installed when at least one bound is non-empty, and it replaces
                // any filters already on the field; both bounds are passed as raw strings.
                if( !info.getMinval().equals("") || !info.getMaxval().equals("")){
                    et.setFilters(new InputFilter[]{ new InputFilterMinMax(info.getMinval(), info.getMaxval())});
                }
            }
            else if(texttype.equalsIgnoreCase(Enum.TextType.date.name())){
                et.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.i("count", "onTouch");
                        // Only ACTION_DOWN opens the dialog, so a single tap opens one picker
                        // rather than one for each move or up event of the gesture.
                        if (event.getAction()==MotionEvent.ACTION_DOWN) {
                            new DatePickerDialog(context, date, myCalendar
                                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                        return true;//consume every touch event
                    }
                });
            }
            else  if (texttype.equalsIgnoreCase(Enum.TextType.email.name())){
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            else  if (texttype.equalsIgnoreCase(Enum. TextType.textarea.name())){
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // setSingleLine(false) lets the text wrap, and setMaxLines(5) caps the visible
                // height at five lines.
                et.setSingleLine(false);
                et.setMaxLines(5);
            }
        }
        ll.addView(txtFieldName, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(et, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return ll;
    }

    /**
     * Returns a label above a vertical RadioGroup holding one disabled button per list item, with
     * the button whose option matches the stored value checked.
     */
    private static View getRadioGroup(Context context, int id, DataFields filter) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams ll_lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // vertical linear layout
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(ll_lparams);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        // radio group vertical orientation
        RadioGroup radioGroup = new RadioGroup(context);
        // The group takes the caller's id, while its buttons are numbered separately from 1000.
        radioGroup.setId(id);
        radioGroup.setEnabled(false);
        // vertical orientation
        radioGroup.setOrientation(RadioGroup.VERTICAL);

        for (int j = 0; j < filter.getListItems().size(); j++) {
            RadioButton radioButton = new RadioButton(context);

            // converting dp in px to set paddingLeft
            float factorDip = context.getResources().getDisplayMetrics().density;
            // Converts 15 dp to pixels and adds 1 before truncating: at density 2.0 that is 15 × 2
            // + 1 = 31 px added to the existing left padding.
            int paddingPx = (int) (15 * factorDip + 1);
            radioButton.setPadding(radioButton.getPaddingLeft() + paddingPx
                    , radioButton.getPaddingTop()
                    , radioButton.getPaddingRight()
                    , radioButton.getPaddingBottom());

            // The first option gets id 1000 and the third gets 1002; the numbering restarts for
            // every group, so these ids are distinct only inside one group.
            radioButton.setId(1000 + j);
            // Every button in the group shares the tag radio#ID%required, which has no text box
            // type part.
            radioButton.setTag(Enum.ViewType.radio.name() + "#" + filter.getID() + "%" + filter.getRequired());
            radioButton.setText(filter.getListItems().get(j).getOption());
            radioButton.setTextColor(context.getResources().getColor(R.color.pressed));
            radioButton.setTextSize(13);
            radioButton.setEnabled(false);

            if (!TextUtils.isEmpty(filter.getValue())){
                // The match is exact and case-sensitive; only the stored value is trimmed, so an
                // option with surrounding spaces never matches.
                if(filter.getListItems().get(j).getOption().equals(filter.getValue().trim())){
                    radioButton.setChecked(true);
                }
            }

            // add rb_item into radio group
            radioGroup.addView(radioButton);
        }

        String label = filter.getLabel();
        final TextView txtFieldName = new TextView(context);
        if(filter.getRequired().equalsIgnoreCase("True")){
            String requiredLabel = label+"<font color='#EE0000'>*</font>";
            txtFieldName.setText (Html.fromHtml(requiredLabel));
        }else{
            txtFieldName.setText(filter.getLabel());
        }
        txtFieldName.setPadding(0, 10, 10, 10);
        txtFieldName.setGravity(Gravity.LEFT);
        txtFieldName.setTextSize(13);
        txtFieldName.setTextColor(Color.BLACK);

        ll.addView(txtFieldName, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(radioGroup, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return ll;
    }


    /**
     * Inflates the picture layout, fills in its label and upload count, and, when images exist,
     * adds a centered row of square thumbnails loaded with Universal Image Loader.
     */
    private static View getImageButton(Activity context, int id, final DataFields filter, DataGetFormView formDetailsList, InterfaceUploadImage uploadImageInterface) {
        LinearLayout ll = new LinearLayout(context);
        DisplayImageOptions options;
        ImageLoader imageLoader;
        imageLoader = ImageLoader.getInstance();
        // Shows the place_holder drawable until an image loads, caches images in memory and on
        // disk, and rounds the corners with radius 5.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.place_holder).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
        // The shared ImageLoader singleton is initialised here, before any displayImage call
        // below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        LinearLayout.LayoutParams ll_lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // vertical linear layout
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(ll_lparams);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        LayoutInflater inflater = LayoutInflater.from(context);
        View viewLayout = inflater.inflate(R.layout.dynamic_view_take_picture, null);

        LinearLayout imageContainer = (LinearLayout) viewLayout.findViewById(R.id.lin_imagecontainer);
        // The image container is tagged ImageContainer#ID, with no required flag.
        imageContainer.setTag(Enum.ViewType.ImageContainer.name() + "#" + filter.getID());
        TextView txtUploadCount = (TextView) viewLayout.findViewById(R.id.tv_upload_count);
        txtUploadCount.setTag(Enum.ViewType.file.name() + "#" + filter.getID() + "%" + filter.getRequired());
        // A null or empty image list shows "Upload Count:0"; a list of three images shows "Upload
        // Count:3".
        txtUploadCount.setText("Upload Count:" + ((filter.getImagevalue() != null && !filter.getImagevalue().isEmpty()) ? filter.getImagevalue().size() : 0));


        txtUploadCount.setTypeface(null, Typeface.ITALIC);

        String label = filter.getLabel();
        final TextView txtFieldName = (TextView) viewLayout.findViewById(R.id.tv_picture_label);
        if(filter.getRequired().equalsIgnoreCase("True")){
            String requiredLabel = label+"<font color='#EE0000'>*</font>";
            txtFieldName.setText (Html.fromHtml(requiredLabel));
        }else{
            txtFieldName.setText(filter.getLabel());
        }
        txtFieldName.setPadding(0, 10, 10, 10);
        txtFieldName.setGravity(Gravity.LEFT);
        txtFieldName.setTextSize(13);
        txtFieldName.setTextColor(Color.BLACK);

        // The inflated layout is added first, so the thumbnail row appears below it.
        ll.addView(viewLayout);

        if (filter.getImagevalue() != null && !filter.getImagevalue().isEmpty()) {
            LinearLayout horizontalLayout = new LinearLayout(context);

            LinearLayout.LayoutParams params_horizontal = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            horizontalLayout.setLayoutParams(params_horizontal);
            horizontalLayout.setGravity(Gravity.CENTER);

            for (int i = 0; i < filter.getImagevalue().size(); i++) {

                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;


                // Each thumbnail is a square one quarter of the screen width with a 10 px right
                // margin; a 1080 px wide screen gives 270 × 270 px images.
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width / 4, width / 4);
                lparams.setMargins(0, 0, 10, 0);
                img.setLayoutParams(lparams);

                // The image is loaded by its URL into img, with the placeholder showing until it
                // arrives.
                imageLoader.displayImage(filter.getImagevalue().get(i).getUrl(), img, options);
                horizontalLayout.addView(img);
            }
            ll.addView(horizontalLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return ll;
    }



    /**
     * Returns a label above a bordered box holding a disabled Spinner whose first entry is a
     * "Select" placeholder, followed by the field's options, with the stored value preselected.
     */
    private static View getSpinnerView(Context context, int id, DataFields filter) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams ll_lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // vertical linear layout
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(ll_lparams);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);
        String label = filter.getLabel();

        final TextView txtFieldName = new TextView(context);
        if(filter.getRequired().equalsIgnoreCase("True")){
            String requiredLabel = label+"<font color='#EE0000'>*</font>";
            txtFieldName.setText (Html.fromHtml(requiredLabel));
        }else{
            txtFieldName.setText(filter.getLabel());
        }
        txtFieldName.setPadding(0, 10, 10, 10);
        txtFieldName.setGravity(Gravity.LEFT);
        txtFieldName.setTextSize(13);
        txtFieldName.setTextColor(Color.BLACK);

        // This inner layout supplies the rounded grey border and padding around the spinner.
        LinearLayout lnr = new LinearLayout(context);
        lnr.setOrientation(LinearLayout.VERTICAL);
        lnr.setLayoutParams(ll_lparams);
        lnr.setPadding(5, 12, 5, 12);
        lnr.setBackgroundResource(R.drawable.bg_rect_cornergrey_filledwhite);

        Spinner spinnerView = null;
        // Through buildView this method is reached only for the dropdown type, so the type is
        // non-empty on that path and the spinner is created.
        if (!filter.getType().isEmpty()) {
            spinnerView = new Spinner(context);
            spinnerView.setEnabled(false);
            spinnerView.setTag(Enum.ViewType.dropdown.name() + "#" + filter.getID() + "%" + filter.getRequired());

            // The "Select" placeholder sits at index 0, so when no stored value matches, the
            // placeholder stays selected and every real option is shifted one position down.
            List<DataListItems> list = new ArrayList<>();
            DataListItems placeholder = new DataListItems();
            placeholder.setOption("Select");
            list.add(placeholder);
            list.addAll(filter.getListItems());

            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerView.setAdapter(adapter);

            if (!TextUtils.isEmpty(filter.getValue())) {
                if (filter.getListItems() != null && !filter.getListItems().isEmpty())
                    for (int i = 0; i < filter.getListItems().size(); i++) {
                        // Matching here ignores case, unlike the radio builder; if the stored
                        // value equals the option at list index 2, the spinner selects position 3
                        // because of the placeholder, and when several options match, the last one
                        // wins.
                        if (filter.getListItems().get(i).getOption().equalsIgnoreCase(filter.getValue()))
                            spinnerView.setSelection(i + 1);
                    }
            }
        }

        ll.addView(txtFieldName);

        lnr.addView(spinnerView);

        ll.addView(lnr);

        return ll;
    }



    /**
     * Returns a label above a vertical list of disabled checkboxes, one per list item, with those
     * named in the comma-separated stored value checked.
     */
    private static View getCheckBoxView(Context context, int id, DataFields filter) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams ll_lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // vertical linear layout
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(ll_lparams);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        LinearLayout checkBoxLayout = new LinearLayout(context);
        checkBoxLayout.setOrientation(LinearLayout.VERTICAL);
        checkBoxLayout.setPadding(10, 10, 10, 10);
        List<String> list = new ArrayList<>();

        // A value of "Red,Blue" splits into "Red" and "Blue"; the split does not trim the pieces,
        // so "Red, Blue" yields " Blue" with a leading space.
        if (!TextUtils.isEmpty(filter.getValue())) {
            String[] data = filter.getValue().split(",");
            for (int i = 0; i < data.length; i++) {
                list.add(data[i]);
            }
        }

        for (int j = 0; j < filter.getListItems().size(); j++) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setEnabled(false);
            checkBox.setPadding(0, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
            // All checkboxes of one field share the tag checkbox#ID%required, so the tag
            // identifies the field but not which option a box is.
            checkBox.setTag(Enum.ViewType.checkbox.name() + "#" + filter.getID() + "%" + filter.getRequired());
            checkBox.setText(filter.getListItems().get(j).getOption());
            checkBox.setTextColor(Color.BLACK);
            checkBox.setTextSize(13);

            // The option is trimmed before the lookup, while the stored pieces are not, so the
            // option "Blue" is checked for "Red,Blue" but not for "Red, Blue".
            if (list.contains(filter.getListItems().get(j).getOption().toString().trim()))
                checkBox.setChecked(true);


            checkBoxLayout.addView(checkBox);
        }
        String label = filter.getLabel();
        final TextView txtFieldName = new TextView(context);
        if(filter.getRequired().equalsIgnoreCase("True")){
            String requiredLabel = label+"<font color='#EE0000'>*</font>";
            txtFieldName.setText (Html.fromHtml(requiredLabel));
        }else{
            txtFieldName.setText(filter.getLabel());
        }
        txtFieldName.setPadding(0, 10, 10, 10);
        txtFieldName.setGravity(Gravity.LEFT);
        txtFieldName.setTextSize(13);
        txtFieldName.setTextColor(Color.BLACK);

        ll.addView(txtFieldName, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The checkbox list goes below the label added just above.
        ll.addView(checkBoxLayout);

        return ll;
    }
}
