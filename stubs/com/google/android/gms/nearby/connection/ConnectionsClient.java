/*
 * Stand-in for Google's Nearby Connections (play-services-nearby), which no registry here serves.
 * All clients of this process are phones in range of each other; each has its own endpoint id.
 * Callbacks are posted to the main looper, as the real library delivers them.
 */
package com.google.android.gms.nearby.connection;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike the library, where ConnectionsClient is an interface, this is a class; it has no
 * disconnectFromEndpoint, so onDisconnected is never called here.
 */
public class ConnectionsClient {

    private static final List<ConnectionsClient> PHONES = new ArrayList<>();

    private final String endpointId;
    private String advertisedName;
    private String advertisedServiceId;
    private ConnectionLifecycleCallback advertisingCallback;
    private String discoveredServiceId;
    private EndpointDiscoveryCallback discoveryCallback;
    /** The phones this one is connecting or connected to, with this side's end of each link. */
    private final Map<ConnectionsClient, Link> links = new HashMap<>();

    private static class Link {
        final ConnectionLifecycleCallback lifecycleCallback;
        /** Set once this side has accepted the connection. */
        PayloadCallback payloadCallback;

        Link(ConnectionLifecycleCallback lifecycleCallback) {
            this.lifecycleCallback = lifecycleCallback;
        }
    }

    public ConnectionsClient() {
        synchronized (PHONES) {
            endpointId = String.format(Locale.US, "%04d", PHONES.size() + 1);
            PHONES.add(this);
        }
    }

    public Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback,
                                       AdvertisingOptions options) {
        // Advertising again under the same id is a restart, not leaving: discoverers hear only a new find.
        if (!serviceId.equals(advertisedServiceId)) {
            stopAdvertising();
        }
        // The library fails a repeated startAdvertising with STATUS_ALREADY_ADVERTISING; the stub
        // instead replaces the name, service id and callback, and ignores options.
        advertisedName = name;
        advertisedServiceId = serviceId;
        advertisingCallback = callback;
        for (ConnectionsClient phone : PHONES) {
            if (phone != this && serviceId.equals(phone.discoveredServiceId)) {
                phone.found(this);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoveryOptions options) {
        // The library fails a repeated startDiscovery with STATUS_ALREADY_DISCOVERING; here the
        // callback is simply replaced, and options is ignored.
        discoveredServiceId = serviceId;
        discoveryCallback = callback;
        for (ConnectionsClient phone : PHONES) {
            if (phone != this && serviceId.equals(phone.advertisedServiceId)) {
                found(phone);
            }
        }
        return Tasks.forResult(null);
    }

    public void stopAdvertising() {
        for (ConnectionsClient phone : PHONES) {
            if (phone != this && advertisedServiceId != null && advertisedServiceId.equals(phone.discoveredServiceId)) {
                final EndpointDiscoveryCallback callback = phone.discoveryCallback;
                post(() -> callback.onEndpointLost(endpointId));
            }
        }
        advertisedName = null;
        advertisedServiceId = null;
        advertisingCallback = null;
    }

    public void stopDiscovery() {
        discoveredServiceId = null;
        discoveryCallback = null;
    }

    public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        final ConnectionsClient phone = find(endpointId);
        if (phone == null || phone.advertisingCallback == null || links.containsKey(phone)) {
            return failure("cannot connect to endpoint " + endpointId);
        }
        links.put(phone, new Link(callback));
        phone.links.put(this, new Link(phone.advertisingCallback));
        final ConnectionLifecycleCallback advertiserCallback = phone.advertisingCallback;
        post(() -> callback.onConnectionInitiated(endpointId, new ConnectionInfo()));
        // The name argument is ignored: the advertiser gets an empty ConnectionInfo, where the
        // library passes this name as the endpoint name.
        post(() -> advertiserCallback.onConnectionInitiated(this.endpointId, new ConnectionInfo()));
        return Tasks.forResult(null);
    }

    public Task<Void> acceptConnection(String endpointId, PayloadCallback payloadCallback) {
        ConnectionsClient phone = find(endpointId);
        final Link mine = phone == null ? null : links.get(phone);
        if (mine == null) {
            return failure("no connection initiated with endpoint " + endpointId);
        }
        mine.payloadCallback = payloadCallback;
        final Link theirs = phone.links.get(this);
        if (theirs.payloadCallback != null) {
            final ConnectionResolution ok = new ConnectionResolution(new Status(ConnectionsStatusCodes.STATUS_OK));
            post(() -> mine.lifecycleCallback.onConnectionResult(endpointId, ok));
            post(() -> theirs.lifecycleCallback.onConnectionResult(this.endpointId, ok));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> sendPayload(String endpointId, Payload payload) {
        ConnectionsClient phone = find(endpointId);
        Link mine = phone == null ? null : links.get(phone);
        final Link theirs = mine == null ? null : phone.links.get(this);
        if (mine == null || mine.payloadCallback == null || theirs.payloadCallback == null) {
            return failure("not connected to endpoint " + endpointId);
        }
        final PayloadCallback receiver = theirs.payloadCallback;
        post(() -> receiver.onPayloadReceived(this.endpointId, payload));
        return Tasks.forResult(null);
    }

    private void found(ConnectionsClient advertiser) {
        final EndpointDiscoveryCallback callback = discoveryCallback;
        final String id = advertiser.endpointId;
        final DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(advertiser.advertisedName);
        post(() -> callback.onEndpointFound(id, info));
    }

    private static ConnectionsClient find(String endpointId) {
        for (ConnectionsClient phone : PHONES) {
            if (phone.endpointId.equals(endpointId)) {
                return phone;
            }
        }
        return null;
    }

    private static Task<Void> failure(String why) {
        // Tasks fail here with IllegalStateException, where the library fails them with
        // ApiException carrying a status code.
        return Tasks.forException(new IllegalStateException(why));
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
