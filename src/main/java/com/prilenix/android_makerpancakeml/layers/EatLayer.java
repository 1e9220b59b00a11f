/*
 * Builds the eating scene: a pancake on a plate, an optional drink glass whose level drops while
 * the glass is held, and a season backdrop that cycles when tapped, with locked seasons opening an
 * upsell popup. A pull-down menu offers share, album and favorite actions that the base eat layer
 * carries out and reports back through completeOperate. Many callbacks are bound by method-name
 * strings (menu items, buttons, CallFunc, TargetSelector), so renaming those methods silently
 * breaks them. Two overlays, the menu and the surprise popup, suppress the eat sound and are
 * closed first by the back key.
 */
package com.prilenix.android_makerpancakeml.layers;

import android.view.MotionEvent;

import com.prilenix.android_makerpancakeml.advertisement.MoPubViewFull;
import com.prilenix.android_makerpancakeml.advertisement.MoPubViewManager;
import com.zalranex.android_make_pancakekf.Application;
import com.zalranex.android_make_pancakekf.HomeActivity;
import com.zalranex.android_make_pancakekf.R;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseEatLayer;
import com.make.framework.layers.BaseLayer;
import com.make.framework.layers.MenuLayer;
import com.make.framework.scene.ShopScene;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

public class EatLayer extends BaseEatLayer implements OnMKSpriteTouchListener {
  
    /**
     * Tag that lets the shared sprite touch callbacks tell the season backdrop apart from the
     * drink glass.
     */
    private static final int TAG_SEASON = 100;
        
    private MenuLayer menuLayer;
    /**
     * Dimmed full-screen overlay (alpha 150) hosting the locked-season popup; its visibility is
     * what onBack and wyTouchesBegan test.
     */
    private BaseLayer supriseLayer = new BaseLayer(WYColor4B.make(0, 0, 0, 150)) {
    };
    private Sound soundEat, soundBack;
    private Slider spriteDrinks;
    private MKSprite spriteCup;
    private Music musicDrink;
    /**
     * Frame buffers reused by every season and popup animation; their sizes must match the 15 and
     * 10 frame loops below.
     */
    private Texture2D[] seasonFrames = new Texture2D[15];
    private Texture2D[] alertFrames = new Texture2D[10];
    /**
     * Remaining drink level, starting full at the slider maximum of 200; each startDrink call
     * lowers it by one.
     */
    private float drinkDegree = 200;
    /**
     * Index of the shown season, cycled through 0..7 by taps; set to -1 when a locked season is
     * chosen so the next tap lands on 0.
     */
    private int season = 0;
    private MKSprite spriteSeason;
    private MKSprite spriteSupriseSeason;
    /**
     * Created on the first press of the glass and kept, so later presses resume the same repeating
     * action instead of stacking a new one.
     */
    private CallFunc startDrink = null;

    public EatLayer(Sprite sprite, Texture2D shape, int drinkIndex, Texture2D... textures) {
        super(sprite, shape);
        // Input stays off until initSprite has built every child, and the menu layer is enabled
        // inside it.
        setEnabled(false);
        initSprite(drinkIndex, textures);
        setTouchEnabled(true);
        soundEat = mAudio.newSound("audio/eat.mp3");
        soundBack = mAudio.newSound("audio/previous.mp3");
        musicDrink = mAudio.newMusic("audio/drink.mp3");
    }

    private void initSprite(int drinkIndex, Texture2D... textures) {
        MKSprite background = (MKSprite) new MKSprite(mTextureManagerUtil.createTexture("images/ui/ui02_background.jpg", null))
                .autoRelease();
        background.setAnchor(0, 0);
        background.setPosition(0, 0);
        addChild(background, -3);

        MKSprite background3 = (MKSprite) new MKSprite(mTextureManagerUtil.createTexture(
                "images/ui/ui02_animated_animated9602.png", null)).autoRelease();
        background3.setAnchor(0, 0);
        background3.setPosition(0, 0);
        addChild(background3, -1);

        MKSprite background2 = (MKSprite) new MKSprite(mTextureManagerUtil.createTexture("images/ingredients/table.png", null))
                .autoRelease();
        background2.setAnchor(0, 0);
        background2.setPosition(0, 0);
        addChild(background2, -1);

        // Plate
        MKSprite spritePlate = (MKSprite) new MKSprite(mTextureManagerUtil.createTexture("images/ingredients/plate.png", null))
                .autoRelease();
        spritePlate.setPosition(400, 135);
        addChild(spritePlate, 1);

        // With no drink texture, no glass or slider exists, so spriteCup and spriteDrinks stay
        // null.
        if (textures[0] != null) {
            spriteCup = new MKSprite(mTextureManagerUtil.createTexture(
                    "images/ui/drinkglass.png", null));
            spriteCup.setPosition(600, 180);
            spriteCup.setOnMKSpriteTouchListener(this);
            spriteCup.setBringToFront(false);
            addChild(spriteCup, 3);

            Sprite bar = Sprite.make(textures[0]);
            spriteDrinks = (Slider) Slider.make(null, bar, null, true).autoRelease();
            // Maximum and start value are both 200, so the bar starts full and empties after 200
            // startDrink calls.
            spriteDrinks.setMax(200);
            spriteDrinks.setValue(drinkDegree);
            spriteDrinks.setEnabled(false);
            spriteDrinks.setPosition(600, 180);
            // Drink indices above 13 sit 15 pixels higher in the glass.
            if (drinkIndex > 13) {
                spriteDrinks.setPosition(600, 195);
            }
            addChild(spriteDrinks, 10);
        }

        menuLayer = new MenuLayer(new WYColor4B(0, 0, 0, 150));
        menuLayer.setMargin(40);
        menuLayer.setItemSpace(15);
        menuLayer.setItemHeight(60);
        menuLayer.setMenuWidth(menuLayer.getItemWidth() + 30);

        // Each handler is looked up by this name string, so it must match a public method of this
        // class.
        menuLayer.addMenuItem("Share", this, "onShareClick");
        menuLayer.addMenuItem("Add To Album", this, "onAlbumClick");
        menuLayer.addMenuItem("Add To Favorite", this, "onFavoriteClick");
        menuLayer.setBGAnchor(0.5f, 1f);
        menuLayer.setBGPosition(400, 0);
        menuLayer.createMenu();
        addChild(menuLayer, 30);
        setEnabled(true);

        spriteSeason = (MKSprite) new MKSprite(Texture2D.make(Application.IMAGE_PATH + "season/0_0.png"))
                .autoRelease();
        spriteSeason.setPosition(591.5f, 369.5f);
        spriteSeason.setTag(TAG_SEASON);
        spriteSeason.setOnMKSpriteTouchListener(this);
        addChild(spriteSeason, -2);
        // Starts the backdrop animation for season 0 right after the placeholder frame is added.
        showSeason(season);

        supriseLayer.setVisible(false);
        addChild(supriseLayer, 30);
    }

    /**
     * Hides the banner ad while the menu is open; every menu exit path shows it again.
     */
    public void onMenuClick() {
        MoPubViewManager.getInstance().hideAd();
        menuLayer.showMenu();
        setOtherLayerEnable(false);
    }

    @Override
    public void onAlbumClick() {
        menuLayer.closeMenu();
        setOtherLayerEnable(true);
        MoPubViewManager.getInstance().showAd();
        super.onAlbumClick();
    }

    @Override
    public void onFavoriteClick() {
        menuLayer.closeMenu();
        setOtherLayerEnable(true);
        MoPubViewManager.getInstance().showAd();
        super.onFavoriteClick();
    }

    @Override
    public void onShareClick() {
        // disable the share button and eat button against repeated clicking
        // until the share completes.
        share.setEnabled(false);
        eatSprite.setEnabled(false);
        menuLayer.closeMenu();
        setOtherLayerEnable(true);
        MoPubViewManager.getInstance().showAd();
        sharePicture(context.getString(R.string.email_subject),
                context.getString(R.string.email_content));
    }

    /**
     * Back closes whichever overlay is open, the menu first, then the surprise popup as if No was
     * chosen; with neither open it asks to restart. Always returns true so the key is consumed
     * here.
     */
    @Override
    public boolean onBack() {
        if (menuLayer != null && menuLayer.isVisible()) {
            menuLayer.closeMenu();
            setOtherLayerEnable(true);
            MoPubViewManager.getInstance().showAd();
        } else if (supriseLayer != null && supriseLayer.isVisible()) {
            onAlertSupriseSeasonNoClick();
        } else {
            startNewOne();
        }
        return true;
    }

    /**
     * Index 0 is the back button at (5, 220) and index 4 the home button at (735, 410); the three
     * null slots get no button position or texture here.
     */
    public void initNecessaryInfo() {
        btnsX = new float[] {5, 0, 0, 0, 735};
        btnsY = new float[] {220, 0, 0, 0, 410};
        texturePaths = new String[] {"images/ui/ui02_btn_back_.png", null, null, null,
                "images/ui/ui02_btn_home.png"};

        // Single-space labels leave the dialog buttons without visible text.
        labelCancel = Label.make(" ");
        labelOk = Label.make(" ");
    }

    public void preLayer() {
        HomeActivity.playSound(soundBack, 1);
        super.preLayer();
    }

    public void startNewOne() {
        Dialog d = getDialog(context.getString(R.string.restart_title),
                context.getString(R.string.restart_message), DIALOG_RESTART);
        d.show(true);
    }

    /**
     * Type 1 re-enables the share and eat buttons one second later; type 2 reports a save to the
     * album and type 3 adding to favorites, each as an OK dialog.
     */
    @Override
    public void completeOperate(int type, boolean isSuccess) {
        switch (type) {
            case 1:
                // The selector string must keep the exact signature "setTrue(float)" or the
                // scheduled call is not found.
                scheduleOnce(new TargetSelector(this, "setTrue(float)", new Object[] {0}), 1f);
                break;

            case 2:
                if (isSuccess) {
                    Dialog d = MKDialogFactory.getInstance().createDialog(null,
                            context.getString(R.string.save_ok));
                    d.addButton(btnYes, labelOk, null);
                    d.show(true);
                } else {
                    Dialog d = MKDialogFactory.getInstance().createDialog(null,
                            context.getString(R.string.save_failed));
                    d.addButton(btnYes, labelOk, null);
                    d.show(true);
                }
                break;

            case 3:
                if (isSuccess) {
                    Dialog d = MKDialogFactory.getInstance().createDialog(null,
                            context.getString(R.string.add_favorite_ok));
                    d.addButton(btnYes, labelOk, null);
                    d.show(true);
                } else {
                    Dialog d = MKDialogFactory.getInstance().createDialog(null,
                            context.getString(R.string.save_failed));
                    d.addButton(btnOk, labelOk, null);
                    d.show(true);
                }
                break;

        }
    }

    /**
     * Undoes the disabling done in onShareClick once the share operation completes.
     */
    public void setTrue(float dt) {
        eatSprite.setEnabled(true);
        share.setEnabled(true);
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        // The bite sound plays only when neither the menu nor the surprise popup covers the scene;
        // returning true keeps the touch for this layer.
        if (!(menuLayer.isVisible() || supriseLayer.isVisible())) {
            HomeActivity.playSound(soundEat, 1);
        }
        return true;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        return false;
    }

    @Override
    public boolean wyTouchesCancelled(MotionEvent event) {
        return false;
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
    }

    @Override
    public void resume(boolean fromBackKey) {
        super.resume(fromBackKey);
    }

    @Override
    public void pause() {
        // Pauses the glass action together with the music so draining does not continue while the
        // app is paused; isPlaying is true only after a press on the glass, so spriteCup exists
        // here.
        if (musicDrink != null && musicDrink.isPlaying()) {
            musicDrink.pause();
            spriteCup.pauseAllActions();
        }
        super.pause();
    }

    @Override
    public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {

        // 如果点的不是季节
        if (TAG_SEASON != tag) {
            // Pressing the glass starts or resumes draining and loops the drinking sound;
            // releasing it in onClickUpSprite pauses both.
            if (startDrink == null) {
                startDrink = CallFunc.make(this, "startDrink");
                spriteCup.runActionForever(startDrink);
            } else {
                spriteCup.resumeAllActions();
            }
            if (musicDrink != null) {
                musicDrink.setVolume(1);
                musicDrink.setLooping(true);
                musicDrink.play();
            }
        }
    }

    @Override
    public void onMoveSprite(MKSprite sprite, int tag, int pressCount, MotionEvent event) {

    }

    @Override
    public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
        if (TAG_SEASON == tag) {
            // Cycles 0 through 7 and back to 0, for example 7 goes to 0; after a locked season
            // reset the field to -1, the next tap gives 0.
            if (season < 7) {
                season++;
            } else {
                season = 0;
            }
            showSeason(season);
        } else {
            spriteCup.pauseAllActions();
            if (musicDrink != null) {
                musicDrink.pause();
            }
        }
    }

    /**
     * Called on every tick of the repeating CallFunc: 200 ticks take the level from 200 to 0, and
     * the next tick stops draining for good.
     */
    public void startDrink() {
        if (drinkDegree > 0) {
            drinkDegree -= 1;
            spriteDrinks.setValue(drinkDegree);
        } else {
            // Disabling the glass and releasing the music ends drinking; musicDrink becomes null,
            // so the later null checks skip it.
            spriteCup.stopAllActions();
            spriteCup.setEnabled(false);
            musicDrink.dispose();
            musicDrink = null;
        }
    }

    /**
     * The parameter shadows the field; free seasons replace the backdrop animation, locked ones
     * leave it running and open the popup.
     */
    private void showSeason(int season) {
        if (InAppBilling.getCategory("season").isFree(season)) {
            spriteSeason.stopAllActions();
            // Loads frames "season/<n>_1.png" to "season/<n>_15.png"; at 0.2 s per frame the loop
            // lasts 3 seconds.
            for (int i = 0; i < 15; i++) {
                seasonFrames[i] = Texture2D.make(Application.IMAGE_PATH + "season/" + season + "_"
                        + (i + 1) + ".png");
            }
            Animation anim = (Animation) new Animation(0, 0.2f, seasonFrames).autoRelease();
            Animate mate = (Animate) Animate.make(anim).autoRelease();
            spriteSeason.runActionForever(mate);
        } else {
            alertSupriseSeason();
            // Leaving the field at -1 makes the next tap start over from season 0.
            this.season = -1;
        }
    }

    /**
     * The popup and its Yes and No buttons are built once and reused; each call only reloads its
     * 10 frames, restarts the animation and shows the overlay.
     */
    private void alertSupriseSeason() {

        if (spriteSupriseSeason == null) {
            spriteSupriseSeason = (MKSprite) new MKSprite(Texture2D
                    .make("images/ingredients/ui02_6.png")).autoRelease();
            spriteSupriseSeason.setPosition(400, 250);

            supriseLayer.addChild(spriteSupriseSeason, 1);

            Button btnYes = (Button) Button.make(
                    Sprite.make(Texture2D.make("images/ui/ui02_btn_yes.png")), null, null, null,
                    this, "onAlertSupriseSeasonYesClick").autoRelease();
            btnYes.setPosition(184.5f, 80);
            spriteSupriseSeason.addChild(btnYes);

            Button btnNo = (Button) Button.make(
                    Sprite.make(Texture2D.make("images/ui/ui02_btn_no.png")), null, null, null,
                    this, "onAlertSupriseSeasonNoClick").autoRelease();
            btnNo.setPosition(384.5f, 80);
            spriteSupriseSeason.addChild(btnNo);

            MKSprite image = (MKSprite) new MKSprite(Texture2D
                    .make("images/ingredients/suprise.png")).autoRelease();
            image.setAnchor(1f, 1f);
            image.setPosition(586, 408);
            spriteSupriseSeason.addChild(image);
        }
        // Frames are ui02_6 to ui02_15, matching the popup's own first texture ui02_6.
        for (int i = 0; i < 10; i++) {
            alertFrames[i] = Texture2D.make("images/ingredients/ui02_" + (i + 6) + ".png");
        }

        Animation anim = (Animation) new Animation(1, 0.2f, alertFrames).autoRelease();
        Animate mate = (Animate) Animate.make(anim).autoRelease();
        spriteSupriseSeason.runActionForever(mate);

        supriseLayer.setVisible(true);
        setOtherLayerEnable(false);
    }

    /**
     * Yes stops the popup animation, hides it and opens the shop scene.
     */
    public void onAlertSupriseSeasonYesClick() {
        spriteSupriseSeason.stopAllActions();
        supriseLayer.setVisible(false);
        gotoShop();
        setOtherLayerEnable(true);
    }

    public void onAlertSupriseSeasonNoClick() {
        spriteSupriseSeason.stopAllActions();
        supriseLayer.setVisible(false);
        setOtherLayerEnable(true);
    }
    
    private void setOtherLayerEnable(boolean b){
    }

    /**
     * Replaces the current scene with a shop built around a new ShopLayer.
     */
    public void gotoShop() {
        ShopScene shopScene = new ShopScene(new ShopLayer());
        BaseActivity.changeScene(shopScene);
    }
    
    /**
     * Shows a full-screen ad before the base OK handling runs.
     */
    @Override
    public void btnOkClick_new(Object btn){
        MoPubViewFull.getInstance().showad();
        super.btnOkClick_new(btn);
    }
    
}
