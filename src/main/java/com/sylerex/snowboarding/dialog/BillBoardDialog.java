/*
 * Shows a ranking board for three levels, built from five billboards plus an Android layout of
 * five name and score rows. Touches are tested against fixed pixel rectangles, and the left and
 * right arrows cycle the level index through 0 to 2. Each level change reloads that level's top
 * five entries from the database on the calling thread. Every change to the rank views is posted
 * to a Handler on the main looper, so the callback runs on the UI thread. loadRank resets to the
 * first level, and moveTo places the other billboards at offsets from the background.
 */
package com.sylerex.snowboarding.dialog;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLWorld;
import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.Constants;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.database.DatabaseStore;
import com.sylerex.snowboarding.database.EntryData;
import com.sylerex.snowboarding.util.BGLBillboard;
import com.sylerex.snowboarding.viewcontroller.BgtRootController;

import java.util.ArrayList;

/**
 * The billboard display dialog.
 * <p>
 * Dialog element include:<br>
 * <ul>
 * <li>sb_bo01.bfm, the board background.</li>
 * <li>sb_bo02.bfm, at right-bottom to exit the dialog.</li>
 * <li>sb_bol2.bfm, at top to display each level.</li>
 * <li>sb_bol3.bfm, at left of level, to switch to the previous level.</li>
 * <li>sb_bol4.bfm, at right of level, to switch to the next level.</li>
 * </ul>
 * 
 */
public class BillBoardDialog extends BGLDialog {
    
    private static final String TAG = "BillBoardDialog";

    private BGLBillboard mBg = null;

    private BGLBillboard mExit = null;

    private BGLBillboard mLevel = null;

    private BGLBillboard mLeft = null;

    private BGLBillboard mRight = null;

    /**
     * Touch hit boxes of 80 by 80 pixels in screen coordinates. They do not follow moveTo, so they
     * must be changed by hand if the board layout or position changes.
     */
    private Rect mExitRect = new Rect(700, 385, 780, 465);

    private Rect mLeftRect = new Rect(438, 67, 518, 147);

    private Rect mRightRect = new Rect(697, 67, 777, 147);

    /**
     * Current level, kept in the range 0 to 2. It picks both the key frame of the level title and
     * the table that is read.
     */
    private int mLevelCount = 0;

    private RelativeLayout mRankLayout = null;

    private Handler mHandler = null;

    private BgtRootController mController = null;

    private ArrayList<EntryData> mDataList = new ArrayList<EntryData>();

    /**
     * Message codes handled by mCallback; RANK_UPDATE refills the rows from mDataList.
     */
    private static final int RANK_GONE = 1;

    private static final int RANK_VISIBLE = 2;

    private static final int RANK_UPDATE = 3;

    /**
     * One view id per displayed row. loadDataBase caps mDataList at five entries, so every list
     * index has a matching row.
     */
    private static final int[] TEXT_NAME_ARRAY = new int[] { R.id.text_name1, R.id.text_name2, R.id.text_name3,
            R.id.text_name4, R.id.text_name5 };

    private static final int[] TEXT_SCORE_ARRAY = new int[] { R.id.text_score1, R.id.text_score2, R.id.text_score3,
            R.id.text_score4, R.id.text_score5 };

    /**
     * Create the new billboard dialog object.
     * 
     * @param world
     *            The reference of MiniBGL world
     * @param controller
     *            The reference of controller
     */
    public BillBoardDialog(BGLWorld world, BgtRootController controller) {
        // The no-argument base constructor leaves mBoard and the buttons null. The base show and
        // hide then only notify the listener, and mStartTime stays -1, so control never hides this
        // dialog on a timer.
        mController = controller;

        // Visibility here is an int: 0 hides and 1 shows, matching the check in isVisible.
        mBg = new BGLBillboard(world, "sb_bo01.bfm", 1);
        mBg.setVisibility(0);

        mExit = new BGLBillboard(world, "sb_bo02.bfm", 2);
        mExit.setSize(0.4f, 0.65f);
        mExit.setVisibility(0);

        mLevel = new BGLBillboard(world, "sb_bol2.bfm", 3);
        mLevel.setSize(0.7f, 0.35f);
        mLevel.setVisibility(0);

        mRight = new BGLBillboard(world, "sb_bol4.bfm", 2);
        mRight.setSize(0.37f, 0.6f);
        mRight.setVisibility(0);

        mLeft = new BGLBillboard(world, "sb_bol3.bfm", 2);
        mLeft.setSize(0.37f, 0.6f);
        mLeft.setVisibility(0);

        mRankLayout = ((BgtSnowBoardActivity) mController.getActivity()).getMainLayout().findViewById(
                R.id.rank_layout);
        // Field initializers run before this body, so mCallback is already set even though it is
        // declared further down.
        mHandler = new Handler(Looper.getMainLooper(), mCallback);
        // The rank layout starts hidden until show posts RANK_VISIBLE.
        mHandler.sendEmptyMessage(RANK_GONE);
    }

    /**
     * Get the ranking data from database.
     */
    public void loadRank() {
        mLevelCount = 0;
        mLevel.setKeyFrame(mLevelCount);
        switchLevelDB(mLevelCount);
    }

    /**
     * Any level outside 0 to 2 loads nothing and leaves the previous list in place.
     */
    private void switchLevelDB(int level) {
        switch (level) {
        case 0:
            loadDataBase(Constants.TABLE_LV1_URI);
            break;
        case 1:
            loadDataBase(Constants.TABLE_LV2_URI);
            break;
        case 2:
            loadDataBase(Constants.TABLE_LV3_URI);
            break;
        default:
            break;
        }
    }

    // Handler's callback
    private Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == RANK_GONE) {
                mRankLayout.setVisibility(View.GONE);
                return true;
            } else if (msg.what == RANK_VISIBLE) {
                mRankLayout.setVisibility(View.VISIBLE);
                return true;
            } else if (msg.what == RANK_UPDATE) {
                TextView textName;
                TextView textScore;
                Integer score;
                String strName;
                String strScore;
                int length;

                // All five rows are blanked first, so a shorter new list does not leave rows from
                // the previous level on screen.
                for (int i = 0; i < TEXT_NAME_ARRAY.length; i++) {
                    textName = mRankLayout.findViewById(TEXT_NAME_ARRAY[i]);
                    textName.setText("");
                    textName.invalidate();
                    textScore = mRankLayout.findViewById(TEXT_SCORE_ARRAY[i]);
                    textScore.setText("");
                    textScore.invalidate();
                }
                for (int i = 0; i < mDataList.size(); i++) {
                    textName = mRankLayout.findViewById(TEXT_NAME_ARRAY[i]);
                    // With at most five rows, the rank number is always below 10, so only the
                    // four-space branch is reached.
                    if (i + 1 < 10) {
                        strName = (i + 1) + "    " + mDataList.get(i).getStringValue("Name");
                    } else {
                        strName = (i + 1) + "  " + mDataList.get(i).getStringValue("Name");
                    }
                    textName.setText(strName);
                    textName.invalidate();

                    textScore = mRankLayout.findViewById(TEXT_SCORE_ARRAY[i]);
                    score = mDataList.get(i).getIntegerValue("Score");
                    strScore = score.toString();
                    // Scores are left-padded with zeros to six digits, for example 1234 becomes
                    // "001234". For scores of six or more digits, length is zero or negative and
                    // the loop adds nothing.
                    length = 6 - strScore.length();
                    for (int j = 0; j < length; j++) {
                        strScore = "0" + strScore;
                    }
                    textScore.setText(strScore);
                    textScore.invalidate();
                }
                return true;
            }
            return true;
        }
    };

    /**
     * The list is cleared and refilled with entries 0 to count-1 in the store's order. RANK_UPDATE
     * then reads it on the main thread. Example: a table with 8 rows yields 5 entries.
     */
    private void loadDataBase(Uri uri) {
        Log.d(TAG, "##### loadDataBase() = " + uri);
        DatabaseStore store = ((BgtSnowBoardActivity) mController.getActivity()).getDatabaseStore();
        int count = store.getCountFromTable(uri);
        if (count > 5) {
            count = 5;
        }
        Log.d(TAG, "count = " + count);
        mDataList.clear();
        EntryData data;
        for (int i = 0; i < count; i++) {
            data = store.getEntryData(uri, i);
            mDataList.add(data);
            Log.d(TAG, "name = " + data.getStringValue("Name") + " score = "
                    + data.getIntegerValue("Score"));
        }
        mHandler.sendEmptyMessage(RANK_UPDATE);
    }

    @Override
    public void destroy() {
        Log.d(TAG, "##### destroy()");
        // The base destroy also unregisters the listener. After this, mHandler is null, so show,
        // hide and loadRank must not be called again.
        super.destroy();
        if (mBg != null) {
            mBg.destroy();
            mBg = null;
        }
        if (mExit != null) {
            mExit.destroy();
            mExit = null;
        }
        if (mLevel != null) {
            mLevel.destroy();
            mLevel = null;
        }
        if (mRight != null) {
            mRight.destroy();
            mRight = null;
        }
        if (mLeft != null) {
            mLeft.destroy();
            mLeft = null;
        }
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        mExitRect = null;
        mLeftRect = null;
        mRightRect = null;
        mHandler = null;
        mCallback = null;
    }

    @Override
    public void moveTo(BGLFloatVector pos) {
        // The other parts sit at fixed offsets from the background, each with a small z offset off
        // its plane. Example: pos (0, 0, 0) puts the exit at (0.70, -0.38, -0.001) and the level
        // title at (0.46, 0.293, -0.001).
        mBg.setPosition(pos.asBglVector());
        BGLFloatVector vec = new BGLFloatVector(pos);
        vec.add(0.70f, -0.380f, -0.001f);
        mExit.setPosition(vec.asBglVector());
        vec.setAs(pos);
        vec.add(0.460f, 0.293f, -0.001f);
        mLevel.setPosition(vec.asBglVector());
        vec.setAs(pos);
        vec.add(0.690f, 0.293f, -0.001f);
        mRight.setPosition(vec.asBglVector());
        vec.setAs(pos);
        vec.add(0.210f, 0.293f, -0.001f);
        mLeft.setPosition(vec.asBglVector());
    }

    @Override
    public void show() {
        mBg.setVisibility(1);
        mExit.setVisibility(1);
        mLeft.setVisibility(1);
        mLevel.setVisibility(1);
        mRight.setVisibility(1);
        // The layout is posted visible before super.show notifies the listener.
        mHandler.sendEmptyMessage(RANK_VISIBLE);
        super.show();
    }

    @Override
    public void hide() {
        mBg.setVisibility(0);
        mExit.setVisibility(0);
        mLeft.setVisibility(0);
        mLevel.setVisibility(0);
        mRight.setVisibility(0);
        mHandler.sendEmptyMessage(RANK_GONE);
        super.hide();
    }

    @Override
    public boolean isVisible() {
        // Visibility follows the background billboard only.
        int vis = mBg.isVisible();
        return (vis == 1);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
        // Only the first matching rectangle reacts. The level changes on press, not on release.
        // Example: at level 2, pressing right wraps to 0 and loads the first table. The pressed
        // arrow or exit shows key frame 1 until the next release.
        case MotionEvent.ACTION_DOWN:
            if (mExitRect.contains(x, y)) {
                mExit.setKeyFrame(1);
            } else if (mRightRect.contains(x, y)) {
                mLevelCount++;
                if (mLevelCount > 2) {
                    mLevelCount = 0;
                }
                mLevel.setKeyFrame(mLevelCount);
                mRight.setKeyFrame(1);
                switchLevelDB(mLevelCount);
            } else if (mLeftRect.contains(x, y)) {
                mLevelCount--;
                if (mLevelCount < 0) {
                    mLevelCount = 2;
                }
                mLevel.setKeyFrame(mLevelCount);
                mLeft.setKeyFrame(1);
                switchLevelDB(mLevelCount);
            }
            break;
        // Each release resets all three key frames. The dialog hides whenever the release lands in
        // the exit box, wherever the press began.
        case MotionEvent.ACTION_UP:
            mExit.setKeyFrame(0);
            mRight.setKeyFrame(0);
            mLeft.setKeyFrame(0);
            if (mExitRect.contains(x, y)) {
                hide();
            }
            break;
        }
    }
}
