package com.make.framework.layers;

import android.content.Context;
import android.util.Log;

import com.make.framework.app.base.BaseActivity;
import com.wiyun.engine.opengl.Texture2D;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Favorites screen base: loads the pictures saved by {@link BaseEatLayer#onFavoriteClick()} (newest
 * first) and deletes the one at {@code currentPicIndex}.
 */
public abstract class BaseFavoriteLayer extends BaseLayer {

	private static final int DIALOG_DELETE = 3;

	protected ArrayList<Texture2D> texs = new ArrayList<Texture2D>();
	protected ArrayList<String> mFavoirteFileNames = new ArrayList<String>();
	protected int currentPicIndex;

	protected String[] btnPaths;
	protected float[] pointX, pointY;
	/** 0 email subject, 1 email text, 2 delete title, 3 delete message, 4 saved, 5 save failed. */
	protected String[] texts;
	protected String editPath;
	protected float[] editPoint;

	public BaseFavoriteLayer() {
		super();
		initNecessaryInfo();
		String[] names = favoriteDir(context).list();
		if (names == null)
			return;
		Arrays.sort(names, Collections.reverseOrder());
		for (String name : names) {
			if (!name.endsWith(".png"))
				continue;
			try {
				texs.add(Texture2D.makeFile(new File(favoriteDir(context), name).getAbsolutePath()));
				mFavoirteFileNames.add(name);
			} catch (RuntimeException e) {
				Log.e("BaseFavoriteLayer", name + ": " + e);
			}
		}
	}

	/** Where favorites live: files named by their save time in milliseconds. */
	static File favoriteDir(Context context) {
		return new File(context.getFilesDir(), "favorites");
	}

	/** Sets {@code btnPaths, pointX, pointY, texts, editPath, editPoint}; runs inside the constructor. */
	public abstract void initNecessaryInfo();

	public void showDeleteDialog() {
		getDialog(texts[2], texts[3], DIALOG_DELETE).show(true);
	}

	@Override
	public void btnOkClick_new(Object dialog) {
		super.btnOkClick_new(dialog);
		if (dialogType == DIALOG_DELETE)
			deletePicture();
	}

	/** Deletes picture {@code currentPicIndex}; true when the file is gone and both lists dropped it. */
	public boolean deletePicture() {
		if (currentPicIndex < 0 || currentPicIndex >= mFavoirteFileNames.size())
			return false;
		File file = new File(favoriteDir(context), mFavoirteFileNames.get(currentPicIndex));
		if (!file.delete())
			return false;
		mFavoirteFileNames.remove(currentPicIndex);
		texs.remove(currentPicIndex);
		if (currentPicIndex >= texs.size())
			currentPicIndex = Math.max(0, texs.size() - 1);
		return true;
	}

	@Override
	public boolean onBack() {
		BaseActivity.popScene();
		return true;
	}
}
