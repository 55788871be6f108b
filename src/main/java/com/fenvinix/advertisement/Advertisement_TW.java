package com.fenvinix.advertisement;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.fenvinix.fantasyfish.zhcn.R;

import java.util.Timer;
import java.util.TimerTask;

public class Advertisement_TW
{
	public  interface AdAttribute
	{
		String setAdwhirlKey();
		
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
	int        restoreAdTime = 0;
	FrameLayout  prepareAdvertisement_layout = null;
	int          location;
	String    adwhirl_key = "";
	
	public Advertisement_TW(Activity act, AdAttribute ad_attr) 
	{
		this.act = act;
		this.adwhirl_key   = ad_attr.setAdwhirlKey();
		this.startAdTime   = ad_attr.setStartTime();
		this.restoreAdTime = ad_attr.setRestoreTime();
	    this.closeAd       = ad_attr.setClosable();
	    this.location      = ad_attr.setLocation();
		
	}
		
	/**
	 * Network.check failing leaves nothing scheduled, and the class offers no way to stop it once
	 * started.
	 */
	public void startAd()
	{
		if(Network.check(act))	
			startAdTimer();
		
	}
	
	/**
	 * Fires once after startAdTime milliseconds on the Timer thread, then posts the view building
	 * to the UI thread.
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
						
						// A finishing activity gets no views, and the timer thread is ended.
						if (act.isFinishing()) {
							start_timer.cancel();
							start_timer = null;
						} else {
							
							prepareAdvertisement_layout = new	FrameLayout(act);
							AdWhirlLayout 	adWhirlLayout = new AdWhirlLayout(act, adwhirl_key);
							if(adWhirlLayout!=null){
								System.out.println("1111111111111");
							}
							// 1000 * 60 = 60000. These static settings are applied again every
							// time this runnable runs.
							AdWhirlManager.setConfigExpireTimeout(1000 * 60);	
							AdWhirlTargeting.setAge(23); 
							AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.MALE);
							AdWhirlTargeting.setKeywords("online games gaming");
						    AdWhirlTargeting.setPostalCode("94123");                 
						    AdWhirlTargeting.setTestMode(false);	
						    adWhirlLayout.setAdWhirlInterface(new AdWhirlLayout.AdWhirlInterface() {
						    	
							    public void adWhirlGeneric() {

							        Log.e("AdWhirl SDK", "In adWhirlGeneric()");
							    }
							});
							prepareAdvertisement_layout.addView(adWhirlLayout);
							// INVISIBLE keeps the ad's space.
							if(closeAd){
								ImageView closeButton = new ImageView(act);
								closeButton.setBackgroundResource(R.drawable.gh_closebutton);
								
								closeButton.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										
										prepareAdvertisement_layout.setVisibility(FrameLayout.INVISIBLE);			
										if(start_timer!=null){
											start_timer.cancel();
											start_timer = null;
										}
										startRestoreTimer();
									}
								});
								FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.WRAP_CONTENT,
										FrameLayout.LayoutParams.WRAP_CONTENT, 
										Gravity.BOTTOM | Gravity.RIGHT);
								frameParams.setMargins(0, 0, 0, 22);
								prepareAdvertisement_layout.addView(closeButton, frameParams);
							}
							
							// The width wraps content, and location is used as the gravity.
							FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
									 FrameLayout.LayoutParams.WRAP_CONTENT,
									  FrameLayout.LayoutParams.WRAP_CONTENT, location); 
							        
							
							act.addContentView(prepareAdvertisement_layout, flp);
							// A one-shot timer: cancelled and nulled once it has fired, so its
							// thread ends and holds the activity no longer.
							start_timer.cancel();
							start_timer = null;
						}	
					}				
				});
			}
			
		}, startAdTime);
	}
	
	private void startRestoreTimer()
	{
		// Only restores when closable and restoreAdTime is nonzero. Otherwise a closed ad stays
		// hidden.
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
								
								// Cancelled after one run and nulled, since a cancelled Timer
								// cannot be scheduled again.
								restore_time.cancel();
								restore_time = null;
							}
						}

					});
				}
				
			}, restoreAdTime);
		}
	}
	
}
