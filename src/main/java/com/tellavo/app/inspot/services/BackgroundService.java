/*
 * Started service that advertises and discovers on the Nearby Connections P2P_CLUSTER strategy
 * while ForeGroundService is not running, and swaps profiles with every peer it finds. A found
 * endpoint gets a connection request, and every initiated connection, whichever side asked, is
 * accepted at once with mPayloadCallback. Once a connection reports STATUS_OK, the local profile
 * is serialized and sent. Incoming byte payloads are deserialized and passed to onDataReceived,
 * which stores received profiles in the database and raises a notification. All callbacks share
 * to_send_user_info as the profile to send.
 */
package com.tellavo.app.inspot.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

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

public class BackgroundService extends Service {

    /**
     * Nearby pairs advertisers and discoverers only when they use the same service id, so this
     * service meets peers using this value and not those using ForeGroundService's id.
     */
    private String SERVICE_ID = "BackgroundService";

    /**
     * Null until startAdvertising assigns it. startAdvertising must therefore run before
     * startDiscovery, which builds its DiscoveryOptions from this field.
     */
    private Strategy STRATEGY;

    public ArrayList<User_info> listOfusers = new ArrayList<>();


    Context context;


    public String BT_MAC_ADDRESS;

    PreferenceMethodes preferenceMethodes;
    /**
     * Starts as the empty profile made in onCreate and is replaced with the stored profile each
     * time an endpoint is found. Advertising and the payload sent after a connection both read
     * whatever it holds at that moment.
     */
    User_info to_send_user_info;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        preferenceMethodes = new PreferenceMethodes();
        to_send_user_info = new User_info();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        // Nearby setup and the notification are skipped entirely while ForeGroundService is
        // reported running, so the two services do not advertise and discover at the same time.
        if (!GlobalClass.isMyServiceRunning(ForeGroundService.class, context)) {
            GlobalClass.startCollectorIsrunningNotification(context);
            startAdvertising();
            startDiscovery();
        }


        // START_STICKY asks Android to recreate the service after it is killed, which calls
        // onStartCommand again and repeats this check.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void startAdvertising() {

        STRATEGY = Strategy.P2P_CLUSTER;

        // Advertises under the user name that to_send_user_info holds at this moment. Success and
        // failure are reported only as toasts.
        Nearby.getConnectionsClient(context).startAdvertising(to_send_user_info.getUser_name(), SERVICE_ID, mConnectionLifecycleCallback, new AdvertisingOptions(STRATEGY))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unusedResult) {
                        Toast.makeText(context, "Collector is advertising!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(context, "Collector unable to start advertising", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void startDiscovery() {

        Nearby.getConnectionsClient(context).startDiscovery(SERVICE_ID, mEndpointDiscoveryCallback, new DiscoveryOptions(STRATEGY))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unusedResult) {
                        Toast.makeText(context, "Collector discovering!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(context, "Collector is unable to start discovering.", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    public final EndpointDiscoveryCallback mEndpointDiscoveryCallback =
            new EndpointDiscoveryCallback() {
                @Override
                public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
                    // Reloads the profile from preferences before requesting, so the request name
                    // and the payload later sent in onConnectionResult reflect the latest saved
                    // profile.
                    to_send_user_info = preferenceMethodes.getProfileData(context);

                    Nearby.getConnectionsClient(context).requestConnection(to_send_user_info.getUser_name(), endpointId, mConnectionLifecycleCallback);
                }

                @Override
                public void onEndpointLost(String endpointId) {
                }
            };

    public final PayloadCallback mPayloadCallback =
            new PayloadCallback() {
                @Override
                public void onPayloadReceived(String endpointId, Payload payload) {
                    // Only BYTES payloads are handled, and any other type is ignored. A payload
                    // that fails to deserialize is logged and dropped.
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

        // The branches compare exact classes, so an instance of a subclass such as DiscoveredUser
        // matches neither branch and is ignored.
        if (o.getClass() == Message.class) {

        } else if (o.getClass() == User_info.class) {
            User_info recieved_user_info = (User_info) o;
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getApplicationContext());
            // Looks the user up by Bluetooth MAC string. A known user is deleted and then inserted
            // again with tag "B", a new one is only inserted, and in both cases the notification
            // receives isexist to tell a known user from a new one.
            boolean isexist = dataBaseHelper.isExist(recieved_user_info.getUser_bt_Mac_adress());

            if (isexist) {

                Log.i("Existing ", "existe deja");
                dataBaseHelper.deleteDiscovered(recieved_user_info.getUser_bt_Mac_adress());
                dataBaseHelper.insertUser(recieved_user_info, "B");
                GlobalClass.userIsFoundNotification(context, recieved_user_info.getUser_name(),isexist,recieved_user_info.getUser_profile_photo());
            } else {
                dataBaseHelper.insertUser(recieved_user_info, "B");
                GlobalClass.userIsFoundNotification(context, recieved_user_info.getUser_name(),isexist,recieved_user_info.getUser_profile_photo());
            }

        }
    }

    ConnectionLifecycleCallback mConnectionLifecycleCallback =
            new ConnectionLifecycleCallback() {
                @Override
                public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {

                    // Accepts every connection without checks and registers mPayloadCallback, so
                    // the peer's profile can arrive on it.
                    Nearby.getConnectionsClient(context).acceptConnection(endpointId, mPayloadCallback);

                }

                @Override
                public void onConnectionResult(String endpointId, ConnectionResolution result) {
                    // Only STATUS_OK sends. Both sides reach this point after accepting, so each
                    // device sends its own to_send_user_info to the other. A serialization failure
                    // is shown as a toast, and nothing is sent.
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


}
