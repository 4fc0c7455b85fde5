// Stand-in for the Google Mobile Ads SDK's banner, which no registry here serves: an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** There is no ad network here: nothing is loaded. */
	public void loadAd(AdRequest adRequest) {
	}
}
