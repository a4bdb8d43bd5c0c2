/*
 * Appends one question-answer model per element of the JSON array, in array order; absent keys
 * become empty strings, and repeated calls keep earlier entries.
 */
package com.privovex.website.viewmodel;

import com.privovex.website.model.FaqDetailModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqDetailViewModel {
    public ArrayList<FaqDetailModel> model_list = new ArrayList<>();

    public void loadData(JSONArray data){
        for (int i=0; i<data.length(); i++){
            FaqDetailModel listModel = new FaqDetailModel();
            JSONObject qa = data.optJSONObject(i);
            listModel.question = qa.optString("question");
            listModel.answer = qa.optString("answer");
            model_list.add(listModel);
        }
    }
}
