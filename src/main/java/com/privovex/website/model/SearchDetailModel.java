/*
 * One search hit, identified by id, with its title and type.
 */
package com.privovex.website.model;

public class SearchDetailModel {
    public String id;
    public String title;
    public String type;
}
