/*
 * Builds the history page data from JSON: a fixed banner image and one group per year, in the
 * order the "order" array lists the years. Each group holds one row per milestone string, and
 * every row gets the same icon URL. Calling loadData again appends to model_list rather than
 * replacing it.
 */
package com.privovex.website.viewmodel;

import android.content.Context;

import selderio.android.lib.DataModel_OneRow;
import selderio.android.lib.model.ImageBaseModel;

import com.privovex.website.model.HistoryListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutHistoryViewModel {
    public ImageBaseModel img = new ImageBaseModel();
    public ArrayList<HistoryListModel> model_list= new ArrayList<>();

    public void loadData(Context context, JSONObject data){
        img.img_url = "http://www.lab-site.example/tw/images/about_milestone_09.jpg";

        // Both keys are needed: optJSONArray and optJSONObject return null when a key is missing,
        // and the loops below would then throw. Each year in "order" must also be a key in
        // milestones with an array value, e.g. order ["2019"] needs milestones {"2019": [...]}.
        JSONArray order = data.optJSONArray("order");
        JSONObject milestones = data.optJSONObject("milestones");

        for (int i=0; i<order.length(); i++){
            HistoryListModel model = new HistoryListModel();
            String year = order.optString(i);
            model.year = year;

            JSONArray list = milestones.optJSONArray(year);
            for (int j=0; j<list.length(); j++){
                DataModel_OneRow submodel = new DataModel_OneRow();
                String detail = list.optString(j);
                submodel.img_model.img_url = "http://www.lab-site.example/tw/images/icon_index_04.jpg";
                submodel.text = detail;
                model.model_list.add(submodel);
            }
            model_list.add(model);
        }

    }
}
