/*
 * Text style defaults: size 14, one line, black.
 */
package selderio.android.lib;

public class TextStyleModel extends BaseStyleModel {

	public int textSize = 14;
	public int maxlines = 1;
	public String textColor = "black";
	
	public TextStyleModel() {
		super();
	}
}
