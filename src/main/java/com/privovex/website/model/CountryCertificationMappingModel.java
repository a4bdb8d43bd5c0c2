/*
 * Pairs a country name with its certification-to-links mappings; the list starts null.
 */
package com.privovex.website.model;

import java.util.ArrayList;

public class CountryCertificationMappingModel {
    public String country;
    public ArrayList<CertificationLinkMappingModel> certification_link_list;
}
