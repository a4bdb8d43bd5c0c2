/*
 * Four integer padding fields, each zero by default, inherited by ImageStyleModel and
 * StyleModel_TwoRowText.
 */
package selderio.android.lib;

public class BaseStyleModel {
	public int paddingLeft = 0;
	public int paddingTop = 0;
	public int paddingRight = 0;
	public int paddingButtom = 0;
}
