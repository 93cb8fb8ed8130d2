/*
 * Shows the final score in a TextView of the activity's main layout, with no billboards. show,
 * hide and updateScoreText only post messages to a Handler on the main looper, so callers on other
 * threads never touch the views directly. The view change happens later on the main thread.
 * updateScoreText copies the running score text into the final-score view, and getCurrentScore
 * parses that view's text back into a number.
 */
package com.sylerex.snowboarding.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.viewcontroller.BgtGameController;

/**
 * Score Dialog which is use for displaying total score. 
 */
public class ScoreDialog extends BGLDialog {
	private static final String TAG = "ScoreDialog";
	
	private Handler mHandler = null;
	
	private BgtGameController mController = null;
	private TextView mScoreTextView = null;
	private TextView mFinalScoreTextView = null;
	
	private static final int UPDATE_SCORE = 1;
	private static final int SCORE_GONE = 2;
	private static final int SCORE_VISIBLE = 3;
	
	@SuppressWarnings("static-access")
	public ScoreDialog(String bdName, String btnName, BgtGameController controller) {
		super(bdName, btnName, null);
		
		mController = controller;
		RelativeLayout layout = ((BgtSnowBoardActivity)mController.getActivity()).getMainLayout();
		mScoreTextView = layout.findViewById(R.id.score_text);
		mFinalScoreTextView = layout.findViewById(R.id.final_score_text);
		// mCallback is already set here, because field initializers run after super() and before
		// the rest of the constructor body.
		mHandler = new Handler(Looper.getMainLooper(), mCallback);
	}	
	
	@Override
	public void destroy() {
		Log.d(TAG, "##### destroy()");
		super.destroy();
		
		// With mHandler null, any later show, hide or updateScoreText call throws
		// NullPointerException.
		mHandler = null;
		mCallback = null;
	}	
	
	private Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == UPDATE_SCORE) {
				mFinalScoreTextView.setText(mScoreTextView.getText());
			}
			else if (msg.what == SCORE_GONE) {
				mFinalScoreTextView.setVisibility(View.GONE);
			}
			else if (msg.what == SCORE_VISIBLE) {
				mFinalScoreTextView.setVisibility(View.VISIBLE);
			}
			
			// Returning true marks every message as handled, including what codes it does not
			// know.
			return true;
		}
	};
	
	public void updateScoreText() {
		// The copy is asynchronous, so getCurrentScore called right after this may still read the
		// previous text.
		mHandler.sendEmptyMessage(UPDATE_SCORE);
	}
	
	public int getCurrentScore() {
		String tmpStr = mFinalScoreTextView.getText().toString();
		// Throws NumberFormatException unless the text is a plain integer; for example, empty text
		// or "1,200" fails.
		return Integer.parseInt(tmpStr);
	}
	
	@Override
	public void show() {
		// The view becomes visible only when the main thread runs the message, after super.show()
		// has already returned.
		mHandler.sendEmptyMessage(SCORE_VISIBLE);
		
		super.show();
	}	
	
	@Override
	public void hide() {
		mHandler.sendEmptyMessage(SCORE_GONE);
		
		super.hide();
	}
}
