/*
 * Reads the screen density in dots per inch from the context's display metrics.
 */
package selderio.android.lib.utilities;

import android.content.Context;

public class Utilities {
	/**
	 * The screen density in dpi, such as DisplayMetrics.DENSITY_HIGH (240).
	 */
	public static int getDeviceDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}
}
