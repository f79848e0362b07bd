/*
 * Static helpers used across the app: reading the stored login token and building a Facebook SDK
 * AccessToken from it and the current Profile's id, showing short toasts, assembling strings from
 * resources and placeholders, tinting views, loading network images through the Volley loader held
 * by AppController, reading and writing SharedPreferences, and checking EditText input. Preference
 * reads and writes use the default preferences file unless a group name selects a private named
 * file. getAccessToken reads the current Profile's id, which setRealUserId can replace.
 */
package com.valdavex.fbdownvideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.volley.AppController;

public class Var {

    public static final String TAG = Var.class.getName();
    /**
     * Preference key that getToken reads from the default preferences file.
     */
    public static final String KEY_TOKEN = "KEY_TOKEN";

    //user token
    public static String getToken(Context context) {
        String token = get(context).getString(KEY_TOKEN,null);
        // A missing token and an empty one are treated alike, so the returned token is never null
        // or empty.
        if (TextUtils.isEmpty(token)) {
            token = "YOUR_ACCESS_TOKEN";
        }
        return token;
    }

    public static void setRealUserId(String id) {
        // Profile fields are not edited in place. Every field of the current profile except the id
        // is copied into a new Profile, which is then installed as current, so later
        // getAccessToken calls carry the given id. A current profile must already exist.
        Profile profile = Profile.getCurrentProfile();
        Profile p = new Profile(id, profile.getFirstName(),
                profile.getMiddleName(), profile.getLastName(), profile.getName(),
                profile.getLinkUri());
        Profile.setCurrentProfile(p);
    }

    public static AccessToken getAccessToken(Context context) {
        String token = getToken(context);
        // The stored token is wrapped with a fixed application id and the current profile's id,
        // and the other five arguments are left null. A current Profile must be set, or getId is
        // called on null.
        return new AccessToken(token, "YOUR_FACEBOOK_APP_ID",
                Profile.getCurrentProfile().getId(), null, null, null, null, null);
    }

    //Toast
    public static void toast(Context context, String sms) {
        Toast.makeText(context, sms, Toast.LENGTH_SHORT).show();
    }

    /**
     * This overload treats the int as a string resource id rather than text.
     */
    public static void toast(Context context, int sms) {
        Toast.makeText(context, sms, Toast.LENGTH_SHORT).show();
    }

    //kiem tra login
    public static boolean isLogin() {
        // Both a current token and a current profile are required, so either one missing counts as
        // logged out.
        return AccessToken.getCurrentAccessToken() != null
                && Profile.getCurrentProfile() != null;
    }

    //change {0} to string
    public static String completeString(String string, String... vars) {
        // Each index replaces every occurrence of its placeholder, in order. For example, "Hi {0},
        // {1} and {0}" with "Ann" and "Bob" becomes "Hi Ann, Bob and Ann". Placeholders with no
        // matching argument stay as they are.
        for (int i = 0; i < vars.length; i++)
            string = string.replace("{" + i + "}", vars[i]);
        return string;
    }

    //lay string tu stringId
    public static String getString(Context context, int stringId) {
        return context.getResources().getString(stringId);
    }

    //noi string
    public static String getString(Context context, int... stringIds) {
        String str = "";
        for (int id : stringIds) {
            // A space is added only between parts, so there is no leading or trailing space and no
            // ids give "". A single int argument resolves to the non-varargs overload above, so
            // this call does not recurse.
            if (str.length() > 0) str += " ";
            str += getString(context, id);
        }
        return str;
    }

    //add 2 string to 1 string
    public static String addString(Context context, int stringId, String textBegin, String textEnd, String space) {
        // For resource text "Views" with an empty begin, end "10" and separator " ", the result is
        // " Views 10". An empty begin or end still gets its separator.
        return textBegin + space + getString(context, stringId) + space + textEnd;
    }

    public static String addString(Context context, int stringId, String textEnd) {
        return addString(context, stringId, "", textEnd, " ");
    }

    public static String addString(Context context, String textBegin, int stringId) {
        return addString(context, stringId, textBegin, "", " ");
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    //doi mau icon cua textview
    public static void setColorIcon(Context context, int color, TextView... textViews) {
        for (TextView tv : textViews) {
            // There are four slots (left, top, right, bottom), and an empty slot is null, hence
            // the check below.
            Drawable[] drawables = tv.getCompoundDrawables();
            for (Drawable each : drawables) {
                if (each != null) {
                    // mutate gives this view its own drawable state, so the tint does not reach
                    // other views that share the same drawable. The color argument is a resource
                    // id, resolved here.
                    each.mutate().setColorFilter(getColor(context, color), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    //doi mau imageview
    public static void setColorImageView(Context context, int colorId, ImageView iv) {
        iv.setColorFilter(getColor(context, colorId), PorterDuff.Mode.SRC_IN);
    }

    public static void setColorImageView(Context context, int[] colors, ImageView[] ivs) {
        // The loop is driven by colors.length, so ivs must have at least that many entries.
        for (int i = 0; i < colors.length; i++) {
            setColorImageView(context, colors[i], ivs[i]);
        }
    }

    public static void setImage(NetworkImageView image, String link, int defaultImage, int errorImage) {
        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        image.setImageUrl(link, mImageLoader);
        // A zero id means no resource, so the view keeps its current placeholder or error image.
        if (defaultImage != 0) {
            image.setDefaultImageResId(defaultImage);
        }
        if (errorImage != 0) {
            image.setErrorImageResId(errorImage);
        }
    }

    public static void setImage(NetworkImageView image, String link) {
        // The launcher icon serves as both the placeholder and the error image.
        setImage(image, link, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
    }

    //get sharedpref
    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    //get groups
    public static SharedPreferences getGroup(Context context, String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        saveToSharePreferences(context, edit, key, value);
    }

    //luu object vao group khac
    public static void saveGroup(Context context, String group, String key, Object value) {
        SharedPreferences settings = context.getSharedPreferences(group, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        saveToSharePreferences(context, edit, key, value);
    }

    //luu key
    private static void saveToSharePreferences(Context context, SharedPreferences.Editor edit, String key, Object value) {
        // Putting a null String removes the key, so a null value deletes it.
        if (value == null)
            edit.putString(key, null);
        else {
            Class<?> fieldType = value.getClass();
            // The exact runtime class is matched, so other types such as Double or Set fall
            // through every branch and nothing is put for the key.
            if (fieldType.equals(Integer.class) || fieldType.equals(int.class))
                edit.putInt(key, (Integer) value);
            else if (fieldType.equals(Long.class) || fieldType.equals(long.class))
                edit.putLong(key, (Long) value);
            else if (fieldType.equals(Float.class) || fieldType.equals(float.class))
                edit.putFloat(key, (Float) value);
            else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class))
                edit.putBoolean(key, (Boolean) value);
            else if (fieldType.equals(String.class))
                edit.putString(key, (String) value);
        }
        // commit writes synchronously and runs even when nothing was put.
        edit.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.remove(key);
        edit.commit();
    }

    //chuyen chuoi thanh dinh dang url chuan
    public static String getUrl(String url) {
        // Only spaces are encoded, so "my video.mp4" becomes "my%20video.mp4". Other characters
        // are left unchanged.
        return url.replaceAll(" ", "%20");
    }

    //kiem tra input
    public static EditText checkInput(Context context, EditText... editTexts) {
        // Text that is only whitespace counts as empty. Checking stops at the first empty field,
        // which gets focus and the required error. A null result means every field has text.
        for (EditText editText : editTexts)
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.requestFocus();
                editText.setError(context.getResources().getString(R.string.requite));
                return editText;
            }
        return null;
    }
}
