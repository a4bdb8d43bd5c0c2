/*
 * Holds one image style and one title text style for the one-row list, both built in the
 * constructor. The two setters copy their arguments into them field by field.
 */
package selderio.android.lib;

public class StyleViewModel_OneRow {
	public ImageStyleModel imageStyle;
	public TextStyleModel titleStyle;
	
	public StyleViewModel_OneRow() {
		imageStyle = new ImageStyleModel();
		this.titleStyle = new TextStyleModel();
		
	}
	/**
	 * Width and height replace ImageStyleModel's defaults of 40; padding order is left, top,
	 * right, bottom.
	 */
	public void setImageStyle(int paddingLeft, int paddingTop, int paddingRight, int paddingButtom, int width, int height){
		
		imageStyle.paddingLeft = paddingLeft;
		imageStyle.paddingTop = paddingTop;
		imageStyle.paddingRight = paddingRight;
		imageStyle.paddingButtom = paddingButtom;
		
		imageStyle.width = width;
		imageStyle.height = height;
		
		
	}
	
	public void setTitleStyle(int paddingLeft, int paddingTop, int paddingRight, int paddingButtom, int size, int maxlines, String text_color){
		titleStyle.paddingLeft = paddingLeft;
		titleStyle.paddingTop = paddingTop;
		titleStyle.paddingRight = paddingRight;
		titleStyle.paddingButtom = paddingButtom;
		
		titleStyle.textSize = size;
		titleStyle.maxlines = maxlines;
		titleStyle.textColor = text_color;
	}
}
