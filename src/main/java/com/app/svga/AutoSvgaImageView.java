/*
 * An SVGA view that, after each successful load, sizes itself to the video by copying the video's
 * width and height, truncated to int, into its layout params.
 */
package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;

public class AutoSvgaImageView extends SVGAImageView {

	public AutoSvgaImageView(Context context) throws MalformedURLException, NoSuchAlgorithmException {
		super(context);
	}

	public AutoSvgaImageView(Context context, AttributeSet attrs) throws MalformedURLException, NoSuchAlgorithmException {
		super(context, attrs);
	}

	public AutoSvgaImageView(Context context, AttributeSet attrs, int defStyle) throws MalformedURLException, NoSuchAlgorithmException {
		super(context, attrs, defStyle);
	}

	// resizes the view to the size of the loaded video
	@Override
	public void onVideoLoaded(SVGAVideoEntity videoItem) {
		super.onVideoLoaded(videoItem);
		// A failed parse can deliver null, and in that case the size is left unchanged.
		if(videoItem == null) {
			return;
		}
		// getLayoutParams returns null until the view has layout params, so this resize relies on
		// the view already sitting in a layout.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = (int) videoItem.getVideoSize().getWidth();
		params.height = (int) videoItem.getVideoSize().getHeight();
		setLayoutParams(params);
	}
}
