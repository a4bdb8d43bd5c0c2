/*
 * Converts a JSON array of events into CalendarEventModel objects and appends them to event_list
 * in array order. Unlike the date and detail loaders, it copies content and notice as they are,
 * with no style block.
 */
package com.privovex.website.viewmodel;

import com.privovex.website.model.CalendarEventModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarEventListViewModel {

    public ArrayList<CalendarEventModel> event_list = new ArrayList<>();

    /**
     * Repeated calls append without clearing. A non-object element throws at the first optString,
     * because optJSONObject returns null for it.
     */
    public void loadData(JSONArray events){
        for (int i=0; i<events.length(); i++){
            CalendarEventModel model = new CalendarEventModel();
            JSONObject event = events.optJSONObject(i);
            model.id = event.optString("screening_id");
            model.year = event.optString("year");
            model.month = event.optString("month");
            model.type = event.optString("type");
            model.area = event.optString("area");
            model.title = event.optString("title");
            model.content = event.optString("content");
            model.date = event.optString("date");
            model.time = event.optString("time");
            model.location = event.optString("location");
            model.address = event.optString("addr");
            model.deadline = event.optString("deadline");
            model.notice = event.optString("notice");
            model.cost = event.optString("cost");
            model.schedules = event.optJSONArray("schedules");
            model.registrationAvailable = event.optBoolean("registration_available");
            event_list.add(model);
        }
    }
}
