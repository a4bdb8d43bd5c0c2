/*
 * One inspection service with a ready image model and text for name, solution, why-choose and
 * info.
 */
package com.privovex.website.model;

import selderio.android.lib.model.ImageBaseModel;

public class ServiceInspectionDetailModel {
    public ImageBaseModel img_model = new ImageBaseModel();
    public String name;
    public String solution;
    public String why_choose;
    public String info;
}
