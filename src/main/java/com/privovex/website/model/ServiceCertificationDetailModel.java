/*
 * One certification service: its image model, name, the authority and its URL, and the product
 * names; the image and the list are created up front.
 */
package com.privovex.website.model;

import selderio.android.lib.model.ImageBaseModel;

import java.util.ArrayList;

public class ServiceCertificationDetailModel {
    public ImageBaseModel img_model = new ImageBaseModel();
    public String name;
    public String authority;
    public String authority_url;
    public ArrayList<String> product_list = new ArrayList<>();
}
