/*
 * Plain data holder for one conversation: a pole's bt id, name and photo string, plus its list of
 * Message objects. Both constructors and every setter only assign fields, so nothing is validated
 * and any field stays null when the no-argument constructor is used and no setter is called.
 */
package com.tellavo.app.inspot.modelClasses;

import java.util.List;

public class Conversation {


    /**
     * The Conv pole bt id.
     */
    private String conv_pole_bt_id;
    private String conv_pole_name;
    /**
     * Held by reference: the constructor and the setter store the caller's own list, so later
     * changes the caller makes to that list show up here, and changes made through the getter
     * reach the caller.
     */
    private List<Message> conv_messages;
    /**
     * The Conv pole photo.
     */
    private String conv_pole_photo;

    public Conversation(String conv_pole_bt_id, String conv_pole_name, List<Message> conv_messages, String conv_pole_photo) {
        this.conv_pole_bt_id = conv_pole_bt_id;
        this.conv_pole_name = conv_pole_name;
        this.conv_messages = conv_messages;
        this.conv_pole_photo = conv_pole_photo;
    }

    public Conversation() {
    }

    public String getConv_pole_bt_id() {
        return conv_pole_bt_id;
    }

    public void setConv_pole_bt_id(String conv_pole_bt_id) {
        this.conv_pole_bt_id = conv_pole_bt_id;
    }

    public String getConv_pole_name() {
        return conv_pole_name;
    }

    public void setConv_pole_name(String conv_pole_name) {
        this.conv_pole_name = conv_pole_name;
    }

    public List<Message> getConv_messages() {
        return conv_messages;
    }

    public void setConv_messages(List<Message> conv_messages) {
        this.conv_messages = conv_messages;
    }

    public String getConv_pole_photo() {
        return conv_pole_photo;
    }

    /**
     * Sets conv pole photo.
     *
     * @param conv_pole_photo the conv pole photo
     */
    public void setConv_pole_photo(String conv_pole_photo) {
        this.conv_pole_photo = conv_pole_photo;
    }


}
