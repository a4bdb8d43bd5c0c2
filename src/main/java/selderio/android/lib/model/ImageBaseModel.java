/*
 * Refers to an image by resource ID or by URL.
 */
package selderio.android.lib.model;

public class ImageBaseModel {

	public int resId; // 資源圖檔的ID
	public String img_url;
}
