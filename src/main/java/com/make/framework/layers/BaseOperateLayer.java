package com.make.framework.layers;

import com.make.framework.scene.GameScene;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Runs the cooking steps one after another. A step's end shows {@code btn_next}; its click ends
 * that step and adds the next one, or after the last step puts the decoration layer in its place.
 */
public abstract class BaseOperateLayer extends BaseLayer {

	protected String bgPath;
	protected String btnPath;
	protected float btnX, btnY;
	protected Button btn_next;
	protected GameScene gameScene;

	private StepLayer currentStep;
	private StepLayer nextStep;
	private BaseDecorationLayer nextDecoration;

	public BaseOperateLayer() {
		super();
		initNecessaryInfo();
		if (bgPath != null) {
			Sprite bg = Sprite.make(Texture2D.make(bgPath));
			bg.setAnchor(0, 0);
			bg.setPosition(0, 0);
			addChild(bg, 0);
		}
		btn_next = Button.make(Sprite.make(Texture2D.make(btnPath)), null, null, null, this, "btnClick");
		btn_next.setPosition(btnX, btnY);
		btn_next.setVisible(false);
		addChild(btn_next, 10);
	}

	/** Sets {@code bgPath, btnPath, btnX, btnY}; runs inside the constructor. */
	public abstract void initNecessaryInfo();

	/** Called once after the last step, before the decoration layer takes over. */
	public abstract void completeAllStep();

	public void setGameScene(GameScene gameScene) {
		this.gameScene = gameScene;
	}

	public void doFirstStep(StepLayer step) {
		currentStep = step;
		addChild(step, 1);
	}

	public void onStepEnd(StepLayer next) {
		nextStep = next;
		btn_next.setVisible(true);
	}

	public void onStepEndToDecoration(BaseDecorationLayer decoration) {
		nextDecoration = decoration;
		btn_next.setVisible(true);
	}

	public void btnClick() {
		btn_next.setVisible(false);
		if (currentStep != null) {
			currentStep.End();
			removeChild(currentStep, true);
			currentStep = null;
		}
		if (nextStep != null) {
			currentStep = nextStep;
			nextStep = null;
			addChild(currentStep, 1);
		} else if (nextDecoration != null) {
			BaseDecorationLayer decoration = nextDecoration;
			nextDecoration = null;
			completeAllStep();
			decoration.setGameScene(gameScene);
			gameScene.addLayer(decoration, true);
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (currentStep != null)
			currentStep.pause();
	}

	@Override
	public void resume(boolean isActivityResume) {
		super.resume(isActivityResume);
		if (currentStep != null)
			currentStep.resume(isActivityResume);
	}

	@Override
	protected void destory() {
		if (currentStep != null) {
			removeChild(currentStep, true);
			currentStep.release();
			currentStep = null;
		}
		super.destory();
	}
}
