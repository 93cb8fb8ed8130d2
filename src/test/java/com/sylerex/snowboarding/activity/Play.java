/*
 * Drives the snowboarding activity under Robolectric the way a user would, by sending touches,
 * swipes, keys and accelerometer readings, then letting the faked clock run. start must come
 * first. Before the activity is built, it installs a media-info provider, pauses view animation
 * frames, registers an accelerometer and empties the ranking. Every input helper ends by advancing
 * the paused main looper, so the game's frame work runs before the caller asserts. The field
 * helper reads private members by reflection, and scene and player build on it.
 */
package com.sylerex.snowboarding.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sylerex.minibgl.util.scene.BGLSceneController;
import com.sylerex.minibgl.util.scene.BGLScenesConductor;
import com.sylerex.snowboarding.sound.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Drives the game as a user does: taps in the 800 x 480 screen, keys, and time passing. */
public final class Play {

    /**
     * Holds every provider that emptyRanking acquires. It is never cleared, so it grows by one
     * entry per call and keeps each provider referenced for the rest of the run.
     */
    private static final List<ContentProvider> PROVIDERS = new ArrayList<ContentProvider>();

    private Play() {
    }

    /** Starts the launcher activity, as the host does, and lets its first frames run. */
    public static ActivityController<BgtSnowBoardActivity> start() {
        // The placeholder sounds carry no media info that Robolectric's MediaPlayer could read.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Robolectric's stepping of the snowflakes' view animations can spin without end, so
        // view animation frames do not run by themselves.
        ShadowChoreographer.setPaused(true);
        // The sensor is added before the activity is built, so
        // getDefaultSensor(TYPE_ACCELEROMETER) finds it, both here and later in tilt.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The ranking is emptied before setup, so the activity's first reads see no rows left from
        // an earlier test.
        emptyRanking();
        // setup() takes the activity through create, start, resume and visible, all in one call.
        ActivityController<BgtSnowBoardActivity> controller = Robolectric.buildActivity(BgtSnowBoardActivity.class).setup();
        // This runs as 20 steps of 10 ms each on the faked clock.
        wait(200);
        return controller;
    }

    /**
     * Empties the ranking. The provider keeps one static connection, so earlier tests' rows would
     * remain, and its finalize closes that connection: each test's provider is kept from collection.
     */
    public static void emptyRanking() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // getLocalContentProvider hands back the in-process provider object itself, which is what
        // PROVIDERS keeps alive.
        PROVIDERS.add(resolver.acquireContentProviderClient("com.sylerex.data.snowboarding").getLocalContentProvider());
        for (Uri table : new Uri[] { Constants.TABLE_LV1_URI, Constants.TABLE_LV2_URI, Constants.TABLE_LV3_URI }) {
            // A null selection matches every row, so each of the three level tables ends up empty.
            resolver.delete(table, null, null);
        }
    }

    /** Lets time pass frame by frame, as the screen would. */
    public static void wait(int millis) {
        // Time advances in 10 ms slices, so work posted along the way runs at roughly frame
        // spacing. The last slice takes the remainder: wait(25) idles for 10, 10 and then 5 ms. A
        // millis of zero or less does nothing.
        for (int t = 0; t < millis; t += 10) {
            // idleFor moves the main looper's faked clock forward and runs every task that falls
            // due within that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - t)));
        }
    }

    /**
     * Lets real time pass, then runs a frame: the game times some of its steps with
     * System.currentTimeMillis, which the host does not fake.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // Real time has passed, but the faked clock has not moved, so 40 ms of frames are run to
        // let the game react.
        wait(40);
    }

    /**
     * A press and a release at the same point, then 100 ms of frames so the scene can act on the
     * tap.
     */
    public static void tap(BgtSnowBoardActivity activity, int x, int y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        wait(100);
    }

    public static void touch(BgtSnowBoardActivity activity, int action, float x, float y) {
        // downTime and eventTime are the same, so each event sent through here looks like a fresh
        // gesture.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // The event goes back to the shared pool here, so it must not be used after this line.
        event.recycle();
    }

    /** A quick horizontal swipe from fromX to toX at y 240. */
    public static void fling(BgtSnowBoardActivity activity, int fromX, int toX) {
        long down = SystemClock.uptimeMillis();
        int steps = 6;
        // Seven events are sent, for i from 0 to 6: a down, five moves and an up.
        for (int i = 0; i <= steps; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x is interpolated with integer division. For fling(300, 350) the x values are 300,
            // 308, 316, 325, 333, 341 and 350. Event times are stamped 10 ms apart, 60 ms in all,
            // but every event is dispatched at once, without advancing the clock.
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action, fromX + (toX - fromX) * i / steps, 240, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        wait(100);
    }

    /** Tilts the device: values[1] steers, a sudden change is a shake. */
    public static void tilt(float x, float y, float z) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The timestamp comes from the faked elapsed-realtime clock, and the three values become
        // the event's values[0..2].
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .setValues(new float[] { x, y, z }).build());
        wait(40);
    }

    public static void key(BgtSnowBoardActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        wait(100);
    }

    public static void back(BgtSnowBoardActivity activity) {
        key(activity, KeyEvent.KEYCODE_BACK);
    }

    /** The scene that has focus. */
    public static BGLSceneController scene(BgtSnowBoardActivity activity) {
        // Reads the activity's private mConductor field and asks it for the scene on top.
        return ((BGLScenesConductor) field(activity, "mConductor")).getTopController();
    }

    /** The sound manager's player of a raw music id. */
    public static MediaPlayer player(BgtSnowBoardActivity activity, int rawId) {
        SoundManager sounds = activity.getSoundManager();
        // Gives null when the sound manager holds no player for that raw id.
        return ((Map<Integer, MediaPlayer>) field(sounds, "mPlayerLists")).get(rawId);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // The search starts at the runtime class and climbs through its superclasses. The first
        // class that declares the name wins, so a subclass field hides a superclass field with the
        // same name. A null owner throws NullPointerException at getClass.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast to T is not checked. A wrong type only shows up as a ClassCastException
                // where the caller uses the value.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }
}
