/*
 * Started service that runs the same Nearby Connections profile exchange as BackgroundService
 * under its own service id, and also receives chat messages and tracks users in range.
 * onStartCommand must run first: it builds the DataBaseHelper and message sound that
 * onDataReceived uses, then stops or starts BackgroundService before starting advertising and
 * discovery. Received profiles go into the static listOfusers with their endpoint id and into the
 * database. Received Message objects play the sound and are saved. A lost endpoint removes its
 * users from listOfusers, and sendMessage lets other code push a Message to an endpoint.
 */
package com.tellavo.app.inspot.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.Sqlite.DataBaseHelper;
import com.tellavo.app.inspot.additional.GlobalClass;
import com.tellavo.app.inspot.additional.PreferenceMethodes;
import com.tellavo.app.inspot.additional.SerializeHelperForPayLoad;
import com.tellavo.app.inspot.modelClasses.Message;
import com.tellavo.app.inspot.modelClasses.User_info;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.nearby.connection.Strategy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.ArrayList;

public class ForeGroundService extends Service {

    /**
     * Assigned at construction from this, and used as the Context for every Nearby, toast and
     * database call below.
     */
    Context context = this;
    private String SERVICE_ID = "ForeGroundService";

    private Strategy STRATEGY;

    /**
     * Static, so the list outlives any one service instance and is shared with the rest of the
     * app. It holds peers whose profile has arrived, each carrying its endpoint id in
     * user_bt_adress.
     */
    public static ArrayList<User_info> listOfusers = new ArrayList<>();
    public static ArrayList<Message> listOfMessages = new ArrayList<>();

    PreferenceMethodes preferenceMethodes = new PreferenceMethodes();
    public DataBaseHelper dataBaseHelper;

    public MediaPlayer messageSound;
    User_info to_send_user_info = new User_info();

    public String BT_MAC_ADDRESS;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        // A swipe to refresh starts the service again: the helper and the sound of the last start go.
        if (dataBaseHelper != null) dataBaseHelper.close();
        if (messageSound != null) messageSound.release();
        dataBaseHelper = new DataBaseHelper(context);
        messageSound = MediaPlayer.create(context, R.raw.inspot_sound);


        // When BackgroundService is running, it is stopped and the app's Nearby advertising and
        // discovery are stopped too, clearing the sessions it started before this service starts
        // its own. Otherwise BackgroundService is started, and its onStartCommand skips Nearby
        // setup while this service is reported running.
        if (GlobalClass.isMyServiceRunning(BackgroundService.class, context)) {
            Intent intentToStopBackgrounService = new Intent(this, BackgroundService.class);
            stopService(intentToStopBackgrounService);
            Nearby.getConnectionsClient(this).stopDiscovery();
            Nearby.getConnectionsClient(this).stopAdvertising();
        } else {
            Intent intentToSartBackgrounService = new Intent(this, BackgroundService.class);
            startService(intentToSartBackgrounService);
        }

        startAdvertising();
        startDiscovery();
        // START_NOT_STICKY means Android will not recreate this service after killing it, so a new
        // start, such as a swipe to refresh, is needed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (GlobalClass.isMyServiceRunning(BackgroundService.class, context)) {
        } else {
        }
        // Stops this app's advertising and discovery and frees the sound player.
        Nearby.getConnectionsClient(context).stopAdvertising();
        Nearby.getConnectionsClient(context).stopDiscovery();
        if (messageSound != null) messageSound.release();
        super.onDestroy();
    }

    public void startAdvertising() {

        // Sets the strategy that startDiscovery reads, so advertising must start first.
        STRATEGY = Strategy.P2P_CLUSTER;

        Nearby.getConnectionsClient(context).startAdvertising(to_send_user_info.getUser_name(), SERVICE_ID, mConnectionLifecycleCallback, new AdvertisingOptions(STRATEGY))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unusedResult) {
                        Toast.makeText(context, "advertising ...", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(context, "unable to start advertising ,swipe to refresh", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void startDiscovery() {

        Nearby.getConnectionsClient(context).startDiscovery(SERVICE_ID, mEndpointDiscoveryCallback, new DiscoveryOptions(STRATEGY))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unusedResult) {
                        Toast.makeText(context, "  discovering!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(context, "unable to start discovering,swipe to refresh", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    public final EndpointDiscoveryCallback mEndpointDiscoveryCallback =
            new EndpointDiscoveryCallback() {

                @Override
                public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
                    // Reloads the saved profile so that the request name and the later payload use
                    // current data.
                    to_send_user_info = preferenceMethodes.getProfileData(context);

                    Nearby.getConnectionsClient(context).requestConnection(to_send_user_info.getUser_name(), endpointId, mConnectionLifecycleCallback);

                }

                @Override
                public void onEndpointLost(String endpointId) {

                    // Drops every in-range entry whose user_bt_adress contains this endpoint id.
                    deletDisconnectedEndPoint(endpointId);


                }
            };

    public final PayloadCallback mPayloadCallback =
            new PayloadCallback() {

                @Override
                public void onPayloadReceived(String endpointId, Payload payload) {
                    if (payload.getType() == Payload.Type.BYTES) {
                        try {
                            onDataReceived(endpointId, SerializeHelperForPayLoad.deserialize(payload.asBytes()));
                        } catch (IOException | ClassNotFoundException e) {
                            Log.w("Payload", "dropped a payload of " + endpointId, e);
                        }
                    }
                }

                @Override
                public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {
                }
            };

    protected void onDataReceived(String endPointID, Object o) {
        if (o.getClass() == Message.class) {
            Message recieved_message = (Message) o;
            // Plays the sound before storing the message. Both steps rely on onStartCommand having
            // already created messageSound and dataBaseHelper.
            messageSound.start();
            dataBaseHelper.insertMessage(recieved_message);

        } else if (o.getClass() == User_info.class) {
            User_info recieved_user_info = (User_info) o;
            // Replaces the sender's address field with its Nearby endpoint id. onEndpointLost
            // matches against this value, and callers of sendMessage can use it to reach the peer.
            recieved_user_info.setUser_bt_adress(endPointID);

            // Removes earlier in-memory entries matched by MAC before adding the fresh one.
            deletingDuplicated(recieved_user_info);
            listOfusers.add(recieved_user_info);


            // Same database step as BackgroundService, except that rows are inserted with tag "F"
            // instead of "B".
            if (dataBaseHelper.isExist(recieved_user_info.getUser_bt_Mac_adress())) {

                Log.i("Existing ", "existe deja");
                dataBaseHelper.deleteDiscovered(recieved_user_info.getUser_bt_Mac_adress());
                dataBaseHelper.insertUser(recieved_user_info, "F");

            } else {

                dataBaseHelper.insertUser(recieved_user_info, "F");

            }

        }

    }

    public ConnectionLifecycleCallback mConnectionLifecycleCallback =
            new ConnectionLifecycleCallback() {

                @Override
                public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {

                    Nearby.getConnectionsClient(context).acceptConnection(endpointId, mPayloadCallback);

                }

                @Override
                public void onConnectionResult(String endpointId, ConnectionResolution result) {
                    // On STATUS_OK the local profile is serialized and sent to the peer, and every
                    // other status code does nothing.
                    switch (result.getStatus().getStatusCode()) {
                        case ConnectionsStatusCodes.STATUS_OK:

                            try {
                                Nearby.getConnectionsClient(context).sendPayload(
                                        endpointId,
                                        Payload.fromBytes(SerializeHelperForPayLoad.serialize(to_send_user_info)));
                                Toast.makeText(context, to_send_user_info.getUser_name() + "sending..!", Toast.LENGTH_SHORT).show();

                            } catch (IOException e) {
                                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();

                            }

                            break;

                        default:

                    }
                }

                @Override
                public void onDisconnected(String endpointId) {


                }
            };

    /**
     * Matches when a stored MAC contains the new MAC as a substring, not only when the two are
     * equal.
     */
    void deletingDuplicated(User_info user) {
        for (int i = 0; i < listOfusers.size(); i++) {
            if (listOfusers.get(i).getUser_bt_Mac_adress().contains(user.getUser_bt_Mac_adress())) {
                listOfusers.remove(i);
            }
        }
    }

    /**
     * The i-- re-checks the slot that the removal shifted into. For entries [A, A, B] and endpoint
     * A, index 0 is removed, i returns to 0, the second A is found and removed, and B stays.
     */
    void deletDisconnectedEndPoint(String endPointAdress) {
        for (int i = 0; i < listOfusers.size(); i++) {
            if (listOfusers.get(i).getUser_bt_adress().contains(endPointAdress)) {
                listOfusers.remove(i);
                i--;
            }
        }
    }

    /**
     * Static, so callers can send without a service reference. The endpoint must already be
     * connected, and an IOException from serializing only shows a toast.
     */
    public static void sendMessage(String end_point_id, Message message, Context context) {

        try {
            Nearby.getConnectionsClient(context).sendPayload(
                    end_point_id,
                    Payload.fromBytes(SerializeHelperForPayLoad.serialize(message)));


        } catch (IOException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();

        }
    }
}
