/*
 * Stand-in for Google's Nearby Connections (play-services-nearby), which no registry here serves.
 */
package com.google.android.gms.nearby.connection;

public final class ConnectionsStatusCodes {

    /**
     * Only STATUS_OK exists; the library defines many more codes.
     */
    public static final int STATUS_OK = 0;

    private ConnectionsStatusCodes() {
    }
}
