package org.ixvarex.v;

import android.content.Context;
import android.content.Intent;

import org.padd.pk.MyReceiver;

public class MyR extends MyReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast is passed unchanged to MyReceiver, with no own handling.
		super.onReceive(context, intent);
	}

}
