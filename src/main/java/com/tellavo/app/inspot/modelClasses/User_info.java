/*
 * Serializable profile record that the Nearby services exchange between devices: name, birthday,
 * gender, two address strings, a photo string and three social links. SerializeHelperForPayLoad
 * turns it into payload bytes on send and rebuilds it on receipt, and DataBaseHelper then stores
 * it. Every member is a plain field with a getter and a setter, and nothing is checked, so any
 * field may be null.
 */
package com.tellavo.app.inspot.modelClasses;

import java.io.Serializable;

public class User_info implements Serializable {

    private String user_name;
    private String user_birthday;
    private String user_gender;
    /**
     * ForeGroundService overwrites this field with the sender's Nearby endpoint id on receipt, and
     * deletDisconnectedEndPoint later matches lost endpoints against it.
     */
    private String user_bt_adress;
    /**
     * Used as the identity key. Both services look the user up and delete existing rows by this
     * value before inserting again, and ForeGroundService drops in-memory entries whose value
     * contains it.
     */
    private String user_bt_Mac_adress;


    private String user_profile_photo;
    private String user_fb_link;
    private String user_twitter_link;
    private String user_google_link;

    public User_info() {
    }

    /**
     * Arguments are assigned in their declared order. All nine are Strings, so the compiler cannot
     * catch a swapped argument from callers such as DiscoveredUser.
     */
    public User_info(String user_name, String user_birthday, String user_gender, String user_bt_adress,
                     String user_bt_Mac_adress, String user_profile_photo, String user_fb_link,
                     String user_twitter_link, String user_google_link) {

        this.user_name = user_name;
        this.user_birthday = user_birthday;
        this.user_gender = user_gender;
        this.user_bt_adress = user_bt_adress;
        this.user_bt_Mac_adress = user_bt_Mac_adress;


        this.user_profile_photo = user_profile_photo;
        this.user_fb_link = user_fb_link;
        this.user_twitter_link = user_twitter_link;
        this.user_google_link = user_google_link;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_bt_adress() {
        return user_bt_adress;
    }

    public void setUser_bt_adress(String user_bt_adress) {
        this.user_bt_adress = user_bt_adress;
    }

    public String getUser_fb_link() {
        return user_fb_link;
    }

    /**
     * Sets user fb link.
     *
     * @param user_fb_link the user fb link
     */
    public void setUser_fb_link(String user_fb_link) {
        this.user_fb_link = user_fb_link;
    }

    public String getUser_twitter_link() {
        return user_twitter_link;
    }

    public void setUser_twitter_link(String user_twitter_link) {
        this.user_twitter_link = user_twitter_link;
    }

    public String getUser_google_link() {
        return user_google_link;
    }

    public void setUser_google_link(String user_google_link) {
        this.user_google_link = user_google_link;
    }

    public String getUser_profile_photo() {
        return user_profile_photo;
    }

    public void setUser_profile_photo(String user_profile_photo) {
        this.user_profile_photo = user_profile_photo;
    }

    public String getUser_bt_Mac_adress() {
        return user_bt_Mac_adress;
    }

    public void setUser_bt_Mac_adress(String user_bt_Mac_adress) {
        this.user_bt_Mac_adress = user_bt_Mac_adress;
    }
}
