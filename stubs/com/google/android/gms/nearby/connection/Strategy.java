/*
 * Stand-in for Google's Nearby Connections (play-services-nearby), which no registry here serves.
 * Every phone here is in range of every other, so the strategy changes nothing.
 */
package com.google.android.gms.nearby.connection;

public final class Strategy {

    /**
     * The library also has P2P_STAR and P2P_POINT_TO_POINT.
     */
    public static final Strategy P2P_CLUSTER = new Strategy();

    private Strategy() {
    }
}
