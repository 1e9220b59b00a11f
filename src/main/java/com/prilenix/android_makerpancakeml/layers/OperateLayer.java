/*
 * Layer that hosts the cooking steps, starting with Step01. It sets the background, the
 * next-button image and position, and the dialog labels. It adds sounds and ads around the base
 * layer's next, back, resume and dialog-OK handling.
 */
package com.prilenix.android_makerpancakeml.layers;

import com.prilenix.android_makerpancakeml.advertisement.MoPubViewFull;
import com.prilenix.android_makerpancakeml.advertisement.MoPubViewManager;
import com.prilenix.android_makerpancakeml.step_layers.Step01;
import com.zalranex.android_make_pancakekf.HomeActivity;
import com.zalranex.android_make_pancakekf.R;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;

public class OperateLayer extends BaseOperateLayer {

	private Sound soundNext;
	public OperateLayer() {
		super();
		// Integer.MAX_VALUE gives the next button the highest priority value an int can hold.
		btn_next.setTouchPriority(Integer.MAX_VALUE);

		doFirstStep(new Step01(this));
	}
	public void initNecessaryInfo()
	{
		soundNext = mAudio.newSound("audio/next.mp3");
		bgPath = "images/ui/dcbackground.png";
		btnPath = "images/ui/ui02_btn_next.png";
		btnX = 770f;
		btnY = 240f;
		labelCancel = Label.make(context.getString(R.string.cancel), 40);
		labelOk  	= Label.make(context.getString(R.string.define), 40);
	}
	
	protected void destory() {
		super.destory();
	}


	@Override
	public void completeAllStep() 
	{
	}


	@Override
	public boolean onBack() {
		// Back never leaves the screen directly: it always opens the restart dialog and reports
		// the key as handled.
		Dialog d = getDialog(context.getString(R.string.restart_title),
				context.getString(R.string.restart_message), DIALOG_RESTART);
		d.show(true);
		return true;
	}
	@Override
	public void btnClick() {
		HomeActivity.playSound(soundNext, 1);
		super.btnClick();
	}
	@Override
	public void resume(boolean isActivityResume) {
		super.resume(isActivityResume);
		// The banner is shown after the base resume, and HomeLayer hides it again in its own
		// resume.
		MoPubViewManager.getInstance().showAd();
	}
	
	@Override
	public void btnOkClick_new(Object d) {
		super.btnOkClick_new(d);
		MoPubViewFull.getInstance().showad();
	}
	
	
}
