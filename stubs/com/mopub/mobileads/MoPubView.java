// Stand-in for the MoPub ad network SDK (not rebuilt): a plain banner view that "loads" a blank ad.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BannerAdListener listener;
	private String adUnitId;
	private boolean destroyed;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/** The blank ad is ready at once; the listener hears of it on the main looper. */
	public void loadAd() {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null && !destroyed) {
					listener.onBannerLoaded(MoPubView.this);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}
