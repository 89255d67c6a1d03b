/*
 * Runs the app's Nearby jobs end to end under Robolectric with a second simulated phone. Bob's
 * ConnectionsClient advertises, Alice's services discover and connect, and both sides trade
 * serialized payloads. Each test saves Alice's profile and address in setUp, starts a service the
 * way the app would, then asserts on the database, ForeGroundService.listOfusers, the
 * notifications and the screens. Bob's helpers end with idle() so their effects can be asserted
 * right after, and tearDown stops both phones.
 */
package com.tellavo.app.inspot;

import static com.tellavo.app.inspot.TestData.idle;
import static com.tellavo.app.inspot.TestData.message;
import static com.tellavo.app.inspot.TestData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.nearby.connection.Strategy;
import com.tellavo.app.inspot.Sqlite.DataBaseHelper;
import com.tellavo.app.inspot.additional.PreferenceMethodes;
import com.tellavo.app.inspot.additional.SerializeHelperForPayLoad;
import com.tellavo.app.inspot.broadcastRecievers.StartBackgroundServiceReceiver;
import com.tellavo.app.inspot.broadcastRecievers.StopBackgroundServiceReceiver;
import com.tellavo.app.inspot.main.MainActivity;
import com.tellavo.app.inspot.messages.MessageActivity;
import com.tellavo.app.inspot.modelClasses.Message;
import com.tellavo.app.inspot.modelClasses.User_info;
import com.tellavo.app.inspot.services.BackgroundService;
import com.tellavo.app.inspot.services.ForeGroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InvalidClassException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Discovery, chat and the collector of this phone (Alice, AA:AA) against Bob's phone nearby. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    Application app = RuntimeEnvironment.getApplication();
    DataBaseHelper dataBaseHelper = new DataBaseHelper(app);
    NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Bob's phone: it accepts every connection, then sends its profile; it keeps what it receives. */
    Context bobPhone = new ContextWrapper(app) {
        @Override
        public Context getApplicationContext() {
            // Returning the wrapper rather than app builds Bob's client on a context of its own,
            // apart from the app context that tearDown uses for Alice's client.
            return this;
        }
    };
    ConnectionsClient bob = Nearby.getConnectionsClient(bobPhone);
    /**
     * Set when Bob's connection completes; bobSends depends on it, so it only works after Alice
     * has connected.
     */
    String aliceSeenByBob;
    /**
     * Payloads in arrival order; in these tests, index 0 is Alice's profile, which she sends on
     * connecting.
     */
    List<Object> bobReceived = new ArrayList<>();
    PayloadCallback bobPayloads = new PayloadCallback() {
        @Override
        public void onPayloadReceived(String endpointId, Payload payload) {
            try {
                // A payload of any class other than User_info or Message throws here and fails the
                // test as an AssertionError.
                bobReceived.add(SerializeHelperForPayLoad.deserialize(payload.asBytes()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {
        }
    };
    ConnectionLifecycleCallback bobConnections = new ConnectionLifecycleCallback() {
        @Override
        public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {
            bob.acceptConnection(endpointId, bobPayloads);
        }

        @Override
        public void onConnectionResult(String endpointId, ConnectionResolution result) {
            // Bob sends his profile on every connection result without checking its status, which
            // gives Alice a profile to store.
            aliceSeenByBob = endpointId;
            bobSends(user("Bob", "BB:BB", "male"));
        }

        @Override
        public void onDisconnected(String endpointId) {
        }
    };

    void bobSends(Object o) {
        try {
            bob.sendPayload(aliceSeenByBob, Payload.fromBytes(SerializeHelperForPayLoad.serialize(o)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    void bobAdvertises(String serviceId) {
        // The serviceId decides which of Alice's services finds Bob: "ForeGroundService" or
        // "BackgroundService" in these tests.
        bob.startAdvertising("Bob", serviceId, bobConnections, new AdvertisingOptions(Strategy.P2P_CLUSTER));
        idle();
    }

    @Before
    public void setUp() {
        // Alice's address AA:AA, which the app reads from this secure setting; the chat test later
        // sets it to null.
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", "AA:AA");
        // A saved profile is what lets MainActivity start ForeGroundService, and it is the first
        // thing Bob receives.
        new PreferenceMethodes().saveProfileData(user("Alice", "AA:AA", "female"), app);
        // The list is static, so entries left by an earlier test are cleared.
        ForeGroundService.listOfusers.clear();
        // The message sound is registered with ShadowMediaPlayer, 100 ms long and prepared with no
        // delay, so the service can play it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.inspot_sound), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        // Both phones stop advertising and discovery so that no connection carries over into the
        // next test.
        for (ConnectionsClient phone : new ConnectionsClient[]{bob, Nearby.getConnectionsClient(app)}) {
            phone.stopAdvertising();
            phone.stopDiscovery();
        }
        idle();
    }

    /** The app's start, which starts the foreground discovery once a profile is saved. */
    ForeGroundService startForeGround() {
        // setup runs the activity through create, start and resume; with a profile saved, onCreate
        // asks for ForeGroundService.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records the start request but does not run it, so the service is built from
        // that intent and given one start command here.
        return Robolectric.buildService(ForeGroundService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void discoveryExchangesProfilesStoresTheNewestAndForgetsALostPhone() throws Exception {
        startForeGround();
        bobAdvertises("ForeGroundService");
        // On connecting, Alice's service sends her profile, then stores Bob's with method "F" and
        // keeps his endpoint address.
        assertEquals("Alice", ((User_info) bobReceived.get(0)).getUser_name());
        assertEquals("Bob", ForeGroundService.listOfusers.get(0).getUser_name());
        assertEquals("F", dataBaseHelper.getUser("BB:BB").getDiscoveringMethode());
        assertEquals(ForeGroundService.listOfusers.get(0).getUser_bt_adress(), dataBaseHelper.getUserEndPointAddres("BB:BB"));

        // Only profiles and messages are read from another phone's bytes; a refused payload stops nothing.
        byte[] date = SerializeHelperForPayLoad.serialize(new Date());
        // The bytes of a Date are refused here; Bob then sends a Date to show that Alice's service
        // keeps running after refusing one.
        assertThrows(InvalidClassException.class, () -> SerializeHelperForPayLoad.deserialize(date));
        bobSends(new Date());
        bobSends(user("Bobby", "BB:BB", "male"));
        // A second profile from the same MAC replaces Bob's entry, in the list and in the
        // database, instead of adding another.
        assertEquals(1, ForeGroundService.listOfusers.size());
        assertEquals("Bobby", ForeGroundService.listOfusers.get(0).getUser_name());
        assertEquals("Bobby", dataBaseHelper.getUserName("BB:BB"));

        bob.stopAdvertising();
        idle();
        // Bob stopping advertising counts as a lost phone and removes him from the list.
        assertTrue(ForeGroundService.listOfusers.isEmpty());
    }

    @Test
    public void chatSendsStoresAndShowsMessagesButNotAnEmptyOne() {
        ForeGroundService service = startForeGround();
        bobAdvertises("ForeGroundService");
        // The chat opens with Bob's name and MAC in the extras the activity reads.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("END_POINT_USER_NAME", "Bob")
                        .putExtra("END_POINT_BT_MAC_ADDRESS", "BB:BB")).setup();
        MessageActivity chat = screen.get();
        EditText field = chat.findViewById(R.id.et_message);

        chat.findViewById(R.id.ib_send_message).performClick();
        idle();
        // A click with the field empty sends nothing, so Bob still holds only Alice's profile.
        assertEquals(1, bobReceived.size());
        field.setText("hi Bob");
        chat.findViewById(R.id.ib_send_message).performClick();
        idle();
        Message sent = (Message) bobReceived.get(1);
        assertEquals("hi Bob", sent.getContent());
        assertEquals("AA:AA", sent.getFirst_bt_mac_address());
        assertEquals("BB:BB", sent.getSecond_bt_mac_address());
        // The sent message is also stored and found under AA:AA and BB:BB.
        assertEquals(1, dataBaseHelper.getConvesation("AA:AA", "BB:BB").size());

        bobSends(message("BB:BB", "AA:AA", "hi Alice"));
        // An incoming message plays the service's sound at once.
        assertTrue(service.messageSound.isPlaying());
        // One second of main-looper time lets the open chat poll the store and show Bob's reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView messages = chat.findViewById(R.id.rvAllmessages);
        TextView own = messages.getChildAt(0).findViewById(R.id.tvMessageText);
        TextView incoming = messages.getChildAt(1).findViewById(R.id.tvMessageText);
        assertEquals("hi Alice", incoming.getText().toString());
        // Own messages sit right-aligned on the blue background; Bob's message starts further
        // left.
        assertTrue(own.getLeft() > incoming.getLeft());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) own.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(R.drawable.message_background_blue, shadowOf(own.getBackground()).getCreatedFromResId());

        // A recycled row of an own message shows an incoming one on the left without the blue, and a phone that
        // gives no address of its own shows rows too.
        RecyclerView.Adapter adapter = messages.getAdapter();
        // One holder is bound to an own message and then rebound to Bob's, to show that binding
        // resets the alignment and background instead of keeping the old row's.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(messages, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        TextView recycled = row.itemView.findViewById(R.id.tvMessageText);
        assertEquals(0, ((RelativeLayout.LayoutParams) recycled.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertNull(recycled.getBackground());
        // With no own address in the setting, an own message binds without the blue background and
        // without error.
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", null);
        adapter.onBindViewHolder(row, 0);
        assertNull(recycled.getBackground());

        // A closed chat polls no more.
        screen.destroy();
        // Two seconds after destroy, the adapter is still the same object, so no poll has set a
        // new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(adapter, messages.getAdapter());
    }

    @Test
    public void collectorNotifiesAndStoresThePeopleItFinds() {
        // The receiver asks for the collector to start; the test checks which service it named and
        // then runs it.
        new StartBackgroundServiceReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        // While it runs, the collector shows notification 0 with a stop action aimed at
        // StopBackgroundServiceReceiver.
        Notification active = shadowOf(notificationManager).getNotification(0);
        assertEquals("Collector is Active", shadowOf(active).getContentTitle());
        assertEquals(StopBackgroundServiceReceiver.class.getName(),
                shadowOf(active.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());

        bobAdvertises("BackgroundService");
        assertEquals("Alice", ((User_info) bobReceived.get(0)).getUser_name());
        assertEquals("B", dataBaseHelper.getUser("BB:BB").getDiscoveringMethode());
        // A first meeting stores Bob with method "B" and posts notification 1 as a new friend;
        // another profile from the same MAC reposts it as a friend seen again.
        assertEquals("new discovered friend", shadowOf(shadowOf(notificationManager).getNotification(1)).getContentTitle());
        bobSends(user("Bob", "BB:BB", "male"));
        assertEquals("friend is here again", shadowOf(shadowOf(notificationManager).getNotification(1)).getContentTitle());
    }

    @Test
    public void stopEndsTheCollectorTurnsBluetoothOffAndRemovesItsNotification() {
        // Bluetooth is turned on first so the stop can be seen turning it off.
        BluetoothAdapter.getDefaultAdapter().enable();
        new StartBackgroundServiceReceiver().onReceive(app, new Intent());
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);

        new StopBackgroundServiceReceiver().onReceive(app, new Intent());
        // The stop receiver asks for BackgroundService to stop, turns Bluetooth off and cancels
        // notification 0.
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertNull(shadowOf(notificationManager).getNotification(0));
    }
}
