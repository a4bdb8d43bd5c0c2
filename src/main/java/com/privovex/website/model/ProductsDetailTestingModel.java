/*
 * One testing title with its certifications; the list starts empty.
 */
package com.privovex.website.model;

import java.util.ArrayList;

public class ProductsDetailTestingModel {
    public String title;
    public ArrayList<ProductsDetailCertificationModel> certification_list = new ArrayList<>();
}
