// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// a plain grey placeholder for the picture of the profile it is given.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setProfileId(String profileId) {
        setContentDescription(profileId);
    }
}
