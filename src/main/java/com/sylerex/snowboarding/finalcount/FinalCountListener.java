package com.sylerex.snowboarding.finalcount;

/**
 * This interface will be used by FinalCountController.
 */
public interface FinalCountListener {
	/**
	 * This event will be fired every second.
	 */
	void onNextTick();
	/**
	 * This event will be fired when times up(e.g. count down is finished).
	 */
	void onTimeUp();
}
