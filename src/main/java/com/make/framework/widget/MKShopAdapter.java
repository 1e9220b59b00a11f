/*
 * Builds one shop button per entry of two parallel arrays of texture paths for an MKListView.
 * getCount follows the normal array, and getView makes a button whose click calls the list's
 * performItemClick with that position. isBought disables the button when the billing layer reports
 * that position's package as owned.
 */
package com.make.framework.widget;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

/**
 * One button per package (normal / pressed face); package i is the activity's showPackageNames[i],
 * its button disabled once owned. A click goes to the list's listener.
 */
public class MKShopAdapter extends MKListView.Adapter {
	private final String[] normal, highlighted;

	public MKShopAdapter(String[] normal, String[] highlighted) {
		this.normal = normal;
		this.highlighted = highlighted;
	}

	@Override
	public int getCount() {
		return normal.length;
	}

	@Override
	public Node getView(int position) {
		Texture2D face = Texture2D.make(normal[position]);
		// highlighted may be null, which leaves the button with no pressed face; otherwise it
		// needs an entry at every position that normal has.
		Sprite pressed = highlighted == null ? null : Sprite.make(Texture2D.make(highlighted[position]));
		Sprite disabled = Sprite.make(face);
		// The disabled face reuses the normal texture at alpha 128 of 255, so an owned package
		// shows about half transparent.
		disabled.setAlpha(128);
		Button b = Button.make(Sprite.make(face), pressed, disabled, null,
				new TargetSelector(list, "performItemClick(int)", new Object[] {position}));
		b.setEnabled(!isBought(position));
		return b;
	}

	private static boolean isBought(int position) {
		Object c = Director.getInstance().getContext();
		String[] skus = c instanceof BaseActivity ? ((BaseActivity) c).showPackageNames : null;
		// A context that is not a BaseActivity, a null package list or a position past its end all
		// count as not bought, which keeps the button enabled.
		return skus != null && position < skus.length && InAppBilling.isOwned(skus[position]);
	}
}
