/*
 * Shows an about screen with a title, the app's installed version name, and two tappable text
 * views. One opens the phone dialer using its own text as the number, and the other opens a link
 * taken from a string resource. onCreate binds the views first, because set_data and set_listener
 * use the fields that findViews fills.
 */
package com.privovex.website;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CopyRightActivity extends BaseActivity {
	
	private TextView nav_title, version, tel, powered, email;
	private String version_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright);
        findViews();
        set_data();
        set_listener();
    }

	private void set_listener() {
		tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer, and the user still places the call; the
				// number is whatever text the view shows at tap time.
				Intent phone_page = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel.getText().toString()));
		        startActivity(phone_page);				
			}
		});
		
		powered.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String link_url = getString(R.string.selderio_url);
				Intent link_page = new Intent(Intent.ACTION_VIEW);
				link_page.setData(Uri.parse(link_url));
				startActivity(link_page);
			}
		});
	}

	private void set_data() {
		nav_title.setText(R.string.copyright_title);
		
		try {
			// Reads this package's own versionName; if the lookup throws, the version view keeps
			// its layout text.
			version_name = this.getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
			version.setText(version_name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void findViews() {
		nav_title = (TextView) findViewById(R.id.navigationTitleView);
		version = (TextView) findViewById(R.id.copyright_versionname);
		tel = (TextView) findViewById(R.id.telphone);
		powered = (TextView) findViewById(R.id.powered);		
	}
}
