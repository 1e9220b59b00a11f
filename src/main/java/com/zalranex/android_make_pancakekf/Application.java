/*
 * Fills the framework's inherited static settings (platform code, image paths, category buttons,
 * background music) in onCreate, then styles the shared MKDialogFactory dialogs. The static flags
 * and ad unit IDs declared here are read by HomeActivity, which resets isShowedAds on every pause.
 */
package com.zalranex.android_make_pancakekf;

import android.app.Activity;
import android.content.res.Configuration;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

import java.util.ArrayList;

public class Application extends BaseApplication{
	/**
	 * Asset-relative paths to the sound clips; BACKGROUND is handed to the base class as its
	 * background track in onCreate.
	 */
	public interface Sounds {
		String BACKGROUND = "audio/background.mp3";
		String START = "audio/start.mp3";
		String SELECT = "audio/select.mp3";
		String ADD = "audio/add.mp3";
		String ADD_EGG = "audio/add_egg.mp3";
		String MIX = "audio/stir_the_batter.mp3";
		String MELT_BUTTER = "audio/melt_butter.mp3";
		String DRINK = "audio/drink.mp3";
		String NEXT = "audio/next.mp3";
		String BACK = "audio/previous.mp3";
		String ADD_POWDER = "audio/add_powder.mp3";
		String EAT = "audio/eat.mp3";
		String SHAKER = "audio/shaker.mp3";
		String SIEVE_FLOUR = "audio/sieve_flour.mp3";
		String ADD_WATER = "audio/add_water.mp3";
		String RESET = "audio/reset.mp3";
		String DELETE = "audio/delete.mp3";
	}
	
	public final static String IMAGE_INGREDIENTS_PATH = "images/ingredients/";
	public static final String SOUNDS_PATH = "audio/";	
	public static String []itemName;
	public static final String TABLET_ADID = "YOUR_TABLET_AD_UNIT_ID";
	public static final String PHONE_ADID = "YOUR_PHONE_AD_UNIT_ID";
	public static final String FULL_TABLET_ADID = "YOUR_FULL_TABLET_AD_UNIT_ID";
	public static final String FULL_PHONE_ADID = "YOUR_FULL_PHONE_AD_UNIT_ID";
	/**
	 * Shared with HomeActivity: while false, its resume and message paths may show the full-screen
	 * ad, and HomeActivity.onPause sets it back to false each time.
	 */
	public static boolean isShowedAds=false;
	@Override
	public void onCreate() {
		super.onCreate();
		PLATFORM = 32;		

		VERSION = 9;
		appPackageName = getPackageName();
		IMAGE_PATH = IMAGE_INGREDIENTS_PATH;
		// listItems, lvChooseItem and currentCategory are parallel five-entry arrays in the same
		// order, so index 2 gives the extras button, its _h image and the category "extras"; an
		// entry added to one needs a matching entry in the others.
		listItems = new String[] { 
				"images/Android/ui02_btn_cream.png",
				"images/Android/ui02_btn_syrup.png",
				"images/Android/ui02_btn_extras.png",
				"images/Android/ui02_btn_fruit.png",
				"images/Android/ui02_btn_Drinks.png", };
		lvChooseItem = new String[] { 
				"images/Android/ui02_btn_cream_h.png",
				"images/Android/ui02_btn_syrup_h.png",
				"images/Android/ui02_btn_extras_h.png",
				"images/Android/ui02_btn_fruit_h.png",
				"images/Android/ui02_btn_Drinks_h.png", };
		
		
		isLoadingPage = false;		
		isSetContent = true;
		BG = Sounds.BACKGROUND;
		// change bgPath, tapPath depend on app
		bgPath = "images/Android/ui02_background play 480.png";
		
		tapPath = "images/homeUI/ui02_tte.png";
		currentCategory = new String[]{"cream",  "syrups", "extras","fruit", "drinks"};
		
		// Set once when the process starts, before any activity can build a dialog from the
		// singleton.
		MKDialogFactory.getInstance().setBgPath("images/homeUI/frame.png");
		MKDialogFactory.getInstance().setBtnPath("images/homeUI/btn_yes.png");		
		MKDialogFactory.getInstance().setBntCanclePath("images/homeUI/btn_no.png");		
		MKDialogFactory.getInstance().setOkPath("images/homeUI/btn_ok.png");
		
		MKDialogFactory.getInstance().setDialog_text_color(new WYColor3B(255, 255, 255));
		MKDialogFactory.getInstance().setDialog_text_width(400);
		MKDialogFactory.getInstance().setDialog_text_style("SWZ721KR.TTF");
		MKDialogFactory.getInstance().setLabelContenSize(380, 240);
		MKDialogFactory.getInstance().setDialog_text_size(30);
	}
	 /**
	  * Masks the size bits of screenLayout and compares them with LARGE, so LARGE and XLARGE
	  * screens count as tablets while SMALL and NORMAL do not.
	  */
	 public static boolean isTablet(Activity context) {					 	 	     
		 return (context.getResources().getConfiguration().screenLayout
				 & Configuration.SCREENLAYOUT_SIZE_MASK)
				 >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	 }
	
	
	public static ArrayList<Texture2D> texList = new ArrayList<>();
}
