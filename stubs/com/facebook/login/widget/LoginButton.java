// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// a click signs in at once: the current token is set, the callback's onSuccess runs, then the
// profile read from the Graph server's /me is set, in that order, as with the real SDK.
package com.facebook.login.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {
    private List<String> readPermissions;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logIn();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), null, null, readPermissions, null, null,
                null, null);
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) callback.onSuccess(new LoginResult(token));
        GraphRequest request = GraphRequest.newGraphPathRequest(token, "/me", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject me = response.getJSONObject();
                if (me != null) {
                    Profile.setCurrentProfile(new Profile(me.optString("id"), me.optString("first_name"),
                            me.optString("middle_name"), me.optString("last_name"), me.optString("name"),
                            Uri.parse(me.optString("link"))));
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,middle_name,last_name,name,link");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
