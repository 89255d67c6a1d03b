/*
 * Stand-in for Google's Nearby Connections (play-services-nearby), which no registry here serves.
 * Every context of one phone (those whose getApplicationContext() is the same) gets the same client.
 */
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

import java.util.HashMap;
import java.util.Map;

public final class Nearby {

    private static final Map<Context, ConnectionsClient> CLIENTS = new HashMap<>();

    private Nearby() {
    }

    public static synchronized ConnectionsClient getConnectionsClient(Context context) {
        Context phone = context.getApplicationContext();
        ConnectionsClient client = CLIENTS.get(phone);
        if (client == null) {
            client = new ConnectionsClient();
            CLIENTS.put(phone, client);
        }
        return client;
    }
}
