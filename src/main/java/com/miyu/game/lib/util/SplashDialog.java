package com.miyu.game.lib.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.miyu.game.lib.R;

/**
 * Full-screen, title-less dialog showing the splash image for a landscape or a portrait game.
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context, boolean landscape) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(landscape ? R.drawable.miyu_splash_landscape : R.drawable.miyu_splash_portrait);
		setContentView(image);
	}
}
