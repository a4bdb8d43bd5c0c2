/*
 * One filter option with an id and a display name; selected defaults to true.
 */
package com.privovex.website.model;

public class FilterModel {
    public String id;
    public String name;
    public boolean selected = true;
}
