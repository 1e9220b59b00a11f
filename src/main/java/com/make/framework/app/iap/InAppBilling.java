package com.make.framework.app.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.vending.billing.PlayStore;
import com.make.framework.app.base.BaseActivity;
import com.wiyun.engine.nodes.Director;

/** Store logic over PlayStore; owned SKUs are recorded in SharedPreferences "iap". */
public class InAppBilling {
	private static final String TAG = "InAppBilling";
	private static final String PREFS = "iap";
	private static final InAppBilling INSTANCE = new InAppBilling();
	private String publicKey;

	private InAppBilling() {
	}

	public static InAppBilling getInstance() {
		return INSTANCE;
	}

	/** From BaseActivity.registerPublicKey. */
	public void setPublicKey(String key) {
		publicKey = key;
	}

	/** Records every SKU the store says is owned, then marks the activity's restore finished. */
	public void restore(boolean debug) {
		SharedPreferences.Editor e = prefs().edit();
		for (String sku : PlayStore.getOwnedSkus())
			e.putBoolean(sku, true);
		e.apply();
		BaseActivity a = activity();
		if (a != null)
			a.restoreFinish = true;
	}

	/** Buys the SKU; true and recorded when the store says it is paid. */
	public boolean purchase(String sku) {
		boolean ok = sku != null && PlayStore.purchase(sku);
		if (ok)
			prefs().edit().putBoolean(sku, true).apply();
		return ok;
	}

	public static boolean isOwned(String sku) {
		return sku != null && prefs().getBoolean(sku, false);
	}

	/** True until any of the activity's showPackageNames is owned. */
	public static boolean isShowADs() {
		BaseActivity a = activity();
		if (a == null || a.showPackageNames == null)
			return true;
		for (String sku : a.showPackageNames) {
			if (isOwned(sku))
				return false;
		}
		return true;
	}

	/**
	 * String-array {@code name} of stringArrayClass: item 0 = how many items are free, the rest =
	 * SKUs any of which unlocks all. An unknown category has nothing free.
	 */
	public static Category getCategory(String name) {
		try {
			int id = activity().stringArrayClass.getField(name).getInt(null);
			String[] a = context().getResources().getStringArray(id);
			String[] skus = new String[a.length - 1];
			System.arraycopy(a, 1, skus, 0, skus.length);
			return new Category(Integer.parseInt(a[0].trim()), skus);
		} catch (Exception e) {
			Log.w(TAG, "category " + name + ": " + e);
			return new Category(0, new String[0]);
		}
	}

	public static class Category {
		private final int freeCount;
		private final String[] skus;

		Category(int freeCount, String[] skus) {
			this.freeCount = freeCount;
			this.skus = skus;
		}

		public boolean isFree(int index) {
			if (index < freeCount)
				return true;
			for (String sku : skus) {
				if (isOwned(sku))
					return true;
			}
			return false;
		}
	}

	private static Context context() {
		return Director.getInstance().getContext();
	}

	private static BaseActivity activity() {
		Context c = context();
		return c instanceof BaseActivity ? (BaseActivity) c : null;
	}

	private static SharedPreferences prefs() {
		return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
