package com.tellavo.app.inspot.intro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is to access introduction screen if user open this app first time this screen will view
 * else the screen will not view
 */

public class PrefManager {
  SharedPreferences pref;
  SharedPreferences.Editor editor;
  Context _context;
  int PRIVATE_MODE = Context.MODE_PRIVATE;
  private static final String PREF_NAME = "Inspot-welcome";
  private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

  public PrefManager(Context context) {
    this._context = context;
    pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    editor = pref.edit();
  }

  public void setFirstTimeLaunch(boolean isFirstTime) {
    editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
    // commit writes synchronously before returning.
    editor.commit();
  }

  public boolean isFirstTimeLaunch() {
    // Defaults to true when never stored, so a fresh install counts as a first launch until
    // setFirstTimeLaunch(false) is called.
    return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
  }
}
