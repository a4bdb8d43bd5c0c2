/*
 * Pairs a certification and a location with the product names it covers; the list starts empty.
 */
package com.privovex.website.model;

import java.util.ArrayList;

public class ServiceTestingsDetailModel {
    public String certification;
    public String location;
    public ArrayList<String> product_list = new ArrayList<>();
}
