/*
 * Base activity that gives subclasses a blocking loading dialog, a UI-thread alert helper, a
 * navigation title taken from the navTitle extra, and a home button. It also reports start and
 * stop to EasyTracker. onCreate builds the loading dialog, so ShowLoading and dismissLoading only
 * work once it has run.
 */
package com.privovex.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class BaseActivity extends Activity{
	private Context BaseContext;
	private ProgressDialog loadingDialog;
	public final int COMPLETE = 0;
	public final int FAILED = 1;	
	
	@Override  
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
				
		// The activity is kept as its own Context for the dialogs built here.
		BaseContext = this;
		createLoadingDialog();
	}
	
	private void createLoadingDialog(){
		// Neither cancelable nor closed by an outside touch, so it stays up until dismissLoading
		// is called.
		loadingDialog= new ProgressDialog(BaseContext);
		loadingDialog.setMessage(BaseContext.getResources().getString(R.string.loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
	}
	
	/**
	 * Shows message with a positive button labelled button. Both are string resource IDs.
	 */
	public void showAlertDialog(final int message,final int button,final DialogInterface.OnClickListener listener){
		// Posted to the UI thread so that background threads can call this.
		this.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				AlertDialog.Builder msgBox = new AlertDialog.Builder(BaseContext);
				msgBox.setCancelable(false);
				msgBox.setMessage(message).setPositiveButton(button, listener).show();
			}
		});
	}
	
	public void dismissLoading() {
		try{	
			this.runOnUiThread(new Runnable() {
				public void run() {
					// The isShowing check lets dismissLoading be called when nothing is showing.
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	public void ShowLoading() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				loadingDialog.show();
			}
		});
	}
	    
	@Override
	protected void onResume() {
		super.onResume();
		
		// set Title
   	 	Bundle bundle = getIntent().getExtras();
   	    
		try{
	        // With no extras, bundle is null. The NullPointerException is swallowed and the title
	        // is left as the layout set it.
	        if (bundle.keySet().contains("navTitle")) {
	        	TextView navTextView = (TextView)findViewById(R.id.navigationTitleView);
	    		navTextView.setText(bundle.getString("navTitle"));
	    		navTextView.setTextSize(17f);
	        }
        }catch(Exception e){
        }

    	
	}
	
	public void rightBtnAction(View imgBtn){
        Intent intent = new Intent(this,MainActivity.class);
        // CLEAR_TOP closes every activity above an existing MainActivity instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so each visible session is reported once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
