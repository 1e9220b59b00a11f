// Stand-in for the app store's billing service (not rebuilt): it owns nothing and refuses every purchase.
// Only a test's own call to grant() makes a SKU owned; no key is made and nothing here passes a check.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PlayStore {
	private static final Set<String> granted = new LinkedHashSet<String>();

	private PlayStore() {
	}

	public static synchronized List<String> getOwnedSkus() {
		return new ArrayList<String>(granted);
	}

	/** Unpaid unless a test granted the SKU. */
	public static synchronized boolean purchase(String sku) {
		return granted.contains(sku);
	}

	public static synchronized void grant(String sku) {
		granted.add(sku);
	}

	public static synchronized void reset() {
		granted.clear();
	}
}
