/*
 * Keeps a running score and mirrors it into a TextView as a zero-padded string of at least six
 * characters. Every view change is posted as a message to a Handler on the main looper. Callers on
 * other threads therefore never touch the view directly. They only write the score and queue a
 * message.
 */
package com.sylerex.snowboarding.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class ScoreManager {
	
	//-----------------------------------------------------------------
	// Variable
	//-----------------------------------------------------------------
	private static final String TAG = "ScoreManager";
	private TextView mScoreTextView = null;
	private Context mContext = null;
	
	private Integer mTotalScore = new Integer(0);
	
	private Handler mHandler = null;
	private static final int UPDATE_SCORE 	= 1;
	private static final int SCORE_GONE 	= 2;
	private static final int SCORE_VISIBLE 	= 3;
	
	private BGLBillboard mBglScore = null;
	
	//-----------------------------------------------------------------
	// Initailization
	//-----------------------------------------------------------------
	public ScoreManager(Context context){
		mContext = context;
		// mCallback is already set here, because field initializers run before the constructor
		// body even though the field is declared below.
		mHandler = new Handler(Looper.getMainLooper(), mCallback);
	}
	
	public void setScoreTextView(TextView textview){
		mScoreTextView = textview;
		// The view is shown only after a 700 ms delay, and on the main thread.
		if( mHandler != null )
		    mHandler.sendEmptyMessageDelayed(SCORE_VISIBLE, 700);
	}
	
	public void setScore(int score){
		mTotalScore = score;
		if( mHandler != null )
		    mHandler.sendEmptyMessage(UPDATE_SCORE);
	}
	
	public int getScore(){
		return mTotalScore;
	}
	
	private void updateView(){
		if( mScoreTextView != null){
			// Pads on the left to at least six characters: 42 becomes "000042", while 1234567 is
			// left as is.
			String strScore = mTotalScore.toString();
			int cnt = 6 - strScore.length();
			for(int i=0; i<cnt; i++) strScore = "0" + strScore;
			mScoreTextView.setText( strScore );
			mScoreTextView.invalidate();
		}
	}
	
	public void reset(){
		mTotalScore = 0;
        if( mHandler != null )
		    mHandler.sendEmptyMessage(UPDATE_SCORE);
	}
	
	/**
	 * SCORE_GONE stays queued after the fields are nulled, because the message holds its Handler
	 * and the Handler holds its callback; the handler then uses mScoreTextView, so a score view
	 * must have been set.
	 */
	public void destroy(){
		if( mHandler != null )
		    mHandler.sendEmptyMessage(SCORE_GONE);
		mContext = null;
		mHandler = null;
		mCallback = null;
	}
	
	//-----------------------------------------------------------------
	//	handle message
	//-----------------------------------------------------------------
	private Handler.Callback mCallback = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			if( msg.what == UPDATE_SCORE ){
				updateView();
			}else if( msg.what == SCORE_GONE ){
	            mScoreTextView.setVisibility(View.GONE);
			}else if( msg.what == SCORE_VISIBLE ){
	            mScoreTextView.setVisibility(View.VISIBLE);
			}
			
			return true;
		}
	}; // end of Handler.Callback
}
