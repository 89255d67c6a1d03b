package com.tellavo.app.inspot.modelClasses;

/**
 * The app's settings, stored by PreferenceMethodes as Gson JSON under "settings".
 */
public class InspotSettings {
}
