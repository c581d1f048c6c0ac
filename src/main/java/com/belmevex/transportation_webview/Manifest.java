/*
 * Exposes the custom C2D_MESSAGE permission name as Manifest.permission.C2D_MESSAGE.
 */
package com.belmevex.transportation_webview;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belmevex.transportationcustomer.permission.C2D_MESSAGE";
    }
}
