/*
 * Robolectric tests that start the app through its launcher intent, then drive the four ViewPager
 * pages as a user would. They type and click on the profile page, tap list rows, and check what
 * was saved, which service or activity was started, and which rows are shown. Every test builds a
 * fresh MainActivity with launch(), which ends by draining the main looper so the pages are
 * filled. A page's views are reached through page(), which only sees fragments the pager has
 * attached. The state the app reads is prepared before the launch: the Bluetooth address setting,
 * the static user list of ForeGroundService, preferences, and rows written through DataBaseHelper.
 */
package com.tellavo.app.inspot;

import static com.tellavo.app.inspot.TestData.idle;
import static com.tellavo.app.inspot.TestData.message;
import static com.tellavo.app.inspot.TestData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.tellavo.app.inspot.Sqlite.DataBaseHelper;
import com.tellavo.app.inspot.additional.PreferenceMethodes;
import com.tellavo.app.inspot.intro.PrefManager;
import com.tellavo.app.inspot.main.MainActivity;
import com.tellavo.app.inspot.main.frg_1.Fragment_1;
import com.tellavo.app.inspot.main.frg_2.Fragment_2;
import com.tellavo.app.inspot.main.frg_3.Fragment_3;
import com.tellavo.app.inspot.main.frg_4.Fragment_4;
import com.tellavo.app.inspot.messages.MessageActivity;
import com.tellavo.app.inspot.modelClasses.User_info;
import com.tellavo.app.inspot.services.ForeGroundService;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and its four pages, each reached as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The helper opens the database on this same application, so the users and messages inserted
     * here are what the conversation and found-people pages read.
     */
    DataBaseHelper dataBaseHelper = new DataBaseHelper(app);

    @Before
    public void setUp() {
        // The app reads this as the phone's own MAC: the saved profile below gets AA:AA without it
        // being typed, and TestData treats AA:AA as this phone.
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", "AA:AA");
        // The list is static, so without this, users added by one test would still be listed in
        // the next.
        ForeGroundService.listOfusers.clear();
    }

    /** Starts the app as a phone's launcher does. */
    MainActivity launch() {
        // Resolving the launcher intent also checks the manifest: it must name MainActivity as the
        // launch entry, or the assertion below fails before anything starts.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible, and it
        // receives the same intent a launcher would send.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Draining the looper runs the callbacks and Task listeners that the start posted, so
        // lists are bound and laid out before tests call getChildAt.
        idle();
        return main;
    }

    /**
     * Returns the root view of the first attached fragment of the given class. A ViewPager
     * attaches only the current page and its neighbours by default, so a page two steps from the
     * current item is not found and the call fails with an AssertionError.
     */
    static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Unlike TestData.user, this leaves the birth date null and sets a Facebook link of the form
     * fb/<name>, so rows built from it show the Facebook icon.
     */
    static User_info withFacebook(String name, String mac) {
        return new User_info(name, null, "female", null, mac, null, "fb/" + name, null, null);
    }

    /**
     * The cast works for any TextView subclass, so EditText fields are read this way too.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Binds a row to a user with a Facebook link, then to one without: the icon must be off again. */
    static void assertARecycledRowLosesTheLink(RecyclerView list, int withLink, int withoutLink) {
        // One holder is created for view type 0 and bound twice, as RecyclerView does when it
        // reuses a row that scrolled off.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(row, withLink);
        CircleImageView facebook = row.itemView.findViewById(R.id.iv_facebook_in_scan);
        // A BitmapDrawable means an image was set for the link.
        assertTrue(facebook.getDrawable() instanceof BitmapDrawable);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(row, withoutLink);
        // After the rebind to a user without a link, a ColorDrawable is expected: the icon must be
        // reset rather than keep the earlier image.
        assertTrue(facebook.getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void startShowsFourPagesOpensTheProfileOnTheFirstLaunchAndDiscoversOnceAProfileIsSaved() {
        // On the first launch nothing has been saved, so the pager opens on item 2, the profile
        // page, and no service is started.
        ViewPager pager = launch().findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(app).getNextStartedService());

        // Saving a profile and launching again changes both: the pager opens on item 0 and
        // ForeGroundService is started. getNextStartedService takes services from a queue, so the
        // null above shows the first launch started none.
        new PreferenceMethodes().saveProfileData(user("Alice", "AA:AA", "female"), app);
        pager = launch().findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(ForeGroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void profileIsSavedWithTheLinksSwitchedOnAndShownAgainAfterARestart() {
        View profile = page(launch(), Fragment_3.class);
        // The name field starts empty because no profile has been saved yet.
        assertEquals("", text(profile, R.id.et_name));
        ((EditText) profile.findViewById(R.id.et_name)).setText("Alice");
        ((RadioButton) profile.findViewById(R.id.rb_female)).setChecked(true);
        ((Switch) profile.findViewById(R.id.switch_facebook)).setChecked(true);
        ((EditText) profile.findViewById(R.id.et_facebook_link)).setText("fb/alice");
        ((EditText) profile.findViewById(R.id.et_twitter_link)).setText("tw/alice");
        // Facebook is switched on, but Twitter is left off while its link is still typed; the
        // checks below expect only links whose switch is on to be saved.
        profile.findViewById(R.id.btn_save).performClick();

        User_info saved = new PreferenceMethodes().getProfileData(app);
        assertEquals("female", saved.getUser_gender());
        // The MAC is never typed: it comes from the bluetooth_address setting made in setUp.
        assertEquals("AA:AA", saved.getUser_bt_Mac_adress());
        assertEquals("fb/alice", saved.getUser_fb_link());
        assertNull(saved.getUser_twitter_link());

        // After a saved profile the pager opens on item 0, where the profile page at item 2 is not
        // attached. The test therefore moves to item 2 and drains the looper before calling
        // page().
        MainActivity again = launch();
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        profile = page(again, Fragment_3.class);
        // The saved values come back into the fields, and each switch follows whether its link was
        // saved.
        assertEquals("Alice", text(profile, R.id.et_name));
        assertTrue(((RadioButton) profile.findViewById(R.id.rb_female)).isChecked());
        assertTrue(((Switch) profile.findViewById(R.id.switch_facebook)).isChecked());
        assertFalse(((Switch) profile.findViewById(R.id.switch_twitter)).isChecked());
    }

    @Test
    public void peopleInTheSpotAreListedAndATapOpensTheChatWithThem() {
        new PrefManager(app).setFirstTimeLaunch(false);
        // List order is row order: Bob, with no link, at position 0, and Cleo, with a Facebook
        // link, at position 1.
        ForeGroundService.listOfusers.add(user("Bob", "BB:BB", "male"));
        ForeGroundService.listOfusers.add(withFacebook("Cleo", "CC:CC"));
        MainActivity main = launch();
        RecyclerView people = page(main, Fragment_1.class).findViewById(R.id.rv_users_in_spot);
        // getChildAt(0) is the first row laid out, which the idle() inside launch() ensures
        // exists.
        View row = people.getChildAt(0);
        assertEquals("Bob", text(row, R.id.tvUserName));
        // Cleo's row and then Bob's are bound into one holder, so Bob's row must not keep Cleo's
        // icon.
        assertARecycledRowLosesTheLink(people, 1, 0);

        // Tapping the row opens MessageActivity for that user, with the name and MAC passed as
        // extras.
        row.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("END_POINT_USER_NAME"));
        assertEquals("BB:BB", chat.getStringExtra("END_POINT_BT_MAC_ADDRESS"));
    }

    @Test
    public void conversationsShowOneRowPerPartnerWithTheLastMessage() {
        new PrefManager(app).setFirstTimeLaunch(false);
        // Both partners are inserted with "F" before any message. The three messages below give
        // Bob a thread in both directions and Cleo a single message.
        dataBaseHelper.insertUser(user("Bob", "BB:BB", "male"), "F");
        dataBaseHelper.insertUser(user("Cleo", "CC:CC", "female"), "F");
        dataBaseHelper.insertMessage(message("AA:AA", "BB:BB", "hi Bob"));
        dataBaseHelper.insertMessage(message("CC:CC", "AA:AA", "hi Alice"));
        // Bob's last message is the incoming bye Alice, inserted after his outgoing hi Bob, so his
        // row must show the latest message whichever side sent it.
        dataBaseHelper.insertMessage(message("BB:BB", "AA:AA", "bye Alice"));
        MainActivity main = launch();
        // The page's root view is itself the RecyclerView, hence the cast.
        RecyclerView conversations = (RecyclerView) page(main, Fragment_2.class);

        // Three messages from two partners give two rows. Bob is both inserted first and has the
        // newest message, so this test cannot tell whether rows follow partner order or message
        // order.
        assertEquals(2, conversations.getAdapter().getItemCount());
        assertEquals("Bob", text(conversations.getChildAt(0), R.id.tvFirstPoleName));
        assertEquals("bye Alice", text(conversations.getChildAt(0), R.id.tvLastMessage));
        assertEquals("Cleo", text(conversations.getChildAt(1), R.id.tvFirstPoleName));
        assertEquals("hi Alice", text(conversations.getChildAt(1), R.id.tvLastMessage));
        conversations.getChildAt(1).performClick();
        // Tapping the second row opens the chat with Cleo, identified by her MAC.
        assertEquals("CC:CC", shadowOf(main).getNextStartedActivity().getStringExtra("END_POINT_BT_MAC_ADDRESS"));
    }

    @Test
    public void peopleFoundInTheBackgroundAreListedNewestFirst() {
        // Both users are inserted with "B". Their discovery times are then overwritten by hand, so
        // the order does not depend on when the rows were written.
        dataBaseHelper.insertUser(user("Bob", "BB:BB", "male"), "B");
        dataBaseHelper.insertUser(withFacebook("Cleo", "CC:CC"), "B");
        String when = "UPDATE discovered_pepole SET dicovering_date_time=? WHERE user_bt_Mac_adress=?";
        dataBaseHelper.getWritableDatabase().execSQL(when, new Object[]{"2024-01-01 23:59:59", "CC:CC"});
        // Cleo's time is later in the day but on the earlier date, and Bob was inserted first.
        // Newest-first by full timestamp lists Bob first, while sorting by time of day alone, or
        // by newest insert, would list Cleo first.
        dataBaseHelper.getWritableDatabase().execSQL(when, new Object[]{"2024-01-02 09:00:00", "BB:BB"});
        // Nothing goes into preferences here, so this launch starts like the first launch of the
        // first test.
        RecyclerView found = (RecyclerView) page(launch(), Fragment_4.class);

        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("Bob", text(found.getChildAt(0), R.id.tvUserName));
        assertEquals("Cleo", text(found.getChildAt(1), R.id.tvUserName));
        assertARecycledRowLosesTheLink(found, 1, 0);
    }
}
