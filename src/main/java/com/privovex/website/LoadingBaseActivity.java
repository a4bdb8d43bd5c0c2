/*
 * Base for screens that load data in the background behind a progress dialog. Subclasses call
 * startLoading(), which shows the dialog and posts getdata to this activity's own HandlerThread.
 * updateData() runs on that thread, then showdata is posted to the UI handler, which dismisses the
 * dialog and calls afterLoading() on the UI thread. Analytics tracking starts in onStart and stops
 * in onStop.
 */
package com.privovex.website;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.analytics.tracking.android.EasyTracker;

public abstract class LoadingBaseActivity extends Activity
{
    protected ProgressDialog loadingDialog;

    /**
     * Created while the activity is constructed on the main thread, so work posted to it runs on
     * the UI thread.
     */
    protected Handler ui_h = new Handler();
    protected Handler thread_h;
    protected HandlerThread thread;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        thread = new HandlerThread("loading");
        thread.start();
        thread_h = new Handler(thread.getLooper());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Quitting the looper drops any queued getdata that has not started yet, so its updateData
        // and afterLoading never run.
        thread.quit();
    }

    protected abstract void updateData();

    protected abstract void afterLoading();

    /**
     * Must be called after onCreate, which creates thread_h. Each call replaces loadingDialog with
     * a new dialog.
     */
    protected void startLoading()
    {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));

        // show dialog
        runOnUiThread(new LoadDialogControl(true));

        thread_h.post(getdata);
    }

    protected Runnable getdata = new Runnable()
    {
        public void run()
        {
            updateData();

            ui_h.post(showdata);
        }
    };

    protected Runnable showdata = new Runnable()
    {
        public void run()
        {
            // dismiss dialog
            runOnUiThread(new LoadDialogControl(false));

            afterLoading();
        }
    };

    protected class LoadDialogControl implements Runnable
    {
        boolean mControl;

        LoadDialogControl(boolean pControl)
        {
            mControl = pControl;
        }

        public void run()
        {
            loadingDialog(mControl);
        }
    }

    /**
     * Shows the dialog only when it is hidden and cancels it only when it is showing, so repeating
     * the same flag changes nothing.
     */
    public void loadingDialog(boolean pIsShow)
    {
        if (pIsShow)
        {
            if (!loadingDialog.isShowing())
            {
                loadingDialog.show();
            }
        }
        else
        {
            if (loadingDialog.isShowing())
            {
                loadingDialog.cancel();
            }
        }
    }
    
    @Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
    
    @Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
