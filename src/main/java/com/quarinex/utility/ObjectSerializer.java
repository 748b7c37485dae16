/*
 * Converts a Serializable object to one line of Base64 text holding its Java serialization bytes;
 * deserialize reverses exactly that form.
 */
package com.quarinex.utility;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a Base64 string (for text columns and preferences) and back.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(obj);
        } finally {
            // Closing flushes the object stream's internal buffer into bytes; reading bytes any
            // earlier could miss the end of the data.
            out.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Null for a null or empty string.
     */
    public static Object deserialize(String str) throws IOException, ClassNotFoundException {
        // This also covers the empty string that Prefs returns for a key that was never set.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(str, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Text that is not Base64 surfaces as IOException, the same type that the stream
            // reading below throws for corrupt bytes.
            throw new IOException("Not a serialized object", e);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
