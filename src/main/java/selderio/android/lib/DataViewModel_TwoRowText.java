/*
 * Collects two-row items in call order, each a title and its list of subtitle strings.
 */
package selderio.android.lib;

import java.util.ArrayList;

public class DataViewModel_TwoRowText {
  public ArrayList<DataModel_TwoRowText> listModelArray;
	
	public DataViewModel_TwoRowText() {
		listModelArray = new ArrayList<DataModel_TwoRowText>();
	}
	
public void setData(String title, ArrayList<String> subtitleArray){
    	
	DataModel_TwoRowText listModel = new DataModel_TwoRowText();
	listModel.title = title;
	// The caller's list is stored by reference, so later changes to it show up in this row.
	listModel.subtitleArray = subtitleArray;
    
	
	listModelArray.add(listModel);
}


}
