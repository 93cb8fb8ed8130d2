package com.sylerex.snowboarding.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sylerex.snowboarding.activity.BgtSnowBoardActivity;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.database.DatabaseStore;
import com.sylerex.snowboarding.database.EntryData;
import com.sylerex.snowboarding.viewcontroller.BgtGameController;

/**
 * The new rank display dialog for snowboarding.
 * <p>
 * Dialog element include:<br>
 * <ul>
 * <li>The board background.</li>
 * <li>EditText, the player can input new ranking name.</li>
 * <li>The button ok.</li>
 * </ul>
 * 
 * @see BGLDialog
 */
public class CongratulationsDialog extends BGLDialog {

    private static final String TAG = "CongratulationsDialog";

    private BgtGameController mController = null;

    private EditText mInputNameText = null;

    private Handler mHandler = null;

    private int mScore = 0;

    private Uri mTableUri = null;

    private static final int NAME_GONE = 1;

    private static final int NAME_VISIBLE = 2;

    private static final int NAME_UPDATE = 3;

    /**
     * Create the congratulations dialog object.
     * 
     * @param board
     *            The background texture name of congratulations dialog
     * @param btnOk
     *            The button ok texture name of congratulations dialog
     * @param controller
     *            The reference of controller
     * @see BGLDialog
     */
    public CongratulationsDialog(String board, String btnOk, BgtGameController controller) {
        // The null cancel name means this dialog has only an ok button.
        super(board, btnOk, null);
        mController = controller;
        mInputNameText = ((BgtSnowBoardActivity) controller.getActivity()).getMainLayout().findViewById(
                R.id.input_name_text);
        // Main-looper handler, so the EditText and soft-keyboard calls run on the main thread.
        mHandler = new Handler(Looper.getMainLooper(), mCallback);
    }

    /**
     * Destroy the congratulations dialog, release the resource.
     * 
     * @see BGLDialog#destroy()
     */
    @Override
    public void destroy() {
        Log.d(TAG, "##### destroy()");
        super.destroy();
        mHandler = null;
        // After this, show(), hide() and updateRank() must not be called, since they use mHandler.
        mCallback = null;
    }

    @Override
    public void show() {
        // The field change is posted, so it happens after super.show() has already run.
        mHandler.sendEmptyMessage(NAME_VISIBLE);
        super.show();
    }

    @Override
    public void hide() {
        mHandler.sendEmptyMessage(NAME_GONE);
        super.hide();
    }

    /**
     * Set the Uri and the score before show. Make sure the table uri and score is correct.
     * 
     * @param uri
     *            The table uri
     * @param score
     *            The record score
     */
    public void setTableUriAndScore(Uri uri, int score) {
        // Set these before updateRank(). They are read only when the posted message is handled.
        mTableUri = uri;
        mScore = score;
    }

    /**
     * Save the input name with the score to update the ranking.
     */
    public void updateRank() {
        // This returns before the entry is saved. The name is read and stored later on the main
        // thread.
        mHandler.sendEmptyMessage(NAME_UPDATE);
    }

    // Handler's callback
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == NAME_GONE) {
                mInputNameText.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mController.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hide the soft keyboard together with the field.
                imm.hideSoftInputFromWindow(mInputNameText.getWindowToken(), 0);
                Log.d(TAG, "mInputNameText is gone!!!");
            } else if (msg.what == NAME_VISIBLE) {
                mInputNameText.setVisibility(View.VISIBLE);
                Log.d(TAG, "mInputNameText is visible!!!");
            } else if (msg.what == NAME_UPDATE) {
                // Empty input is saved as "NoName".
                String name = "NoName";
                if (mInputNameText.getText().length() > 0) {
                    name = mInputNameText.getText().toString();
                }
                saveDataToDB(name);
                // Cleared after saving, so the next entry starts blank.
                mInputNameText.setText("");
                Log.d(TAG, "mInputNameText is setText!!!");
            }
            return true;
        }
    };

    private void saveDataToDB(String name) {
        DatabaseStore store = ((BgtSnowBoardActivity) mController.getActivity()).getDatabaseStore();
        EntryData data = new EntryData();
        data.setDataValue("Name", name);
        data.setDataValue("Score", mScore);
        store.addEntryData(mTableUri, data);
    }

    @Override
    public void registerListener(DialogListener dialogListener) {
        // Same effect as the inherited method.
        mListener = dialogListener;
    }
}
