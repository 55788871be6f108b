package com.fenvinix.advertisement;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvinix.fantasyfish.zhcn.R;
import com.guohead.sdk.GHView;

import java.util.Timer;
import java.util.TimerTask;

public class Advertisement_CN
{
	
	public  interface AdAttribute
	{
		String setGHKey();
		
		int setStartTime();

		int setRestoreTime();	
		
		boolean setClosable();
		
		int setLocation();

	};
    
	Activity   act;
	Timer      start_timer;
	Timer      restore_time  = null;
	boolean    closeAd       = false;        
	int        startAdTime   = 0;             
	int        restoreAdTime = 0 ;            
	FrameLayout  prepareAdvertisement_layout = null;
	int          location;
	String    gh_key = "";
	GHView  ghView_1 = null;
   	
	public Advertisement_CN(Activity act, AdAttribute ad_attr) {
		this.act = act;
	    this.gh_key        = ad_attr.setGHKey();
	    this.startAdTime   = ad_attr.setStartTime();
		this.restoreAdTime = ad_attr.setRestoreTime();
	    this.closeAd       = ad_attr.setClosable();
	    this.location      = ad_attr.setLocation();
	}
	
	/**
	 * Returns null when Network.check fails and schedules nothing, so callers must null-check
	 * before calling stopAd, pauseAd or resumeAd.
	 */
	public Advertisement_CN startAd()
	{
		Advertisement_CN ad_object = this;
		if(!Network.check(act))
			ad_object = null;		
		else
			startAdTimer();
		
		return ad_object;
		
	}
	
	/**
	 * Cancels the start timer; the views, once the timer has created ghView_1, are destroyed too.
	 */
	public void stopAd()
	{
		if (start_timer != null) {
			start_timer.cancel();                   
			start_timer = null;
		}
		if (ghView_1 == null) {
			return;
		}
		// The views belong to the UI thread, so they are destroyed there. The timer above is
		// cancelled at once on the calling thread.
		act.runOnUiThread(new Runnable(){
			
			public void run() {
				ghView_1.destroy();
				ghView_1 = null;
				if(prepareAdvertisement_layout!=null){
					prepareAdvertisement_layout.removeAllViews();
				}
			}
			
		});
		
	}
	
	/**
	 * Fires once, startAdTime milliseconds later, on the Timer's own thread. All view work is
	 * therefore posted to the UI thread.
	 */
	private void startAdTimer()
	{
		Log.i("ad test", "into startAdTimer();");
		if(start_timer == null)
			start_timer = new Timer();
		
		start_timer.schedule(new TimerTask(){

			@Override
			public void run() {
				Log.i("dev test", "into startAd timer");
				act.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						
						// If the activity is finishing, no views are added and the timer thread is
						// ended.
						if (act.isFinishing()) {
							start_timer.cancel();
							start_timer = null;
						} else {
							prepareAdvertisement_layout = new FrameLayout(act);
							ghView_1 = new GHView(act);
							ghView_1.setAdUnitId(gh_key);
							ghView_1.startLoadAd();
							prepareAdvertisement_layout.addView(ghView_1);
							if (closeAd) {
								ImageView closeButton = new ImageView(act);
								closeButton.setBackgroundResource(R.drawable.gh_closebutton);
								closeButton.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										prepareAdvertisement_layout.setVisibility(FrameLayout.INVISIBLE);
										// The timer is nulled after cancel because a cancelled
										// java.util.Timer rejects new schedules.
										if (start_timer != null) {
											start_timer.cancel();
											start_timer = null;
										}
										startRestoreTimer();
									}
								});
								FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.WRAP_CONTENT,
										FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
												| Gravity.RIGHT);
								frameParams.setMargins(0, 0, 0, 22);
								prepareAdvertisement_layout.addView(closeButton, frameParams);
								
							}
							
							// location is passed as the gravity of a full-width layout.
							FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.WRAP_CONTENT, location);
							
							act.addContentView(prepareAdvertisement_layout, flp);
						}	
					}				
				});
			}
			
		}, startAdTime);
	}
	
	private void startRestoreTimer()
	{
		// Without a restore time, a closed ad stays hidden until resumeAd.
		if(closeAd && restoreAdTime != 0){
			if(restore_time == null)
				restore_time = new Timer();
			
			restore_time.schedule(new TimerTask(){
				public void run() {
					Log.i("dev test", "into timer");						
					act.runOnUiThread(new Runnable(){
						public void run() {
							if (act.isFinishing()) {
								restore_time.cancel();
								restore_time = null;
							} else {
								prepareAdvertisement_layout.setVisibility(FrameLayout.VISIBLE);
								
								// This is a one-shot timer. It is cancelled and nulled so the next
								// close builds a fresh one.
								restore_time.cancel();
								restore_time = null;
							}
						}

					});
				}
				
			}, restoreAdTime);
		}
	}
	
	public void pauseAd(){
		// the layout only exists once the start timer has fired
		if (prepareAdvertisement_layout != null) {
			// GONE also frees the space the ad took, unlike the INVISIBLE used by the close
			// button.
			prepareAdvertisement_layout.setVisibility(FrameLayout.GONE);
		}
	}
	
	public void resumeAd(){		
		if (prepareAdvertisement_layout != null) {
			prepareAdvertisement_layout.setVisibility(FrameLayout.VISIBLE);
		}
	}
	
}
