/*
 * Builds the fixed list of languages the app offers: English (US), Traditional Chinese (Taiwan)
 * and Simplified Chinese (China), in that order. Each entry pairs a display name and a code name,
 * both taken from string resources, with the matching Locale constant.
 */
package com.privovex.website.viewmodel;

import android.content.Context;

import com.privovex.website.R;
import com.privovex.website.model.LanguageModel;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageViewModel {
	
	/**
	 * The list order is the order in which loadData adds entries, which is the order a picker
	 * would show them.
	 */
	public ArrayList<LanguageModel> languages = new ArrayList<LanguageModel>();
	/**
	 * Held from construction so that loadData can resolve strings without a parameter.
	 */
	private Context parentContext;
	
	public LanguageViewModel(Context context) {
		parentContext = context;
	}
	
	/**
	 * Appends rather than replaces, so a second call lists every language twice.
	 */
	public void loadData() {
		LanguageModel model = null;

		// English
		model = new LanguageModel();
		model.language = parentContext.getString(R.string.en_US);
		model.language_code = Locale.US;
		model.language_code_name = parentContext.getString(R.string.language_code_US);
		languages.add(model);
		
		// Chinese (Traditional)
		model = new LanguageModel();
		model.language = parentContext.getString(R.string.zh_TW);
		model.language_code = Locale.TAIWAN;
		model.language_code_name = parentContext.getString(R.string.language_code_TW);
		languages.add(model);
		
		// Chinese (Simplified)
		model = new LanguageModel();
		model.language = parentContext.getString(R.string.zh_CN);
		model.language_code = Locale.CHINA;
		model.language_code_name = parentContext.getString(R.string.language_code_CN);
		languages.add(model);
	}
}
