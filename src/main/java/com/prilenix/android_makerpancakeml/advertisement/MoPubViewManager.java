/*
 * Owns one bottom-centred MoPub banner view and keeps game sprites clear of it. createad picks the
 * phone or tablet ad unit, starts loading, and adds the view over the activity's content with a
 * height chosen from the screen density. It must run before showAd and hideAd, which do nothing
 * while the view is null. showAd reloads and shows the banner only while billing still allows ads,
 * and hides it otherwise. When a banner loads, onBannerLoaded stores a density-based height in
 * BaseApplication.AD_HEIGHT and asks AdSpritePositionManager to move the sprites registered
 * through addNeedChangePositionSprite.
 */
package com.prilenix.android_makerpancakeml.advertisement;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zalranex.android_make_pancakekf.Application;
import com.make.framework.Ad.AdSpritePositionManager;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

public class MoPubViewManager implements MoPubView.BannerAdListener {
	private static MoPubViewManager mopview = new MoPubViewManager();
	private MoPubView moPubView;
	/**
	 * Set in createad and used to post view changes to the UI thread.
	 */
	private Activity act;
	private FrameLayout.LayoutParams layoutParams;
	private AdSpritePositionManager positionManager = AdSpritePositionManager.getInstance();

	private MoPubViewManager() {}

	public static MoPubViewManager getInstance() {
		return mopview;
	}
	public void createad(final Activity activity, String adid_phone, String adid_tablet) {
		String adid = adid_phone;
		/********** 广告 ***********/
		if (Application.isTablet(activity)) {
			adid = adid_tablet;
		}
		act = activity;
		moPubView = new MoPubView(Director.getInstance().getContext());
		moPubView.setAdUnitId(adid);
		moPubView.loadAd();
	
		moPubView.setBannerAdListener(this);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		layoutParams.bottomMargin = 0;

		// Pixel height by density bucket, plus 40 on tablets: a 240 dpi tablet falls in the
		// below-250 bucket, so it gets 75 + 40 = 115, and a 320 dpi phone gets 100.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Log.i("DisplayMetrics", "DisplayMetrics  dpi = " + dm.densityDpi);
		// 适配手机
		if (dm.densityDpi < 160) {
			layoutParams.height = 38;

		} else if (dm.densityDpi < 220) {
			layoutParams.height = 60;

		} else if (dm.densityDpi < 250) {
			layoutParams.height = 75;

		} else {
			layoutParams.height = 100;
		}
		if (Application.isTablet(activity)) {
			layoutParams.height += 40;
		}
		activity.addContentView(moPubView, layoutParams);
	}

    public void showAd(){
    	if(moPubView!=null){
    		// Only platform values 33 and 32 are handled, and both the same way; for any other
    		// value the banner is neither shown nor hidden here.
    		if(BaseApplication.PLATFORM==33){
    	    	if (InAppBilling.isShowADs()) {
    	    		// The view is changed only on the UI thread, and loadAd runs again each time
    	    		// the banner is shown.
    	    		act.runOnUiThread(new Runnable() {
    	    		
    					@Override
    					public void run() {
    						moPubView.loadAd();
    						moPubView.setVisibility(View.VISIBLE);
    					}
    				});

    	    	} else {
    	    		hideAd();
    	    	}
        	}
        	if(BaseApplication.PLATFORM==32){
        		/**********显示 广告**********/
        			if (InAppBilling.isShowADs()) {
        				act.runOnUiThread(new Runnable() {
        				
        						@Override
        						public void run() {
        							moPubView.loadAd();
        							moPubView.setVisibility(View.VISIBLE);
        							}
        				});

        			} else {
        				hideAd();
        			}
        		}
        }
    	
    }
	
	/**
	 * GONE lets the view take no layout space while it stays attached, so a later showAd can bring
	 * it back.
	 */
	public void hideAd(){
		if(moPubView!=null){
			act.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					moPubView.setVisibility(View.GONE);
				}
			});
		}
	}
	/**
	 * Releases the banner through MoPubView.destroy, and does nothing if createad never ran.
	 */
	public void destroy() {
		if (moPubView != null) {
			moPubView.destroy();
		}
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		if (BaseApplication.DEBUG_INFO) {
			Log.w("MoPubViewManager", "onBannerClicked:" + banner);
		}

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		if (BaseApplication.DEBUG_INFO) {
			Log.w("MoPubViewManager", "onBannerCollapsed:" + banner);
		}

	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		if (BaseApplication.DEBUG_INFO) {
			Log.w("MoPubViewManager", "onBannerExpanded:" + banner);
		}

	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		if (BaseApplication.DEBUG_INFO) {
			Log.w("MoPubViewManager", "onBannerFailed:" + banner + "       arg1:" + errorCode);
		}

	}

	@Override
	public void onBannerLoaded(MoPubView banner) {

		// AD_HEIGHT uses its own buckets, separate from the layout height in createad: below 160
		// dpi gives 90, below 220 gives 80, below 250 gives 75, and anything higher 50, plus 10 on
		// tablets. A 320 dpi phone gets 50 and a 240 dpi tablet 85.
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		// 适配手机
		if (dm.densityDpi < 160) {
			BaseApplication.AD_HEIGHT = 90;

		} else if (dm.densityDpi < 220) {
			BaseApplication.AD_HEIGHT = 80;

		} else if (dm.densityDpi < 250) {
			BaseApplication.AD_HEIGHT = 75;

		} else {
			BaseApplication.AD_HEIGHT = 50;
		}
		if (Application.isTablet(act)) {
			BaseApplication.AD_HEIGHT += 10;
		}
		// Repositions the sprites registered through addNeedChangePositionSprite each time a
		// banner loads.
		positionManager.updateAdSpritePosition();
		

	}

	/**
	 * Registers a node with the shared AdSpritePositionManager so it is moved on each banner load;
	 * removeNeedChangePositionSprite undoes this.
	 */
	public void addNeedChangePositionSprite(Node sprite) {
		positionManager.addAdSprite(sprite);
	}

	public void removeNeedChangePositionSprite(Node sprite) {
		positionManager.removAdSprite(sprite);
	}

	public void updateAdSpritePosition() {
		positionManager.updateAdSpritePosition();
	}

}
