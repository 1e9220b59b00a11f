/*
 * Runs one cooking step: the player turns on a cooker, melts a piece of butter, pours batter from
 * a spoon into the pan and lifts the cooked pancake onto a plate with a spatula, four times over.
 * Setup in initSprite leads through callbacks (onSwitcherClick, then showMoreSprite), and touch
 * callbacks from the sprites drive the rest. StepTag records the current stage and doNext
 * dispatches on it, while CakeTag picks both the current pancake slot and the butter piece 3 -
 * CakeTag, so butter is used from the last array slot to the first. A looping melt sound starts
 * with the butter and stops when each pancake is lifted, and it is paused, resumed and released
 * with the layer. After the fourth pancake reaches the plate, control passes to a DecorationLayer.
 */
package com.prilenix.android_makerpancakeml.step_layers;

import android.view.MotionEvent;

import com.prilenix.android_makerpancakeml.layers.DecorationLayer;
import com.make.framework.audio.Music;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.Blink;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

// Operate:   Melt butter, pour pancake powder,
//            Take out pancake with spatula
public class Step04 extends StepLayer {
    /**
     * Butter tags 1 to 4 are all at most TAG_BUTTER4, pancake tags are CakeTag + 5 (5 to 8) and
     * the spatula is 16, so the touch handlers tell butter from the other sprites by comparing
     * against TAG_BUTTER4.
     */
    private static final int TAG_BUTTER1 = 1;
    private static final int TAG_BUTTER2 = 2;
    private static final int TAG_BUTTER3 = 3;
    private static final int TAG_BUTTER4 = 4;
    private static final int TAG_SPATULA = 16;

    private MKSprite spritePan;
    private MKSprite spritePlate;
    private MKSprite spriteDish;
    private MKSprite spriteBowl;
    private MKSprite spriteFire;
    private MKRectLimitSprite spriteSpatula;
    /**
     * Each butter piece is limited to the pan's world bounding box as it is when the piece is
     * created; only index 3 starts enabled, and the others are enabled one at a time after each
     * pancake is plated.
     */
    private MKRectLimitSprite[] spriteButter = new MKRectLimitSprite[4];
    private MKSprite spriteGuide;
    private Button switcher;
    private MKRectLimitSprite[] spritePanCake;
    private MKSprite oilBubble;

    /**
     * Stage read by doNext: 2 means butter is melting, 3 means the batter spoon is waiting or
     * filled, 4 means the pancake is cooked and the spatula is shown; 0 and 1 make doNext do
     * nothing.
     */
    private int StepTag = 0;
    /**
     * Index of the current pancake, 0 to 3; it only advances after a pancake lands on the plate.
     */
    private int CakeTag = 0;
    /**
     * Set when the spoon is first pressed and swaps to the full-spoon texture, so the next release
     * pours instead of filling; cleared after plating.
     */
    private boolean isCakeMade = false;
    private boolean isSpatulaFull = false;

    /**
     * Field initializers run after the superclass constructor returns, so mAudio from StepLayer is
     * already available here.
     */
    private Music music = mAudio.newMusic("audio/melt_butter.mp3");

    public Step04(BaseOperateLayer mOperateParent) {
        super(mOperateParent);
        initSprite();
    }

    private void initSprite() {
        MKSprite spriteBG = (MKSprite)new MKSprite(Texture2D.make("images/ui/ui02_background_2.jpg")).autoRelease();
        spriteBG.setAnchor(0, 0);
        spriteBG.setPosition(0, 0);
        this.addChild(spriteBG);

        MKSprite spriteCooker = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/induction_cooker.png")).autoRelease();
        spriteCooker.setPosition(400, 250);
        this.addChild(spriteCooker, 1);

        // The callback is named by string, so renaming onSwitcherClick breaks the tap.
        switcher = (Button)Button.make(Sprite.make(Texture2D.make("images/ui/ui02_button_off.png")), null, null, null, this, "onSwitcherClick").autoRelease();
        switcher.setPosition(141.5f, 45);
        spriteCooker.addChild(switcher);

        spriteGuide = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/gesture.png")).autoRelease();
        spriteGuide.setPosition(400, 160);
        this.addChild(spriteGuide, 10);
        IntervalAction blink = (IntervalAction)(Blink.make(2, 2).autoRelease());
        spriteGuide.runActionForever(blink);
    }

    public void onSwitcherClick() {
        switcher.setEnabled(false);
        switcher.setTexture(Texture2D.make("images/ui/ui02_button_no.png"), null, null, null);

        spriteGuide.setVisible(false);

        spriteFire = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/induction_cooker_fire.png")).autoRelease();
        spriteFire.setPosition(400, 250);
        this.addChild(spriteFire, 1);

        spritePan = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/pan.png")).autoRelease();
        spritePan.setPosition(-300, 250);
        this.addChild(spritePan, 2);

        // The pan slides from x -200 to 390 over 2 seconds, and showMoreSprite runs only when the
        // move ends, so spritePan is in its final place when its bounding box is read for the
        // butter limits.
        IntervalAction moveTo = (IntervalAction)MoveTo.make(2, -200, 250, 390, 250).autoRelease();
        spritePan.runActionSeq(moveTo, CallFunc.make(this, "showMoreSprite"));
    }

    public void showMoreSprite() {
        spriteGuide.setPosition(700, 390);

        spriteBowl = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/bowl.png")).autoRelease();
        spriteBowl.setPosition(700, 200);
        this.addChild(spriteBowl, 1);

        MKSprite spriteFlour = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/bowl_flour_mixture.png")).autoRelease();
        spriteFlour.setPosition(92.5f, 92.5f);
        spriteBowl.addChild(spriteFlour);

        IntervalAction fadeTo = (IntervalAction)FadeTo.make(2, 0, 255, true).autoRelease();
        spriteBowl.runAction(fadeTo);

        spriteDish = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/dish.png")).autoRelease();
        spriteDish.setPosition(700, 380);
        this.addChild(spriteDish, 2);

        // Butter positions are in the dish's local coordinates, and savePosition stores each
        // piece's starting spot.
        spriteButter[0] = new MKRectLimitSprite(Texture2D.make("images/ingredients/butter.png"), spritePan.getBoundingBoxRelativeToWorld(),true);
        spriteButter[0].setPosition(65, 65);
        spriteButter[0].setOnMKSpriteTouchListener(this);
        spriteButter[0].setTag(TAG_BUTTER1);
        spriteButter[0].savePosition();
        spriteButter[0].setBringToFront(false);
        spriteButter[0].setEnabled(false);
        spriteDish.addChild(spriteButter[0]);

        spriteButter[1] = new MKRectLimitSprite(Texture2D.make("images/ingredients/butter1.png"), spritePan.getBoundingBoxRelativeToWorld(),true);
        spriteButter[1].setPosition(95, 63);
        spriteButter[1].setOnMKSpriteTouchListener(this);
        spriteButter[1].setTag(TAG_BUTTER2);
        spriteButter[1].savePosition();
        spriteButter[1].setEnabled(false);
        spriteButter[1].setBringToFront(false);
        spriteDish.addChild(spriteButter[1]);

        spriteButter[2] = new MKRectLimitSprite(Texture2D.make("images/ingredients/butter2.png"), spritePan.getBoundingBoxRelativeToWorld(),true);
        spriteButter[2].setPosition(50, 43);
        spriteButter[2].setOnMKSpriteTouchListener(this);
        spriteButter[2].setTag(TAG_BUTTER3);
        spriteButter[2].savePosition();
        spriteButter[2].setEnabled(false);
        spriteButter[2].setBringToFront(false);
        spriteDish.addChild(spriteButter[2]);

        spriteButter[3] = new MKRectLimitSprite(Texture2D.make("images/ingredients/butter3.png"), spritePan.getBoundingBoxRelativeToWorld(),true);
        spriteButter[3].setPosition(88, 35);
        spriteButter[3].setOnMKSpriteTouchListener(this);
        spriteButter[3].setTag(TAG_BUTTER4);
        spriteButter[3].savePosition();
        // butter[3] alone is not disabled, since CakeTag 0 selects it (3 - 0) as the first piece
        // used.
        spriteButter[3].setBringToFront(false);
        spriteDish.addChild(spriteButter[3]);

        spritePlate = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/plate1.png")).autoRelease();
        fadeTo = (IntervalAction)FadeTo.make(2, 0, 255, true).autoRelease();
        spritePlate.setPosition(100, 300);
        this.addChild(spritePlate, 1);
        // Plate and dish start fully transparent and fade to 255 over 2 seconds, together with the
        // bowl.
        spritePlate.setAlpha(0);
        spritePlate.runAction(fadeTo);

        fadeTo = (IntervalAction)FadeTo.make(2, 0, 255, true).autoRelease();
        spriteDish.setAlpha(0);
        spriteDish.runAction(fadeTo);
    }

    @Override
    public void onMoveSprite(MKSprite sprite, int tag, int count, MotionEvent event) {
        if(tag == TAG_SPATULA) {
            // The spatula's anchor point must fall inside the current pancake's world bounds;
            // isSpatulaFull stops the pickup from repeating while the spatula is loaded.
            if(!isSpatulaFull && spritePanCake[CakeTag].getBoundingBoxRelativeToWorld() .containsPoint(spriteSpatula.getPositionX(), spriteSpatula.getPositionY())) {
                spritePanCake[CakeTag].setVisible(false);
                oilBubble.setVisible(false);

                music.stop();

                mTextureManagerUtil.removeTexture(spriteSpatula.getTexture(), false);
                spriteSpatula.setTexture(Texture2D.make("images/ingredients/spatula1.png"));

                isSpatulaFull = true;

                // The butter used for this pancake was moved onto this layer in doStepOne, so it
                // is removed from here, not from the dish.
                spriteButter[3 - CakeTag].autoRelease(true);
                this.removeChild(spriteButter[3 - CakeTag], false);
            }
            else if(isSpatulaFull && spritePlate.getBoundingBoxRelativeToWorld().containsPoint(spriteSpatula.getPositionX(), spriteSpatula.getPositionY())) {
                spriteSpatula.setVisible(false);
                if(CakeTag == 0) {
                    spritePanCake[CakeTag].setPosition(100, 300);
                } else {
                    // Later pancakes are offset by (-1)^CakeTag * 8, giving (92, 292) for 1 and 3
                    // and (108, 308) for 2.
                    spritePanCake[CakeTag].setPosition((float)(100 + Math.pow(-1, CakeTag) * 8), (float)(300 + Math.pow(-1, CakeTag) * 8));
                }
                spritePanCake[CakeTag].setVisible(true);

                mTextureManagerUtil.removeTexture(spriteSpatula.getTexture(), false);
                spriteSpatula.setTexture(Texture2D.make("images/ingredients/spatula.png"));

                isSpatulaFull = false;
                isCakeMade = false;

                // Stage 0 leaves doNext inert until the next butter piece is released.
                StepTag = 0;

                // For CakeTag 0 to 2 the next piece is 3 - (CakeTag + 1); after the first pancake,
                // butter[2] becomes draggable. After the fourth, the guide is removed and the step
                // ends.
                if(CakeTag < 3) {
                    spriteGuide.setVisible(true);
                    spriteGuide.setPosition(700, 400);
                    CakeTag++;
                    spriteButter[3 - CakeTag].setEnabled(true);
                    spriteDish.setEnabled(true);
                } else {
                    removeChild(spriteGuide, true);
                    OperateEndToDecoration(new DecorationLayer());
                }
            }
        }
    }

    @Override
    public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
        // Pressing an empty spoon runs the first branch of doStepThree and fills it; a spatula
        // press in stage 4 does nothing, since isCakeMade is still true.
        if(tag > TAG_BUTTER4 && !isCakeMade) {
            doNext();
        }
    }

    @Override
    public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
        // Releasing any butter piece starts melting, and releasing the spoon or spatula advances
        // the stage, so pressing and then releasing the spoon fills it and then pours it.
        if(tag < TAG_BUTTER4 + 1) {
            doStepOne();
        } else if(tag > TAG_BUTTER4) {
            doNext();
        }
    }

    private void doStepOne() {
        if(!music.isPlaying()) {
            music.setVolume(1);
            music.setLooping(true);
            music.play();
        }

        spriteGuide.setVisible(false);
        StepTag = 1;

        // The dish is disabled and the piece is moved from the dish into this layer, so (400, 290)
        // is in layer coordinates over the pan.
        spriteDish.setEnabled(false);
        spriteDish.removeChild(spriteButter[3 - CakeTag], false);

        spriteButter[3 - CakeTag].setEnabled(false);
        spriteButter[3 - CakeTag].setPosition(400, 290);
        this.addChild(spriteButter[3 - CakeTag], 3);

        Animation butterAni = new Animation(1, 0.8f,
                Texture2D.make("images/ingredients/melt_butter1.png"), Texture2D.make("images/ingredients/melt_butter.png"), Texture2D.make("images/ingredients/melt_butter2.png"));
        IntervalAction butterAnimate = (IntervalAction)Animate.make(butterAni, true).autoRelease();

        // StepTag is 1 only inside this method; it is 2 when the animation ends and its CallFunc
        // calls doNext, which runs doStepTwo.
        StepTag = 2;
        spriteButter[3 - CakeTag].runActionSeq(butterAnimate,  CallFunc.make(this, "doNext"));
    }

    private void doStepTwo() {
        spriteGuide.setPosition(700, 230);
        spriteGuide.setVisible(true);

        // The oil bubble and the pancake array are created once and reused for all four pancakes;
        // the bubble is only hidden after each pickup.
        if(oilBubble == null) {
            IntervalAction oilRotate = (IntervalAction)RotateTo.make(10, 0, 360).autoRelease();
            oilBubble = (MKSprite)new MKSprite(Texture2D.make("images/ingredients/melt_butter3.png")).autoRelease();
            oilBubble.setPosition(400, 290);
            this.addChild(oilBubble,  3);

            oilBubble.runActionForever(oilRotate);
        }
        oilBubble.setVisible(true);

        if(spritePanCake == null) {
            spritePanCake = new MKRectLimitSprite[4];
        }
        // Each pancake starts as a batter spoon beside the bowl, limited to the pan's bounds, with
        // an off-centre anchor.
        spritePanCake[CakeTag] = (MKRectLimitSprite)new MKRectLimitSprite(Texture2D.make("images/ingredients/spoon1.png"), spritePan.getBoundingBoxRelativeToWorld(), true).autoRelease();
        spritePanCake[CakeTag].setTag(CakeTag + 5);
        spritePanCake[CakeTag].setBringToFront(false);
        spritePanCake[CakeTag].setOnMKSpriteTouchListener(this);
        spritePanCake[CakeTag].setAnchor(0.2f, 0.8f);
        spritePanCake[CakeTag].setPosition(700, 240);
        spritePanCake[CakeTag].savePosition();
        this.addChild(spritePanCake[CakeTag], 3);

        StepTag = 3;
    }

    private void doStepThree() {
        if(!isCakeMade) {
            // Swapping the spoon texture sets isCakeMade and keeps StepTag at 3, so the next
            // doNext comes back here and takes the pouring branch.
            mTextureManagerUtil.removeTexture(spritePanCake[CakeTag].getTexture(), true);
            spritePanCake[CakeTag].setTexture(Texture2D.make("images/ingredients/spoon.png"));

            isCakeMade = true;
            StepTag = 3;
            spriteGuide.setPosition(400, 450);
        } else {
            spriteGuide.setVisible(false);

            // The spoon is disabled, re-centred over the pan and animated as a pancake; when the
            // animation ends, StepTag 4 makes doNext call doStepFour.
            spritePanCake[CakeTag].setEnabled(false);
            spritePanCake[CakeTag].setAnchor(0.5f, 0.5f);
            spritePanCake[CakeTag].setPosition(400, 290);

            Animation cakeAni = new Animation(0, 2,
                    Texture2D.make("images/ingredients/pancake2.png"), Texture2D.make("images/ingredients/pancake1.png"));
            IntervalAction PancakeAnimate = (IntervalAction)Animate.make(cakeAni, true).autoRelease();

            StepTag = 4;
            spritePanCake[CakeTag].runActionSeq(PancakeAnimate,  CallFunc.make(this, "doNext"));
        }
    }

    private void doStepFour() {
        spriteGuide.setPosition(100, 330);
        spriteGuide.setVisible(true);

        // The spatula is built for the first pancake only and is placed at (100, 330) only then;
        // in later rounds it is just shown again where it was hidden.
        if(spriteSpatula == null) {
            spriteSpatula = (MKRectLimitSprite) new MKRectLimitSprite(Texture2D.make("images/ingredients/spatula.png"), WYRect.make(100, 200, 600, 200), false).autoRelease();
            spriteSpatula.setTag(TAG_SPATULA);
            spriteSpatula.setBringToFront(false);
            spriteSpatula.setOnMKSpriteTouchListener(this);
            spriteSpatula.setAnchor(0.5f, 0.7f);
            spriteSpatula.setPosition(100, 330);
            this.addChild(spriteSpatula, 4);
        }
        spriteSpatula.setVisible(true);
    }

    /**
     * Shared by the animation CallFunc callbacks and the touch handlers; StepTag values other than
     * 2 to 4 are ignored.
     */
    public void doNext() {
        if(StepTag == 2) {
            doStepTwo();
        } else if(StepTag == 3) {
            doStepThree();
        } else if(StepTag == 4) {
            doStepFour();
        }
    }

    // Maker audio
    @Override
    public void pause() {
        // The null check covers calls made after End or destory has released the music.
        if((music != null) && (music.isPlaying())){
            music.pause();
        }

        super.pause();
    }
    @Override
    public void resume(boolean triggeredByUser) {
        super.resume(triggeredByUser);

        // Only a paused track is restarted, so a track stopped after a pancake pickup stays silent
        // on resume.
        if((music != null) && (music.isPause())){
            music.play();
        }
    }

    @Override
    protected void destory(){
        // Stop and dispose once, then null the field so that pause, resume and a later destory
        // skip it.
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }

        super.destory();
    }
    @Override
    public void End() {
        // After End the field is null, so pause, resume and destory skip the music.
        music.dispose();
        music = null;
    }
}
