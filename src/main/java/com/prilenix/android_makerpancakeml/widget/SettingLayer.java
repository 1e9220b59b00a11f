/*
 * Shows a modal settings panel: a dark translucent backdrop, a frame and a sound toggle centred on
 * (400, 240), and a close button at the frame's corner. A toggle click writes the inverted sound
 * flag, swaps the button face and refreshes background music. Closing, by the button or by back,
 * detaches the layer from its parent.
 */
package com.prilenix.android_makerpancakeml.widget;

import android.view.MotionEvent;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

/**
 * Settings over the home screen: a sound on/off button (SharedPreferences "voice", int "sound",
 * 1 on / 0 off) and a close button. It takes every touch while open.
 */
public class SettingLayer extends BaseLayer {

	private final Texture2D texOn = Texture2D.make("images/homeUI/ui01_btn_sound_on.png");
	private final Texture2D texOff = Texture2D.make("images/homeUI/ui01_btn_sound_off.png");
	private final Button soundBtn;

	public SettingLayer() {
		// Alpha 150 of 255 dims the screen behind the panel.
		super(WYColor4B.make(0, 0, 0, 150));
		setTouchEnabled(true);

		Sprite frame = Sprite.make(Texture2D.make("images/homeUI/frame.png"));
		frame.setPosition(400, 240);
		addChild(frame, 0);

		// The starting face follows the stored setting when the layer is built; later changes come
		// only through onSoundClick.
		soundBtn = Button.make(Sprite.make(BaseActivity.isSoundOn() ? texOn : texOff), null, null, null,
				this, "onSoundClick");
		soundBtn.setPosition(400, 240);
		addChild(soundBtn, 1);

		Button close = Button.make(Sprite.make(Texture2D.make("images/homeUI/ui02_btn_close.png")), null,
				null, null, this, "onCloseClick");
		// Puts the close button 10 units inside the frame's top-right corner, e.g. a 300x200 frame
		// gives (540, 330).
		close.setPosition(400 + frame.getWidth() / 2 - 10, 240 + frame.getHeight() / 2 - 10);
		addChild(close, 1);
	}

	public void onSoundClick() {
		boolean on = !BaseActivity.isSoundOn();
		// apply() updates the in-memory preferences at once, so reading the flag again sees the
		// new value.
		context.getSharedPreferences("voice", 0).edit().putInt("sound", on ? 1 : 0).apply();
		soundBtn.setTexture(on ? texOn : texOff, null, null, null);
		BaseActivity.updateBackgroundMusic();
	}

	public void onCloseClick() {
		onBack();
	}

	/** Closes the settings; true when they were open. */
	@Override
	public boolean onBack() {
		Node parent = getParent();
		// Without a parent the panel is not showing, so false leaves back to other handlers.
		if (parent == null)
			return false;
		parent.removeChild(this, true);
		return true;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Returning true on touch-down keeps the layers underneath from reacting while the panel
		// is open.
		return true;
	}
}
