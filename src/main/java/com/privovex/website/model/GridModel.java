/*
 * One grid cell with an image URL, an int drawable id, a title and a description.
 */
package com.privovex.website.model;

public class GridModel {
    public String image_url;
    public int drawable_id;
    public String title;
    public String description;
}
