/*
 * Stand-in for Google's Nearby Connections (play-services-nearby), which no registry here serves.
 * Payloads arrive whole here, so no update is ever sent.
 */
package com.google.android.gms.nearby.connection;

public final class PayloadTransferUpdate {
}
