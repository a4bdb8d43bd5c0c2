/*
 * One row of a title and its subtitle strings, the list starting empty.
 */
package selderio.android.lib;

import java.util.ArrayList;

public class DataModel_TwoRowText {
	public String title;
	public ArrayList<String> subtitleArray;

    public DataModel_TwoRowText() {
     	subtitleArray = new ArrayList<String>();
    }
}
