/*
 * Groups the style settings for an image-title-text row: one image style and three text styles,
 * for the title, subtitle and article. All four are created in the constructor, so the setters
 * always have an object to write to. Each setter overwrites every field of its single style object
 * from its arguments.
 */
package selderio.android.lib;

public class StyleViewModel_ImageTitleText {
	public ImageStyleModel imageStyle;
	public TextStyleModel titleStyle;
	public TextStyleModel subtitleStyle;
	public TextStyleModel articleStyle;
	
	public StyleViewModel_ImageTitleText() {
		imageStyle = new ImageStyleModel();
		this.titleStyle = new TextStyleModel();
		this.subtitleStyle = new TextStyleModel();
		this.articleStyle = new TextStyleModel();
	
	}
	/**
	 * Replaces the padding and the 40 by 40 default size. The values are stored as given, with no
	 * check or unit conversion.
	 */
	public void setImageStyle(int paddingLeft, int paddingTop, int paddingRight, int paddingButtom, int width, int height){
		
		imageStyle.paddingLeft = paddingLeft;
		imageStyle.paddingTop = paddingTop;
		imageStyle.paddingRight = paddingRight;
		imageStyle.paddingButtom = paddingButtom;
		
		imageStyle.width = width;
		imageStyle.height = height;
		
		
	}
	
	/**
	 * The text color is kept as a string and not parsed here; size and maxlines are stored as
	 * given.
	 */
	public void setTitleStyle(int paddingLeft, int paddingTop, int paddingRight, int paddingButtom, int size, int maxlines, String text_color){
		titleStyle.paddingLeft = paddingLeft;
		titleStyle.paddingTop = paddingTop;
		titleStyle.paddingRight = paddingRight;
		titleStyle.paddingButtom = paddingButtom;
		
		titleStyle.textSize = size;
		titleStyle.maxlines = maxlines;
		titleStyle.textColor = text_color;
	}
	
	/**
	 * Takes the same arguments as setTitleStyle but writes them into subtitleStyle.
	 */
	public void setSubtitleStyle(int paddingLeft, int paddingTop, int paddingRight, int paddingButtom, int size, int maxlines, String text_color){
		subtitleStyle.paddingLeft = paddingLeft;
		subtitleStyle.paddingTop = paddingTop;
		subtitleStyle.paddingRight = paddingRight;
		subtitleStyle.paddingButtom = paddingButtom;
		
		subtitleStyle.textSize = size;
		subtitleStyle.maxlines = maxlines;
		subtitleStyle.textColor = text_color;
	}
	
	public void setArticleStyle(int paddingLeft, int paddingTop, int paddingRight, int paddingButtom, int size, int maxlines, String text_color){
		articleStyle.paddingLeft = paddingLeft;
		articleStyle.paddingTop = paddingTop;
		articleStyle.paddingRight = paddingRight;
		articleStyle.paddingButtom = paddingButtom;
		
		articleStyle.textSize = size;
		articleStyle.maxlines = maxlines;
		articleStyle.textColor = text_color;
	}
}
