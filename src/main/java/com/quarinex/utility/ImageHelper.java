/*
 * Decodes a camera picture small and upright in one call. A bounds-only pass gives the size, and a
 * power-of-two sample size is chosen against MAX_WIDTH and MAX_HEIGHT. The pixels are then decoded
 * at that size and rotated by the EXIF orientation tag. Any exception is logged and gives null.
 */
package com.quarinex.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

/**
 * Small, upright bitmaps of camera pictures for thumbnails.
 */
public class ImageHelper {

    private static final String TAG = "ImageHelper";
    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;

    /**
     * Decodes the picture at imagePath scaled down to about 816x612 and turned by its EXIF
     * orientation; null when it cannot be read.
     */
    public static Bitmap compressImage(Context context, String imagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int sampleSize = 1;
            // Doubles while one more halving still leaves both sides at or above the limits: a
            // 4000x3000 picture gives 2000 and 1500 at 2 (kept), then 1000 and 750 at 4 (750 is
            // below 816, so it stops), so it decodes at 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH
                    && options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
                sampleSize *= 2;
            }
            // Without resetting this flag the second decode would again return no bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                return null;
            }
            int degrees;
            switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                // Normal, missing and mirrored orientations keep the decoded bitmap as it is.
                default:
                    return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            Log.e(TAG, "Cannot read " + imagePath, e);
            return null;
        }
    }
}
