/*
 * VideoView that calls an optional listener after each start() or pause() on this view, once the
 * superclass has acted.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
	
	private  PlayPauseListener mListener;

	public CustomVideoView(Context context) {
		super(context);
	}
	
	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only pause calls made through this method notify the listener.
	 */
	@Override
	public void pause() {
		super.pause();
		
		if (null != mListener) {
			mListener.onPause();
		}
		
	}
	
	@Override
	public void start() {
		super.start();
		
		if (null != mListener) {
			mListener.onPlay();
		}
		
	}
	
	/**
	 * Keeps one listener; a later call replaces it, and null stops notifications.
	 */
	public  void setPlayPauseListener(PlayPauseListener listener) {
		mListener = listener;
	}
	
	public interface PlayPauseListener {
		void onPlay();
		void onPause();
	}

}
