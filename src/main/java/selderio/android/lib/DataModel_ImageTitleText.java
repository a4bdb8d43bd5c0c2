package selderio.android.lib;

import selderio.android.lib.model.ImageBaseModel;

public class DataModel_ImageTitleText {
	public ImageBaseModel img_model;

	public String title;
	public String article;
	
	/**
	 * "horizontal" selects the horizontal subtitle view and any other value the vertical one; null
	 * together with a null subtitle hides both.
	 */
	public String orientation;		// horizontal or vertical
	public String subtitle;
	
	public int unread;
	
	public DataModel_ImageTitleText() {
		img_model = new ImageBaseModel();
		unread = 0;
	}
	
}
