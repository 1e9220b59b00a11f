/*
 * Shop screen. It draws a full-screen background and lays out a horizontal list of five pack
 * buttons, fed by an adapter built from normal and highlighted image paths. Pack descriptions and
 * names come from resources. Textures it creates are tracked and recycled in destory, and a
 * successful purchase refreshes the list.
 */
package com.prilenix.android_makerpancakeml.layers;

import com.prilenix.android_makerpancakeml.advertisement.MoPubViewManager;
import com.zalranex.android_make_pancakekf.R;
import com.make.framework.layers.BaseShopLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKShopAdapter;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class ShopLayer extends BaseShopLayer{
	/**
	 * Holds the textures made through mTextureManagerUtil so that destory can recycle them
	 * together.
	 */
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	
    /**
     * Parallel to itemHIds: entry i is the normal image and itemHIds[i] the highlighted image of
     * the same button, so both arrays must keep the same order and length.
     */
    private String[] itemIds = new String[]{
    		"images/ui/ui04_btn_masterpack.png",
    		"images/ui/ui04_btn_decorations.png",
    		"images/ui/ui04_btn_suprisepack.png",
   		 	"images/ui/ui04_btn_morefruit.png",
   		 	"images/ui/ui04_btn_moredrinks.png"
    };
    
    private String[] itemHIds = new String[]{
    		"images/ui/ui04_btn_masterpack_h.png",
    		"images/ui/ui04_btn_decorations_h.png",
    		"images/ui/ui04_btn_suprisepack_h.png",
   		 	"images/ui/ui04_btn_morefruit_h.png",
   		 	"images/ui/ui04_btn_moredrinks_h.png"
    };
    
    
    public ShopLayer()
    {
    	super();
    	MKSprite bg = new MKSprite(mTextureManagerUtil.createTexture("images/ui/ui04_shop_3.jpg",cacheList));
    	// Anchor 0,0 at position 0,0 puts the background's bottom-left corner at the layer origin.
    	bg.setAnchor(0, 0);
    	bg.setPosition(0, 0);
    	bg.autoRelease();
    	this.addChild(bg,0);
    	
    	// The list is 800 by 310 at 400,381, laid out horizontally with no spacing between items.
    	shopList.setPosition(400f, 381f);
    	shopList.setSize(800f, 310f);
    	shopList.setSpace(0);
    	shopList.setHorizontal(true);

    	shopAdapter = new MKShopAdapter(itemIds, itemHIds);
    	shopList.setAdapter(shopAdapter);
    }
    
	public void initNecessaryInfo()
	{
		packagePurchaseInfo = Director.getInstance().getContext().getResources()
				.getStringArray(R.array.DescribeInfo);
		showPackageNames = Director.getInstance().getContext().getResources()
				.getStringArray(R.array.showPacakgeNames);
		labelCancel = Label.make(context.getString(R.string.cancel), 40);
		labelOk = Label.make(context.getString(R.string.define), 40);
	}
	
	@Override
	public void resume(boolean isActivityResume) {
		super.resume(isActivityResume);
		MoPubViewManager.getInstance().showAd();
	}
	public void IAB_Succeeded() 
	{
    	shopAdapter.notifyDataSetChanged();
	}
	
	protected void destory() {
		mTextureManagerUtil.recycle(cacheList,false);
		super.destory();
	}

}
