package com.sylerex.snowboarding.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * This class is used to get data from an Accelerometer sensor at the
 * SENSOR_DELAY_GAME rate.
 * 
 */
public class BGTAcceleroSensor extends BGTSensor implements SensorEventListener {
	@SuppressWarnings("unused")
	private static final String TAG = "BGTAcceleroSensor";

	/**
	 * Constructor of BGTAcceleroSensor.
	 * 
	 * @param context
	 *            The context
	 */
	public BGTAcceleroSensor(Context context) {
		super(context);
		// Three zeroed slots for x, y and z let updateValues and isExceedThreshold work before the
		// first event arrives.
		mSensorValues = new float[] { 0.0f, 0.0f, 0.0f };
		mOldValues = new float[] { 0.0f, 0.0f, 0.0f };
	}

	/**
	 * Register sensor listener.
	 */
	@Override
	public void start() {
		// The default accelerometer is looked up on every start. stop clears it again.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Unregister sensor listener.
	 */
	@Override
	public void stop() {
		mSensorManager.unregisterListener(this, mSensor);
		mSensor = null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// This keeps the event's own array rather than a copy. updateValues copies from it into
		// mOldValues.
		mSensorValues = event.values;

		for (BGTSensorListener listener : mListeners) {
			listener.onSensorChanged(this, event);
		}
	}
}
