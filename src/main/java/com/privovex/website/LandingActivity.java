/*
 * Splash screen that, on every resume, runs startup work on a new background thread. The thread
 * registers for push, finds the stored app language in the language list and sets its locale code,
 * loads that language's data, fetches newsletter and news ID data through API, and finally opens
 * MainActivity and finishes itself.
 */
package com.privovex.website;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.privovex.website.api.API;
import com.privovex.website.model.LanguageModel;
import com.privovex.website.viewmodel.LanguageViewModel;

public class LandingActivity extends PushActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_page);
	}

	@Override
	protected void onResume()
	{
		// Runs off the UI thread because registration and the data fetches are blocking calls made
		// in sequence.
		new Thread(new Runnable()
		{

			public void run()
			{
				register(getString(R.string.regist_url), getString(R.string.senderID));
				String appLanguage = Utilities.getAPPLanguage(LandingActivity.this);
				LanguageViewModel languageViewModel = new LanguageViewModel(LandingActivity.this);
				languageViewModel.loadData();
				for (LanguageModel model : languageViewModel.languages)
				{
					if (model.language_code_name.equalsIgnoreCase(appLanguage))
					{
						Utilities.setLanguage(LandingActivity.this, model.language_code);
						break;
					}
				}
				Utilities.get_language_data(LandingActivity.this, appLanguage);

				// A failed fetch is only printed, so the app moves on to the main screen anyway.
				try
				{
					API.getEDMNewsData(LandingActivity.this, appLanguage);
					API.getNewsIDs(LandingActivity.this, appLanguage);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				goMain();
			}

		}).start();
		super.onResume();
	}
	
	@Override
	public void onReceiveNotify()
	{
		
	}

	@Override
	public void showRegisterInfo()
	{
		
	}

	/**
	 * Called from the worker thread; finish() removes the landing screen, so Back from
	 * MainActivity does not come back here.
	 */
	private void goMain()
	{

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		Log.e(LandingActivity.this.getClass().getSimpleName(), "Go Main");
		finish();
	}

}
