package com.sylerex.snowboarding.dialog;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLImage;

/**
 * The base dialog of snowboarding. If you want to display or control a dialog, please extends this class.
 * 
 */
public class BGLDialog {

    private static final String TAG = "BGLDialog";

    /** The render image of dialog board. */
    BGLImage mBoard = null;

    /** The render image of display button ok. */
    BGLImage mBtnOk = null;

    /** The render image of display button cancel. */
    BGLImage mBtnCancel = null;

    /** The reference of dialog listener. */
    DialogListener mListener = null;

    /** The duration of dialog display time. */
    long mDuration = 0;

    /** The time of dialog display begin. */
    long mStartTime = -1;

    /**
     * Set only when ACTION_DOWN lands on the ok button. ACTION_UP restores the button and fires
     * the callback only while this is true, so a press that starts elsewhere and ends on the
     * button does nothing.
     */
    private boolean mIsOkClicked = false;

    private boolean mIsCancelClicked = false;

    /** The render image's original position of display button ok. */
    BGLFloatVector mBtnOkPos = null;

    /** The render image's original position of display button cancel. */
    BGLFloatVector mBtnCancelPos = null;

    /**
     * Create the empty dialog object.
     */
    public BGLDialog() {
        
    }

    /**
     * Create the new dialog object and assign the texture name.
     * 
     * @param board
     *            The dialog board texture name of dialog.
     */
    public BGLDialog(String board) {
        // The board starts hidden and only show() makes it visible.
        mBoard = new BGLImage(board);
        mBoard.setVisibility(false);
    }

    /**
     * Create the new dialog object and assign the texture names.
     * 
     * @param board
     *            The dialog board texture name of dialog.
     * @param btnOk
     *            The display button ok texture name of dialog.
     * @param btnCancel
     *            The display button cancel texture name of dialog.
     */
    public BGLDialog(String board, String btnOk, String btnCancel) {
        mBoard = new BGLImage(board);
        mBoard.setVisibility(false);
        // A null or empty name leaves both the button and its saved position null. Every later
        // access checks mBtnOk before using mBtnOkPos, so the two stay null together.
        if (btnOk != null && !btnOk.equals("")) {
            mBtnOk = new BGLImage(btnOk);
            mBtnOk.setVisibility(false);
            // Holds the button's resting position. ACTION_UP puts the button back here after the
            // pressed offset.
            mBtnOkPos = new BGLFloatVector();
        }
        if (btnCancel != null && !btnCancel.equals("")) {
            mBtnCancel = new BGLImage(btnCancel);
            mBtnCancel.setVisibility(false);
            mBtnCancelPos = new BGLFloatVector();
        }
    }

    /**
     * Destroy the dialog, release the resource.
     */
    public void destroy() {
        Log.d(TAG, "##### destroy()");
        if (mBoard != null) {
            mBoard.delete();
            mBoard = null;
        }
        if (mBtnOk != null) {
            mBtnOk.delete();
            mBtnOk = null;
        }
        if (mBtnCancel != null) {
            mBtnCancel.delete();
            mBtnCancel = null;
        }
        // Dropping the listener means no callbacks reach it after destroy.
        unregisterListener();
    }

    /**
     * Set the dialog board position, believe the standard of BGLVector in MiniBGL.
     * 
     * @param pos
     *            The position of dialog board will be set.
     */
    public void setBoardPosition(BGLFloatVector pos) {
        if (mBoard != null) {
            mBoard.setPosition(pos, 1);
        }
    }

    /**
     * Get the dialog board position.
     * 
     * @return The position of dialog board.
     */
    public Point getBoardPosition() {
        return mBoard != null ? mBoard.getPosition() : null;
    }

    /**
     * Set the dialog button ok position, believe the standard of BGLVector in MiniBGL.
     * 
     * @param pos
     *            The position of button ok will be set.
     */
    public void setBtnOkPosition(BGLFloatVector pos) {
        if (mBtnOk != null) {
            mBtnOk.setPosition(pos, 1);
            // Keep the resting position in step, so the next ACTION_UP returns the button here.
            mBtnOkPos.setAs(pos);
        }
    }

    /**
     * Get the dialog button ok position.
     * 
     * @return The position of button ok.
     */
    public Point getBtnOkPosition() {
        return mBtnOk != null ? mBtnOk.getPosition() : null;
    }

    /**
     * Set the dialog button cancel position, believe the standard of BGLVector in MiniBGL.
     * 
     * @param pos
     *            The position of button cancel will be set.
     */
    public void setBtnCancelPosition(BGLFloatVector pos) {
        if (mBtnCancel != null) {
            mBtnCancel.setPosition(pos, 1);
            mBtnCancelPos.setAs(pos);
        }
    }

    /**
     * Get the dialog button cancel position.
     * 
     * @return The position of button cancel.
     */
    public Point getBtnCancelPosition() {
        return mBtnCancel != null ? mBtnCancel.getPosition() : null;
    }

    /**
     * Move dialog to the assigned position, believe the standard of BGLVector in MiniBGL.
     * 
     * @param pos
     *            The position of dialog board will be moved to.
     */
    public void moveTo(BGLFloatVector pos) {
        // Buttons move by the same offset as the board, keeping their layout relative to it.
        // Example: board moved from (100,50) to (120,40) gives offset (+20,-10), so an ok button
        // at (300,200) goes to (320,190). Without a board the offset stays 0 and the buttons do
        // not move.
        BGLFloatVector newPos = new BGLFloatVector();
        Point point;
        float disX = 0;
        float disY = 0;
        if (mBoard != null) {
            point = mBoard.getPosition();
            disX = pos.getX() - point.x;
            disY = pos.getY() - point.y;
            mBoard.setPosition(pos, 1);
        }
        if (mBtnOk != null) {
            point = mBtnOk.getPosition();
            // Buttons are placed at z 0 whatever the z of pos.
            newPos.setXYZ(point.x + disX, point.y + disY, 0);
            mBtnOk.setPosition(newPos, 1);
            mBtnOkPos.setAs(newPos);
        }
        if (mBtnCancel != null) {
            point = mBtnCancel.getPosition();
            newPos.setXYZ(point.x + disX, point.y + disY, 0);
            mBtnCancel.setPosition(newPos, 1);
            mBtnCancelPos.setAs(newPos);
        }
    }

    /**
     * Dialog will be displayed after called this function. If you want to set the auto dismiss duration, please set it
     * before called this function.
     */
    public void show() {
        if (mBoard != null) {
            mBoard.setVisibility(true);
            // The start time is recorded only when there is a board. A dialog without one is never
            // timed out by control().
            mStartTime = System.currentTimeMillis();
        }
        if (mBtnOk != null) {
            mBtnOk.setVisibility(true);
        }
        if (mBtnCancel != null) {
            mBtnCancel.setVisibility(true);
        }
        if (mListener != null) {
            mListener.onDialogShow(this);
        }
    }

    /**
     * Dialog will no longer be displayed after called this function.
     */
    public void hide() {
        if (mBoard != null) {
            mBoard.setVisibility(false);
            // -1 marks the dialog as not shown, so control() stops timing it.
            mStartTime = -1;
        }
        if (mBtnOk != null) {
            mBtnOk.setVisibility(false);
        }
        if (mBtnCancel != null) {
            mBtnCancel.setVisibility(false);
        }
        if (mListener != null) {
            mListener.onDialogHide(this);
        }
    }

    /**
     * To know if this dialog is or isn't visible now.
     * 
     * @return To know if this dialog is or isn't visible now.
     */
    public boolean isVisible() {
        // Visibility follows the board alone. A dialog without a board reports hidden, so
        // DialogManager never passes it touches.
        return mBoard != null ? mBoard.isVisible() : false;
    }

    /**
     * Hide the dialog once the display duration has elapsed.
     */
    public void control() {
        // A duration of 0 means no auto-dismiss. Example: duration 3000 and shown at t=10000, so
        // the first control() at or after t=13000 hides it.
        if (mStartTime != -1 && mDuration != 0) {
            long elapsetime = System.currentTimeMillis() - mStartTime;
            if (elapsetime >= mDuration) {
                // hide() resets mStartTime, so this fires once per show.
                hide();
            }
        }
    }

    /**
     * draw the render image of dialog.
     */
    public void renderImage() {
        if (mBoard != null) {
            mBoard.draw();
        }
        if (mBtnOk != null) {
            mBtnOk.draw();
        }
        if (mBtnCancel != null) {
            mBtnCancel.draw();
        }
    }

    /**
     * about dialog button ok or cancel event, only interest ACTION_DOWN and ACTION_UP event.
     * 
     * @param event
     *            The MotionEvent is about to touch dialog.
     */
    public void onTouchEvent(MotionEvent event) {
        Point point;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (mBtnOk != null) {
                if (mBtnOk.rayHitImage(x, y)) {
                    point = mBtnOk.getPosition();
                    // Pressed look: shifted 10 up-left and scaled to 1.2. ACTION_UP undoes this
                    // from the saved resting position rather than from the current one.
                    mBtnOk.setPosition(new BGLFloatVector(point.x - 10, point.y - 10, 0), 1);
                    mBtnOk.setScale(1.2f, 1.2f);
                    // There is no else, so one press sets both flags if the two images overlap at
                    // the touch point.
                    mIsOkClicked = true;
                }
            }
            if (mBtnCancel != null) {
                if (mBtnCancel.rayHitImage(x, y)) {
                    point = mBtnCancel.getPosition();
                    mBtnCancel.setPosition(new BGLFloatVector(point.x - 10, point.y - 10, 0), 1);
                    mBtnCancel.setScale(1.2f, 1.2f);
                    mIsCancelClicked = true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mBtnOk != null && mIsOkClicked) {
                mBtnOk.setPosition(mBtnOkPos, 1);
                mBtnOk.setScale(1.0f, 1.0f);
                mIsOkClicked = false;
                // The callback fires only if the release is still over the button, so sliding off
                // before lifting cancels the click.
                if (mBtnOk.rayHitImage(x, y)) {
                    if (mListener != null) {
                        mListener.onDialogBtnOk(this);
                    }
                }
            }
            if (mBtnCancel != null && mIsCancelClicked) {
                mBtnCancel.setPosition(mBtnCancelPos, 1);
                mBtnCancel.setScale(1.0f, 1.0f);
                mIsCancelClicked = false;
                if (mBtnCancel.rayHitImage(x, y)) {
                    if (mListener != null) {
                        mListener.onDialogBtnCancel(this);
                    }
                }
            }
            // A dialog with no buttons hides on any release.
            if (mBtnOk == null && mBtnCancel == null) {
                hide();
            }
            break;
        }
    }

    /**
     * To register or un-register listener, you can assign listener be null, it will un-register the listener.
     * 
     * @param dialogListener
     *            User assigned listener, to be notified while
     *            <ul>
     *            <li>Button ok be clicked</li>
     *            <li>Button cancel be clicked</li>
     *            <li>Dialog be hide</li>
     *            <li>Dialog be show</li>
     *            </ul>
     */
    public void registerListener(DialogListener dialogListener) {
        mListener = dialogListener;
    }

    /**
     * Un-register listener.
     */
    public void unregisterListener() {
        mListener = null;
    }

    /**
     * Assign how long will dialog auto be dismiss, you must call it before show().
     * 
     * @param durationMillis
     *            The number of milliseconds dialog will be dismiss
     */
    public void setDuration(long durationMillis) {
        // Zero is allowed and turns auto-dismiss off.
        if (durationMillis < 0) {
            throw new IllegalArgumentException("Dialog duration cannot be negative");
        }
        // control() reads this on every call and measures it from the time show() recorded.
        mDuration = durationMillis;
    }

    /**
     * The dialog listener.
     * 
     */
    public interface DialogListener {

        /**
         * Notification when dialog's button ok be clicked.
         * 
         * @param dialog
         *            User specified dialog
         */
        public void onDialogBtnOk(BGLDialog dialog);

        /**
         * Notification when dialog's button cancel be clicked.
         * 
         * @param dialog
         *            User specified dialog
         */
        public void onDialogBtnCancel(BGLDialog dialog);

        /**
         * The callback that will run after the dialog shows.
         * 
         * @param dialog
         *            User specified dialog
         */
        public void onDialogShow(BGLDialog dialog);

        /**
         * The callback that will run after the dialog is hidden.
         * 
         * @param dialog
         *            User specified dialog
         */
        public void onDialogHide(BGLDialog dialog);

    }
}
