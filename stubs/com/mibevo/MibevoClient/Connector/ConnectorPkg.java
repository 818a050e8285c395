// Stand-in for the video SDK's package initialiser: it keeps the context whose main thread the
// connectors answer on.
package com.mibevo.MibevoClient.Connector;

import android.content.Context;

public class ConnectorPkg {
    private static Context applicationUIContext;

    public static void setApplicationUIContext(Context context) {
        applicationUIContext = context.getApplicationContext();
    }

    public static boolean initialize() {
        return applicationUIContext != null;
    }

    static Context getApplicationUIContext() {
        return applicationUIContext;
    }
}
