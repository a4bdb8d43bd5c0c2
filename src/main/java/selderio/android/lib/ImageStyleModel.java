/*
 * Image style: inherited padding plus a width and height, each defaulting to 40.
 */
package selderio.android.lib;

public class ImageStyleModel extends BaseStyleModel{
	public int width = 40;
	public int height = 40;
}
