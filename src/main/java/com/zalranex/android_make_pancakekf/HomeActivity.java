/*
 * Connects ads, billing restore and session start to the framework's BaseActivity. onResume sets
 * restoreFinish and starts the session on the first resume. mHandler polls message 0 every two
 * seconds until restoreFinish is set. isFirstShow, isResume and Application.isShowedAds decide
 * between starting the session, showing the full-screen ad and calling againDoNewBalst.
 */
package com.zalranex.android_make_pancakekf;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;

import com.prilenix.android_makerpancakeml.advertisement.MoPubViewFull;
import com.prilenix.android_makerpancakeml.advertisement.MoPubViewManager;
import com.prilenix.android_makerpancakeml.layers.HomeLayer;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.scene.HomeScene;
import com.make.framework.sprtite.extend.DynamicSpriteFactory;

public class HomeActivity extends BaseActivity {
	
	
	
	
	@SuppressLint("HandlerLeak")
	Handler mHandler= new Handler(){

		@Override
		public void handleMessage (Message msg){
		super.handleMessage(msg);
		// Retried every 2000 ms until onResume sets restoreFinish; after that, the first handled
		// message starts the base session (isResume is still false) and later ones call
		// againDoNewBalst.
		if(msg.what==0){
			if (restoreFinish) {
				// HomeActivity.super reaches BaseActivity's onStartSession, bypassing this class's
				// empty override.
				if(!InAppBilling.isShowADs()&&isFirstShow)
					HomeActivity.super.onStartSession();
			    if(!Application.isShowedAds){
			    	if( InAppBilling.isShowADs()){
			    		 MoPubViewFull.getInstance().showad();
			    	}
				   if(isResume){
					   againDoNewBalst();
				   }else{
					   isResume=true;
					   HomeActivity.super.onStartSession();
				   }
			    }
			} else {
				// restore not finished yet, check again later
				mHandler.sendEmptyMessageDelayed(0, 2000);
					
			}
		}
			
		}
	};
	private boolean isResume=false;
	private boolean isFirstShow=true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			initLockScreenReceiver();
		}
		MoPubViewManager.getInstance().createad(this,
				Application.PHONE_ADID,
				Application.TABLET_ADID);
			
			MoPubViewFull.getInstance().createMopubFull(this, Application.FULL_PHONE_ADID, Application.FULL_TABLET_ADID);
			
		setPlatformCode(Application.PLATFORM);
		

	}
	
	@Override
	protected void init_RateUs() {
	}
	
	@Override	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	

	@Override
	public void doRestore() {
		InAppBilling.getInstance()
				.restore(Application.DEBUG_INFO);
	}
	

	@Override
	public void createHomeScene() {		
		homeScene = new HomeScene(new HomeLayer());
	}
	
	@Override 
	protected void onResume() {
		super.onResume();			
		
		// When the lock receiver is active and the screen is locked, sprites stay paused and
		// restoreFinish is not set here.
		if(isInitLock && isLock) {
			// Locked => no resume particle
		}
		else{
			DynamicSpriteFactory.getInstance().resume();
			restoreFinish=true;
			// Checked before isFirstShow is cleared below, so the very first resume never shows
			// the full-screen ad here.
			if(!isFirstShow){
				if(!Application.isShowedAds){
						 MoPubViewFull.getInstance().showad();
				}
			}			
			if(isFirstShow){
				isFirstShow=false;
				againDoNewBalst();
				super.onStartSession();
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing both flags sends the next onResume down the ad path instead of the first-show
		// path.
		Application.isShowedAds=false;
		isFirstShow=false;
	}

	@Override
	public void initNecessaryInfo() {
		registerPublicKey(getString(R.string.security_pub_key));
		initGCM(getApplicationContext(), getString(R.string.gcm_sendID), getClass());
		initNewsBlast();
			
		stringArrayClass = R.array.class;
		showPackageNames = getResources().getStringArray(R.array.showPacakgeNames);
		
	
	}

	@Override
	public int getPlatformCode() {
		return Application.PLATFORM;
	}

	@Override
	public boolean getDebugMode() {		
		
		return Application.DEBUG_INFO;		
	}
	/**
	 * Empty, so calls made through this override do nothing; the session starts only through the
	 * explicit super.onStartSession() calls in onResume and mHandler.
	 */
	@Override
	protected void onStartSession() {
	}

	@Override
	public boolean enableEvent() {

		return true;
	}
	@Override
	public boolean enableAnalytics() {
		// Analytics are off whenever DEBUG_INFO is true, the same flag getDebugMode returns.
		return !Application.DEBUG_INFO;
	}
	

}
