/*
 * Holds two text styles, a title and a subtitle, and fills them in place. The two setters both
 * route through setTextStyle, which writes padding, size, line limit and color into the given
 * model.
 */
package selderio.android.lib;

public class StyleViewModel_TwoRowText {

	public TextStyleModel titleStyle;
	public TextStyleModel subtitleStyle;
	
	public StyleViewModel_TwoRowText() {
		titleStyle = new TextStyleModel();
		subtitleStyle = new TextStyleModel();
	}
	
	public void setTitleStyle(int left, int top, int right, int buttom, int size, int maxlines, String text_color) {
		setTextStyle(titleStyle, left, top, right, buttom, size, maxlines, text_color);
	}
	
	public void setSubtitleStyle(int left, int top, int right, int buttom, int size, int maxlines, String text_color) {
		setTextStyle(subtitleStyle, left, top, right, buttom, size, maxlines, text_color);
	}
	
	/**
	 * The buttom argument goes to paddingButtom. The model passed in is changed in place and not
	 * copied.
	 */
	public void setTextStyle(TextStyleModel text_style, int left, int top, int right, int buttom, int size, int maxlines, String text_color) {
		text_style.paddingLeft = left;
		text_style.paddingTop = top;
		text_style.paddingRight = right;
		text_style.paddingButtom = buttom;
		text_style.textSize = size;
		text_style.maxlines = maxlines;
		text_style.textColor = text_color;		
	}
}
