/*
 * Touch listener that darkens one target view while the finger is down or moving and removes the
 * tint on any other action. Each constructor sets exactly one of the four view fields, and onTouch
 * tests them in the order button, view group, image view, text view. Returning false lets the
 * touched view still handle the event, so clicks keep working.
 */
package com.app.scc.utility;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ButtonHighLighter implements View.OnTouchListener {

	/**
	 * Alpha 0 makes this tint invisible under SRC_ATOP, so applying it leaves the background
	 * looking untouched.
	 */
	private static final int TRANSPARENT_GREY = Color.argb(0, 185, 185, 185);
	/**
	 * Pressed tint applied with MULTIPLY, which darkens the background; the default is a
	 * translucent mid grey unless a constructor passes its own colour.
	 */
	private int FILTERED_GREY = Color.argb(155, 185, 185, 185);

	ImageView imageView = null;
	Button button = null;
	TextView textView = null;
	ViewGroup viewGroup = null;

	public ButtonHighLighter(ImageView imageView) {
		this.imageView = imageView;
		FILTERED_GREY = Color.argb(155, 185, 185, 185);
	}

	public ButtonHighLighter(ImageView imageView, int filterGrey) {
		this.imageView = imageView;
		this.FILTERED_GREY = filterGrey;
	}

	public ButtonHighLighter(Button button) {
		this.button = button;
		FILTERED_GREY = Color.argb(155, 185, 185, 185);
	}

	public ButtonHighLighter(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
		// View groups default to near white, 245 per channel, so MULTIPLY darkens them only
		// slightly.
		FILTERED_GREY = Color.argb(245, 245, 245, 245);
	}

	public ButtonHighLighter(ViewGroup viewGroup, int filterGrey) {
		this.viewGroup = viewGroup;
		this.FILTERED_GREY = filterGrey;
	}

	public ButtonHighLighter(Button button, int filterGrey) {
		this.button = button;
		this.FILTERED_GREY = filterGrey;
	}

	public ButtonHighLighter(TextView textView) {
		this.textView = textView;
		FILTERED_GREY = Color.argb(155, 185, 185, 185);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (button != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				button.getBackground().setColorFilter(FILTERED_GREY, PorterDuff.Mode.MULTIPLY);
			}
			else {
				button.getBackground().setColorFilter(TRANSPARENT_GREY, PorterDuff.Mode.SRC_ATOP);
			}
		}
		else if (viewGroup != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				viewGroup.getBackground().setColorFilter(FILTERED_GREY, PorterDuff.Mode.MULTIPLY);
			}
			else {
				viewGroup.getBackground().setColorFilter(TRANSPARENT_GREY, PorterDuff.Mode.SRC_ATOP);
			}
		}
		else if (imageView != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				// ImageView.setColorFilter(int) tints the image content with SRC_ATOP rather than
				// the background, laying the translucent grey over the picture.
				imageView.setColorFilter(FILTERED_GREY);
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				imageView.setColorFilter(TRANSPARENT_GREY);
			}
		}
		else {
			// Reached only when button, view group and image view are all null, which holds only
			// for the TextView constructor.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				textView.getBackground().setColorFilter(FILTERED_GREY, PorterDuff.Mode.MULTIPLY);
			else
				textView.getBackground().setColorFilter(TRANSPARENT_GREY, PorterDuff.Mode.SRC_ATOP);
		}

		return false;
	}
}
