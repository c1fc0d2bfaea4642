package com.velleren.user.lyali;

import android.content.Context;
import android.content.SharedPreferences;

import com.velleren.user.lyali.pojos.User_Model;

/**
 * Stored settings: the language ("lang" in the "pref" file, which many screens also read
 * directly), the app version, and the signed-in user in its own "user" file.
 */
public class SharedPrefManager {
    private final Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context.getApplicationContext();
    }

    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    private SharedPreferences pref() {
        return mCtx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    private SharedPreferences user() {
        return mCtx.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Never null: "" when no language was chosen, like the direct reads of "pref".
     */
    public String get_lang() {
        return pref().getString("lang", "");
    }

    public void setMobileVersion(String version) {
        pref().edit().putString("mobile_version", version).apply();
    }

    public String getMobileVersion() {
        return pref().getString("mobile_version", "");
    }

    public void saveUser(User_Model.User user) {
        user().edit().putString("client_id", user.getClient_id())
                .putString("client_name", user.getClient_name())
                .putString("client_phone", user.getClient_phone())
                .putString("client_image", user.getClient_image()).apply();
    }

    /**
     * Never null: a guest gets a user whose fields are all null.
     */
    public User_Model.User getUser() {
        User_Model.User user = new User_Model.User();
        user.setClient_id(user().getString("client_id", null));
        user.setClient_name(user().getString("client_name", null));
        user.setClient_phone(user().getString("client_phone", null));
        user.setClient_image(user().getString("client_image", null));
        return user;
    }

    public boolean isLoggedIn() {
        return user().getString("client_id", null) != null;
    }

    public void logout() {
        user().edit().clear().apply();
    }
}
