/* Stand-in for the outside ad SDK, an ad service that is not part of this project: it shows no ads. */
package org.padd.pk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The ad SDK's receiver; it takes every broadcast and does nothing with it. */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
