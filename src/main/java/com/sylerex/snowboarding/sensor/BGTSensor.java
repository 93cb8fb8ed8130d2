package com.sylerex.snowboarding.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The abstract class for BGTSensor.
 */
public abstract class BGTSensor {
	/**
	 * Base class for sensors. It holds current and previous readings and the listeners that are
	 * notified on each event.
	 */
	private static final String TAG = "BGTSensor";

	protected Sensor mSensor = null;
	protected float[] mSensorValues = null;
	protected float[] mOldValues = null;
	// SensorManager is lazy-loaded
	static SensorManager mSensorManager = null;
	static List<Sensor> mSensors;
	// sensor listeners
	protected List<BGTSensorListener> mListeners = new ArrayList<BGTSensorListener>();

	/**
	 * Interface for BGTSensorListener. All interested listeners should
	 * implement this interface.
	 */
	public interface BGTSensorListener {
		/**
		 * Called when sensor values have changed.
		 * 
		 * @param sensor
		 *            The instance of BGTSensor
		 * @param event
		 *            The SensorEvent object
		 */
		public void onSensorChanged(BGTSensor sensor, SensorEvent event);
	}

	/**
	 * Register listener for specified sensor. Children classes need to implement
	 * this method on their own.
	 */
	public abstract void start();

	/**
	 * Unregister listener for specified sensor. Children classes need to
	 * implement this method on their own.
	 */
	public abstract void stop();

	/**
	 * Constructor for BGTSensor.
	 * 
	 * @param context
	 *            The context.
	 */
	public BGTSensor(Context context) {
		// The sensor list is fetched and logged once per process, when the shared manager is first
		// created.
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);

			Log.d(TAG, "List all available sensors");
			mSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
			Log.d(TAG, "Number of sensor: " + mSensors.size());
			for (Sensor sensor : mSensors) {
				Log.d(TAG, "    name = " + sensor.getName() + ", power = "
						+ sensor.getPower() + ", vendor = "
						+ sensor.getVendor() + ", verson = "
						+ sensor.getVersion() + ", type = "
						+ getTypeString(sensor.getType()));
			}
		}

	}

	/**
	 * To get the name string of sensor type.
	 */
	private String getTypeString(int type) {
		// Types not listed below are logged as "Unknown".
		String typestr = "Unknown";
		switch (type) {
		case Sensor.TYPE_ACCELEROMETER:
			typestr = "ACCELEROMETER";
			break;
		case Sensor.TYPE_GYROSCOPE:
			typestr = "GYROSCOPE";
			break;
		case Sensor.TYPE_LIGHT:
			typestr = "LIGHT";
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			typestr = "MAGNETIC_FIELD";
			break;
		case Sensor.TYPE_ORIENTATION:
			typestr = "ORIENTATION";
			break;
		case Sensor.TYPE_PRESSURE:
			typestr = "PRESSURE";
			break;
		case Sensor.TYPE_PROXIMITY:
			typestr = "PROXIMITY";
			break;
		case Sensor.TYPE_TEMPERATURE:
			typestr = "TEMPERATURE";
			break;
		}

		return typestr;
	}

	/**
	 * Get the sensor values newly read from sensor event.
	 * 
	 * @return sensor values
	 */
	public float[] getValues() {
		return mSensorValues;
	}

	/**
	 * Update the sensor values that stored in mOldValues with the last sensor
	 * values(mSensorValues).
	 */
	public void updateValues() {
		// The copy length comes from mSensorValues, so mOldValues must be at least as long.
		int len = mSensorValues.length;
		for (int i = 0; i < len; i++)
			mOldValues[i] = mSensorValues[i];
	}

	/**
	 * Check if compare result between new sensor values and old sensor values
	 * for a specified index exceeds threshold.
	 * 
	 * @param index
	 *            The value index you want to check with, normally 0(x), 1(y)
	 *            and 2(z)
	 * @param threshold
	 *            The threshold
	 * @return true if exceeding threshold, otherwise return false.
	 */
	public boolean isExceedThreshold(int index, float threshold) {
		// An index past the end returns false rather than throwing. The test is strict: old 1.0,
		// new 1.6 and threshold 0.5 gives true, while a difference exactly at the threshold gives
		// false.
		return index < mSensorValues.length ? Math.abs(mOldValues[index]
				- mSensorValues[index]) > threshold : false;
	}

	/**
	 * Add a BGTSensorListener listener.
	 */
	public void addListener(BGTSensorListener sensorListener) {
		// Duplicates are not checked. A listener added twice is notified twice, and remove drops
		// one occurrence.
		mListeners.add(sensorListener);
	}

	/**
	 * Remove a BGTSensorListener listener.
	 */
	public void removeListener(BGTSensorListener sensorListener) {
		mListeners.remove(sensorListener);
	}
}
