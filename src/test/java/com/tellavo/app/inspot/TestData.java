/*
 * Builds the User_info and Message objects that the tests store or list, as the app makes them,
 * and drains the Robolectric main looper so posted work runs before a test checks results.
 */
package com.tellavo.app.inspot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellavo.app.inspot.modelClasses.Message;
import com.tellavo.app.inspot.modelClasses.User_info;

/** Profiles and messages as the app makes them; this phone is AA:AA. */
final class TestData {

    /**
     * Every user gets the same birth date and no links; only name, MAC and gender differ.
     */
    static User_info user(String name, String mac, String gender) {
        return new User_info(name, "2000-01-01", gender, null, mac, null, null, null, null);
    }

    /**
     * Only sender, receiver and content are set; the other Message fields keep their defaults.
     */
    static Message message(String from, String to, String content) {
        Message message = new Message();
        message.setFirst_bt_mac_address(from);
        message.setSecond_bt_mac_address(to);
        message.setContent(content);
        return message;
    }

    /** Runs what was posted to the main looper: Nearby callbacks, Task listeners, layout. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
