/*
 * Turns a stored profile photo string back into a Bitmap for display: the string is Base64 text,
 * which is decoded to bytes and then parsed as an image file.
 */
package com.tellavo.app.inspot.additional;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapProcessing {

    /**
     * A profile photo is kept as the Base64 of an image file's bytes. A profile without a photo
     * holds null, and gives null.
     */
    public static Bitmap stringToBitmap(String photo) {
        if (photo == null) {
            return null;
        }
        byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
