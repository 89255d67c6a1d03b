/*
 * Holds one chat message as plain fields with getters and setters. The no-argument constructor
 * leaves every field unset, so a sender fills it through the setters before serializing it.
 */
package com.tellavo.app.inspot.modelClasses;

import java.io.Serializable;

/**
 * One chat message between two phones, named by their Bluetooth MAC addresses. It is sent to the
 * other phone inside a Nearby payload, so it is Serializable like User_info.
 */
public class Message implements Serializable {

    private int id;
    private String content;
    private String type;
    /**
     * Kept as a string, so its format is whatever the writer puts in.
     */
    private String date_time;
    /**
     * The sending phone's address: a message typed on AA:AA to BB:BB has first AA:AA and second
     * BB:BB, as NearbyJobsTest checks.
     */
    private String first_bt_mac_address;
    private String second_bt_mac_address;

    public Message() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getFirst_bt_mac_address() {
        return first_bt_mac_address;
    }

    public void setFirst_bt_mac_address(String first_bt_mac_address) {
        this.first_bt_mac_address = first_bt_mac_address;
    }

    public String getSecond_bt_mac_address() {
        return second_bt_mac_address;
    }

    public void setSecond_bt_mac_address(String second_bt_mac_address) {
        this.second_bt_mac_address = second_bt_mac_address;
    }
}
