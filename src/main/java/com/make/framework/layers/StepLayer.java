package com.make.framework.layers;

import android.view.MotionEvent;

import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;

/**
 * One step of the cooking sequence inside a {@link BaseOperateLayer}. A step tells its parent when
 * it is done; the parent then shows its next button.
 */
public abstract class StepLayer extends BaseLayer implements OnMKSpriteTouchListener {

	protected BaseOperateLayer mOperateParent;
	/** Stored only: the engine dispatches a single pointer, so one sprite is held at a time anyway. */
	protected boolean multiTouchClickable = true;

	public StepLayer(BaseOperateLayer mOperateParent) {
		super();
		this.mOperateParent = mOperateParent;
	}

	public void setMultiTouchClickable(boolean clickable) {
		multiTouchClickable = clickable;
	}

	/** This step is done; {@code next} follows when the next button is clicked. */
	public void OperateEnd(StepLayer next) {
		mOperateParent.onStepEnd(next);
	}

	/** The last step is done; {@code decoration} replaces the operate layer on the next click. */
	public void OperateEndToDecoration(BaseDecorationLayer decoration) {
		mOperateParent.onStepEndToDecoration(decoration);
	}

	/** Called when the next button leaves this step, before it is removed. */
	public abstract void End();

	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
	}

	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int count, MotionEvent event) {
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
	}
}
