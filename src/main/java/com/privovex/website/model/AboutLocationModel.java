/*
 * Holds one location entry: an image model with title, subtitle, orientation and article strings.
 */
package com.privovex.website.model;

import selderio.android.lib.model.ImageBaseModel;

public class AboutLocationModel {
    public ImageBaseModel img_model;
    public String subtitle;
    public String orientation;
    public String title;
    public String article;
}
