/*
 * One certification entry of a product test: name, location and URL.
 */
package com.privovex.website.model;

public class ProductsDetailCertificationModel {
    public String name;
    public String location;
    public String url;

}
