/*
 * Home screen layer. The constructor sizes a per-category icon map, queues one icon task per
 * category on the UI thread, starts a background thread that turns every image in the fruit icon
 * asset folder into a texture, and loads the start sound. The button handlers lead to the game,
 * favorites and restore flows. completeLoad marks loading done and reveals the UI layer. An open
 * settings overlay is kept in setting so that onBack can pass the back key to it once.
 */
package com.prilenix.android_makerpancakeml.layers;

import android.app.Activity;

import com.prilenix.android_makerpancakeml.advertisement.MoPubViewFull;
import com.prilenix.android_makerpancakeml.advertisement.MoPubViewManager;
import com.prilenix.android_makerpancakeml.widget.SettingLayer;
import com.zalranex.android_make_pancakekf.Application;
import com.zalranex.android_make_pancakekf.HomeActivity;
import com.zalranex.android_make_pancakekf.R;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseHomeLayer;
import com.make.framework.scene.FavoriteScene;
import com.make.framework.scene.GameScene;
import com.make.framework.util.AsyncTaskFactory;
import com.make.framework.util.Utils;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.opengl.Texture2D;

import java.io.IOException;
import java.util.HashMap;

public class HomeLayer extends BaseHomeLayer{

	public boolean isLoadUp=false;
	private SettingLayer setting;
	
	private Sound soundStart;
	public HomeLayer(){
		super();
		// The map is sized to the category count, and endCount is set to that same count, which
		// equals the number of tasks queued below.
		Application.type_icons=new HashMap<String, Texture2D>(mCategoriesNames.length);
		endCount=mCategoriesNames.length;
		((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {
			public void run() {
				for (int i = 0; i < mCategoriesNames.length; i++) 
				{
					String key=mCategoriesNames[i];
					// Each task gets the category's index and name, and it is passed to
					// addSyncTask in both argument positions.
					GetIconTexThread thread = new GetIconTexThread(i, key);
					AsyncTaskFactory.getNewInstance().addSyncTask(thread, thread);
					
					
				}
			}
		});
		soundStart=mAudio.newSound("audio/start.mp3");
		initGridViewItem();
	}
	
	@Override
	public void makeHomeLayer()
	{
		labelCancel=Label.make(" ");
		labelOk=Label.make(" ");
	}
	
	@Override
	public void onStartClicked() 
	{
		MoPubViewFull.getInstance().showad();
		HomeActivity.playSound(soundStart,1);
		OperateLayer operateLayer = new OperateLayer();
		GameScene gameScene = new GameScene(operateLayer);
		// The layer needs a reference back to its scene, so it is set after the scene has been
		// built around that layer.
		operateLayer.setGameScene(gameScene);
		BaseActivity.changeScene(gameScene);
	}

	@Override
	public void onFavoriteClicked() 
	{
		FavoriteScene favoriteScene = new FavoriteScene(new FavoriteLayer());
		BaseActivity.changeScene(favoriteScene);
	}
	
	@Override
	public void onRestoreClicked() {
		// With no network, a notice dialog with an OK button is shown and the base restore is
		// skipped.
		if (!Utils.checkNetwork(context)) {
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
					 context.getString(R.string.str_networkclose));
			d.addButton(btnOk, labelOk, null);
			d.show(true);
		} else super.onRestoreClicked();
	}
	
	@Override
	public void completeLoad(){
		
		isLoadUp=true;
		uiLayer.setVisible(true);
		showUiAnim();
		
	}
	
	public void showUiAnim(){
	}
	
	
	@Override
	public void resume(boolean isActivityResume) {
		setEnabled(true);
		BaseApplication.IS_SHOW_ADS = false;
		MoPubViewManager.getInstance().hideAd();
		super.resume(isActivityResume);
	}
	
	protected void destory() {
		super.destory();
	}
	
	private void initGridViewItem()
	{
		
		// Runs off the calling thread. On IOException the trace is printed and nothing is added to
		// texList.
		Thread mThreadInitGridViewItem = new Thread(new Runnable() {

			
			@Override
			public void run() {
				try {
					Application.itemName = context.getAssets().list("images/ingredients/fruit_icon");
			       for(int i =0;i<Application.itemName.length;i++)
			       {
			    	   // texList is appended to, one texture per listed file in list order, and it
			    	   // is not cleared first.
			    	   Application.texList.add(Texture2D.make("images/ingredients/fruit_icon/"+Application.itemName[i])); 
			       }
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		mThreadInitGridViewItem.start();
	}

	public void onSettingClicked() 
	{
		setting = new SettingLayer();
		this.addChild(setting,100);
	}

	@Override
	public boolean onBack() {
		boolean bIsBack = false;
		// Returns false when no settings layer is open. Otherwise it returns that layer's answer
		// and drops the reference, so the next back press no longer reaches it.
		if(null != setting)
		{
			bIsBack = setting.onBack();
			setting = null;
		}
		return bIsBack;
	}
	
}
