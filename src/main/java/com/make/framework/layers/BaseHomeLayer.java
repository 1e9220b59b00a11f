package com.make.framework.layers;

import android.util.Log;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.util.AsyncTaskFactory;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Home screen: background, title and the start, favorite, restore and setting buttons. The
 * buttons sit in {@code uiLayer}, hidden until the category icons are loaded ({@link #completeLoad}).
 */
public abstract class BaseHomeLayer extends BaseLayer {

	protected String[] mCategoriesNames;
	/** Icon tasks still running; the subclass sets it before queueing them. */
	protected int endCount;
	protected Node uiLayer;

	public BaseHomeLayer() {
		super();
		mCategoriesNames = BaseApplication.currentCategory;

		Sprite bg = Sprite.make(Texture2D.make(BaseApplication.bgPath));
		bg.setAnchor(0, 0);
		bg.setPosition(0, 0);
		addChild(bg, 0);

		Sprite title = Sprite.make(Texture2D.make(BaseApplication.tapPath));
		title.setPosition(400, 330);
		addChild(title, 1);

		uiLayer = new Node();
		uiLayer.addChild(button("images/homeUI/ui01_btn_start.png", "onStartClicked", 400, 150));
		uiLayer.addChild(button("images/homeUI/ui01_btn_favorite.png", "onFavoriteClicked", 70, 60));
		uiLayer.addChild(button("images/homeUI/ui01_btn_restore.png", "onRestoreClicked", 730, 60));
		uiLayer.addChild(button("images/homeUI/ui01_btn_setting.png", "onSettingClicked", 740, 420));
		uiLayer.setVisible(false);
		addChild(uiLayer, 2);

		makeHomeLayer();
	}

	private Button button(String path, String selector, float x, float y) {
		Button b = Button.make(Sprite.make(Texture2D.make(path)), null, null, null, this, selector);
		b.setPosition(x, y);
		return b;
	}

	/** Hook for the app's own additions, called at the end of the constructor. */
	public void makeHomeLayer() {
	}

	public abstract void onStartClicked();

	public abstract void onFavoriteClicked();

	public void onRestoreClicked() {
		((BaseActivity) Director.getInstance().getContext()).doRestore();
	}

	public void onSettingClicked() {
	}

	/** All icons are loaded: the buttons show. */
	public void completeLoad() {
		uiLayer.setVisible(true);
	}

	/**
	 * Loads the list icon {@code listItems[index]} into {@code type_icons} under {@code key} off the
	 * UI thread; as the callback it counts {@code endCount} down and calls completeLoad() at 0.
	 */
	protected class GetIconTexThread implements Runnable, AsyncTaskFactory.Callback {
		private final int index;
		private final String key;

		public GetIconTexThread(int index, String key) {
			this.index = index;
			this.key = key;
		}

		@Override
		public void run() {
			try {
				BaseApplication.type_icons.put(key, Texture2D.make(BaseApplication.listItems[index]));
			} catch (RuntimeException e) {
				Log.e("BaseHomeLayer", "icon " + key + ": " + e);
			}
		}

		@Override
		public void onTaskFinished() {
			endCount--;
			if (endCount == 0)
				completeLoad();
		}
	}
}
