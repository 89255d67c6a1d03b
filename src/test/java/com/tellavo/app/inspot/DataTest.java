/*
 * Checks, on Robolectric's simulated Android, the preference store, the SQLite helper for found
 * people and messages, the Crypting round trip and GlobalClass's service check. Each test starts
 * from a fresh application, so the first reads in a test see nothing stored.
 */
package com.tellavo.app.inspot;

import static com.tellavo.app.inspot.TestData.message;
import static com.tellavo.app.inspot.TestData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.tellavo.app.inspot.Sqlite.DataBaseHelper;
import com.tellavo.app.inspot.additional.Crypting;
import com.tellavo.app.inspot.additional.GlobalClass;
import com.tellavo.app.inspot.additional.PreferenceMethodes;
import com.tellavo.app.inspot.modelClasses.DiscoveredUser;
import com.tellavo.app.inspot.modelClasses.InspotSettings;
import com.tellavo.app.inspot.modelClasses.Message;
import com.tellavo.app.inspot.modelClasses.User_info;
import com.tellavo.app.inspot.services.BackgroundService;
import com.tellavo.app.inspot.services.ForeGroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The stores, the encoding and the service check that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Built for each test instance on that test's application, so its database is fresh in every
     * test.
     */
    DataBaseHelper dataBaseHelper = new DataBaseHelper(app);

    @Test
    public void settingsAreReadBackOnceSavedAndOnlyAStoredKeyExists() {
        PreferenceMethodes preferenceMethodes = new PreferenceMethodes();
        // Before any save, the settings read back as null and the key is reported missing.
        assertNull(preferenceMethodes.getProfileSettings(app));
        assertFalse(preferenceMethodes.profile_existing("settings", app));
        preferenceMethodes.saveProfileSettings(new InspotSettings(), app);
        assertNotNull(preferenceMethodes.getProfileSettings(app));
        assertTrue(preferenceMethodes.profile_existing("settings", app));
        // Saving settings writes only their own key; the profile key stays absent.
        assertFalse(preferenceMethodes.profile_existing("profiledata", app));
    }

    @Test
    public void getUserReturnsEveryStoredFieldInItsPlace() {
        // The arguments are, in order: name, birthday, gender, endpoint address, MAC, photo and
        // the three links; the last argument "F" is the discovery method.
        dataBaseHelper.insertUser(new User_info("Bob", "2000-01-01", "male", "0001", "BB:BB", "photo", "fb", "tw", "g+"), "F");
        DiscoveredUser bob = dataBaseHelper.getUser("BB:BB");
        assertEquals(Arrays.asList("Bob", "2000-01-01", "male", "0001", "BB:BB", "photo", "fb", "tw", "g+", "F"),
                Arrays.asList(bob.getUser_name(), bob.getUser_birthday(), bob.getUser_gender(), bob.getUser_bt_adress(),
                        bob.getUser_bt_Mac_adress(), bob.getUser_profile_photo(), bob.getUser_fb_link(),
                        bob.getUser_twitter_link(), bob.getUser_google_link(), bob.getDiscoveringMethode()));
        // The store fills in the discovery time as "yyyy-MM-dd HH:mm:ss", and a new row starts as
        // not viewed ('N').
        assertTrue(bob.getDiscoveringDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals('N', bob.getIsViewed());
    }

    @Test
    public void aMacIsStoredOnceAndAnUpdateKeepsTheDiscoveryTimeAndViewedFlag() {
        assertNotEquals(-1, dataBaseHelper.insertUser(user("Bob", "BB:BB", "male"), "B"));
        // The MAC is unique: a second insert for BB:BB returns -1.
        assertEquals(-1, dataBaseHelper.insertUser(user("Other", "BB:BB", "male"), "F"));
        // The time is moved to a fixed past value, so an update that keeps it can be told apart
        // from one that rewrites it with the current time.
        dataBaseHelper.getWritableDatabase().execSQL("UPDATE discovered_pepole SET dicovering_date_time=?",
                new Object[]{"2024-01-01 10:00:00"});

        dataBaseHelper.updateDescoveredUser("BB:BB", user("Bobby", "BB:BB", "female"), "F");
        DiscoveredUser bob = dataBaseHelper.getUser("BB:BB");
        assertEquals("Bobby", bob.getUser_name());
        assertEquals("female", bob.getUser_gender());
        assertEquals("F", bob.getDiscoveringMethode());
        assertEquals("2024-01-01 10:00:00", bob.getDiscoveringDateTime());
        assertEquals('N', bob.getIsViewed());
    }

    @Test
    public void onlyPeopleStoredByTheCollectorCountAsFoundInTheBackground() {
        dataBaseHelper.insertUser(user("Bob", "BB:BB", "male"), "F");
        dataBaseHelper.insertUser(user("Cleo", "CC:CC", "female"), "B");
        // Bob was stored by the foreground service ("F") and Cleo by the collector ("B"); only
        // Cleo comes back.
        List<DiscoveredUser> found = dataBaseHelper.getAllDiscoveredInBackground();
        assertEquals(1, found.size());
        assertEquals("Cleo", found.get(0).getUser_name());
    }

    @Test
    public void aConversationHoldsBothDirectionsOnlyAndOutlivesItsPartner() {
        dataBaseHelper.insertUser(user("Bob", "BB:BB", "male"), "F");
        dataBaseHelper.insertMessage(message("AA:AA", "BB:BB", "to Bob"));
        dataBaseHelper.insertMessage(message("AA:AA", "CC:CC", "to Cleo"));
        dataBaseHelper.insertMessage(message("BB:BB", "AA:AA", "from Bob"));
        // Bob's row is deleted before reading, to show that his messages are kept without their
        // partner.
        dataBaseHelper.deleteDiscovered("BB:BB");

        assertFalse(dataBaseHelper.isExist("BB:BB"));
        List<String> contents = new ArrayList<>();
        // The addresses are passed in the reverse order of "to Bob", yet both directions come back
        // in insertion order, and the message to CC:CC is left out.
        for (Message message : dataBaseHelper.getConvesation("BB:BB", "AA:AA")) {
            contents.add(message.getContent());
        }
        assertEquals(Arrays.asList("to Bob", "from Bob"), contents);
    }

    @Test
    public void cryptingGivesTheTextBackAndRejectsWhatIsNotBase64() {
        final Crypting crypting = new Crypting();
        assertEquals("inspot, 2 people", crypting.decrypte(crypting.encrypte("inspot, 2 people")));
        // Text that is not Base64 makes decrypte throw IllegalArgumentException instead of
        // returning.
        assertThrows(IllegalArgumentException.class, () -> crypting.decrypte("not base64!"));
    }

    @Test
    public void aServiceIsRunningOnlyWhenThePhoneListsIt() {
        ActivityManager.RunningServiceInfo collector = new ActivityManager.RunningServiceInfo();
        collector.service = new ComponentName(app, BackgroundService.class);
        // The shadowed ActivityManager now lists only the collector as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(collector));
        assertTrue(GlobalClass.isMyServiceRunning(BackgroundService.class, app));
        // ForeGroundService is not in that list, so it counts as not running.
        assertFalse(GlobalClass.isMyServiceRunning(ForeGroundService.class, app));
    }
}
