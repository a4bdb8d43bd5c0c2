/*
 * Holds a news release's title, image model and HTML body; the image starts null.
 */
package com.privovex.website.model;

import selderio.android.lib.model.ImageBaseModel;

public class NewsReleaseDetailModel {
    public String title;
    public ImageBaseModel img;
    public String html;
}
