// Stand-in for the ads SDK's banner view, which no registry here serves: a plain empty View that
// shows no ad. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores its request and loads nothing, whereas the real SDK fetches an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
