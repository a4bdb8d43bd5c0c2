/*
 * Returns the text of the view with the given id, looked up in a row view or an activity, as a
 * String; a view that is not a TextView throws ClassCastException.
 */
package com.privovex.website;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** Reads what the screens show. */
final class Views {

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
