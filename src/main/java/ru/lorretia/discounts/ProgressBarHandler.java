/*
 * Lays a translucent full-screen layer with a centered indeterminate spinner over an activity's
 * root view. It shows the layer through a call counter, so nested loads can each show and hide it.
 * The context passed in must be an Activity, because the constructor casts it to find the root
 * view.
 */
package ru.lorretia.discounts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

class ProgressBarHandler {

	/**
	 * Counts show calls not yet matched by hide. The overlay appears when show raises the count
	 * from 0 and disappears when hide brings it back to 0. For example, show, show, hide leaves
	 * the count at 1 and the overlay visible.
	 */
	int iCount = 0;

	private ProgressBar mProgressBar;
	private RelativeLayout mProgressBarBackground;
	private Context mContext;

	public ProgressBarHandler(Context context) {
		mContext = context;


		 ViewGroup rootView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content).getRootView();
        rootView.setClickable(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
		mProgressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		
		mProgressBar.setIndeterminate(true);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);


 		mProgressBarBackground = new RelativeLayout(context);

		mProgressBarBackground.setGravity(Gravity.CENTER);

		mProgressBarBackground.addView(mProgressBar);

		rootView.addView(mProgressBarBackground, params);
		
		mProgressBarBackground.setBackgroundColor(Color.argb(100, 0, 0, 0));

		mProgressBarBackground.setClickable(true);
		mProgressBarBackground.setFocusable(true);
		mProgressBarBackground.setFocusableInTouchMode(true);
		// Hidden until the first show.
		mProgressBarBackground.setVisibility(View.GONE);
	}

	public void show() {

		if (iCount == 0) {
			mProgressBarBackground.setVisibility(View.VISIBLE);
		}
		Log.v("loaderShow count:", String.valueOf(++iCount));
	}

	public void hide() {

		Log.v("loaderHide count:",String.valueOf(--iCount));
		if (iCount == 0)
			mProgressBarBackground.setVisibility(View.GONE);
	}
}
