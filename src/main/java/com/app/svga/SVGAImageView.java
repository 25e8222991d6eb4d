/*
 * Extends the library's SVGA view to load an animation from a path or URL through the app's
 * SVGAParser, show it after an optional delay and hide it after another. After a successful parse,
 * onVideoLoaded runs first, then startAnimation stores the delays, sets the drawable and calls
 * scheduleShow, which runs showView at once or through the handler. showView can in turn schedule
 * hideView. A one-shot loadCallback receives 0 or -1 on the main thread. The released flag makes
 * pending shows and hides do nothing, and only startAnimation clears it again.
 */
package com.app.svga;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.model.CustomerCallback;
import com.app.util.Util;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import executor.AppExecutors;

import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;

public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {
	/**
	 * One field is shared by the pending show and the pending hide, so it holds only the most
	 * recently posted runnable.
	 */
	public Runnable delayRunnable;
	public CustomerCallback loadCallback;
	public boolean released = false;
	public Handler handler;
	public SVGAParser parser;
	public CustomerCallback showCallback;
	public SVGAVideoEntity videoEntity;
	public SVGADynamicEntity dynamicEntity;
	/**
	 * Delays in milliseconds for handler.postDelayed. A hideDelay of 0 or less leaves the
	 * animation visible, and release sets both delays to -1.
	 */
	public int hideDelay;
	public int showDelay;

	public SVGAImageView(Context context) throws MalformedURLException, NoSuchAlgorithmException {
		super(context);
	}
	public SVGAImageView(Context context, AttributeSet attrs) throws MalformedURLException, NoSuchAlgorithmException {
		super(context, attrs);
	}
    public SVGAImageView(Context context, AttributeSet attrs, int defStyle) throws MalformedURLException, NoSuchAlgorithmException {
        super(context, attrs, defStyle);
    }

	public void release()
	{
		// The flag is set before the lock is taken, so a runnable that fires meanwhile sees it and
		// returns early.
		this.released = true;
		stopAnimation();
		synchronized(this) {
			if(this.handler != null && this.delayRunnable != null) {
				handler.removeCallbacks(delayRunnable);
				delayRunnable = null;
			}

			// The view is hidden only if a hide had been scheduled. Otherwise its visibility stays
			// as it is.
			if(hideDelay > 0)
				setVisibility(View.GONE);
			showDelay = -1;
			hideDelay = -1;

			showCallback = null;
			loadCallback = null;
		}
	}

	/**
	 * An empty hook that runs before startAnimation on every successful parse, and subclasses
	 * override it to react to the loaded video.
	 */
	public void onVideoLoaded(SVGAVideoEntity videoItem) {
		
	}
	
	public final void hideView() {
		if(released)
			return;
		stopAnimation();
		setVisibility(View.GONE);
	}

	// delivers the load result on the main thread
	public final void notifyCustomerCallback(final int code) {
		// Off the main thread, the call re-posts itself to the main-thread executor and runs
		// there.
		if(!Util.isMainThread()) {
			AppExecutors.getInstance().mainThread().execute(new Runnable() {
				@Override
				public void run() {
					notifyCustomerCallback(code);
				}
			});
		}
		else {
			if(loadCallback != null) {
				synchronized (this) {
					loadCallback.customerCallback(code);
					// Clearing the callback means each callback set receives at most one result.
					loadCallback = null;
				}
			}
		}
	}

	public final void showView() {
		if(released)
			return;
		setVisibility(View.VISIBLE);
		
		// This is the library's no-argument startAnimation, not the three-argument overload
		// defined below.
		startAnimation();
		
		if(showCallback != null) {
			synchronized (this) {
				showCallback.customerCallback(0);
				showCallback = null;
			}
		}

		// The hide timer starts when the view is shown. For example, a hideDelay of 3000 hides the
		// view three seconds after showView.
		if(hideDelay > 0) {
			synchronized (this) {
				if(released)
					return;

	  			delayRunnable = new Runnable() {
	  				public void run() {
	  					hideView();
	  				}
	  			};

	  			// new Handler() binds to the calling thread's looper, so the first scheduling call
	  			// must come from a thread that has one.
	  			if (handler == null)
					handler = new Handler();
	  			handler.postDelayed(delayRunnable, hideDelay);
			}
		}
	}

	public final void scheduleShow() {
		if (released)
			return;
		// Only exactly 0 shows at once. Any other value, negative included, goes through
		// postDelayed.
		if (showDelay == 0) {
			showView();
		} else {
			synchronized (this) {
				if (released)
					return;

				delayRunnable = new Runnable() {
					public void run() {
						showView();
					}
				};

				if (handler == null)
					handler = new Handler();
				handler.postDelayed(delayRunnable, showDelay);
			}
		}
	}

	public void startAnimation(SVGAVideoEntity videoItem, int delay, int hideDelay) {
		this.released = false;
		this.showDelay = delay;
		this.hideDelay = hideDelay;

		// The dynamic entity is applied only if it was set before the parse finished.
		SVGADrawable actualDrawable = dynamicEntity == null ? new SVGADrawable(videoItem) : new SVGADrawable(videoItem, dynamicEntity);
		setImageDrawable(actualDrawable);
		scheduleShow();
	}

	public void setVideoSource(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// Only http and https paths are downloaded. Anything else is parsed as a local path and
		// shown with no delays.
		if(path.startsWith("http://") || path.startsWith("https://")) {
			loadUrl(path);
		}else {
			loadVideo(path,0,0);
		}
	}

	public void loadVideo(final String path, final int showDelay, final int hideDelay) {
		if (TextUtils.isEmpty(path)) {
			// loadVideo does not set loadCallback, so this error reaches whatever callback was
			// stored earlier.
			notifyCustomerCallback(-1);
			return;
		}

		if(parser == null) {
			parser = new SVGAParser(getContext());
		}

		parser.loadSvga(path, new SVGAParser.ParseCallback() {
			@Override
			public void onParsed(SVGAVideoEntity videoItem) {
				onVideoLoaded(videoItem);
				startAnimation(videoItem, showDelay, hideDelay);
				videoEntity = videoItem;
				notifyCustomerCallback(0);
			}

			@Override
			public void onError() {
				setVisibility(View.GONE);
				notifyCustomerCallback(-1);
			}
		});
	}

	public void loadUrl(String url) {
		loadUrlWithCallback(url, null);
	}

	public void loadUrlWithCallback(String url, CustomerCallback customerCallback) {
		if (parser == null) {
			parser = new SVGAParser(getContext());
		}
		// The callback is stored before the load starts, so an immediate result can still reach
		// it.
		this.loadCallback = customerCallback;
		parser.loadUrl(url, new SVGAParser.ParseCallback() {
			@Override
			public void onParsed(SVGAVideoEntity videoItem) {
				onVideoLoaded(videoItem);
				showEntity(videoItem);
				videoEntity = videoItem;
				notifyCustomerCallback(0);
			}

			@Override
			public void onError() {
				// setVisibility is posted to the view's thread because onError may run elsewhere.
				post(new Runnable() {
					@Override
					public void run() {
						setVisibility(View.GONE);
					}
				});
				notifyCustomerCallback(-1);
			}
		});
	}

	public SVGAVideoEntity getVideoEntity() {
		return videoEntity;
	}

	public void setDynamicEntity(SVGADynamicEntity dynamicEntity) {
		this.dynamicEntity = dynamicEntity;
	}

	public void setShowCallback(CustomerCallback customerCallback) {
		this.showCallback = customerCallback;
	}

	public void showEntity(SVGAVideoEntity videoItem) {
		startAnimation(videoItem, 0, 0);
	}
}
