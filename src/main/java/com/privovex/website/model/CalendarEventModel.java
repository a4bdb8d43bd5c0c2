/*
 * Carries one calendar event's text fields, its schedules array and a registration flag. Until a
 * loader fills them, schedules is an empty array and the flag is false.
 */
package com.privovex.website.model;

import org.json.JSONArray;

public class CalendarEventModel {
    public String id;
    public String year;
    public String month;
    public String type;
    public String area;
    public String title;
    public String content;
    public String date;
    public String time;
    public String location;
    public String deadline;
    public String address;
    public String notice;
    public String cost;
    public JSONArray schedules = new JSONArray();
    public boolean registrationAvailable;
}
