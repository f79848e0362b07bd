// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// the stand-in needs no set-up, so initializing does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
