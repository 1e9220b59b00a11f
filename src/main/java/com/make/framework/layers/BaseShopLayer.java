/*
 * A click on a list item stores its position in pending and opens a BaseLayer dialog of type 3.
 * The yes button first runs the base handler, which dismisses the dialog. It then buys the package
 * name at that stored position.
 */
package com.make.framework.layers;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.widget.MKListView;
import com.make.framework.widget.MKShopAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Shop: shopList and a back button. A package's click opens a purchase dialog with
 * packagePurchaseInfo[i]; OK buys showPackageNames[i], on success IAB_Succeeded().
 */
public abstract class BaseShopLayer extends BaseLayer {
	/**
	 * Kept in dialogType so that btnOkClick_new can tell a purchase dialog from a restart (type
	 * 1).
	 */
	private static final int DIALOG_PURCHASE = 3;

	protected MKListView shopList;
	protected MKShopAdapter shopAdapter;
	protected String[] packagePurchaseInfo, showPackageNames;
	/**
	 * Position of the last clicked package, or -1 before any click; it stays set after the dialog
	 * closes.
	 */
	private int pending = -1;

	public BaseShopLayer() {
		super();
		initNecessaryInfo();
		shopList = new MKListView();
		shopList.setOnItemClickListener(new MKListView.OnItemClickListener() {
			public void onItemClick(MKListView list, int position) {
				pending = position;
				// With no array, or a position past its end, the message is null, and createDialog
				// leaves it out.
				String info = packagePurchaseInfo != null && position < packagePurchaseInfo.length
						? packagePurchaseInfo[position] : null;
				getDialog(null, info, DIALOG_PURCHASE).show(true);
			}
		});
		addChild(shopList, 1);

		Button back = Button.make(Sprite.make(Texture2D.make("images/homeUI/ui02_btn_back.png")), null, null, null,
				this, "onBack");
		back.setAnchor(0, 0);
		back.setPosition(20, 20);
		addChild(back, 2);
	}

	/** Sets packagePurchaseInfo and showPackageNames; runs inside the constructor. */
	public abstract void initNecessaryInfo();

	public void IAB_Succeeded() {
	}

	/** Back (key or button) leaves the shop. */
	@Override
	public boolean onBack() {
		BaseActivity.popScene();
		return true;
	}

	@Override
	public void btnOkClick_new(Object dialog) {
		super.btnOkClick_new(dialog);
		// Only a purchase dialog buys anything. Example: a click on item 2 with three names buys
		// showPackageNames[2]. A pending value out of range does nothing.
		if (dialogType == DIALOG_PURCHASE && showPackageNames != null && pending >= 0
				&& pending < showPackageNames.length) {
			// The result of purchase decides whether IAB_Succeeded runs.
			if (InAppBilling.getInstance().purchase(showPackageNames[pending]))
				IAB_Succeeded();
		}
	}
}
