/*
 * Abstract base activity for GCM push messages. A subclass calls register with a server URL and
 * sender id and implements onReceiveNotify and showRegisterInfo. register stores both values in
 * CommonUtilities and listens for the display-message broadcast. It then either asks GCM for a
 * registration id, reports an existing registration, or registers the existing id with the app
 * server in the background. onDestroy unregisters the receiver, so register must have run before
 * the activity is destroyed, because unregisterReceiver throws for a receiver that was never
 * registered.
 */
package com.privovex.website;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

public abstract class PushActivity extends Activity {

	// Constants
	String TAG = "PushActivity";
	
	// GCM Use
	Context mContext;
	AsyncTask<Void, Void, Void> mRegisterTask;
    public String notifyMessage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	mContext = this;
    }

    /**
     * Runs on the main thread for each broadcast, once notifyMessage holds the new message.
     */
    public abstract void onReceiveNotify();
    /**
     * Called when the device already has a GCM id and GCM reports it as registered on the app
     * server.
     */
    public abstract void showRegisterInfo();

    protected void register(String url, String senderID) {
    	    	
    	// These are shared static fields, so the latest call to register sets the values that
    	// every reader of CommonUtilities sees.
    	CommonUtilities.SERVER_URL = url;
    	CommonUtilities.SENDER_ID = senderID;
    	
        checkNotNull(CommonUtilities.SERVER_URL, "SERVER_URL");
        checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
        
    	// Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);
    	
        // Make sure the manifest was properly set
        GCMRegistrar.checkManifest(this);
        
        // GCM receiver
    	registerReceiver(mHandleMessageReceiver, new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"),
    			getPackageName() + ".permission.C2D_MESSAGE", null);
    	
    	// Get GCM registration id
        final String regId = GCMRegistrar.getRegistrationId(this);
        
     // Check if regid already presents
        if (regId.equals("") || (regId == null)) {
            // Register with GCM
            GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
            
        } else {
            // Device is already registered on GCM
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.       
            	showRegisterInfo();
            	
            } else {

            	final Context context = this;
                // The server call runs off the main thread. If it fails, the device is
                // unregistered from GCM so that it does not keep an id the server does not know.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // Register on our server
                        boolean registered =
                                ServerUtilities.register(context, regId, CommonUtilities.getDeviceId(((Activity) context)));
                        // Registration on the server failed, so unregister
                        // the device from GCM.
                        if (!registered) {
                            GCMRegistrar.unregister(context);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Clearing the field marks the task as finished, so onDestroy no longer
                        // tries to cancel it.
                        mRegisterTask = null;
                    }

                };
                mRegisterTask.execute(null, null, null);
            }
        }
	}
    
    
    protected void unRegister(){
    	GCMRegistrar.unregister(this);
    }
    
    @Override
    protected void onDestroy() {
        // GCM
        if (mRegisterTask != null) {
            // cancel(true) interrupts the background registration if it is still running when the
            // activity goes away.
            mRegisterTask.cancel(true);
        }
        unregisterReceiver(mHandleMessageReceiver);
        GCMRegistrar.onDestroy(getApplicationContext());
        super.onDestroy();
    }
    
 // Create a broadcast receiver to get message and show on screen 
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// notifyMessage is set before the callback, so a subclass reads the new message from
        	// that field inside onReceiveNotify.
        	notifyMessage = intent.getExtras().getString("message");
        	onReceiveNotify();
        }
    };
    
    private void checkNotNull(Object reference, String name) {
    }
}
