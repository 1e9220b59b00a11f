/*
 * Builds the decoration screen. The subclass's initNecessaryInfo supplies the container first;
 * then come the category list on the left, a hidden grid with its background, and three buttons
 * bound by method name. A category click runs chooseCategory, which updates adapter.chosen and
 * calls gridAdapter.show. show loads that category's locks, counts its image files and refreshes
 * the grid, whose getView then builds the cells. Grid cell textures go into gridTextures, which is
 * recycled each time a new category is shown and in destory.
 */
package com.make.framework.layers;

import android.graphics.Bitmap;
import android.util.Log;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.scene.GameScene;
import com.make.framework.widget.MKListView;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decoration base: category list; a category's click opens (again: closes) the grid of its items
 * IMAGE_PATH + c + "/" + c + i + ".png", free ones call onGridViweItemClick(i, c), locked ones
 * gotoShop(). Buttons next, reset, shop. Dialog type 2's OK calls reset().
 */
public abstract class BaseDecorationLayer extends BaseLayer {
	/**
	 * Matched against dialogType in btnOkClick_new.
	 */
	protected static final int DIALOG_RESET = 2;
	/**
	 * Side of one grid cell; items are scaled to fit within CELL - 10.
	 */
	private static final float CELL = 110;

	/** Made by initNecessaryInfo(); at (0,0) with anchor (0,0), so children are in world units. */
	protected Sprite eatSpriteContainer;
	protected MKListView mListView;
	protected MKListView mGridView;
	protected Sprite gridviewBg;
	protected CategoryAdapter adapter;
	protected GameScene gameScene;

	/**
	 * Created as a field initializer, so it exists before the constructor body wires the grid
	 * listener to it.
	 */
	private final GridAdapter gridAdapter = new GridAdapter();
	/**
	 * Holds the textures made for grid cells so they can be recycled together.
	 */
	private final ArrayList<Texture2D> gridTextures = new ArrayList<Texture2D>();

	public BaseDecorationLayer() {
		super();
		// Must run first: the next lines use eatSpriteContainer and would fail if it were still
		// null.
		initNecessaryInfo();
		eatSpriteContainer.setAnchor(0, 0);
		eatSpriteContainer.setPosition(0, 0);
		// z 2 keeps the container below the list, grid background and buttons (20) and the grid
		// (21).
		addChild(eatSpriteContainer, 2);

		adapter = new CategoryAdapter();
		mListView = new MKListView();
		mListView.setSize(110, 400);
		mListView.setSpace(5);
		mListView.setAnchor(0, 0.5f);
		// With anchor (0, 0.5), y 240 centres the list vertically on the 480-unit design height.
		mListView.setPosition(0, 240);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new MKListView.OnItemClickListener() {
			public void onItemClick(MKListView list, int position) {
				chooseCategory(position);
			}
		});
		addChild(mListView, 20);

		gridviewBg = Sprite.make(mTextureManagerUtil.createTexture("images/ui/gridview_bg.png", null));
		gridviewBg.setAnchor(0, 0.5f);
		// Sits just right of the 110-wide list; the grid at x 135 lies inside it.
		gridviewBg.setPosition(125, 240);
		gridviewBg.setVisible(false);
		addChild(gridviewBg, 20);

		mGridView = new MKListView();
		mGridView.setSize(130, 380);
		mGridView.setSpace(10);
		mGridView.setAnchor(0, 0.5f);
		mGridView.setPosition(135, 240);
		mGridView.setAdapter(gridAdapter);
		mGridView.setOnItemClickListener(new MKListView.OnItemClickListener() {
			public void onItemClick(MKListView list, int position) {
				// Locks are checked at click time, so a purchase made after the grid was built
				// already unlocks the item.
				if (gridAdapter.locks.isFree(position))
					onGridViweItemClick(position, gridAdapter.category);
				else
					gotoShop();
			}
		});
		mGridView.setVisible(false);
		// z 21 keeps the grid above its background at 20.
		addChild(mGridView, 21);

		// Button.make binds each selector string to a method of this layer by name, so renaming
		// btn_next, btn_reset or gotoShop breaks the binding.
		addChild(button("images/ui/ui02_btn_next.png", "btn_next", 770, 240), 20);
		addChild(button("images/ui/ui02_btn_reset.png", "btn_reset", 680, 430), 20);
		addChild(button("images/ui/ui02_btn_shop.png", "gotoShop", 760, 430), 20);
	}

	private Button button(String path, String selector, float x, float y) {
		Button b = Button.make(Sprite.make(mTextureManagerUtil.createTexture(path, null)), null, null, null, this,
				selector);
		b.setPosition(x, y);
		return b;
	}

	/** Makes eatSpriteContainer; runs inside the constructor. */
	public abstract void initNecessaryInfo();

	/** After a category click (the grid already opened or closed). */
	public abstract void clickListView(int position);

	public abstract void next();

	public abstract void screenShotToNext(Bitmap bmp);

	public abstract void reset();

	public abstract void btn_reset();

	public abstract void gotoShop();

	public abstract void onGridViweItemClick(int position, String categoriesName);

	public void btn_next() {
		// The screenshot is taken before next() runs, so it shows the decorated screen.
		screenShotToNext(Director.getInstance().makeScreenshot());
		next();
	}

	public void setGameScene(GameScene gameScene) {
		this.gameScene = gameScene;
	}

	private void chooseCategory(int position) {
		// Clicking the chosen category again closes the grid and resets chosen to -1, so the
		// following click reopens it.
		if (adapter.chosen == position) {
			adapter.click();
		} else {
			adapter.chosen = position;
			adapter.notifyDataSetChanged();
			gridAdapter.show(BaseApplication.currentCategory[position]);
			// A newly shown category starts scrolled to the top.
			mGridView.setOffsetY(0);
			mGridView.setVisible(true);
			gridviewBg.setVisible(true);
		}
		// Runs after both branches, whether the grid opened or closed.
		clickListView(position);
	}

	@Override
	public void btnOkClick_new(Object dialog) {
		super.btnOkClick_new(dialog);
		// super runs first; only the reset dialog's OK calls reset().
		if (dialogType == DIALOG_RESET)
			reset();
	}

	/** Back from the shop: the grid closes; reopened, it shows the new locks. */
	@Override
	public void resume(boolean isActivityResume) {
		super.resume(isActivityResume);
		// false comes from changeScene or popScene; an activity resume keeps the grid open.
		if (!isActivityResume)
			adapter.click();
	}

	@Override
	public void onRemoved() {
		// Removing the layer closes the grid and clears the chosen category.
		adapter.click();
	}

	@Override
	public void onReAdd() {
		showADs();
	}

	@Override
	protected void destory() {
		// The grid textures are recycled before the base layer's own cleanup.
		mTextureManagerUtil.recycle(gridTextures, false);
		super.destory();
	}

	/** Faces type_icons (or listItems), the chosen one lvChooseItem. */
	public class CategoryAdapter extends MKListView.Adapter {
		/**
		 * -1 means no category is chosen.
		 */
		int chosen = -1;

		@Override
		public int getCount() {
			String[] c = BaseApplication.currentCategory;
			return c == null ? 0 : c.length;
		}

		@Override
		public Node getView(int position) {
			Texture2D t = null;
			// The chosen face comes from lvChooseItem; otherwise the icon from type_icons by
			// category name is used, and listItems is the last fallback.
			if (position == chosen && BaseApplication.lvChooseItem != null)
				t = Texture2D.make(BaseApplication.lvChooseItem[position]);
			if (t == null && BaseApplication.type_icons != null)
				t = BaseApplication.type_icons.get(BaseApplication.currentCategory[position]);
			if (t == null)
				t = Texture2D.make(BaseApplication.listItems[position]);
			return Sprite.make(t);
		}

		/** Clears the chosen category and hides the grid. */
		public void click() {
			// With chosen reset to -1, the next click on any category opens it.
			chosen = -1;
			notifyDataSetChanged();
			mGridView.setVisible(false);
			gridviewBg.setVisible(false);
		}
	}

	private class GridAdapter extends MKListView.Adapter {
		String category;
		InAppBilling.Category locks;
		int count;

		void show(String category) {
			this.category = category;
			// Fetched again on each show, so lock state follows current ownership.
			locks = InAppBilling.getCategory(category);
			count = 0;
			try {
				List<String> files = Arrays.asList(context.getAssets().list(BaseApplication.IMAGE_PATH + category));
				// Counts consecutive files from index 0. With c0.png, c1.png and c3.png present,
				// count is 2 because the gap at c2 stops it; a listing error leaves 0 and an empty
				// grid.
				while (files.contains(category + count + ".png"))
					count++;
			} catch (IOException e) {
				Log.w("BaseDecorationLayer", "items of " + category + ": " + e);
			}
			// The previous category's textures are recycled before notifyDataSetChanged rebuilds
			// the cells.
			mTextureManagerUtil.recycle(gridTextures, false);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Empty until the first show().
			return category == null ? 0 : count;
		}

		@Override
		public Node getView(int position) {
			Node cell = new Node();
			cell.setContentSize(CELL, CELL);
			Sprite item = Sprite.make(mTextureManagerUtil.createTexture(
					BaseApplication.IMAGE_PATH + category + "/" + category + position + ".png", gridTextures));
			float big = Math.max(item.getWidth(), item.getHeight());
			// A 200-unit-wide item gives big = 200 and scale 100 / 200 = 0.5; items of 100 or less
			// keep scale 1.
			if (big > CELL - 10)
				item.setScale((CELL - 10) / big);
			item.setPosition(CELL / 2, CELL / 2);
			cell.addChild(item);
			if (!locks.isFree(position)) {
				Sprite lock = Sprite.make(mTextureManagerUtil.createTexture("images/ui/lock.png", gridTextures));
				// The lock badge goes at (90, 20) in the 110-unit cell, drawn above the item at z
				// 1.
				lock.setPosition(CELL - 20, 20);
				cell.addChild(lock, 1);
			}
			return cell;
		}
	}
}
