/*
 * Shows the saved favorite pictures as a swipeable page strip, each picture centered inside a
 * frame, with a delete button and a back button. Layout is chosen by BaseApplication's base size,
 * so one code path serves the portrait and landscape layouts. Page callbacks keep the selected
 * index in sync and control when the delete button shows, and deleting removes the matching page.
 * Every texture loaded here is collected in cache and released when the layer is destroyed.
 */
package com.prilenix.android_makerpancakeml.layers;

import com.prilenix.android_makerpancakeml.advertisement.MoPubViewManager;
import com.zalranex.android_make_pancakekf.R;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseFavoriteLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class FavoriteLayer extends
        BaseFavoriteLayer implements PageControl.IPageControlCallback {

    private PageControl pageControl;
    private Button deleteBtn;
    private Sound soundDelete;
    /**
     * Collects every texture created here so destory can recycle them all at once.
     */
    private ArrayList<Texture2D> cache = new ArrayList<Texture2D>();
    /**
     * Mirrors currentPicIndex; it is the page removed and revisited after a deletion.
     */
    private int picIndex = -1;
    
    public FavoriteLayer() {
        MKSprite bg;
        soundDelete = mAudio.newSound("audio/delete.mp3");

        // A base width of 800 selects the pink background and frame variants.
        if (BaseApplication.BASE_WIDTH == 800.0f) {
            bg = new MKSprite(mTextureManagerUtil.createTexture(
                    "images/homeUI/ui04_pink_myfav_bg_960.jpg", cache));
        } else {
            bg = new MKSprite(mTextureManagerUtil.createTexture(
                    "images/homeUI/ui04_myfav_bg_960.jpg", cache));
        }
        bg.setAnchor(0, 0);
        bg.setPosition(0, 0);
        addChild(bg, 0);

        // The delete button is added to the page control rather than the layer, so it is placed in
        // the page control's space.
        deleteBtn = Button.make(
                Sprite.make(mTextureManagerUtil.createTexture(
                        "images/homeUI/ui02_btn_close.png", cache)),
                null, null, null, this, "deleteClick");
        deleteBtn.setAnchor(1, 1);

        // 设置页码控制位置，内容区域
        pageControl = PageControl.make();
        this.pageControl.setCallback(this);

        // A base height of 800 means portrait: the strip is 480 wide centered at (240, 400);
        // otherwise it is 800 wide centered at (400, 220).
        if (BaseApplication.BASE_HEIGHT == 800f) {
            pageControl.setPosition(240, 400);
            pageControl.setContentSize(480, 446);
            deleteBtn.setPosition(430, 485);
        } else {
            pageControl.setPosition(400, 220);
            pageControl.setContentSize(800, 284);
            deleteBtn.setPosition(650, 330);
        }
        // 设置图片间距
        this.pageControl.setPageSpacing(DP(80));
        // Anchoring at the center makes the positions above the center of the strip.
        this.pageControl.setRelativeAnchorPoint(true);
        pageControl.addChild(deleteBtn, 4);
        this.pageControl.setInitialPage(0);

        // 加入展示的图片
        for (int i = 0; i < texs.size(); i++) {
            // One frame per favorite texture, picked to match the background variant; the picture
            // is centered inside it.
            Sprite bgSprite;
            if (BaseApplication.BASE_WIDTH == 800.0f) {
                bgSprite = Sprite.make(mTextureManagerUtil.createTexture(
                        "images/homeUI/ui04_pink myfav_frame.png", cache));
            } else {
                bgSprite = Sprite.make(mTextureManagerUtil.createTexture(
                        "images/homeUI/ui04_pink myfav_frame (2).png", cache));
            }
            Sprite sp = (Sprite) Sprite.make(texs.get(i)).autoRelease();
            sp.setPosition(bgSprite.getWidth() / 2, bgSprite.getHeight() / 2);
            bgSprite.addChild(sp, 1);
            this.pageControl.addPage(bgSprite);
        }
        addChild(pageControl, 2);

        // Selection starts on the first page, matching setInitialPage(0).
        currentPicIndex = 0;
        picIndex = 0;
        deleteBtn.setVisible(false);
        // The delete button appears only when at least one favorite file exists.
        if (mFavoirteFileNames != null && mFavoirteFileNames.size() > 0) {
            deleteBtn.setVisible(true);
        }
        // 添加退出按钮
        Button backButton = Button.make(
                Sprite.make(mTextureManagerUtil.createTexture(
                        "images/homeUI/ui02_btn_back.png", cache)), null, null,
                null, this, "backClick");
        backButton.setAnchor(0, 1);
        // Anchored at its top-left, the back button sits 20 units in from the top-left corner on
        // both layouts.
        backButton.setPosition(20, BaseApplication.BASE_HEIGHT - 20);
        addChild(backButton, 3);
    }

    public void backClick() {
        BaseActivity.popScene();
    }

    @Override
    public void initNecessaryInfo() {
        // Three empty button paths and zeroed points mean the base layer places no extra buttons
        // here.
        this.btnPaths = new String[3];
        this.pointX = new float[] {0, 0, 0, 0};
        this.pointY = new float[] {0, 0, 0, 0};
        
        this.texts = new String[] {
                context.getString(R.string.email_subject),
                context.getString(R.string.email_content),
                context.getString(com.make.framework.R.string.menu_item_delete),
                context.getString(R.string.delete_fav_content),
                context.getString(R.string.save_ok),
                context.getString(R.string.save_failed)
        };
        this.editPath = null;
        this.editPoint = new float[] {0, 0};
        
        labelCancel = Label.make(" ");
        labelOk = Label.make(" ");
    }

    public void resume(boolean isBack) {
        super.resume(isBack);
        MoPubViewManager.getInstance().showAd();
    }

    @Override
    protected void destory() {
        super.destory();
        // Recycling after the base teardown releases every texture this layer created.
        this.mTextureManagerUtil.recycle(this.cache, true);
    }

    @Override
    public void onPageChanged(int pageControlPointer, int currentPageIndex) {
        // Settling on a page selects it for deletion and shows the delete button again if pictures
        // remain.
        currentPicIndex = currentPageIndex;
        picIndex = currentPageIndex;
        if (texs.size() > 0) {
            deleteBtn.setVisible(true);
        }
    }

    @Override
    public void onPageClicked(int pageControlPointer, int currentPageIndex) {
        currentPicIndex = currentPageIndex;
        picIndex = currentPageIndex;
        if (texs.size() > 0) {
            deleteBtn.setVisible(true);
        }
    }
    
    @Override
    public void onPagePositionChanged(int pageControlPointer, int pagePointer, float dx) {
        // The delete button is hidden while a page moves and comes back when the page settles or
        // is clicked.
        if (deleteBtn.isVisible()) {
            deleteBtn.setVisible(false);
        }
        // Scale falls from 1.2 at rest to 1.0 at 100 units of offset and stays there: dx = 0 gives
        // 1.2, dx = 50 gives 1.1, dx = 150 gives 1.0.
        float rate = Math.abs(dx) / 100;
        Node page = Node.from(pagePointer);
        page.setScale(0.2f*(1- Math.min(1, rate)) + 1);
    }
    
    /**
     * With nothing left to delete the button just hides; otherwise a confirmation dialog asks
     * first.
     */
    public void deleteClick() {
        if (texs.size() > 0)
            this.showDeleteDialog();
        else {
            deleteBtn.setVisible(false);
        }
    }

    @Override
    public boolean deletePicture() {
        // Only a successful deletion plays the sound and removes the page; the method returns true
        // either way.
        if (super.deletePicture()) {
            // The "sound" setting in the "voice" preferences counts as on when missing, so 0 is
            // the only value that mutes.
            int soundSetting = Director.getInstance()
                    .getContext()
                    .getSharedPreferences("voice", 0)
                    .getInt("sound", 1);
            if (soundSetting != 0) {
                BaseActivity.playSound(soundDelete, 1f);
            }
            // After the removal the same index shows the following picture, and the strip moves to
            // it over 0.2 seconds.
            pageControl.removePageAt(picIndex);
            pageControl.gotoPage(picIndex, .2f);
        }
        // Hides the delete button once the last favorite is gone.
        if (texs.size() <= 0) {
            deleteBtn.setVisible(false);
        }
        return true;
    }
}
