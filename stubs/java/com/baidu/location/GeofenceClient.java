/*
 * Stand-in for the Baidu location SDK (no registry serves it): the geofence client, which the app
 * only creates.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
    /**
     * The context is ignored and nothing is set up, unlike the SDK's client.
     */
    public GeofenceClient(Context context) {
    }
}
