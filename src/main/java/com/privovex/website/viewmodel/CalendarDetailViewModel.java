/*
 * Fills a single event model from one event JSON object, reading the id from "screening_id" and
 * the address from "addr". Both content and notice get the same style block prepended, so even an
 * absent notice becomes just the style string.
 */
package com.privovex.website.viewmodel;

import com.privovex.website.model.CalendarEventModel;

import org.json.JSONObject;

public class CalendarDetailViewModel {
    public CalendarEventModel model = new CalendarEventModel();

    public void loadData(JSONObject data){
        String css = "<style>p {color: #626262; font-family: 'Lucida Sans Unicode', 'Lucida Grande', sans-serif;}</style>";
        model.id = data.optString("screening_id");
        model.year = data.optString("year");
        model.month = data.optString("month");
        model.type = data.optString("type");
        model.area = data.optString("area");
        model.title = data.optString("title");
        model.content = css + data.optString("content");
        model.date = data.optString("date");
        model.time = data.optString("time");
        model.location = data.optString("location");
        model.address = data.optString("addr");
        model.deadline = data.optString("deadline");
        model.notice = css + data.optString("notice");
        model.cost = data.optString("cost");
        // A missing schedules key sets null in place of the empty default; a missing
        // registration_available reads as false.
        model.schedules = data.optJSONArray("schedules");
        model.registrationAvailable = data.optBoolean("registration_available");
    }
}
