/*
 * Turns the calendar JSON into static, shared lists: one date group per key in "order", each
 * holding the events stored under that key in "data", plus type and area filter options. Because
 * the lists are static, every caller sees the last load. date_model_list is cleared on each load,
 * but the filter lists are merged: an existing id keeps its entry and takes the new name, a new id
 * is appended, and no entry is ever removed.
 */
package com.privovex.website.viewmodel;

import android.content.Context;

import com.privovex.website.model.CalendarDateModel;
import com.privovex.website.model.CalendarEventModel;
import com.privovex.website.model.FilterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarDateViewModel {
    public static ArrayList<CalendarDateModel> date_model_list = new ArrayList<>();
    public static ArrayList<FilterModel> type_filter = new ArrayList<>();
    public static ArrayList<FilterModel> area_filter = new ArrayList<>();

    /**
     * Merges data into list by case-insensitive id. Example: list holds {id "A", name "old"} and
     * data holds {"a","New"} and {"b","B"}; the first renames the existing entry to "New" and the
     * second is appended. The selected flag of existing entries is left untouched, so current
     * selections survive a reload.
     */
    private static void getFilter(ArrayList<FilterModel> list, JSONArray data){
        for (int i=0; i<data.length(); i++){
            FilterModel model = new FilterModel();
            JSONObject info = data.optJSONObject(i);
            model.id = info.optString("id");
            model.name = info.optString("name");
            boolean match = false;
            for (FilterModel _model : list){
                if (_model.id.equalsIgnoreCase(model.id)){
                    match = true;
                    _model.name = model.name;
                    break;
                }
            }
            if (!match) {
                list.add(model);
            }
        }
    }

    public static void loadData(Context context, JSONObject data){
        date_model_list.clear();
        // All four keys must be present; a missing one gives null from the opt getter, and the
        // loops or getFilter then throw.
        JSONArray orders = data.optJSONArray("order");
        JSONObject dates = data.optJSONObject("data");

        JSONArray typeArray = data.optJSONArray("type");
        JSONArray areaArray = data.optJSONArray("area");
        getFilter(type_filter, typeArray);
        getFilter(area_filter, areaArray);

        for (int i=0; i<orders.length(); i++){
            String date_index = orders.optString(i);
            JSONArray events = dates.optJSONArray(date_index);
            CalendarDateModel date_model = new CalendarDateModel();
            date_model.date = date_index;

            for (int j=0; j<events.length(); j++){
                JSONObject event = events.optJSONObject(j);
                // The style block is prepended to content only, so p elements in the content are
                // styled grey with that font stack.
                String css = "<style>p {color: #626262; font-family: 'Lucida Sans Unicode', 'Lucida Grande', sans-serif;}</style>";

                CalendarEventModel event_model = new CalendarEventModel();
                event_model.year = event.optString("year");
                event_model.month = event.optString("month");
                event_model.type = event.optString("type");
                event_model.area = event.optString("area");
                event_model.title = event.optString("title");
                event_model.content = css + event.optString("content");
                event_model.date = event.optString("date");
                event_model.time = event.optString("time");
                event_model.location = event.optString("location");
                event_model.address = event.optString("addr");
                event_model.deadline = event.optString("deadline");
                event_model.cost = event.optString("cost");

                // Overwritten with whatever optJSONArray returns, which is null when the event has
                // no schedules array; this replaces the empty default. id, notice and
                // registrationAvailable are not set by this loader.
                event_model.schedules = event.optJSONArray("schedules");
                date_model.event_model_list.add(event_model);
            }
            date_model_list.add(date_model);
        }
    }
}
