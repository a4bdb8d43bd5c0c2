/*
 * Groups the calendar events that share one date key; the event list starts empty.
 */
package com.privovex.website.model;

import java.util.ArrayList;

public class CalendarDateModel {
    public String date;
    public ArrayList<CalendarEventModel> event_model_list = new ArrayList<>();
}
