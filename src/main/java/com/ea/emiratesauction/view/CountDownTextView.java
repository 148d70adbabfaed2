/*
 * Shows a countdown in seconds. startTimer schedules a one-second tick on a Handler, and each tick
 * decrements the count and renders it through updateTime. stopTimer cancels the tick and clears
 * the state. mHandler doubles as the running flag, and a tick reposts itself only while that field
 * is set.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.ea.emiratesauction.util.Util;

public class CountDownTextView extends BaseTextView {
	private Handler mHandler;
	private int mStartTime = 0;
	private int mTimeNow = 0;
	private int mDelay = 0;

	public CountDownTextView(Context context) {
		super(context);
	}

	public CountDownTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Any pending tick is removed first, so a restart leaves only one callback queued. For
	 * example, startTimer(3) shows 2 after one second and 1 after two.
	 */
	public void startTimer(int time) {
		if (mHandler != null)
			mHandler.removeCallbacks(runnable);
		mHandler = new Handler();
		mStartTime = time;		
		mHandler.postDelayed(runnable, 1000);
	}

	public boolean isTimerRunning() {
		if (mHandler == null)
			return false;
		else
			return true;
	}

	Runnable runnable = new Runnable() {
		public void run() {
			mStartTime--;
			updateTime(mStartTime, mTimeNow);
			if (mHandler != null)
				mHandler.postDelayed(runnable, 1000);
		}
	};

	public void stopTimer() {
		if (mHandler != null) {
			// Remove any callback already posted so it does not run after the timer stops.
			mHandler.removeCallbacks(runnable);
			mHandler = null;
			mStartTime = 0;
			mTimeNow = 0;
		}
	}

	public void updateTime(int timeLeft, long timeNow) {

		setText(Util.getTimeFromSeconds(timeLeft));
		invalidate();

	}
}
