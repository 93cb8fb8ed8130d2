/* Stand-in for the outside ad SDK, an ad service that is not part of this project: it shows no ads. */
package org.padd.pk;

import android.app.Activity;

/** The ad SDK's screen. */
public class MyActivity extends Activity {
}
