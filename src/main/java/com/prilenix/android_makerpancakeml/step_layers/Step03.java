/*
 * Runs the batter step. The player taps the stir sprite to pour in buttermilk, then drags a whisk
 * until the batter is mixed. The tap slides the bowl, its cover and the flour 150 units left. The
 * pour animation waits half a second and then plays with a progress callback that adds the
 * buttermilk part-way through. When the pour stops, the same tapped sprite becomes the mixture
 * inside the bowl and a whisk is created. Whisk drag counts of 15 and 30 change the mixture image,
 * and at 30 control passes to Step04.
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
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Step03 extends StepLayer {

	private Music musicMix = mAudio.newMusic("audio/stir_the_batter.mp3");
	private Sound soundAddWater = mAudio.newSound("audio/add_water.mp3");

	private MKRectLimitSprite spriteStirr;
	/**
	 * Stays null until the pour animation stops, because the whisk is created only in onStop.
	 */
	private MKSprite spriteWhisk;
	private MKSprite bowl;
	private MKSprite bowlcover;
	private MKSprite flour;
	/**
	 * Created once by the pour callback when progress first reaches 0.4, and hidden when the pour
	 * stops.
	 */
	MKSprite spriteButtermilk;
	
	private static final int TAG_STIR = 1;
	private static final int TAG_WHISK = 2;

	public Step03(BaseOperateLayer baseOperate) {
		super(baseOperate);
		initSprite();
	}

	private void initSprite() {

		// The bowl, cover and flour start at x 550 and slide to 400 on the tap, so every sprite
		// added later is placed around x 400.
		bowl = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/bowl1.png")).autoRelease();
		bowl.setPosition(550,135);
		addChild(bowl,1);

		bowlcover = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/bowl2.png")).autoRelease();
		bowlcover.setPosition(550,135);
		addChild(bowlcover,4);

		
		flour = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/bowl_flour1.png")).autoRelease();
		flour.setPosition(555,127);
		addChild(flour,2);
		
		// The limit rect is the bowl's world bounding box, read here while the bowl is still at x
		// 550.
		spriteStirr = (MKRectLimitSprite) new MKRectLimitSprite(Texture2D.make("images/ingredients/stir1_bowl.png"),bowl.getBoundingBoxRelativeToWorld(), true).autoRelease();
		spriteStirr.setPosition(250,135);
		spriteStirr.savePosition();
		spriteStirr.setTag(TAG_STIR);
		//减低优先级
		spriteStirr.setBringToFront(false);
		spriteStirr.setOnMKSpriteTouchListener(this);
		addChild(spriteStirr,2);

	}
	
	/**
	 * Only whisk drags are handled. spriteStirr, which by now shows the mixture, is retextured at
	 * counts 15 and 30, and count 30 ends the step.
	 */
	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int count,
			MotionEvent event) {
		if( TAG_WHISK == tag){
			// play() is called whenever the music is not playing, so lifting the whisk and
			// dragging again resumes the stirring sound.
			if(!musicMix.isPlaying())musicMix.play();
			if(count==15){
				mTextureManagerUtil.removeTexture(spriteStirr.getTexture(), true);
				spriteStirr.setTexture(Texture2D.make("images/ingredients/stir_flour_mixture1.png"));
			}
			if(count==30){
				mTextureManagerUtil.removeTexture(spriteStirr.getTexture(), true);
				spriteStirr.setTexture(Texture2D.make("images/ingredients/stir_flour_mixture.png"));
				OperateEnd(new Step04(mOperateParent));
			}
		}
	}
	
	
	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		switch (tag) {
		case TAG_STIR:
			// The stir sprite is disabled and lifted to (300,300) for the pour.
			spriteStirr.setEnabled(false);
			
			HomeActivity.playSound(soundAddWater, 1.0f);
			spriteStirr.setPosition(300, 300);
			Animation anim = new Animation(0,0.6f,Texture2D.make("images/ingredients/into_buttermilk1.png"),Texture2D.make("images/ingredients/into_buttermilk.png"),Texture2D.make("images/ingredients/into_buttermilk2.png"));
			Animate mate = (Animate) Animate.make(anim, true).autoRelease();
			// onUpdate runs repeatedly during the pour, and the null check adds the buttermilk
			// sprite only once.
			mate.setCallback(new Action.Callback() {
				@Override
				public void onUpdate(int actionPointer, float progress) {
					if(spriteButtermilk == null && progress >= 0.4f){
						spriteButtermilk = (MKSprite) new MKSprite(Texture2D.make("images/ingredients/buttermilk.png")).autoRelease();
						spriteButtermilk.setPosition(400,135);
						addChild(spriteButtermilk,2);
					}
				}

				@Override
				public void onStart(int actionPointer) {
					
				}
				@Override
				public void onStop(int actionPointer) {
					// spriteButtermilk is created once, when progress first reaches 0.4f, so it may
					// still be null here if the pour stopped earlier.
					if(spriteButtermilk != null)spriteButtermilk.setVisible(false);
					// The old texture is freed before the stir sprite becomes the mixture, centred
					// on the bowl's new spot at (400,135).
					mTextureManagerUtil.removeTexture(spriteStirr.getTexture(), true);
					spriteStirr.setTexture(Texture2D.make("images/ingredients/stir_flour_mixture2.png"));
					spriteStirr.setPosition(400, 135);
					// The whisk has a fixed limit rect around the bowl and uses the step as its
					// touch listener, so its drags reach onMoveSprite.
					spriteWhisk = (MKRectLimitSprite) new MKRectLimitSprite(Texture2D.make("images/ingredients/whisk.png"),WYRect.make(350, 160,200, 250), false).autoRelease();
					spriteWhisk.setPosition(400,200);
					spriteWhisk.setBringToFront(false);
					spriteWhisk.setTag(TAG_WHISK);
					spriteWhisk.setOnMKSpriteTouchListener(Step03.this);
					addChild(spriteWhisk,2);
				}
			});
			// All three moves shift their sprite 150 units left in 0.5 s. move2 keeps the flour 5
			// units right of and 8 units below the bowl, the same offset as in initSprite.
			MoveTo move0 = (MoveTo)MoveTo.make(0.5f, 550, 135, 400, 135).autoRelease();
			MoveTo move1 = (MoveTo)MoveTo.make(0.5f, 550, 135, 400, 135).autoRelease();
			MoveTo move2 = (MoveTo)MoveTo.make(0.5f, 555, 127, 405, 127).autoRelease();
			bowl.runAction(move0);
			bowlcover.runAction(move1);
			flour.runAction(move2);
			// The 0.5 s delay matches the slide time, so the pour starts only after the bowl has
			// arrived.
			spriteStirr.runActionSeq(DelayTime.make(0.5f),mate);
			break;
			
		case TAG_WHISK:
			// Lifting the whisk stops the stirring music.
			musicMix.stop();
			break;
		
		default:
			break;
		}

		
	}

	/**
	 * Frees the two audio clips created in the field initialisers.
	 */
	@Override
	public void End() {
		soundAddWater.dispose();
		musicMix.dispose();
	}
}
