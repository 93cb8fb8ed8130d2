package com.sylerex.snowboarding.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is a sound manager class. You could use this class to control on short or long audio streaming or stop all streams.
 * 
 */
public class SoundManager {
	/**
	 * Audio is keyed by raw resource id. MediaPlayers serve longer tracks and SoundPool serves
	 * short sounds.
	 */
	private static final String TAG = "SoundManager";
	private SoundPool mSoundPool = null;
	private HashMap<Integer, MediaPlayer> mPlayerLists = new HashMap<Integer, MediaPlayer>();
	private HashMap<Integer, Integer> mStreamSoundIDList = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> mPlayStreamIDList = new HashMap<Integer, Integer>();

	private int mMaxPlayer = MAX_PLAYER;
	private int mMaxStream = MAX_STREAM;

	private static final int MAX_PLAYER = 5;
	private static final int MAX_STREAM = 10;
	private boolean mIsMuted = false;
	private AudioManager mAudioManager = null;

	private Context mContext;

	/**
	 * Constructor for SoundManager.
	 * 
	 * @param context
	 *            The context
	 */
	public SoundManager(Context context) {
		mContext = context;
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// At most mMaxStream sounds can play at once on the music stream. A srcQuality of 0 is
		// passed.
		mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Constructor for SoundManager.
	 * 
	 * @param context
	 *            The context
	 * @param maxplayer
	 *            The maximum of player
	 * @param maxstream
	 *            The maximum of stream
	 */
	public SoundManager(Context context, int maxplayer, int maxstream) {
		mContext = context;
		mMaxPlayer = maxplayer;
		mMaxStream = maxstream;
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Destroy some variables for SoundManager.
	 */
	public void destroy() {
		Log.d(TAG, "##### destroy()");
		// Players are released before the pool. Both maps become null, so no other method may be
		// called after destroy.
		releasePlayer();
		releaseSoundPool();

		mAudioManager = null;
	}

	/**
	 * Release the SoundPool.
	 */
	private void releaseSoundPool() {
		if (mStreamSoundIDList != null && !mStreamSoundIDList.isEmpty()) {
			mStreamSoundIDList.clear();
		}
		mStreamSoundIDList = null;

		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	/**
	 * Release all MediaPlayer.
	 */
	private void releasePlayer() {
		if (mPlayerLists != null) {
			Set<Map.Entry<Integer, MediaPlayer>> set = mPlayerLists.entrySet();
			if (set != null && !set.isEmpty()) {
				for (Map.Entry<Integer, MediaPlayer> entry : set) {
					if (entry.getValue() != null) {
						entry.getValue().release();
					}
				}
			}

			mPlayerLists.clear();
			mPlayerLists = null;
		}
	}

	/**
	 * Set sound muted or not.
	 * 
	 * @param mute
	 *            The mute flag
	 */
	public void setMute(boolean mute) {
		mIsMuted = mute;
	}

	/**
	 * Check if sound is muted or not.
	 * 
	 * @return mute The mute flag
	 */
	public boolean isMute() {
		return mIsMuted;
	}

	/**
	 * Start to play a MediaPlayer or SoundPool that is stored in lists by audio id, otherwise you have to call addSingleMediaPlayer or addSingleStream to add
	 * a new MediaPlayer or SoundPool.
	 * 
	 * @param rawid The audio id from resource
	 */
	public void startPlay(int rawid) {
		if (mIsMuted) {
			return;
		}

		// MediaPlayers are checked first. An id registered in both maps only ever plays its
		// MediaPlayer.
		if (mPlayerLists.containsKey(rawid)) {
			// A track that is already playing is rewound and restarted. A track that is not
			// playing resumes from its current position, which is the start after stop.
			if (mPlayerLists.get(rawid).isPlaying()) {
				mPlayerLists.get(rawid).pause();
				mPlayerLists.get(rawid).seekTo(0);
			}
			mPlayerLists.get(rawid).start();
		} else if (mStreamSoundIDList.containsKey(rawid)) {
			int streamid = mStreamSoundIDList.get(rawid);

			float volumeCurrent = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float volumeMax = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The current music volume as a fraction of its maximum, e.g. 6 of 15 gives 0.4 on
			// both channels. Playback uses priority 1, no loop and normal rate.
			float fl = volumeCurrent * 1.0f / volumeMax;

			mPlayStreamIDList.put(rawid, mSoundPool.play(streamid, fl, fl, 1, 0, 1));
		}
	}

	/**
	 * Stop to play a MediaPlayer or SoundPool that is stored in lists by audio id, otherwise you have to call addSingleMediaPlayer or addSingleStream to add
	 * a new MediaPlayer or SoundPool.
	 * 
	 * @param rawid The audio id from resource
	 */
	public void stop(int rawid) {
		// While muted this returns early, so stop has no effect on a sound that is already
		// playing.
		if (mIsMuted) {
			return;
		}

		if (mPlayerLists.containsKey(rawid)) {
			mPlayerLists.get(rawid).pause();
			mPlayerLists.get(rawid).seekTo(0);
		} else if (mPlayStreamIDList.containsKey(rawid)) {
			int streamid = mPlayStreamIDList.get(rawid);
			mSoundPool.stop(streamid);
		}
	}

	/**
	 * Stop all MediaPlayer or SoundPool.
	 */
	public void stopAll() {
		// Only MediaPlayers are paused and rewound here. SoundPool sounds are left alone, and the
		// mute flag is not checked.
		Set<Map.Entry<Integer, MediaPlayer>> set = mPlayerLists.entrySet();
		if (set != null && !set.isEmpty()) {
			for (Map.Entry<Integer, MediaPlayer> entry : set) {
				if (entry.getValue() != null) {
					entry.getValue().pause();
					entry.getValue().seekTo(0);
				}
			}
		}
	}

	/**
	 * Add multiple media players.
	 * 
	 * @param rawsid The array of audio stream resource id, usually set by this way "int[] rawid = {R.raw.item1, R.raw.item2}"
	 */
	public void addMediaPlayer(int[] rawsid) {
		if (rawsid == null) {
			return;
		}

		for (int i = 0; i < rawsid.length; i++) {
			// Players added through this method always loop.
			addSingleMediaPlayer(rawsid[i], true);
		}
	}

	/**
	 * Add multiple sound pools.
	 * 
	 * @param rawsid The array of audio stream resource id, usually set by this way "int[] rawid = {R.raw.item1, R.raw.item2}"
	 */
	public void addStreamSoundPool(int[] rawsid) {
		if (rawsid == null) {
			return;
		}

		for (int i = 0; i < rawsid.length; i++)
			addSingleStream(rawsid[i]);
	}

	/**
	 * Add a single media player.
	 * 
	 * @param rawid The audio resource id
	 * @param isloop True if the audio stream will be looping
	 */
	public void addSingleMediaPlayer(int rawid, boolean isloop) {
		if (!checkMaxPlayer()) {
			return;
		}

		// An existing entry for the same id is replaced in the map and released.
		MediaPlayer player = MediaPlayer.create(mContext, rawid);
		player.setLooping(isloop);
		MediaPlayer old = mPlayerLists.put(rawid, player);
		if (old != null) {
			old.release();
		}
	}

	/**
	 * Add a single SoundPool.
	 * 
	 * @param rawid The audio resource id
	 */
	public void addSingleStream(int rawid) {
		if (!checkStream()) {
			return;
		}

		// SoundPool loads asynchronously. A sound played before loading finishes may not be heard.
		int streamid = mSoundPool.load(mContext, rawid, 1);
		mStreamSoundIDList.put(rawid, streamid);
	}

	/**
	 * Check if the number of MediaPlayer has reached the maximum.
	 * 
	 * @return true if another MediaPlayer can be added, otherwise return false.
	 */
	private boolean checkMaxPlayer() {
		boolean isvalid = true;
		// The limit is checked before adding. With a limit of 5, a sixth player is rejected with a
		// log entry.
		if (mPlayerLists.size() >= mMaxPlayer) {
			Log.e(TAG, "Max player number is exceeded.");
			isvalid = false;
		}
		return isvalid;
	}

	/**
	 * Check if the number of SoundPool streams has reached the maximum.
	 * 
	 * @return true if another stream can be added, otherwise return false.
	 */
	private boolean checkStream() {
		boolean isvalid = true;
		if (mStreamSoundIDList.size() >= mMaxStream) {
			Log.e(TAG, "Max stream number is exceeded.");
			isvalid = false;
		}
		return isvalid;
	}
}
