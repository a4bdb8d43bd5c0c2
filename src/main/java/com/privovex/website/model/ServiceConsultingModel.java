/*
 * Holds the consulting page's image model and HTML body, both starting null.
 */
package com.privovex.website.model;

import selderio.android.lib.model.ImageBaseModel;

public class ServiceConsultingModel {
    public ImageBaseModel img;
    public String html;
}
