/*
 * Runs the sifting step of the pancake sequence. The player taps the sugar, then the flour, then
 * drags the sifter until the bowl fills with sifted flour. Taps unlock the next sprite in a fixed
 * order: the sugar tap enables the flour, and the flour animation's end callback enables the
 * sifter. Drag callbacks on the sifter compare the move count against set values and swap the
 * bowl's mixture image at each one. At a count of 20 the step hands control to Step03 through
 * OperateEnd.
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
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Step02 extends StepLayer {
	
	private MKRectLimitSprite spriteSugar;
	private MKRectLimitSprite spriteFlour;
	private MKRectLimitSprite spriteStrainerSifter;
	private MKSprite spriteStrainerSifterCover;
	/**
	 * Child of the sifter, built lazily on the first sifter drag and made visible only while the
	 * sifter is being dragged.
	 */
	private MKSprite spriteFallingFlour;

	/**
	 * Shows the bowl's contents during sifting. It is created at a drag count of 5 and retextured
	 * at 10, 15 and 20.
	 */
	private MKSprite spriteMixFlour;
	
	/**
	 * Both clips are released in End.
	 */
	private Sound soundAddPowder = mAudio.newSound("audio/add_powder.mp3");
	private Music musicSieveFlour = mAudio.newMusic("audio/sieve_flour.mp3");
	
	private static final  int TAG_SUGAR = 1;
	private static final int  TAG_FLOUR = 2;
	private static final int TAG_SIFTER = 3;
	
	
	public Step02(BaseOperateLayer baseOperate) {
		super(baseOperate);
		initSprite();
	}

	
	private void initSprite(){
		
		// The bowl and its cover share a position. The cover at z 4 is drawn above the contents at
		// z 2 and 3, so the ingredients look as if they sit inside the bowl.
		MKSprite bowl = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/bowl1.png")).autoRelease();
		bowl.setPosition(400,135);
		addChild(bowl,1);
		
		MKSprite bowlcover = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/bowl2.png")).autoRelease();
		bowlcover.setPosition(400,135);
		addChild(bowlcover,4);
		
		// The sifter starts disabled and is enabled only in animateEndCall, after the flour has
		// been poured. Its limit rect is a fixed rectangle rather than the bowl's bounds.
		spriteStrainerSifter = (MKRectLimitSprite) new MKRectLimitSprite(Texture2D.make("images/ingredients/strainer-sifter.png"),WYRect.make(320, 300, 100, 200), false).autoRelease(true);
		spriteStrainerSifter.setPosition(350,200);
		spriteStrainerSifter.setMovefrequency(0);
		spriteStrainerSifter.setBringToFront(false);
		spriteStrainerSifter.setTag(TAG_SIFTER);
		spriteStrainerSifter.setOnMKSpriteTouchListener(this);
		spriteStrainerSifter.setTouchPriority(Integer.MAX_VALUE);
		spriteStrainerSifter.setEnabled(false);
		addChild(spriteStrainerSifter,2);
		
		spriteStrainerSifterCover = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/strainer-sifter1.png")).autoRelease();
		spriteStrainerSifterCover.setPosition(350,200);
		addChild(spriteStrainerSifterCover,3);


		// Sugar and flour both use the bowl's world bounding box as their limit rect.
		spriteSugar = (MKRectLimitSprite) new MKRectLimitSprite(Texture2D.make("images/ingredients/sugar_bowl.png"),bowl.getBoundingBoxRelativeToWorld(), true).autoRelease();
		spriteSugar.setPosition(160,125);
		spriteSugar.savePosition();
		spriteSugar.setTag(TAG_SUGAR);
		spriteSugar.setBringToFront(false);
		spriteSugar.setOnMKSpriteTouchListener(this);
		addChild(spriteSugar,2);
		
		spriteFlour  = (MKRectLimitSprite) new MKRectLimitSprite(Texture2D.make("images/ingredients/flour.png"), bowl.getBoundingBoxRelativeToWorld(), true).autoRelease();
		spriteFlour.setPosition(656, 235);
		spriteFlour.setTag(TAG_FLOUR);
		spriteFlour.setBringToFront(false);
		spriteFlour.savePosition();
		spriteFlour.setOnMKSpriteTouchListener(this);
		addChild(spriteFlour,2);
		//初始将不可点击
		spriteFlour.setEnabled(false);
		
	}
	
	
	
	@Override
	public void onClickUpSprite(MKSprite sprite,int tag, MotionEvent event) {
		switch (tag) {
		case TAG_SUGAR:
			HomeActivity.playSound(soundAddPowder, 1.0f);
			spriteSugar.setEnabled(false);
			// The sugar-bowl texture is freed from the texture manager before the sprite switches
			// to the poured-sugar image. It is then placed at the bowl and scaled to 0.8.
			mTextureManagerUtil.removeTexture(spriteSugar.getTexture(), true);
			spriteSugar.setTexture(Texture2D.make("images/ingredients/sugar.png"));
			spriteSugar.setPosition(390,180);
			spriteSugar.setScale(0.8f);
			// Only once the sugar is in can the flour be tapped.
			spriteFlour.setEnabled(true);
			break;
			
		case TAG_FLOUR:
			spriteFlour.setEnabled(false);
			HomeActivity.playSound(soundAddPowder, 1.0f);
			// The flour is lifted above the bowl and plays a two-frame pour animation. When the
			// animation ends, animateEndCall clears the ingredients and readies the sifter.
			spriteFlour.setPosition(450,300);
			Animation anim = new Animation(0,0.5f,Texture2D.make("images/ingredients/flour1.png"),Texture2D.make("images/ingredients/flour1_1.png"));
			Animate mate = (Animate) Animate.make(anim, true).autoRelease();
			// CallFunc targets animateEndCall by its name string, so renaming that method breaks
			// the sequence without a compile error.
			CallFunc call = CallFunc.make(this,"animateEndCall");
			spriteFlour.runActionSeq(mate,call);
			break;
		case TAG_SIFTER:
			// Releasing the sifter stops the sieving sound, and the next drag starts it again.
			musicSieveFlour.stop();
			// spriteFallingFlour is only created on the first drag, so it is still null if the
			// sifter is released without moving.
			if(spriteFallingFlour != null ) spriteFallingFlour.setVisible(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only sifter drags are handled. Each threshold is matched with ==, so each stage runs on one
	 * exact count: 5 adds the mixture sprite, 10 and 15 swap its image, and 20 finishes the step.
	 */
	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int count,
			MotionEvent event) {
		if(TAG_SIFTER == tag){
			if(!musicSieveFlour.isPlaying()) HomeActivity.playMusic(musicSieveFlour, false, 1.0f);
			// The falling flour is added as a child of the sifter, so its offset (190,-60) is
			// relative to the sifter and it follows the sifter as it moves.
			if(spriteFallingFlour==null){
				spriteFallingFlour = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/sifter_ff.png")).autoRelease();
				spriteFallingFlour.setPosition(190,-60);
				spriteStrainerSifter.addChild(spriteFallingFlour);
			}
			spriteFallingFlour.setVisible(true);
			if(count == 5){
				spriteMixFlour = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/sugar1.png")).autoRelease();
				spriteMixFlour.setPosition(400,127);
				addChild(spriteMixFlour,2);
			}
			// The retexturing at 10, 15 and 20 works on the mixture sprite made at count 5.
			if(count == 10){
				mTextureManagerUtil.removeTexture(spriteMixFlour.getTexture(), true);
				spriteMixFlour.setTexture(Texture2D.make("images/ingredients/sugar.png"));
			}
			if(count == 15){
				mTextureManagerUtil.removeTexture(spriteMixFlour.getTexture(), true);
				spriteMixFlour.setTexture(Texture2D.make("images/ingredients/bowl_flour.png"));
			}
			if(count == 20){
				musicSieveFlour.stop();
				mTextureManagerUtil.removeTexture(spriteMixFlour.getTexture(), true);
				spriteMixFlour.setTexture(Texture2D.make("images/ingredients/bowl_flour1.png"));
				// The sifter is removed before OperateEnd passes the shared operate parent to a
				// new Step03.
				removeChild(spriteStrainerSifter,true);
				OperateEnd(new Step03(mOperateParent));
			}
		}
		
	}
	
	/**
	 * Called by name from the flour's action sequence. It removes the sugar, the flour and the
	 * sifter cover, gives the sifter its loaded image, lifts it 30 units over 0.5 s, and enables
	 * it for dragging.
	 */
	public void animateEndCall(){
		removeChild(spriteSugar, true);
		removeChild(spriteFlour,true);
		removeChild(spriteStrainerSifterCover,true);
		mTextureManagerUtil.removeTexture(spriteStrainerSifter.getTexture(), true);
		spriteStrainerSifter.setTexture(Texture2D.make("images/ingredients/strainer-sifter2.png"));
		MoveTo move = (MoveTo) MoveTo.make(0.5f, spriteStrainerSifter.getPositionX(), spriteStrainerSifter.getPositionY(), spriteStrainerSifter.getPositionX(), spriteStrainerSifter.getPositionY()+30).autoRelease();
		spriteStrainerSifter.runAction(move);
		spriteStrainerSifter.setEnabled(true);
		
	}


	/**
	 * Frees the two audio clips created in the field initialisers.
	 */
	@Override
	public void End() {
		soundAddPowder.dispose();
		musicSieveFlour.dispose();
	}

}
