/*
 * Stand-in for Google's Nearby Connections (play-services-nearby), which no registry here serves.
 */
package com.google.android.gms.nearby.connection;

/**
 * Empty, unlike the library's, which carries the endpoint name and authentication token.
 */
public final class ConnectionInfo {
}
