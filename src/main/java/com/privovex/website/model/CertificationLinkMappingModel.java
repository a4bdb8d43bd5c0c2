/*
 * Pairs a certification name with its list of link entries; the list starts null.
 */
package com.privovex.website.model;

import java.util.ArrayList;

public class CertificationLinkMappingModel {
    public String certification;
    public ArrayList<LinksDetailModel> link_list;
}
