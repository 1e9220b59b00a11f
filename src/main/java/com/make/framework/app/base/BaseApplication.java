package com.make.framework.app.base;

import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;

/**
 * Process-wide settings the app's Application fills in onCreate and the framework reads.
 */
public class BaseApplication extends android.app.Application {
	public static int PLATFORM;
	public static int VERSION;
	/** Banner height in design units, set once a banner has loaded. */
	public static int AD_HEIGHT;
	public static String appPackageName;
	/** Background music asset. */
	public static String BG;
	/** Home background and title images. */
	public static String bgPath, tapPath;
	/** Folder of the decoration items: IMAGE_PATH + category + "/" + category + index + ".png". */
	public static String IMAGE_PATH;
	/** Category list faces (normal, chosen) and the category names, all by position. */
	public static String[] listItems, lvChooseItem, currentCategory;
	public static boolean isLoadingPage, isSetContent, DEBUG_INFO;
	/** Whether the running layer shows the banner. */
	public static boolean IS_SHOW_ADS;
	/** The landscape design size everything is positioned in. */
	public static float BASE_WIDTH = 800, BASE_HEIGHT = 480;
	/** Category list icons by category name, loaded by the home layer. */
	public static HashMap<String, Texture2D> type_icons = new HashMap<String, Texture2D>();
}
