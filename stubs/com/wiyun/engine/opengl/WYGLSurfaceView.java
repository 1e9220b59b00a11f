// Stand-in for the WiEngine game engine (not rebuilt): the surface draws nothing, it only forwards touches.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/** Converts view pixels to design units (800 x 480, y up) and hands touches to the Director. */
public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			return true;
		}
		float x = e.getX(), y = e.getY();
		int w = getWidth(), h = getHeight();
		if (w != 0 && h != 0) {
			x = x * 800f / w;
			y = (h - y) * 480f / h;
		}
		MotionEvent design = MotionEvent.obtain(e.getDownTime(), e.getEventTime(), action, x, y, e.getMetaState());
		// not recycled: a node may keep the event it was given
		Director.getInstance().dispatchTouch(design);
		return true;
	}
}
