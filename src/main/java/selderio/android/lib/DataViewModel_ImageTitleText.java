/*
 * Builds the row list fed to the image-title-text list view. Each setData overload creates a fresh
 * row, copies the image URL and text arguments into it and appends it, so rows appear in call
 * order. Fields not passed keep their defaults: null strings and unread 0.
 */
package selderio.android.lib;

import java.util.ArrayList;

public class DataViewModel_ImageTitleText {
	public ArrayList<DataModel_ImageTitleText> dataModelList;
	
	public DataViewModel_ImageTitleText() {
		dataModelList = new ArrayList<DataModel_ImageTitleText>();
		
	}
	
	
   public void setData(String url,String title){
    		
		DataModel_ImageTitleText listDataModel = new DataModel_ImageTitleText();
		listDataModel.img_model.img_url = url;
		listDataModel.title = title;
        	
		dataModelList.add(listDataModel);
	}

	public void setData(String url,String title,String article){
    		
    		DataModel_ImageTitleText listDataModel = new DataModel_ImageTitleText();
    		listDataModel.img_model.img_url = url;
    		listDataModel.title = title;
    		listDataModel.article = article;
            	
    		dataModelList.add(listDataModel);
	}

    
   
    /**
     * Orientation comes before subtitle in the arguments. Passing both as null makes the adapter
     * hide both subtitle views.
     */
    public void setData(String url,String title, String orientation, String subtitle, String article){
    		
    		DataModel_ImageTitleText listDataModel = new DataModel_ImageTitleText();
    		listDataModel.img_model.img_url = url;
    		listDataModel.title = title;
    		listDataModel.subtitle = subtitle;
    		listDataModel.orientation = orientation;
    		listDataModel.article = article;
            	
    		dataModelList.add(listDataModel);
	}
    
    
 
}
