/*
 * Stores the profile and the settings as Gson JSON strings in the private "pref" file, under the
 * keys "profiledata" and "settings", and reads them back into their model classes. Each method
 * opens the file again, so an instance holds no state.
 */
package com.tellavo.app.inspot.additional;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellavo.app.inspot.modelClasses.InspotSettings;
import com.tellavo.app.inspot.modelClasses.User_info;
import com.google.gson.Gson;

public class PreferenceMethodes {


    /**
     * Tests whether any key is present in the same "pref" file. For example, "profiledata" is
     * present once saveProfileData has run.
     */
    public boolean  profile_existing(String sharedpreferenceID, Context mContext){
        SharedPreferences mPrefs = mContext.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return mPrefs.contains(sharedpreferenceID);
    }
    public void saveProfileData(User_info user_info,Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(user_info);
        prefsEditor.putString("profiledata", json);
        // commit() writes synchronously, so a getProfileData call made right after this one reads
        // the new JSON.
        prefsEditor.commit();
    }
    public User_info getProfileData(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences("pref",Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // If nothing has been saved, json is null and Gson.fromJson returns null, so callers get
        // null before the first save.
        String json = mPrefs.getString("profiledata", null);
        return gson.fromJson(json,User_info.class);
    }
    public void saveProfileSettings(InspotSettings setting, Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(setting);
        prefsEditor.putString("settings", json);
        prefsEditor.commit();
    }
    public InspotSettings getProfileSettings(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences("pref",Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // As with the profile, this returns null until saveProfileSettings has stored a value.
        String json = mPrefs.getString("settings", null);
        return gson.fromJson(json,InspotSettings.class);
    }
}
