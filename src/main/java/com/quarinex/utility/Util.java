/*
 * Collects static helpers used across the app. They cover a connectivity check, AlertDialog
 * builders that skip finishing Activities, and a blocking HTTP call that always returns a
 * DataResponseWSInvoke. There are also bitmap decoding with down-sampling, date and file-type
 * helpers, and storage of the map shapes through Prefs and ObjectSerializer. The HTTP call does
 * network I/O on the calling thread, so it has to run off the main thread. Each dialog helper
 * wires its buttons to a callback that runs after the dialog is dismissed.
 */
package com.quarinex.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import com.quarinex.interfaces.AlertDialogWithCancelAndRetryListener;
import com.quarinex.interfaces.InterfaceDialogCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.crescentModel.UserDivision;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers: connectivity, dialogs, the blocking web-service call of the tasks, files,
 * dates and the stored map shapes.
 */
public class Util {

    private static final String TAG = "Util";

    private static final String WEBSERVICE_PATH = "/webservice/";
    /**
     * Both timeouts end in SocketTimeoutException, which getURL_Response reports as
     * TIMEOUT_EXCEPTION.
     */
    private static final int CONNECT_TIMEOUT_MS = 30000;
    // Long: the form image upload sends Base64 images in the body.
    private static final int READ_TIMEOUT_MS = 120000;

    // Longest side of a bitmap from decodeFileFromPath.
    private static final int MAX_IMAGE_SIZE = 1024;

    // File kinds returned by checkFileExtension.
    public static final int FILE_TYPE_OTHER = 0;
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_PDF = 2;
    public static final int FILE_TYPE_DOC = 3;
    public static final int FILE_TYPE_SHEET = 4;

    /**
     * True when a network is connected. No UI, so it may be called from any thread.
     */
    public static boolean checkConnectivity(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected network says nothing about whether the web-service host answers;
        // getURL_Response reports that separately.
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context ctx) {
        return checkConnectivity(ctx);
    }

    /**
     * Showing a dialog on a finishing Activity can throw a bad-token error. In that case every
     * dialog helper below returns without showing anything or calling back. A non-Activity context
     * always passes.
     */
    private static boolean canShow(Context ctx) {
        return !(ctx instanceof Activity && ((Activity) ctx).isFinishing());
    }

    public static void showMessageWithOk(Context ctx, String message) {
        if (!canShow(ctx)) {
            return;
        }
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showCallBackMessageWithOk(Context ctx, String message, final AlertDialogCallBack callBack) {
        if (!canShow(ctx)) {
            return;
        }
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onSubmit();
                    }
                })
                .show();
    }

    public static void showCallBackMessageWithOkCancel(Context ctx, String message, AlertDialogCallBack callBack) {
        showCallBackMessageWithOkCancelCustomButton(ctx, message, "OK", "Cancel", callBack);
    }

    public static void showCallBackMessageWithYesNo(Context ctx, String message, AlertDialogCallBack callBack) {
        showCallBackMessageWithOkCancelCustomButton(ctx, message, "Yes", "No", callBack);
    }

    public static void showPermissionResultDialog(Context ctx, String message, AlertDialogCallBack callBack) {
        // Builds the same Yes/No dialog as showCallBackMessageWithYesNo.
        showCallBackMessageWithOkCancelCustomButton(ctx, message, "Yes", "No", callBack);
    }

    public static void showCallBackMessageWithOkCancelCustomButton(Context ctx, String message, String positiveText,
                                                                   String negativeText, final AlertDialogCallBack callBack) {
        if (!canShow(ctx)) {
            return;
        }
        // Not cancelable, so the user can close it only with a button, and each button dismisses
        // before calling back.
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onSubmit();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onCancel();
                    }
                })
                .show();
    }

    public static void showAlertDialogWithCancelAndRetry(Context ctx, String message,
                                                         final AlertDialogWithCancelAndRetryListener listener) {
        if (!canShow(ctx)) {
            return;
        }
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onRetryClick();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onCancelClick();
                    }
                })
                .show();
    }

    /**
     * The title is shown only when not empty. Without a callback the dialog has a single OK.
     */
    public static void showDialog(Context ctx, String title, String message, final InterfaceDialogCallback callback) {
        if (!canShow(ctx)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            // A null or "" title leaves the dialog without a title area.
            builder.setTitle(title);
        }
        // Without a callback no one learns the result, so the dialog stays cancelable with a lone
        // OK; with one, it becomes a non-cancelable Yes/No whose buttons report to the callback.
        if (callback == null) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            callback.onClickAlertPositiveButton();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            callback.onClickAlertNegativeButton();
                        }
                    });
        }
        builder.show();
    }

    /**
     * Blocking HTTP call for the AsyncTasks. POST sends params form-urlencoded; GET ignores them.
     * Never returns null: status_line is the HTTP status, TIMEOUT_EXCEPTION on a timeout and
     * REQUEST_FALIURE on any other failure (then the response is "").
     */
    public static DataResponseWSInvoke getURL_Response(Enum.Methods method, String url, List<NameValuePair> params) {
        // Created up front so that every path, including both catch blocks, fills and returns the
        // same object.
        DataResponseWSInvoke result = new DataResponseWSInvoke();
        HttpURLConnection connection = null;
        try {
            // openConnection does not connect yet; the request goes out only when the output
            // stream or the response code is first requested.
            connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            if (method == Enum.Methods.POST) {
                // The body is encoded before any request setup so that its byte length is known;
                // null params give an empty body, and a=1 with b=x y becomes a=1&b=x+y.
                byte[] body = (params == null ? "" : URLEncodedUtils.format(params, "UTF-8")).getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // A fixed length sends the body unbuffered with a Content-Length header; it must
                // equal the bytes written below or the request fails.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            // Reading the status completes the request; a connect or read timeout is thrown from
            // here or from the body write above.
            int status = connection.getResponseCode();
            // For 400 and above getInputStream throws, so the error stream is read instead; it can
            // be null when the server sends no body, which gives "".
            InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            result.setStatus_line(status);
            // If reading the body fails, the catch below overwrites the status set just before.
            result.setResponse(in == null ? "" : readText(in));
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "Timeout: " + url, e);
            result.setStatus_line(Constants.TIMEOUT_EXCEPTION);
            result.setResponse("");
        } catch (Exception e) {
            Log.e(TAG, "Request failed: " + url, e);
            result.setStatus_line(Constants.REQUEST_FALIURE);
            result.setResponse("");
        } finally {
            if (connection != null) {
                // Runs on every path, including after a timeout or a failed write.
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * The one place the server setting is read: with the system property "webservice.url" set,
     * everything up to and including "/webservice/" is replaced by its value.
     */
    private static String serverUrl(String url) {
        // Read on every call, so a change to the property takes effect on the next request.
        String base = System.getProperty("webservice.url");
        int index = url.indexOf(WEBSERVICE_PATH);
        if (TextUtils.isEmpty(base) || index < 0) {
            return url;
        }
        // The base is prefixed exactly as given, so it must carry its own trailing separator:
        // a/webservice/user/login becomes X/user/login with base X/, but Xuser/login with base X.
        return base + url.substring(index + WEBSERVICE_PATH.length());
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // The whole body is held in memory and decoded as UTF-8, whatever charset the server
            // declares.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Decodes a down-sampled bitmap from a file path or a content:// or file:// URI string;
     * null when it cannot be decoded.
     */
    public static Bitmap decodeFileFromPath(Context ctx, String path) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first decode only fills outWidth and outHeight; it consumes a content stream, so
            // decode opens the Uri again for the pixel pass.
            decode(ctx, path, bounds);
            int sampleSize = 1;
            // Doubles until the longer side divided by the sample size is at most 1024: for
            // 4000x3000 the longer side gives 4000, 2000, then 1000, so sampleSize is 4 and the
            // bitmap is 1000x750. If the bounds pass fails, both sizes stay at -1 and the loop
            // ends at 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return decode(ctx, path, options);
        } catch (Exception e) {
            Log.e(TAG, "Cannot decode " + path, e);
            return null;
        }
    }

    private static Bitmap decode(Context ctx, String path, BitmapFactory.Options options) throws IOException {
        Uri uri = Uri.parse(path);
        // No scheme means a plain file path; any scheme, file included, goes through the content
        // resolver, which also opens file Uris.
        if (uri.getScheme() == null) {
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = ctx.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    public static String getDate(long milliSeconds, String dateFormat) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // pattern and the device locale decide the text.
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(milliSeconds));
    }

    /**
     * Whole days from oldDate to newDate; 0 when either cannot be parsed.
     */
    public static long getDateDiff(SimpleDateFormat format, String oldDate, String newDate) {
        try {
            // TimeUnit.convert truncates toward zero: dates 47 hours apart give 1 day, and a
            // newDate before oldDate gives a negative count.
            return TimeUnit.DAYS.convert(format.parse(newDate).getTime() - format.parse(oldDate).getTime(),
                    TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            // A parse failure gives 0, the same as two dates on the same day, so callers cannot
            // tell the two apart.
            return 0;
        }
    }

    public static boolean isEmailValid(String email) {
        // A null email is invalid; otherwise the whole string must match the platform email
        // pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the array holds value, ignoring case.
     */
    public static boolean isExist(String[] array, String value) {
        // A null array or value gives false, and a null item in the array never matches because
        // equalsIgnoreCase(null) is false.
        if (array == null || value == null) {
            return false;
        }
        for (String item : array) {
            if (value.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kind of the file (FILE_TYPE_*), from its MIME type for content:// URIs, else from the
     * extension of the URI text.
     */
    public static int checkFileExtension(Context ctx, Uri uri) {
        String extension = null;
        // A content Uri usually has no extension in its text, so the type the provider reports is
        // mapped back to an extension.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(ctx.getContentResolver().getType(uri));
        } else {
            String text = uri.toString();
            // The last dot anywhere in the Uri text is used: /x/Report.PDF gives PDF, lowercased
            // below to pdf, while /a.b/report gives b/report and ends as FILE_TYPE_OTHER.
            int dot = text.lastIndexOf('.');
            if (dot >= 0) {
                extension = text.substring(dot + 1);
            }
        }
        if (extension == null) {
            return FILE_TYPE_OTHER;
        }
        // Locale.US keeps the lowercasing independent of the device language; equals("pdf") below
        // needs it, while isExist ignores case anyway.
        extension = extension.toLowerCase(Locale.US);
        if (isExist(new String[]{"jpg", "jpeg", "png", "gif"}, extension)) {
            return FILE_TYPE_IMAGE;
        }
        if (extension.equals("pdf")) {
            return FILE_TYPE_PDF;
        }
        if (isExist(new String[]{"doc", "docx", "txt"}, extension)) {
            return FILE_TYPE_DOC;
        }
        if (isExist(new String[]{"xls", "xlsx", "csv"}, extension)) {
            return FILE_TYPE_SHEET;
        }
        return FILE_TYPE_OTHER;
    }

    /**
     * Path for a new camera picture in Pictures/Constants.IMAGE_DIRECTORY_NAME (the directory is
     * created, the file is not).
     */
    public static String getDefaultFilePathForImg() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constants.IMAGE_DIRECTORY_NAME);
        // Only logged: the path is still returned even if the directory is missing.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "Cannot create " + directory);
        }
        // Second resolution: two calls within the same second return the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(directory, "IMG_" + timeStamp + ".jpg").getAbsolutePath();
    }

    /**
     * Stores the shapes of the survey-form map; an empty list clears them.
     */
    public static void saveMultiPolygonArray(Context ctx, ArrayList<CrescentMarkerListArrayWithType> list) {
        new Prefs(ctx).setMultiPolygonArray(serializeShapes(list));
    }

    /**
     * The stored shapes of the survey-form map; empty when none are stored.
     */
    public static ArrayList<CrescentMarkerListArrayWithType> fetchMultiPolygonArray(Context ctx) {
        return deserializeShapes(new Prefs(ctx).getMultiPolygonArray());
    }

    public static void saveMultiPolygonArrayForVillage(Context ctx, ArrayList<CrescentMarkerListArrayWithType> list) {
        new Prefs(ctx).setMultiPolygonArrayForVillage(serializeShapes(list));
    }

    public static ArrayList<CrescentMarkerListArrayWithType> fetchMultiPolygonArrayForVillage(Context ctx) {
        return deserializeShapes(new Prefs(ctx).getMultiPolygonArrayForVillage());
    }

    private static String serializeShapes(ArrayList<CrescentMarkerListArrayWithType> list) {
        // Null or empty stores "", which deserializeShapes reads back as an empty list, so saving
        // nothing clears the slot.
        if (list == null || list.isEmpty()) {
            return "";
        }
        try {
            // Every element must be Serializable too; otherwise a NotSerializableException, which
            // is an IOException, is logged and "" is stored, which also clears the shapes.
            return ObjectSerializer.serialize(list);
        } catch (IOException e) {
            Log.e(TAG, "Cannot store shapes", e);
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<CrescentMarkerListArrayWithType> deserializeShapes(String text) {
        try {
            Object list = ObjectSerializer.deserialize(text);
            // Null (from "") or any object that is not a list falls through to a new empty list;
            // this cast does not check the elements' type.
            if (list instanceof ArrayList) {
                return (ArrayList<CrescentMarkerListArrayWithType>) list;
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.e(TAG, "Cannot read shapes", e);
        }
        return new ArrayList<>();
    }

    /**
     * Sorts the divisions by name, ignoring case, and returns the same list.
     */
    public static ArrayList<UserDivision> shortingArray(ArrayList<UserDivision> list) {
        // A null argument gives a new empty list; otherwise the argument itself is sorted in
        // place.
        if (list == null) {
            return new ArrayList<>();
        }
        Collections.sort(list, new Comparator<UserDivision>() {
            @Override
            public int compare(UserDivision first, UserDivision second) {
                // Null names compare as "", so they sort first.
                String firstName = first.getName() == null ? "" : first.getName();
                String secondName = second.getName() == null ? "" : second.getName();
                return firstName.compareToIgnoreCase(secondName);
            }
        });
        return list;
    }

    /**
     * One-button message dialog: true = location service off, false = network error or time-out.
     */
    public static class ShowOkDialog extends DialogFragment {

        /**
         * Argument key under which newInstance stores the flag.
         */
        private static final String ARG_LOCATION_OFF = "isNetworkOrTimeOut";

        /**
         * The system recreates fragments through this no-argument constructor, so the flag travels
         * in the arguments Bundle rather than in a field.
         */
        public ShowOkDialog() {
        }

        public static ShowOkDialog newInstance(boolean isLocationOff) {
            ShowOkDialog dialog = new ShowOkDialog();
            Bundle args = new Bundle();
            args.putBoolean(ARG_LOCATION_OFF, isLocationOff);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Missing arguments read as false and show the network message.
            boolean locationOff = getArguments() != null && getArguments().getBoolean(ARG_LOCATION_OFF);
            String message = locationOff
                    ? "Location service is not active. Please turn on location in your device settings."
                    : "Network not available or the request timed out. Please try again.";
            return new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
    }
}
