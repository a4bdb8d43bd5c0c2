/*
 * Holds a regulation news item's title and its HTML body.
 */
package com.privovex.website.model;

public class NewsRegulationDetailModel {
    public String title;
    public String html;
}
