/*
 * One link entry: a label, the link target and a brief text.
 */
package com.privovex.website.model;

public class LinksDetailModel {
    public String label;
    public String link;
    public String brief;
}
