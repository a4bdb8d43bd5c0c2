/*
 * A product's detail content: image, text, a why-description and its testing groups; the image and
 * the list start null.
 */
package com.privovex.website.model;

import selderio.android.lib.model.ImageBaseModel;

import java.util.ArrayList;

public class ProductsDetailModel {
    public ImageBaseModel img;
    public String content;
    public String why_description;
    public ArrayList<ProductsDetailTestingModel> testing_list;
}
