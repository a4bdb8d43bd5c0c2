/*
 * One news gallery item with id, date and title texts, and an image model created up front so
 * callers can set its fields directly.
 */
package com.privovex.website.model;

import selderio.android.lib.model.ImageBaseModel;

public class NewsIndexGalleryModel {
    public ImageBaseModel img_model = new ImageBaseModel();
    public String title;
    public String subtitle;
    public String brief;
    public String id;
    public String date;
}
