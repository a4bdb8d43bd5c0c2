/*
 * Builds the static locations page: a fixed banner URL and a list of nine entries. Each entry
 * combines a drawable, a localized title, a region subtitle and an info article from string
 * resources. No input data is read; every text comes through the given context's resources, so it
 * follows the current locale. loadData replaces model_list with a new list on each call, so
 * repeated calls don't duplicate entries.
 */
package com.privovex.website.viewmodel;

import android.content.Context;

import selderio.android.lib.DataModel_ImageTitleText;
import selderio.android.lib.model.ImageBaseModel;

import com.privovex.website.R;

import java.util.ArrayList;

public class AboutLocationViewModel {
    public ImageBaseModel img = new ImageBaseModel();
    /**
     * Null until loadData runs, so readers must call loadData first.
     */
    public ArrayList<DataModel_ImageTitleText> model_list;

    public void loadData(Context context){
        img.img_url = "http://www.lab-site.example/tw/images/about_location_09.jpg";

        // A fresh list on each call, unlike the history loader, which appends.
        model_list = new ArrayList<>();
        DataModel_ImageTitleText model;

        // TW - HWAYA LAB
        model = new DataModel_ImageTitleText();
        // Each block sets img_model.resId rather than a URL, so the image comes from the app's
        // drawables.
        model.img_model.resId = R.drawable.picture_loactions_hwaya;
        model.title = context.getResources().getString(R.string.locations_hwaya_lab);
        // Subtitles reuse one shared region string per country, so the four entries in this group
        // all change if that resource changes.
        model.subtitle = context.getResources().getString(R.string.taiwan);
        // Every entry uses the literal "horizontal"; changing it in one block leaves the others
        // unaffected.
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_hwaya_info);
        // The list stores the reference, which is why each block starts with a new instance;
        // reusing one object would leave nine references to the last location's values.
        model_list.add(model);
        //-------------------------------------------------------------------------------

        // TW - LINKOU LAB
        model = new DataModel_ImageTitleText();
        model.img_model.resId = R.drawable.picture_loactions_linkou;
        model.title = context.getResources().getString(R.string.locations_linko_lab);
        model.subtitle = context.getResources().getString(R.string.taiwan);
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_linko_info);
        model_list.add(model);
        //-------------------------------------------------------------------------------

        // TW - HSINCHU
        model = new DataModel_ImageTitleText();
        model.img_model.resId = R.drawable.picture_loactions_hsinchu;
        model.title = context.getResources().getString(R.string.locations_hsinchu_lab);
        model.subtitle = context.getResources().getString(R.string.taiwan);
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_hsinchu_info);
        model_list.add(model);
        //-------------------------------------------------------------------------------

        // TW - HSINTIEN
        model = new DataModel_ImageTitleText();
        model.img_model.resId = R.drawable.picture_loactions_hsindian;
        model.title = context.getResources().getString(R.string.locations_hsindian_lab);
        model.subtitle = context.getResources().getString(R.string.taiwan);
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_hsindian_info);
        model_list.add(model);
        //-------------------------------------------------------------------------------

        // CH - SHENZHEN
        model = new DataModel_ImageTitleText();
        // Only the resource ids differ between blocks; to add a location, copy a block and swap
        // its drawable and its three string ids.
        model.img_model.resId = R.drawable.picture_loactions_shenzhen;
        model.title = context.getResources().getString(R.string.locations_shenzhen_lab);
        // From here the subtitle switches to the second region string for four entries.
        model.subtitle = context.getResources().getString(R.string.china);
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_shenzhen_info);
        model_list.add(model);
        //-------------------------------------------------------------------------------

        // CH - DONGGUAN
        model = new DataModel_ImageTitleText();
        model.img_model.resId = R.drawable.picture_loactions_dongguan;
        model.title = context.getResources().getString(R.string.locations_dongguan_lab);
        model.subtitle = context.getResources().getString(R.string.china);
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_dongguan_info);
        model_list.add(model);
        //-------------------------------------------------------------------------------

        // CH - GUANGZHOU
        model = new DataModel_ImageTitleText();
        model.img_model.resId = R.drawable.picture_loactions_guangzhou;
        model.title = context.getResources().getString(R.string.locations_guangzhou_lab);
        model.subtitle = context.getResources().getString(R.string.china);
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_guangzhou_info);
        model_list.add(model);
        //-------------------------------------------------------------------------------

        // CH - FOSHAN
        model = new DataModel_ImageTitleText();
        model.img_model.resId = R.drawable.picture_loactions_foshan;
        model.title = context.getResources().getString(R.string.locations_foshan_lab);
        model.subtitle = context.getResources().getString(R.string.china);
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_foshan_info);
        model_list.add(model);
        //-------------------------------------------------------------------------------

        // KR - KOREA
        model = new DataModel_ImageTitleText();
        model.img_model.resId = R.drawable.picture_loactions_korea;
        model.title = context.getResources().getString(R.string.locations_korea_lab);
        // The last entry uses a third region string. List position equals insertion order, so a
        // location added at the end of the method appears last.
        model.subtitle = context.getResources().getString(R.string.korea);
        model.orientation = "horizontal";
        model.article = context.getResources().getString(R.string.locations_korea_info);
        model_list.add(model);
        //-------------------------------------------------------------------------------
    }
}
