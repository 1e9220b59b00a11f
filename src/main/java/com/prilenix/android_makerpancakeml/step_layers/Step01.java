/*
 * First cooking step. The player drops two butter pieces and three eggs into the bowl, then a milk
 * cup that appears once all five are in, then stirs with a whisk. onClickUpSprite handles each
 * released sprite by its tag, and butterCount and eggCount track progress while emptied dishes
 * slide off screen. After the milk pour the ingredients are removed and the whisk is added.
 * onMoveSprite then swaps the bowl texture as the stir count rises and hands off to Step02 at 45.
 * The sounds made in initSound are disposed in End.
 */
package com.prilenix.android_makerpancakeml.step_layers;

import android.view.MotionEvent;

import com.zalranex.android_make_pancakekf.HomeActivity;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Step01 extends StepLayer {

	/**
	 * onClickUpSprite uses these tags to tell which sprite was released, and each draggable sprite
	 * gets a distinct tag.
	 */
	private final static int TAG_BUTTER1 = 1;
	private final static int TAG_BUTTER2 = 2;
	private final static int TAG_EGG1 = 3;
	private final static int TAG_EGG2 = 4;
	private final static int TAG_EGG3 = 5;
	private final static int TAG_MILK = 6;
	private final static int TAG_WHISK = 7;

	private MKRectLimitSprite spriteEgg1;
	private MKRectLimitSprite spriteEgg2;
	private MKRectLimitSprite spriteEgg3;
	private MKRectLimitSprite spriteButter1;
	private MKRectLimitSprite spriteButter2;
	private MKRectLimitSprite spriteMilk;
	private MKRectLimitSprite spriteWhisk;

	
	/**
	 * Guards the butter-dish slide-off so it runs only once, since butterCount stays at 2 on every
	 * later release.
	 */
	private boolean isRemoved;
	private MKSprite butterDish;
	private MKSprite butterDishCover;
	private MKSprite eggBowl;
	private MKSprite eggBowlCover;
	private MKSprite eggShell;
	private Sound soundAdd;
	private Sound soundEgg;
	private Sound soundAddWater;
	private Music musicMix;
	/**
	 * eggCount is raised in showEggShell, not in the egg cases themselves. The milk appears when
	 * butterCount plus eggCount reaches 5.
	 */
	private int eggCount = 0;
	private int butterCount = 0;
	
	public Step01(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		this.setMultiTouchClickable(false);
		initSound();
		initSprite();
	}
	
	private void initSound()
	{
		soundAdd = mAudio.newSound("audio/add.mp3");
		soundEgg = mAudio.newSound("audio/add_egg.mp3");
		soundAddWater = mAudio.newSound("audio/add_water.mp3");
		musicMix = mAudio.newMusic("audio/stir_the_batter.mp3");
	}
	
	private void releaseSound()
	{
		soundAdd.dispose();
		soundEgg.dispose();
		soundAddWater.dispose();
		musicMix.dispose();
	}

	private void initSprite() 
	{
		MKSprite bowl = (MKSprite) new MKSprite(
				Texture2D.make("images/ingredients/bowl1.png")).autoRelease();
		bowl.setPosition(400, 135);
		// The bowl body at z 1 and its cover at z 3 sandwich the ingredients added at z 2, so
		// dropped items appear inside the bowl. The butter dish and the egg bowl use the same
		// layering.
		addChild(bowl,1);
		MKSprite bowlcover = (MKSprite) new MKSprite(
				Texture2D.make("images/ingredients/bowl2.png")).autoRelease();
		bowlcover.setPosition(400, 135);
		addChild(bowlcover,3);
		
		
		butterDish = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/dish1.png")).autoRelease();
		butterDish.setPosition(180, 120);
		addChild(butterDish,1);
		butterDishCover = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/dish1_1.png")).autoRelease();
		butterDishCover.setPosition(180, 120);
		addChild(butterDishCover,3);
		eggBowl = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/eggbowl.png")).autoRelease();
		eggBowl.setPosition(621, 120);
		addChild(eggBowl,1);
		eggBowlCover = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/eggbowl_1.png")).autoRelease();
		eggBowlCover.setPosition(621, 120);
		addChild(eggBowlCover,3);
		
		
		// Each ingredient gets the bowl's world bounding box as its rect, taken once here.
		// savePosition runs after setPosition, so it records the starting spot.
		spriteButter1 = (MKRectLimitSprite) (new MKRectLimitSprite(
				Texture2D.make("images/ingredients/dish1_butters.png"),
				bowl.getBoundingBoxRelativeToWorld(),true)).autoRelease();
		spriteButter1.setPosition(160, 125);
		spriteButter1.savePosition();
		spriteButter1.setTag(TAG_BUTTER1);
		spriteButter1.setBringToFront(false);
		spriteButter1.setOnMKSpriteTouchListener(this);
		addChild(spriteButter1,2);

		spriteButter2 = (MKRectLimitSprite) (new MKRectLimitSprite(
				Texture2D.make("images/ingredients/dish1_butter.png"),
				bowl.getBoundingBoxRelativeToWorld(),true)).autoRelease();
		spriteButter2.setPosition(195, 125);
		spriteButter2.savePosition();
		spriteButter2.setTag(TAG_BUTTER2);
		spriteButter2.setBringToFront(false);
		spriteButter2.setOnMKSpriteTouchListener(this);
		addChild(spriteButter2,2);

		spriteEgg1 = (MKRectLimitSprite) (new MKRectLimitSprite(
				Texture2D.make("images/ingredients/egg.png"),
				bowl.getBoundingBoxRelativeToWorld(),true)).autoRelease();
		spriteEgg1.setPosition(580, 145);
		spriteEgg1.setTag(TAG_EGG1);
		spriteEgg1.savePosition();
		spriteEgg1.setBringToFront(false);
		spriteEgg1.setOnMKSpriteTouchListener(this);
		addChild(spriteEgg1,2);

		spriteEgg2 = (MKRectLimitSprite) (new MKRectLimitSprite(
				Texture2D.make("images/ingredients/egg1.png"),
				bowl.getBoundingBoxRelativeToWorld(),true)).autoRelease();
		spriteEgg2.setPosition(624, 152);
		spriteEgg2.setTag(TAG_EGG2);
		spriteEgg2.setBringToFront(false);
		spriteEgg2.savePosition();
		spriteEgg2.setOnMKSpriteTouchListener(this);
		addChild(spriteEgg2,2);

		spriteEgg3 = (MKRectLimitSprite) (new MKRectLimitSprite(
				Texture2D.make("images/ingredients/egg2.png"),
				bowl.getBoundingBoxRelativeToWorld(),true)).autoRelease();
		spriteEgg3.setPosition(656, 125);
		spriteEgg3.setBringToFront(false);
		spriteEgg3.setTag(TAG_EGG3);
		spriteEgg3.savePosition();
		spriteEgg3.setOnMKSpriteTouchListener(this);
		addChild(spriteEgg3,2);

		spriteMilk = (MKRectLimitSprite) (new MKRectLimitSprite(
				Texture2D.make("images/ingredients/milk_cup1.png"),
				bowl.getBoundingBoxRelativeToWorld(),true)).autoRelease();
		spriteMilk.setPosition(656, 235);
		spriteMilk.setTag(TAG_MILK);
		spriteMilk.setBringToFront(false);
		spriteMilk.savePosition();
		spriteMilk.setOnMKSpriteTouchListener(this);
		addChild(spriteMilk,2);
		// The milk starts hidden and is shown only by the count check at the end of
		// onClickUpSprite.
		spriteMilk.setVisible(false);
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) 
	{
		
		switch (tag) 
		{
			case TAG_BUTTER1: //黄油
				
				// Butter counts at once: the sprite is disabled and pinned at a fixed spot in the
				// bowl.
				HomeActivity.playSound(soundAdd, 1);
				butterCount++;
				spriteButter1.setEnabled(false);
				spriteButter1.setPosition(365, 122);
				break;
	
			case TAG_BUTTER2: //黄油
				HomeActivity.playSound(soundAdd, 1);
				butterCount++;
				spriteButter2.setEnabled(false);
				spriteButter2.setPosition(412, 122);
				break;
	
			case TAG_EGG1: //鸡蛋1
				// Eggs swap to a cracked texture, and the old texture is removed from the manager
				// before the new one is set.
				showEggShell();
				spriteEgg1.setEnabled(false);
				mTextureManagerUtil.removeTexture(spriteEgg1.getTexture(), true);
				spriteEgg1.setTexture(Texture2D.make("images/ingredients/egg_1.png"));
				spriteEgg1.setPosition(401, 134);
				break;
				
			case TAG_EGG2://鸡蛋2
				
				showEggShell();
				spriteEgg2.setEnabled(false);
				mTextureManagerUtil.removeTexture(spriteEgg2.getTexture(), true);
				spriteEgg2.setTexture(Texture2D.make("images/ingredients/egg1_1.png"));
				spriteEgg2.setPosition(385, 134);
				
				break;
			case TAG_EGG3: //鸡蛋3
				
				showEggShell();
				spriteEgg3.setEnabled(false);
				mTextureManagerUtil.removeTexture(spriteEgg3.getTexture(), true);
				spriteEgg3.setTexture(Texture2D.make("images/ingredients/egg2_2.png"));
				spriteEgg3.setPosition(385, 134);
				break;
			case TAG_MILK:
			{
				// The milk is disabled and turned into a jug above the bowl, which then plays a
				// three-frame pour.
				HomeActivity.playSound(soundAddWater, 1);
				spriteMilk.setEnabled(false);
				spriteMilk.setPosition(470, 280);
				mTextureManagerUtil.removeTexture(spriteMilk.getTexture(), true);
				spriteMilk.setTexture(Texture2D.make("images/ingredients/milk_jug.png"));
				Animation anim = new Animation(0,0.5f,Texture2D.make("images/ingredients/milk_jug.png"),Texture2D.make("images/ingredients/milk_jug1.png"),Texture2D.make("images/ingredients/milk_jug2.png"));
				Animate mate = (Animate) Animate.make(anim, true).autoRelease();
				mate.setCallback(new Action.Callback() {
					
					@Override
					public void onUpdate(int actionPointer, float progress) {
						
					}
					
					@Override
					public void onStop(int actionPointer) {
						// When the pour ends, all five ingredients are removed, the milk becomes
						// the batter texture at the bowl, and the whisk is created. The whisk
						// listener is registered only here, so TAG_WHISK events cannot arrive any
						// earlier.
						removeChild(spriteEgg1, true);
						removeChild(spriteEgg2, true);
						removeChild(spriteEgg3, true);
						removeChild(spriteButter1, true);
						removeChild(spriteButter2, true);
						spriteMilk.setPosition(400, 140);
						mTextureManagerUtil.removeTexture(spriteMilk.getTexture(), true);
						spriteMilk.setTexture(Texture2D.make("images/ingredients/stir_milk.png"));
						
						spriteWhisk = (MKRectLimitSprite) new MKRectLimitSprite(
								Texture2D.make("images/ingredients/whisk.png"),
								WYRect.make(350, 160, 200, 250),false).autoRelease();
						spriteWhisk.setPosition(400, 200);
						spriteWhisk.setBringToFront(false);
						spriteWhisk.setTag(TAG_WHISK);
						spriteWhisk.setOnMKSpriteTouchListener(Step01.this);
						addChild(spriteWhisk, 2);
						
					}
					
					@Override
					public void onStart(int actionPointer) {
						
					}
				});
				spriteMilk.runAction(mate);
			}
			break;
			case TAG_WHISK:
				musicMix.stop();
				// Returning here skips the butter and egg checks below.
				return;
			}
			// Example: the second butter release makes butterCount 2, so both dish sprites slide
			// over 0.5 s to x -100 and keep their y. Removal waits on move2 alone, since both
			// moves share the same duration.
			if(butterCount == 2 && !isRemoved)
			{
				isRemoved = true;
				
				MoveTo move1 = (MoveTo) MoveTo.make(0.5f, butterDish.getPositionX(), butterDish.getPositionY(), 
						-100, butterDish.getPositionY()).autoRelease();
				MoveTo move2 = (MoveTo) MoveTo.make(0.5f, butterDishCover.getPositionX(), butterDishCover.getPositionY(), 
						-100, butterDishCover.getPositionY()).autoRelease();
				move2.setCallback(new Action.Callback() {
					
					@Override
					public void onUpdate(int actionPointer, float progress) {
							
						}
							
					@Override
					public void onStop(int actionPointer) {
						removeChild(butterDish, true);
						removeChild(butterDishCover, true);
					}
							
					@Override
					public void onStart(int actionPointer) {
							
					}
				});
				butterDish.runAction(move1);
				butterDishCover.runAction(move2);
			}
			// Two butters and three eggs give 5. For example, with all eggs already in, the second
			// butter release shows the milk.
			if(butterCount + eggCount == 5)
			{
				spriteMilk.setVisible(true);
			}
	}

	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int count,
			MotionEvent event) {
		// count comes from the touch framework. The texture changes when it equals exactly 10, 25
		// and 45, and 45 also ends this step by starting Step02.
		if(tag == TAG_WHISK)
		{
			// A whisk move restarts the mix music whenever it is not playing, for example after a
			// release has called stop.
			if(!musicMix.isPlaying())
			{
				musicMix.play();
			}
			if(count == 10)
			{
				mTextureManagerUtil.removeTexture(spriteMilk.getTexture(), true);
				spriteMilk.setTexture(Texture2D.make("images/ingredients/stir_milk1.png"));
			}
			if(count == 25)
			{
				mTextureManagerUtil.removeTexture(spriteMilk.getTexture(), true);
				spriteMilk.setTexture(Texture2D.make("images/ingredients/stir_milk_mixture.png"));
			}
			if(count == 45)
			{
				mTextureManagerUtil.removeTexture(spriteMilk.getTexture(), true);
				spriteMilk.setTexture(Texture2D.make("images/ingredients/stir.png"));
				OperateEnd(new Step02(mOperateParent));
			}
		}
	}
	
	private void showEggShell()
	{
		HomeActivity.playSound(soundEgg, 1);
		eggCount++;
		// One shell sprite is created lazily and reused for all three eggs.
		if(eggShell == null)
		{
			eggShell = (MKSprite) new MKSprite(
				Texture2D.make("images/ingredients/eggshell.png")).autoRelease();
			eggShell.setPosition(400, 340);
		}
		// A shell still showing from the last egg stays, and this egg's eggCall replaces its one.
		eggShell.stopAllActions();
		// It is added only when detached, because eggCall removes it from the layer but keeps it
		// in eggShell.
		if(eggShell.getParent() == null)
			addChild(eggShell);
		// "eggCall" is looked up by name by CallFunc
		CallFunc call = (CallFunc) CallFunc.make(this,"eggCall").autoRelease();
		eggShell.runActionSeq(DelayTime.make(0.5f),call);
	}
	
	/**
	 * Runs 0.5 s after an egg lands. If eggs land quickly, stopAllActions cancels the earlier
	 * calls, but the last call still sees eggCount at 3. The egg bowl and its cover then slide
	 * right to x 900.
	 */
	public void eggCall()
	{
		removeChild(eggShell, false);
		if(eggCount == 3)
		{
			MoveTo move1 = (MoveTo) MoveTo.make(0.5f, eggBowl.getPositionX(), eggBowl.getPositionY(), 
					900, eggBowl.getPositionY()).autoRelease();
			MoveTo move2 = (MoveTo) MoveTo.make(0.5f, eggBowlCover.getPositionX(), eggBowlCover.getPositionY(), 
					900, eggBowlCover.getPositionY()).autoRelease();
			move2.setCallback(new Action.Callback() {
				
				@Override
				public void onUpdate(int actionPointer, float progress) {
						
					}
						
				@Override
				public void onStop(int actionPointer) {
					removeChild(eggBowl, true);
					removeChild(eggBowlCover, true);
				}
						
				@Override
				public void onStart(int actionPointer) {
						
				}
			});
			eggBowl.runAction(move1);
			eggBowlCover.runAction(move2);
		}
	}
	
	/**
	 * Disposes the step's sounds and music. They cannot be played after this call.
	 */
	public void End()
	{
		releaseSound();
	}
}
