// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// how a sign-in ends.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
