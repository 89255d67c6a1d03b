/*
 * Converts a string to Base64 text and back, using the platform default charset for the bytes in
 * both directions.
 */
package com.tellavo.app.inspot.additional;

import android.util.Base64;

public class Crypting {

    public  String encrypte(String str){
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }
    public String decrypte(String encodedString){

        byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
        return new String(data);
    }
}
