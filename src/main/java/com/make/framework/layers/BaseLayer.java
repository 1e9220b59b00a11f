package com.make.framework.layers;

import android.content.Context;

import com.make.framework.Ad.AdSpritePositionManager;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Audio;
import com.make.framework.util.TextureManagerUtil;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Base of the screen layers. context, mAudio, mTextureManagerUtil, the dialog labels and faces are
 * set here, before a subclass base calls initNecessaryInfo().
 */
public class BaseLayer extends ColorLayer {
	/** Dialog type 1: restart; OK goes back home. */
	protected static final int DIALOG_RESTART = 1;

	protected Context context;
	protected Audio mAudio;
	protected TextureManagerUtil mTextureManagerUtil;
	protected Label labelOk, labelCancel;
	/** Dialog button faces: the factory's OK and yes images. */
	protected Node btnOk, btnYes;
	/** The type of the last getDialog. */
	protected int dialogType;

	public BaseLayer() {
		this(new WYColor4B(0, 0, 0, 0));
	}

	public BaseLayer(WYColor4B color) {
		super(color);
		context = Director.getInstance().getContext();
		mAudio = new Audio(context);
		mTextureManagerUtil = new TextureManagerUtil();
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
		btnOk = face(MKDialogFactory.getInstance().getOkPath());
		btnYes = face(MKDialogFactory.getInstance().getBtnPath());
	}

	private static Sprite face(String path) {
		return Sprite.make(path == null ? null : Texture2D.make(path));
	}

	public boolean onBack() {
		return false;
	}

	public void pause() {
	}

	/** true: the activity resumed; false: shown again after a scene change. */
	public void resume(boolean isActivityResume) {
	}

	/** Releases the layer's sounds and children. */
	protected void destory() {
		mAudio.release();
		removeAllChildren(true);
	}

	public void release() {
		destory();
	}

	public void onRemoved() {
	}

	public void onReAdd() {
	}

	public void showADs() {
		BaseApplication.IS_SHOW_ADS = InAppBilling.isShowADs();
		AdSpritePositionManager.getInstance().updateAdSpritePosition();
	}

	public float DP(float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * A factory dialog with yes (labelOk; calls btnOkClick_new(dialog)) and no (labelCancel;
	 * dismisses). {@code type} is kept in dialogType for btnOkClick_new.
	 */
	public Dialog getDialog(String title, String message, int type) {
		dialogType = type;
		MKDialogFactory f = MKDialogFactory.getInstance();
		Dialog d = f.createDialog(title, message);
		d.addButton(face(f.getBtnPath()), labelOk, new TargetSelector(this, "btnOkClick_new(Object)", new Object[] {d}));
		d.addButton(face(f.getBntCanclePath()), labelCancel, null);
		return d;
	}

	/** Yes of a getDialog dialog: dismisses it; a restart (type 1) goes back home. */
	public void btnOkClick_new(Object dialog) {
		if (dialog instanceof Dialog)
			((Dialog) dialog).dismiss();
		if (dialogType == DIALOG_RESTART)
			BaseActivity.popScene();
	}
}
