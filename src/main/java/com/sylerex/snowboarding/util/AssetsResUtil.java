/*
 * Copies the files listed under one assets folder into the app's private files directory,
 * replacing any file already there with the same name. The constructor reads the folder listing
 * once and logs it. replaceOldResource then walks that listing, deleting each old copy and
 * streaming the asset into a new file through writeFile. destroy clears the listing and paths, so
 * a later replaceOldResource call finds no list and copies nothing.
 */
package com.sylerex.snowboarding.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsResUtil {

    private static final String TAG = "AssetsResUtil";
    private AssetManager mManager = null;
    private String[] mList = null;
    private String mPath = null;
    private String mTargetFilePath = null;

    public AssetsResUtil(Context context, String path) {

        mManager = context.getAssets();
        mPath = path;
        // The trailing slash lets a listed name be appended directly, giving the files directory
        // plus "name".
        mTargetFilePath = context.getFilesDir() + "/";

        // If listing fails, mList stays null and replaceOldResource does nothing.
        try {
            mList = mManager.list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        displayFiles();

    }

    public void destroy() {

        Log.d(TAG, "########### destroy()");

        if (mManager != null) {
            mManager = null;
        }

        mList = null;
        mPath = null;
        mTargetFilePath = null;
    }

    public void replaceOldResource() {

        if (mList != null) {
            for (int i=0; i<mList.length; i++) {

                // ------------------------------------------//
                // delete old files
                String targetFilePath = mTargetFilePath + mList[i];
                File file = new File(targetFilePath);

                Log.d(TAG, "mTargetFilePath = " + targetFilePath);
                // A delete that fails stops the whole loop, so later names in the listing are not
                // copied. A missing file goes straight to creation.
                if (file.exists()) {
                    boolean result = file.delete();

                    if (!result) {
                        Log.d(TAG, "Delete " + mList[i] + " fail !!!");
                        break;
                    } else {
                        Log.d(TAG, "Delete " + mList[i] + " success !!!");
                    }
                }

                try {
                    file.createNewFile();


                    // try-with-resources closes both streams even when writeFile returns early
                    // after a read error, which writeFile's contract relies on.
                    try (FileOutputStream fos = new FileOutputStream(file.toString());
                            InputStream in = mManager.open(mPath + "/" + mList[i])) {
                        writeFile(in, fos);
                    }

                    Log.d(TAG, "Create " + mList[i] + " success !!!");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void displayFiles() {

        if (mList != null) {
            for (int i=0; i<mList.length; i++) {
                Log.d(TAG, "display files : " + mPath + "/" + mList[i]);
            }
        } else {
            Log.d(TAG, "List is null !!!");
        }

    }

    /**
     * Copies in 1 KB chunks until end of stream. A read error is logged and leaves a partial file.
     * Both streams are closed by the caller.
     */
    private void writeFile(InputStream instream, FileOutputStream outstream) {

        int length = -1;
        final byte[] buffer = new byte[1024];

        try {
            // Only the bytes actually read are written, so a 2500-byte asset goes out as 1024,
            // 1024 and 452.
            while((length = instream.read(buffer)) != -1) {
                outstream.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
