/*
 * One row's data: an image model created in the constructor, plus a text string.
 */
package selderio.android.lib;

import selderio.android.lib.model.ImageBaseModel;

public class DataModel_OneRow {
	
    public ImageBaseModel img_model;
    public String text;
  	
    public DataModel_OneRow() {
    	
    		img_model = new ImageBaseModel();
   	}
}
