package com.make.framework.layers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.scene.GameScene;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Eating screen base. {@code eatSprite} (the decorated container) is taken over from the
 * decoration layer; a touch on one of its children takes a bite ({@code shape} added there; the
 * renderer, not rebuilt, would cut it out). The menu actions save the engine's screenshot.
 */
public abstract class BaseEatLayer extends BaseLayer {

	private static final String TAG = "BaseEatLayer";
	private static final String[] SELECTORS = {"preLayer", "onShareClick", "onAlbumClick",
			"onFavoriteClick", "startNewOne"};
	/** Above the default 0 so bites come before the toppings and the layer; below MenuLayer. */
	private static final int BITE_PRIORITY = 1;
	private static final int BITE_Z = 100;

	/** Button slots 0 back, 1 share, 2 album, 3 favorite, 4 home; a null path leaves a slot empty. */
	protected float[] btnsX, btnsY;
	protected String[] texturePaths;
	protected Sprite eatSprite;
	protected Button share;
	protected GameScene gameScene;

	private final Texture2D shape;
	private final Node oldParent;
	private final int oldZ;
	private final ArrayList<Node> bites = new ArrayList<Node>();
	private final ArrayList<Node> touchOff = new ArrayList<Node>();

	public BaseEatLayer(Sprite sprite, Texture2D shape) {
		super();
		this.shape = shape;
		initNecessaryInfo();
		for (int i = 0; i < SELECTORS.length && texturePaths != null && i < texturePaths.length; i++) {
			if (texturePaths[i] != null)
				addChild(button(texturePaths[i], SELECTORS[i], btnsX[i], btnsY[i]), 20);
		}
		share = button("images/ui/ui02_btn_share.png", "onMenuClick", 735, 330);
		addChild(share, 20);

		eatSprite = sprite;
		oldParent = sprite.getParent();
		oldZ = sprite.getZOrder();
		// Toppings stay where they are: the touch goes to the bite and then to the layer.
		for (Node child : sprite.getChildren()) {
			if (child.isTouchEnabled()) {
				child.setTouchEnabled(false);
				touchOff.add(child);
			}
		}
		addChild(sprite, 2);

		Node biter = new Node() {
			@Override
			public boolean wyTouchesBegan(MotionEvent event) {
				bite(event.getX(), event.getY());
				return false;
			}
		};
		biter.setTouchEnabled(true);
		biter.setTouchPriority(BITE_PRIORITY);
		addChild(biter);
	}

	private Button button(String path, String selector, float x, float y) {
		Button b = Button.make(Sprite.make(Texture2D.make(path)), null, null, null, this, selector);
		b.setAnchor(0, 0);
		b.setPosition(x, y);
		return b;
	}

	private void bite(float x, float y) {
		if (!eatSprite.isEnabled() || !eatSprite.isVisible() || eatSprite.getParent() != this)
			return;
		for (Node child : eatSprite.getChildren()) {
			if (child.isVisible() && !bites.contains(child) && child.hitTest(x, y)) {
				WYPoint p = eatSprite.convertToNodeSpace(x, y);
				Sprite b = Sprite.make(shape);
				b.setPosition(p.x, p.y);
				eatSprite.addChild(b, BITE_Z);
				bites.add(b);
				return;
			}
		}
	}

	/** Sets {@code btnsX, btnsY, texturePaths}; runs inside the constructor. */
	public abstract void initNecessaryInfo();

	public void setGameScene(GameScene gameScene) {
		this.gameScene = gameScene;
	}

	/** The share button. */
	public void onMenuClick() {
		onShareClick();
	}

	public void onShareClick() {
		sharePicture("", "");
	}

	/** Back to the decoration layer, which gets its container back without the bites. */
	public void preLayer() {
		for (Node b : bites)
			eatSprite.removeChild(b, true);
		bites.clear();
		for (Node n : touchOff)
			n.setTouchEnabled(true);
		touchOff.clear();
		if (oldParent != null)
			oldParent.addChild(eatSprite, oldZ);
		if (gameScene != null)
			gameScene.preLayer();
	}

	public void startNewOne() {
		BaseActivity.popScene();
	}

	/** Result of share (1), album (2) and favorite (3). */
	public void completeOperate(int type, boolean isSuccess) {
	}

	/** Emails the screenshot: an ACTION_SEND intent with subject, text and the picture's album Uri. */
	public void sharePicture(String subject, String text) {
		String uri = insertIntoAlbum();
		boolean ok = false;
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
			try {
				context.startActivity(intent);
				ok = true;
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "no app to share with");
			}
		}
		completeOperate(1, ok);
	}

	public void onAlbumClick() {
		completeOperate(2, insertIntoAlbum() != null);
	}

	/** The screenshot put into MediaStore; its content Uri, or null. */
	private String insertIntoAlbum() {
		Bitmap bmp = Director.getInstance().makeScreenshot();
		try {
			return bmp == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp,
					"pancake_" + System.currentTimeMillis(), null);
		} catch (RuntimeException e) {
			Log.w(TAG, "album: " + e);
			return null;
		}
	}

	public void onFavoriteClick() {
		File file = new File(BaseFavoriteLayer.favoriteDir(context), System.currentTimeMillis() + ".png");
		completeOperate(3, savePicture(file));
	}

	private boolean savePicture(File file) {
		Bitmap bmp = Director.getInstance().makeScreenshot();
		if (bmp == null)
			return false;
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.w(TAG, "save " + file + ": " + e);
			return false;
		}
	}
}
