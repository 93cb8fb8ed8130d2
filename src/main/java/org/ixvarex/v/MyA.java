package org.ixvarex.v;

import android.os.Bundle;

import org.padd.pk.MyActivity;

/**
 * Adds no behaviour of its own; everything comes from MyActivity.
 */
public class MyA  extends MyActivity {
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
}
