/*
 * Extends the User_info profile with how and when the user was discovered and a one-character
 * viewed flag. The full constructor hands the nine profile values to the User_info constructor in
 * order and keeps the three extra values here. Being a User_info, it is also Serializable.
 */
package com.tellavo.app.inspot.modelClasses;

public class DiscoveredUser extends User_info {

    private String discoveringMethode;
    private String discoveringDateTime;


    /**
     * Stored as a single char rather than a boolean, and nothing in this class restricts which
     * characters it may hold.
     */
    private char isviewed;


    public DiscoveredUser() {

    }

    /**
     * The value passed as user_age is the second argument of the super call, so it lands in the
     * parent's user_birthday field. The getters for the parent's fields must be used to read it
     * back.
     */
    public DiscoveredUser(String user_name,
                          String user_age,
                          String user_gender,
                          String user_bt_adress,
                          String user_bt_Mac_adress,
                          String user_profile_photo,
                          String user_fb_link,
                          String user_twitter_link,
                          String user_google_link,
                          String discoveringMethode,
                          String discoveringDateTime,
                          char isviwed) {
        super(user_name, user_age, user_gender, user_bt_adress, user_bt_Mac_adress, user_profile_photo, user_fb_link, user_twitter_link, user_google_link);

        this.discoveringMethode = discoveringMethode;
        this.discoveringDateTime = discoveringDateTime;
        this.isviewed = isviwed;
    }

    public String getDiscoveringMethode() {
        return discoveringMethode;
    }

    public void setDiscoveringMethode(String discoveringMethode) {
        this.discoveringMethode = discoveringMethode;
    }

    public String getDiscoveringDateTime() {
        return discoveringDateTime;
    }

    public void setDiscoveringDateTime(String discoveringDateTime) {
        this.discoveringDateTime = discoveringDateTime;
    }


    public char getIsViewed() {
        return isviewed;
    }

    public void setIsViewed(char isviewed) {
        this.isviewed = isviewed;
    }

}
