/*
 * One country's international service: image, description texts and its certification-to-links
 * list; the image and the list start null.
 */
package com.privovex.website.model;

import selderio.android.lib.model.ImageBaseModel;

import java.util.ArrayList;

public class ServiceInternationalDetailModel {
    public ImageBaseModel img;
    public String country;
    public String description;
    public String why_description;
    public ArrayList<CertificationLinkMappingModel> certifications;
}
