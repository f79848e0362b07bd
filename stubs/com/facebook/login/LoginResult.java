// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// the result of a sign-in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
