/*
 * Shows a full-screen interstitial as soon as it finishes loading. createMopubFull builds one
 * MoPubInterstitial for the phone or tablet ad unit and registers this shared instance as its
 * listener. showad then starts a load on the UI thread, and onInterstitialLoaded shows the ad if
 * it is ready. Every callback except the click sets Application.isShowedAds to true, so a failed
 * load is marked the same way as a shown ad.
 */
package com.prilenix.android_makerpancakeml.advertisement;

import android.app.Activity;
import android.util.Log;

import com.zalranex.android_make_pancakekf.Application;
import com.make.framework.app.base.BaseApplication;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.wiyun.engine.nodes.Director;

public class MoPubViewFull implements MoPubInterstitial.InterstitialAdListener {
	/**
	 * Single shared instance, created eagerly; the private constructor keeps it the only one.
	 */
	private static MoPubViewFull mopubFull = new MoPubViewFull();
	private MoPubInterstitial mInterstitial;

	private MoPubViewFull() {
	}

	public static MoPubViewFull getInstance() {
		return mopubFull;
	}

	public void createMopubFull(final Activity ac, String adid_phone, String adid_tablet) {
		String adid = adid_phone;
		/********** 广告 ***********/
		if (Application.isTablet(ac)) {
			adid = adid_tablet;
		}
		mInterstitial = new MoPubInterstitial(ac, adid);

		mInterstitial.setInterstitialAdListener(this);

	}

	/**
	 * Does nothing until createMopubFull has set mInterstitial. The Director context is cast to
	 * Activity to reach its UI thread, so it must be one.
	 */
	public void showad() {
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
			public void run() {
				if (mInterstitial != null) {
					mInterstitial.load();
				}
			}
		});
	}

	public MoPubInterstitial getMopubInterstitial() {
		return mInterstitial;
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Application.isShowedAds = true;
		if (BaseApplication.DEBUG_INFO) {
			Log.w("MoPubViewFull", "onInterstitialDismissed");
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		Application.isShowedAds = true;
		if (BaseApplication.DEBUG_INFO) {
			Log.w("MoPubViewFull", "onInterstitialFailed");
		}
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Application.isShowedAds = true;
		if (BaseApplication.DEBUG_INFO) {
			Log.w("MoPubViewFull", "onInterstitialLoaded");
		}
		// Showing happens here rather than in showad, so each showad call starts a load that ends
		// in a display once the ad is ready.
		if (interstitial.isReady()) {
			mInterstitial.show();
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Application.isShowedAds = true;
		if (BaseApplication.DEBUG_INFO) {
			Log.w("MoPubViewFull", "onInterstitialShown");
		}
	}

}
