/*
 * Collects one-row items in call order. Each setData call wraps an image URL and a text in a new
 * row and appends it.
 */
package selderio.android.lib;

import java.util.ArrayList;

public class DataViewModel_OneRow {
	public ArrayList<DataModel_OneRow> listModelArray;
	
	public DataViewModel_OneRow() {
		listModelArray = new ArrayList<DataModel_OneRow>();
		
	}
	
   public void setData(String imgURL,String text){
    		
		DataModel_OneRow listModel = new DataModel_OneRow();
		listModel.img_model.img_url = imgURL;
		listModel.text = text;
        	
		listModelArray.add(listModel);
	}

    

}
