/*
 * Stand-in for Google's Nearby Connections (play-services-nearby), which no registry here serves.
 */
package com.google.android.gms.nearby.connection;

public abstract class EndpointDiscoveryCallback {

    public abstract void onEndpointFound(String endpointId, DiscoveredEndpointInfo info);

    public abstract void onEndpointLost(String endpointId);
}
