package com.sylerex.snowboarding.dialog;

import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The dialog manager of snowboarding, It used to manager all of dialogs.
 * 
 */
public class DialogManager {

    private static final String TAG = "DialogManager";

    // The BGLDialog list of dialog manager.
    private ArrayList<BGLDialog> mDialogList = null;

    /**
     * Create the dialog manager object.
     */
    public DialogManager() {
        mDialogList = new ArrayList<BGLDialog>();
    }

    /**
     * Destroy the dialog manager, release the dialog resource also.
     */
    public void destroy() {
        Log.d(TAG, "##### destroy()");
        if (mDialogList != null) {
            for (int i = 0; i < mDialogList.size(); i++) {
                mDialogList.get(i).destroy();
            }
            mDialogList.clear();
            // After this, the add methods must not be called. control(), renderImage() and
            // onTouchEvent() check for null.
            mDialogList = null;
        }
    }

    /**
     * Add new dialog to dialog manager. Be careful to push the dialog one by one. The manager will control every dialog
     * in dialog list from 0 to n. The 0 will control first and so on.
     * 
     * @param dialog
     *            The dialog needs to add to dialog manager
     */
    public void addControlDialog(BGLDialog dialog) {
        // List order matters. Index 0 is controlled and drawn first and gets touches first.
        mDialogList.add(dialog);
    }

    /**
     * Add new dialog to dialog list with id 0.
     * 
     * @param dialog
     *            The dialog needs to add to dialog manager
     */
    public void addControlDialogToFirst(BGLDialog dialog) {
        // The dialog gets first claim on touches but is drawn first, so the others render after
        // it.
        mDialogList.add(0, dialog);
    }

    /**
     * Let every dialog in dialog manager check its display duration.
     */
    public void control() {
        if (mDialogList != null) {
            for (int i = 0; i < mDialogList.size(); i++) {
                // A dialog may hide itself here and call its listener in the middle of this loop.
                mDialogList.get(i).control();
            }
        }
    }

    /**
     * draw every dialog's render image in dialog manager.
     */
    public void renderImage() {
        if (mDialogList != null) {
            for (int i = 0; i < mDialogList.size(); i++) {
                mDialogList.get(i).renderImage();
            }
        }
    }

    /**
     * Pass the touch event to the first visible dialog.
     * 
     * @param event
     *            The MotionEvent is about to touch dialog.
     * @return if return true, will stop pass event to next layer.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mDialogList != null) {
            // only the first visible dialog will filter touch event
            for (int i = 0; i < mDialogList.size(); i++) {
                // The first visible dialog takes the event and true is returned even if it ignored
                // it. A visible dialog therefore blocks touches to the layers below.
                if (mDialogList.get(i).isVisible()) {
                    mDialogList.get(i).onTouchEvent(event);
                    return true;
                }
            }
        }
        return false;
    }
}
