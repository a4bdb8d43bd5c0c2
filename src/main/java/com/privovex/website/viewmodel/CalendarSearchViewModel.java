/*
 * Supplies the calendar search screen: loadData builds unselected type and area options, and
 * searchEvent filters the raw calendar JSON by the chosen type and area ids. Date groups are
 * visited in reverse of the "order" array, and within a group events keep their order. An event is
 * kept only when both its type and its area match some selected value, ignoring case.
 */
package com.privovex.website.viewmodel;

import android.util.Log;

import com.privovex.website.model.FilterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarSearchViewModel {
    public ArrayList<FilterModel> type_list = new ArrayList<>();
    public ArrayList<FilterModel> area_list = new ArrayList<>();

    /**
     * Unlike the merge in the calendar date loader, this appends every entry without checking for
     * duplicates and marks each one unselected.
     */
    private void setSearchItem(ArrayList<FilterModel> list, JSONArray data){
        for (int i=0; i<data.length(); i++){
            FilterModel model = new FilterModel();
            JSONObject info = data.optJSONObject(i);
            model.id = info.optString("id");
            model.name = info.optString("name");
            model.selected = false;
            list.add(model);
        }
    }

    public void loadData(JSONObject data){
        JSONArray typeArray = data.optJSONArray("type");
        JSONArray areaArray = data.optJSONArray("area");
        setSearchItem(type_list, typeArray);
        setSearchItem(area_list, areaArray);
    }

    public JSONArray searchEvent(JSONObject data, JSONArray selected_types, JSONArray selected_areas){
        JSONArray result = new JSONArray();

        // An empty selection on either side means nothing can match, so the result is empty and
        // data is never read.
        if (selected_types.length()!=0 && selected_areas.length()!=0) {

            JSONObject all_events = data.optJSONObject("data");
            JSONArray orders = data.optJSONArray("order");
            // 從上到下排序的陣列
            JSONArray reverse_orders = reverse(orders);

            for (int i = 0; i < reverse_orders.length(); i++){
                String order = reverse_orders.optString(i);
                JSONArray events = all_events.optJSONArray(order);
                JSONArray match_events = getMatchEvents(events, selected_types, selected_areas);
                for (int j=0; j<match_events.length(); j++){
                    result.put(match_events.optJSONObject(j));
                }
            }
        }

        return result;
    }

    /**
     * Both tests must pass. For example, an event with type "A" and area "north" is kept for types
     * ["a"] and areas ["North","South"], but not for areas ["South"].
     */
    private JSONArray getMatchEvents(JSONArray events, JSONArray selected_types, JSONArray selected_areas){
        JSONArray match_events = new JSONArray();

        for (int i=0; i<events.length(); i++){
            JSONObject event = events.optJSONObject(i);

            if (isTypeMatch(event, selected_types) && isAreaMatch(event, selected_areas)){
                match_events.put(event);
            }
        }

        return match_events;
    }

    private boolean isTypeMatch(JSONObject event, JSONArray selected_types){
        boolean match = false;
        for (int i=0; i<selected_types.length(); i++){
            String type = selected_types.optString(i);
            if (event.optString("type").equalsIgnoreCase(type)){
                match = true;
                break;
            }
        }

        return match;
    }

    private boolean isAreaMatch(JSONObject event, JSONArray selected_areas){
        boolean match = false;
        for (int i=0; i<selected_areas.length(); i++){
            String area = selected_areas.optString(i);
            if (event.optString("area").equalsIgnoreCase(area)){
                match = true;
                break;
            }
        }

        return match;
    }

    /**
     * Writes element i at index length-1-i. For ["a","b","c"], the first put at index 2 pads
     * indexes 0 and 1 with null, then "b" goes to 1 and "c" to 0, giving ["c","b","a"]. An empty
     * input returns an empty array.
     */
    private JSONArray reverse(JSONArray data){
        JSONArray result = new JSONArray();

        int count = data.length()-1;
        for (int i=0; i<data.length(); i++){
            try {
                result.put(count, data.opt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            count--;
        }
        Log.e("selderio", result.toString());
        return result;
    }

}
