// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// sign-in here ends without another activity, so no activity result is the SDK's.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
