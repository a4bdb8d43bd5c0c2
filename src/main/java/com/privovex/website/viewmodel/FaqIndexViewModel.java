/*
 * Builds one FAQ category row per element of the "category" array, each with a default icon
 * drawable, the name as its title and the brief as its article.
 */
package com.privovex.website.viewmodel;

import android.content.Context;
import android.net.Uri;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.R;
import com.privovex.website.api.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqIndexViewModel {
    public ArrayList<DataModel_ImageTitleText> model_list = new ArrayList<>();

    public void loadData(Context context, JSONObject data){
        JSONArray category = data.optJSONArray("category");
        for (int i=0; i<category.length(); i++){
            JSONObject faq_brief= category.optJSONObject(i);
            DataModel_ImageTitleText model = new DataModel_ImageTitleText();
            model.img_model.resId = R.drawable.icon_faq;
            // The icon resource is always set, and the URL only for a non-empty thumbnail, so rows
            // without one keep only the resource. The value is trimmed and percent-encoded, so
            // "faq 1.png" becomes "faq%201.png". A whitespace-only value still passes this check
            // and yields the bare base URL.
            if (!faq_brief.optString("imgthumb").equalsIgnoreCase("")) {
                model.img_model.img_url = API.IMAGE_URL + Uri.encode(faq_brief.optString("imgthumb").trim());
            }
            model.title = faq_brief.optString("name");
            model.article = faq_brief.optString("brief");
            model_list.add(model);
        }
    }
}
