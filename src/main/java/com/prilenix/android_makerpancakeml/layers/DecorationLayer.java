/*
 * Runs the pancake decoration step, where the player drops toppings from a grid onto the pancake
 * and picks a drink for the glass before moving on to eating. The pancake and toppings live in
 * eatSpriteContainer, which next hands to a new EatLayer together with the chosen drink's texture
 * and drinkIndex. Every texture made here is listed in cacheList so that reset and next can
 * release them from the TextureManager. The three sounds are disposed when next leaves the layer
 * and are recreated in onReAdd. The banner is shown on resume, and an interstitial is loaded on
 * next and after a dialog's OK.
 */
package com.prilenix.android_makerpancakeml.layers;

import android.graphics.Bitmap;
import android.util.Log;

import com.prilenix.android_makerpancakeml.advertisement.MoPubViewFull;
import com.prilenix.android_makerpancakeml.advertisement.MoPubViewManager;
import com.zalranex.android_make_pancakekf.Application;
import com.zalranex.android_make_pancakekf.HomeActivity;
import com.zalranex.android_make_pancakekf.R;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseDecorationLayer;
import com.make.framework.scene.ShopScene;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.Iterator;

public class DecorationLayer extends BaseDecorationLayer {

	/**
	 * Textures created through mTextureManagerUtil, kept so they can be released together.
	 */
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private Texture2D textureBackground;
	private MKSprite background;
	/**
	 * Grid position of the last picked drink if it is above 13, otherwise 0; passed on to
	 * EatLayer.
	 */
	private int drinkIndex = 0;
	private MKSprite spriteCup;
	private MKSprite spriteDrinks;
	private MKSprite spritePancake;

	private Sound soundSelect;
	private Sound soundNext;
	private Sound soundReset;

	/**
	 * Bounds given to every topping sprite made in onGridViweItemClick.
	 */
	private WYRect rect;

	public DecorationLayer() {

		// eatSpriteContainer must already exist here because the pancake is added to it;
		// initNecessaryInfo is what creates it.
		mListView.setAnchorX(-0.12f);
		// 背景图片
		{
			soundSelect = mAudio.newSound("audio/select.mp3");
			soundNext = mAudio.newSound("audio/next.mp3");
			soundReset = mAudio.newSound("audio/reset.mp3");
			textureBackground = mTextureManagerUtil.createTexture("images/ingredients/dcbackground.jpg", cacheList);
			background = new MKSprite(textureBackground);
			background.setAnchor(0, 0);
			background.setPosition(0, 0);
			this.addChild(background, 0);

			// 杯子
			spriteCup = new MKSprite(mTextureManagerUtil.createTexture("images/ui/drinkglass.png", cacheList));
			// The cup sits at (600, 180) at z 3, below the drink sprite that shares this spot at z
			// 4.
			spriteCup.setPosition(600, 180);
			spriteCup.setBringToFront(false);
			this.addChild(spriteCup, 3);

			// 盘子
			MKSprite spritePlate = new MKSprite(mTextureManagerUtil.createTexture("images/ingredients/plate.png",
					cacheList));
			spritePlate.setPosition(400, 135);
			this.addChild(spritePlate, 1);

			// 松饼
			spritePancake = new MKSprite(mTextureManagerUtil.createTexture("images/ingredients/pancake_1.png",
					cacheList));
			spritePancake.setPosition(400, 185);
			eatSpriteContainer.addChild(spritePancake, 2);
			rect = WYRect.make(80, 100, 600, 350);
		}
	}

	@Override
	public void initNecessaryInfo() {
		// Creates the container that collects the pancake and toppings, and sets labelCancel and
		// labelOk to one-space labels.
		eatSpriteContainer = Sprite.make(Texture2D.make("images/ui/transparent.png"));
		eatSpriteContainer.setAutoFit(true);
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
	}

	@Override
	public void clickListView(int position) {
		// Each category switch scrolls the grid back to the top, and the grid background follows
		// the grid's visibility.
		mGridView.setOffsetY(0);
		if (mGridView.isVisible()) {
			gridviewBg.setVisible(true);
		} else {
			gridviewBg.setVisible(false);
		}
		HomeActivity.playSound(soundSelect, 1.f);

	}

	@Override
	public void next() {
		// This only starts the interstitial load; MoPubViewFull shows the ad once loading
		// succeeds.
		MoPubViewFull.getInstance().showad();
		Texture2D shape = (Texture2D) Texture2D.make("images/ui/eat.png").autoRelease();

		// The drink texture is read before the cacheList textures are released. drinkIndex holds
		// the position of the drink picked last if it is above 13, or 0.
		Texture2D textureDrink = null;
		if (spriteDrinks != null) {
			textureDrink = spriteDrinks.getTexture();
		}
		// Textures are released before EatLayer takes over; textureDrink was read first so it is
		// still at hand.
		recycle(cacheList, false);
		EatLayer mEatLayer = new EatLayer(eatSpriteContainer, shape, drinkIndex, textureDrink);
		gameScene.addLayer(mEatLayer, false);
		HomeActivity.playSound(soundNext, 1.f);
		// The sounds are disposed right after the last one plays and are set to null. onReAdd
		// makes new ones if the layer comes back.
		soundNext.dispose();
		soundSelect.dispose();
		soundReset.dispose();
		soundNext = null;
		soundSelect = null;
		soundReset = null;
		mEatLayer.setGameScene(gameScene);
	}

	@Override
	public void screenShotToNext(Bitmap bmp) {
	}

	@Override
	public void reset() {
		HomeActivity.playSound(soundReset, 1.f);
		// Every topping and the pancake are dropped, and the cached textures are released. Then a
		// fresh pancake is placed where it started. drinkIndex keeps its value.
		eatSpriteContainer.removeAllChildren(true);

		mTextureManagerUtil.recycle(cacheList, false);
		spritePancake = new MKSprite(mTextureManagerUtil.createTexture("images/ingredients/pancake_1.png", cacheList));
		spritePancake.setPosition(400, 185);
		eatSpriteContainer.addChild(spritePancake, 2);
		// The drink sprite is detached and its texture removed, so the next drink pick builds a
		// new sprite.
		if (spriteDrinks != null) {
			TextureManager.getInstance().removeTexture(spriteDrinks.getTexture(), true);
			removeChild(spriteDrinks, false);
			spriteDrinks = null;
		}
	}

	@Override
	public void btn_reset() {
		// This only asks for confirmation, with a dialog tagged DIALOG_RESET.
		Dialog d = this.getDialog(context.getString(R.string.reset_title), context.getString(R.string.reset_message),
				DIALOG_RESET);
		d.show(true);
	}

	@Override
	public void gotoShop() {
		gridviewBg.setVisible(false);
		// A new ShopLayer and scene are built on each visit.
		ShopScene shopScene = new ShopScene(new ShopLayer());
		BaseActivity.changeScene(shopScene);
	}

	@Override
	public void onGridViweItemClick(int position, String categoriesName) {
		// For category "fruit" and position 3, the path is Application.IMAGE_PATH +
		// "fruit/fruit3.png".
		String path = Application.IMAGE_PATH + categoriesName + "/" + categoriesName + position + ".png";
		adapter.click();

		Log.i("Decoration", "path = " + path);
		// Toppings go into eatSpriteContainer at z 5, above the pancake at z 2, and each is held
		// inside rect. Only the starting height differs: cream 250, fruit 220, syrups 205, extras
		// 200. An unknown category adds nothing but still hides the grid and plays the sound.
		if ("cream".equals(categoriesName)) {
			MKRectLimitSprite cream = new MKRectLimitSprite(mTextureManagerUtil.createTexture(path, cacheList), rect,
					false);
			cream.setPosition(400, 250);
			eatSpriteContainer.addChild(cream, 5);
		} else if ("fruit".equals(categoriesName)) {
			MKRectLimitSprite fruit = new MKRectLimitSprite(mTextureManagerUtil.createTexture(path, cacheList), rect,
					false);
			fruit.setPosition(400, 220);
			eatSpriteContainer.addChild(fruit, 5);
		} else if ("syrups".equals(categoriesName)) {

			MKRectLimitSprite syrups = new MKRectLimitSprite(mTextureManagerUtil.createTexture(path, cacheList), rect,
					false);
			syrups.setPosition(400, 205);
			eatSpriteContainer.addChild(syrups, 5);
		} else if ("extras".equals(categoriesName)) {

			MKRectLimitSprite extras = new MKRectLimitSprite(mTextureManagerUtil.createTexture(path, cacheList), rect,
					false);
			extras.setPosition(400, 200);
			eatSpriteContainer.addChild(extras, 5);
		} else if ("drinks".equals(categoriesName)) {

			// 如果是杯子，重新定位
			if (spriteDrinks == null) {
				// The first drink pick creates a sprite on the layer at z 4, over the cup. Later
				// picks take the else branch, which removes the old texture from the
				// TextureManager before swapping in the new one.
				spriteDrinks = (MKSprite) new MKSprite(mTextureManagerUtil.createTexture(path, cacheList)).autoRelease();
				spriteDrinks.setPosition(600, 180);
				this.addChild(spriteDrinks, 4);
			} else {
				TextureManager.getInstance().removeTexture(spriteDrinks.getTexture(), true);
				spriteDrinks.setTexture(mTextureManagerUtil.createTexture(path, cacheList));
			}
			// Drinks above 13 sit 15 higher and are remembered in drinkIndex for EatLayer; others
			// clear it.
			if (position > 13) {
				drinkIndex = position;
				spriteDrinks.setPosition(600, 195);

			} else {
				drinkIndex = 0;
				spriteDrinks.setPosition(600, 180);
			}
		}
		gridviewBg.setVisible(false);
		HomeActivity.playSound(soundNext, 1.f);

	}

	@Override
	public boolean onBack() {
		// Returning true consumes the back press; the restart dialog handles what follows.
		Dialog d = getDialog(context.getString(R.string.restart_title), context.getString(R.string.restart_message),
				DIALOG_RESTART);
		d.show(true);
		return true;
	}

	@Override
	public void resume(boolean isInit) {
		// The banner is shown, or hidden if ads are no longer allowed, before the base resume
		// runs.
		MoPubViewManager.getInstance().showAd();

		super.resume(isInit);
	}

	/**
	 * Removes each texture from the TextureManager, passing removeCache through. A failure on one
	 * texture is caught and logged only when DEBUG_INFO is set, and the loop goes on. A null list
	 * does nothing, and the list keeps its entries.
	 */
	public void recycle(ArrayList<Texture2D> cacheList, boolean removeCache) {
		if (cacheList != null) {
			TextureManager textureManager = TextureManager.getInstance();
			Iterator<Texture2D> iterator = cacheList.iterator();
			while (iterator.hasNext()) {
				Texture2D tex = iterator.next();
				try {
					textureManager.removeTexture(tex, removeCache);
				} catch (Exception e) {
					if (BaseApplication.DEBUG_INFO) {
						Log.e("recycle", e.toString());
					}
				}
			}
		}
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
	}

	
	
	@Override
	public void onReAdd() {
		// Restores the sounds that next disposed, so they must not be played between next and
		// onReAdd.
		showADs();
		soundSelect = mAudio.newSound("audio/select.mp3");
		soundNext = mAudio.newSound("audio/next.mp3");
		soundReset = mAudio.newSound("audio/reset.mp3");
	}

	@Override
	public void btnOkClick_new(Object o) {
		super.btnOkClick_new(o);
		// The interstitial load starts after the base class has handled the OK click.
		MoPubViewFull.getInstance().showad();
	}
	

}
