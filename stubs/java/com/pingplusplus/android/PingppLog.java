// Stand-in for com.pingplusplus.android.PingppLog (Ping++ payment SDK, not served by any registry;
// plain stand-in of a payment service): the SDK's debug-log switch.
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
