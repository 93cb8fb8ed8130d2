/*
 * Declares integer codes for UI buttons and modes, plus one click callback that takes an int.
 */
package com.sylerex.snowboarding.util;

public interface IUIEventListener {
	
	int UI_BUTTON_MODE = 1;
	int UI_BUTTON_BACK = 2;
	int UI_BUTTON_USB = 3;
	int UI_ALL_MODE = 4;
	int UI_GROUP_MODE = 5;
	int UI_BUTTON_SD = 6;
	int UI_EXIT = 7;
	
	void OnUIClickedEvent(int param);
}
