/*
 * Turns single-pointer MotionEvents into tap, double-tap, show-press, long-press, scroll and fling
 * callbacks, passing the caller's BGLCamera to the listeners. onTouchEvent updates shared state:
 * the current down event, the previous up event, the tap-region flags and the velocity tracker. It
 * also schedules delayed SHOW_PRESS, LONG_PRESS and TAP messages on a BGLHandler, and
 * GestureHandler turns those messages back into listener calls when they fire. An event with more
 * than one pointer only cancels pending messages. The OnGestureListener must be non-null, and one
 * that also implements OnDoubleTapListener gets double-tap callbacks automatically.
 */
package com.sylerex.snowboarding.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.opengl.renderer.BGLHandler;
import com.sylerex.opengl.renderer.BGLMessage;

public class BGLGestureDetector {
	private static final int SHOW_PRESS = 1;
	private static final int LONG_PRESS = 2;
	private static final int TAP = 3;

	/**
	 * Fixed squared radius of 20 pixels (400) that is not scaled by ViewConfiguration; moving
	 * farther than this from the down point stops the next down from counting as a double tap.
	 */
	private int mBiggerTouchSlopSquare = 20 * 20;
	private int mTouchSlopSquare;
	private int mDoubleTapSlopSquare;
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration
			.getDoubleTapTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

	/**
	 * Delay added after TAP_TIMEOUT, so a long press fires 2000 ms plus the tap timeout after the
	 * down.
	 */
	private static final int LONGPRESS_TIMEOUT = 2000;// 2S

	private int mMinimumFlingVelocity;
	private int mMaximumFlingVelocity;

	private float mLastMotionY;
	private float mLastMotionX;

	private boolean mIsLongpressEnabled;

	private boolean mAlwaysInTapRegion;
	private boolean mAlwaysInBiggerTapRegion;
	private boolean mStillDown;

	private boolean mInLongPress;
	private boolean mIsDoubleTapping;

	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;

	private VelocityTracker mVelocityTracker;

	private final BGLHandler mHandler;
	private final OnGestureListener mListener;
	private OnDoubleTapListener mDoubleTapListener;

	/**
	 * Set when an event with several pointers arrives and cleared on the next down; while it is
	 * set, that gesture's up gives neither a single tap nor a double-tap event.
	 */
	private boolean wasMultiTouched = false;

	// Dispatches the delayed show-press, long-press and single-tap messages
	private class GestureHandler extends BGLHandler {

		@Override
		public void handleMessage(BGLMessage msg) {

			// Each message carries, as its object, the camera that was passed to onTouchEvent when
			// the message was scheduled.
			BGLCamera mCamera = (BGLCamera) msg.obj;

			switch (msg.what) {
			case SHOW_PRESS:
				mListener.onShowPress(mCurrentDownEvent ,mCamera);
				break;

			case LONG_PRESS:
				dispatchLongPress( mCamera);
				break;

			case TAP:
				// A single tap is confirmed only once the finger is up
				if (mDoubleTapListener != null && !mStillDown) {
					mDoubleTapListener.onSingleTapConfirmed(
							mCurrentDownEvent , mCamera);
				}
				break;

			default:
				throw new RuntimeException("Unknown message " + msg);
			}
		}

	};

	/**
	 * onScroll and onFling take the camera first, then the down event, then the current or up
	 * event.
	 */
	public static interface OnGestureListener {

		boolean onDown(MotionEvent e, BGLCamera camera);

		void onShowPress(MotionEvent e, BGLCamera camera);

		boolean onSingleTapUp(MotionEvent e, BGLCamera camera);

		boolean onScroll(BGLCamera camera, MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY);

		void onLongPress(MotionEvent e, BGLCamera camera);

		boolean onFling(BGLCamera camera, MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY);
	}

	/**
	 * Implements both interfaces with empty bodies that return false, so a subclass overrides only
	 * the callbacks it needs.
	 */
	public static class SimpleOnGestureListener implements OnGestureListener,
			OnDoubleTapListener {

		public boolean onSingleTapUp(MotionEvent e, BGLCamera camera) {
			return false;
		}

		public void onLongPress(MotionEvent e, BGLCamera camera) {
		}

		public boolean onScroll(BGLCamera camera, MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		public boolean onFling(BGLCamera camera, MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		public void onShowPress(MotionEvent e, BGLCamera camera) {
		}

		public boolean onDown(MotionEvent e, BGLCamera camera) {
			return false;
		}

		public boolean onDoubleTap(MotionEvent e, BGLCamera camera) {
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e, BGLCamera camera) {
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e, BGLCamera camera) {
			return false;
		}
	}

	public static interface OnDoubleTapListener {
		boolean onSingleTapConfirmed(MotionEvent e, BGLCamera camera);

		boolean onDoubleTap(MotionEvent e, BGLCamera camera);

		boolean onDoubleTapEvent(MotionEvent e, BGLCamera camera);
	}

	@Deprecated
	public BGLGestureDetector(OnGestureListener listener, BGLHandler handler) {
		this(null, listener, handler);
	}

	@Deprecated
	public BGLGestureDetector(OnGestureListener listener) {
		this(null, listener, null);
	}

	public BGLGestureDetector(Context context, OnGestureListener listener) {
		this(context, listener, null);
	}

	public BGLGestureDetector(Context context, OnGestureListener listener,
			BGLHandler handler) {
		// When a handler is passed in, GestureHandler is not created and the SHOW_PRESS,
		// LONG_PRESS and TAP messages go to the given handler.
		if (handler != null)
			mHandler = handler;
		else
			mHandler = new GestureHandler();

		mListener = listener;
		if (listener instanceof OnDoubleTapListener)
			setOnDoubleTapListener((OnDoubleTapListener) listener);

		// init checks the listener after the fields are assigned, so a null listener fails here
		// with NullPointerException.
		init(context);
	}

	/**
	 * Checks whether the second down event completes a double tap.
	 */
	private boolean isConsideredDoubleTap(MotionEvent nPEvent,
			MotionEvent miEvent, MotionEvent fEvent) {
		if (!mAlwaysInBiggerTapRegion) {
			return false;
		}

		// The gap from the previous up (miEvent) to this down (fEvent) must be no more than
		// DOUBLE_TAP_TIMEOUT.
		if (fEvent.getEventTime() - miEvent.getEventTime() > DOUBLE_TAP_TIMEOUT) {
			return false;
		}

		// Measured from the first down (nPEvent) to the new down with int-truncated coordinates;
		// with the 100-pixel fallback slop (square 10000), a shift of (30, 40) gives 2500 and
		// counts as a double tap.
		int deltaX = (int) nPEvent.getX() - (int) fEvent.getX();
		int deltaY = (int) nPEvent.getY() - (int) fEvent.getY();
		return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
	}

	private void init(Context context) {
		if (mListener == null) {
			throw new NullPointerException("OnGestureListener must not be null");
		}

		mIsLongpressEnabled = true;

		int touchSlop, doubleTapSlop;
		if (context == null) {
			touchSlop = ViewConfiguration.getTouchSlop();
			// Without a Context the double-tap slop falls back to 100 pixels, and the other values
			// come from the static, unscaled ViewConfiguration getters.
			doubleTapSlop = 100;
			mMinimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
			mMaximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
		} else {
			final ViewConfiguration configuration = ViewConfiguration
					.get(context);
			touchSlop = configuration.getScaledTouchSlop();
			doubleTapSlop = configuration.getScaledDoubleTapSlop();
			mMinimumFlingVelocity = configuration
					.getScaledMinimumFlingVelocity();
			mMaximumFlingVelocity = configuration
					.getScaledMaximumFlingVelocity();
		}
		// Slops are stored squared, so distance checks compare squared lengths and need no square
		// root.
		mTouchSlopSquare = touchSlop * touchSlop;
		mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
	}

	public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
		mDoubleTapListener = onDoubleTapListener;
	}

	public void setIsLongpressEnabled(boolean isLongpressEnabled) {
		mIsLongpressEnabled = isLongpressEnabled;
	}

	public boolean isLongpressEnabled() {
		return mIsLongpressEnabled;
	}

	public boolean onTouchEvent(MotionEvent ev, BGLCamera camera) {

		int pointerCount = ev.getPointerCount();
		boolean handled = false;

		// Multi-pointer events never reach the velocity tracker; they only drop pending messages
		// and return false.
		if (pointerCount > 1) {
			wasMultiTouched = true;
			cancelEveryThing();
			return handled;
		} else {

			final int action = ev.getAction();

			final float y = ev.getY();
			final float x = ev.getX();

			// The tracker is created lazily and released on up or cancel, so each gesture starts
			// with a fresh one.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}

			mVelocityTracker.addMovement(ev);

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				wasMultiTouched = false;
				if (mDoubleTapListener != null) {
					// A pending TAP means the previous down was under DOUBLE_TAP_TIMEOUT ago;
					// removing it stops onSingleTapConfirmed for the first tap, whether or not
					// this down completes a double tap.
					boolean hadTapMessage = mHandler.hasMessages(TAP);
					if (hadTapMessage)
						mHandler.removeMessages(TAP);
					if ((mCurrentDownEvent != null)
							&& (mPreviousUpEvent != null)
							&& hadTapMessage
							&& isConsideredDoubleTap(mCurrentDownEvent,
									mPreviousUpEvent, ev)) {
						// onDoubleTap gets the first down and onDoubleTapEvent gets this second
						// down; while the flag is set, later moves and the up also go to
						// onDoubleTapEvent.
						mIsDoubleTapping = true;
						handled |= mDoubleTapListener.onDoubleTap(
								mCurrentDownEvent, camera);
						handled |= mDoubleTapListener.onDoubleTapEvent(ev,
								camera);
					} else {
						// Confirm the single tap if no second tap follows in time
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(TAP, camera),
								DOUBLE_TAP_TIMEOUT);
					}
				}

				mLastMotionX = x;
				mLastMotionY = y;
				// The stored copy is the reference point for slop checks, scroll callbacks and the
				// delayed press messages.
				mCurrentDownEvent = MotionEvent.obtain(ev);
				mAlwaysInTapRegion = true;
				mAlwaysInBiggerTapRegion = true;
				mStillDown = true;
				mInLongPress = false;

				if (mIsLongpressEnabled) {
					mHandler.removeMessages(LONG_PRESS);

					// The time is counted from the down time; for example, a down at 5000 with a
					// TAP_TIMEOUT of 100 fires at 7100.
					mHandler.sendMessageAtTime(
							mHandler.obtainMessage(LONG_PRESS, camera),
							mCurrentDownEvent.getDownTime() + TAP_TIMEOUT
									+ LONGPRESS_TIMEOUT);
				}

				mHandler.sendMessageAtTime(
						mHandler.obtainMessage(SHOW_PRESS, camera),
						mCurrentDownEvent.getDownTime() + TAP_TIMEOUT);
				handled |= mListener.onDown(ev,camera);
				break;

			case MotionEvent.ACTION_MOVE:
				// Once a long press has fired, moves produce no scroll until the next down.
				if (mInLongPress) {
					break;
				}

				// Scroll distances are last position minus current position, so a finger moving
				// right by 10 pixels reports distanceX as -10.
				final float scrollX = mLastMotionX - x;
				final float scrollY = mLastMotionY - y;
				if (mIsDoubleTapping) {
					handled |= mDoubleTapListener.onDoubleTapEvent(ev,camera);

				} else if (mAlwaysInTapRegion) {
					final int deltaX = (int) (x - mCurrentDownEvent.getX());
					final int deltaY = (int) (y - mCurrentDownEvent.getY());
					int distance = (deltaX * deltaX) + (deltaY * deltaY);
					// For example, a touch slop of 8 gives a square of 64; a move of (6, 6) is 72,
					// so scrolling starts and all pending taps and presses are dropped.
					if (distance > mTouchSlopSquare) {
						handled = mListener
								.onScroll(camera, mCurrentDownEvent, ev, scrollX, scrollY);
						mLastMotionX = x;
						mLastMotionY = y;
						mAlwaysInTapRegion = false;
						// Moving out of the tap region cancels taps and presses
						cancelEveryThing();
					}

					// Leaving the 20-pixel region only rules out a double tap on the next down; it
					// does not start scrolling.
					if (distance > mBiggerTouchSlopSquare) {
						mAlwaysInBiggerTapRegion = false;
					}

				} else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
					// Once scrolling has begun, a change of at least one pixel on either axis
					// since the last report fires onScroll and moves the reference point.
					handled = mListener.onScroll(camera, mCurrentDownEvent, ev, scrollX,scrollY);
					mLastMotionX = x;
					mLastMotionY = y;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				cancelEveryThing();
				// Releasing the tracker here makes the next event recreate it.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mIsDoubleTapping = false;
				mStillDown = false;
				if (mInLongPress) {
					mInLongPress = false;
				}
				break;

			case MotionEvent.ACTION_UP:
				mStillDown = false;
				MotionEvent currentUpEvent = MotionEvent.obtain(ev);
				// Only one branch runs, checked in this order: the end of a double tap, the end of
				// a long press, a tap, or else a possible fling.
				if (mIsDoubleTapping && !wasMultiTouched) {
					handled |= mDoubleTapListener.onDoubleTapEvent(ev, camera);
				} else if (mInLongPress) {
					mHandler.removeMessages(TAP);
					mInLongPress = false;
				} else if (mAlwaysInTapRegion && !wasMultiTouched) {
					handled = mListener.onSingleTapUp(ev, camera);
				} else {
					final VelocityTracker velocityTracker = mVelocityTracker;

					// Velocities are in pixels per second (units of 1000 ms), clamped to the
					// maximum; a fling needs either axis to exceed the minimum.
					velocityTracker.computeCurrentVelocity(1000,
							mMaximumFlingVelocity);
					final float velocityY = velocityTracker.getYVelocity();
					final float velocityX = velocityTracker.getXVelocity();

					if ((Math.abs(velocityY) > mMinimumFlingVelocity)
							|| (Math.abs(velocityX) > mMinimumFlingVelocity)) {
						handled = mListener.onFling(camera, mCurrentDownEvent, currentUpEvent,
								velocityX, velocityY);
					}
				}
				// Kept so the next down can be timed against this up.
				mPreviousUpEvent = MotionEvent.obtain(ev);
				mVelocityTracker.recycle();
				mVelocityTracker = null;

				mIsDoubleTapping = false;

				// Show-press and long-press are cancelled on up, but TAP stays pending, so
				// onSingleTapConfirmed can still fire when DOUBLE_TAP_TIMEOUT ends.
				mHandler.removeMessages(SHOW_PRESS);
				mHandler.removeMessages(LONG_PRESS);
				break;
			}
			return handled;
		}
	}

	private void cancelEveryThing() {
		mHandler.removeMessages(TAP);
		mHandler.removeMessages(SHOW_PRESS);
		mHandler.removeMessages(LONG_PRESS);
	}

	private void dispatchLongPress( BGLCamera camera) {
		// Dropping TAP stops the single-tap confirmation, and mInLongPress blocks scrolls and taps
		// until the next down or a cancel.
		mHandler.removeMessages(TAP);
		mInLongPress = true;
		mListener.onLongPress(mCurrentDownEvent, camera);
	}

}
