/*
 * Wraps one shared MediaPlayer behind AudioPlayerListener and plays local files, asset descriptors
 * and remote URLs, checking a disk cache for remote sources first. Each play method resets or
 * recreates the player, sets the source, attaches error and completion listeners, then starts it.
 * Local files are prepared synchronously; streams prepare asynchronously and start in onPrepared.
 * The class keeps its own PlayState and measures position by wall clock: accumulatedMillis holds
 * time played before the current run, and startTimeMillis marks when that run began. The
 * registered listener hears start, pause, stop and completion; release clears it and frees the
 * player, and the next play call builds a new one.
 */
package com.pelbelor.math.aphone.util.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import zhl.common.utils.LogUtils;
import zhl.common.utils.StringUtils;

/**
 * Android原生MediaPlayer封装
 */
public class MediaPlayerController implements AudioPlayerListener {

	/**
	 * Time played before the current run. Pause, stop and seek add to or set it, and each new
	 * playback sets it back to 0.
	 */
	private long accumulatedMillis = 0;
	private AudioPlayerListener.MediaListener listener;
	private PlayState state = PlayState.MEDIA_IDE;
	/**
	 * A value of 0 means no run is in progress, for example after a pause; stop then adds nothing.
	 */
	private long startTimeMillis = 0;
	/**
	 * Stays -1 until something is played; getDuration treats 0 as "ask the player".
	 */
	private int durationMillis = -1;

	/**
	 * Public, so callers can reach the player directly; release sets it to null.
	 */
	public MediaPlayer player;

	private MediaPlayerController() {
		player = new MediaPlayer();
	}

	/**
	 * The holder class is only initialised on the first call here, and JVM class initialisation
	 * creates exactly one instance.
	 */
	public static final MediaPlayerController getInstance() {
		return InstanceHolder.INSTANCE;
	}

	@Override
	public void setListener(AudioPlayerListener.MediaListener listener) {
		this.listener = listener;
	}

	@Override
	public void release() {
		// After this the field is null, so the next play call creates a fresh player.
		if (player != null) {
			player.release();
			player = null;
		}
		state = PlayState.MEDIA_IDE;
		accumulatedMillis = 0;
		startTimeMillis = 0;
		listener = null;
	}

	@Override
	public void pause() {
		try {
			if (player != null && player.isPlaying()) {
				player.setOnPreparedListener(null);
				player.pause();
				// For example, 2000 ms already counted plus a run that started 1500 ms ago gives
				// 3500.
				accumulatedMillis = accumulatedMillis + (System.currentTimeMillis() - startTimeMillis);
				startTimeMillis = 0;
				state = PlayState.MEDIA_PAUSED;
				if (listener != null) {
					listener.onPause();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resume() {
		// Resumes only from PAUSED, so calling it in any other state does nothing.
		if (player != null && state.equals(PlayState.MEDIA_PAUSED)) {
			player.start();
			startTimeMillis = System.currentTimeMillis();
			state = PlayState.MEDIA_STARTED;
			if (listener != null) {
				listener.onStart();
			}
		}
	}

	@Override
	public void stop() {
		if (player != null &&
				(state.equals(PlayState.MEDIA_STARTED) || state.equals(PlayState.MEDIA_PAUSED) || state.equals(PlayState.MEDIA_FINISHED) || state.equals(PlayState.MEDIA_PREPARED))) {
			// Clearing the prepared listener means a stream still preparing will not start when
			// onPrepared would have fired.
			player.setOnPreparedListener(null);
			// player.stop is only called while started or paused; a prepared or finished player
			// just has its state relabelled.
			if (state.equals(PlayState.MEDIA_STARTED) || state.equals(PlayState.MEDIA_PAUSED)) {
				player.stop();
			}
			state = PlayState.MEDIA_STOPED;
			// After a pause startTimeMillis is 0, so the time already added at pause is not
			// counted twice.
			long duration = startTimeMillis != 0 ? (System.currentTimeMillis() - startTimeMillis) : 0;
			accumulatedMillis = accumulatedMillis + duration;
			if (listener != null) {
				listener.onStop();
			}
		}
	}

	@Override
	public void play(String filepath, final FinishListener finishListener) {
		if (player != null) {
			// Reset returns the player to idle, which setDataSource requires.
			player.reset();
			state = PlayState.MEDIA_IDE;
		} else {
			player = new MediaPlayer();
			player.reset();
			state = PlayState.MEDIA_IDE;
		}

		try {
			final File file = new File(filepath);
			// The player keeps its own copy of the descriptor, so the stream is closed at once.
			final FileInputStream fis = new FileInputStream(file);
			try {
				player.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			// PREPARED is set before prepare() has actually run.
			state = PlayState.MEDIA_PREPARED;
			attachErrorListener();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onComplete();
					}
					if (finishListener != null) {
						finishListener.onFinish();
					}
					// The state changes after the callbacks run, so listeners still read STARTED.
					state = PlayState.MEDIA_FINISHED;
				}
			});
			// prepare() blocks until the file is ready, and start() follows right after it.
			player.prepare();
			player.start();
			durationMillis = player.getDuration();
			state = PlayState.MEDIA_STARTED;
			accumulatedMillis = 0;
			startTimeMillis = System.currentTimeMillis();
			if (listener != null) {
				LogUtils.log("start", "start11");
				listener.onStart();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A missing or unreadable file is reported like a normal completion, so callers waiting
			// on finish still proceed.
			if (listener != null) {
				listener.onComplete();
			}
			if (finishListener != null) {
				finishListener.onFinish();
			}
			state = PlayState.MEDIA_FINISHED;
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as play, except that a non-zero millisecond caps the reported length; for example,
	 * 5000 keeps getPosition at or below 5000 even if the file is longer.
	 */
	@Override
	public void playWithDuration(String filepath, int millisecond, final FinishListener finishListener) {
		if (player != null) {
			player.reset();
			state = PlayState.MEDIA_IDE;
		} else {
			player = new MediaPlayer();
			player.reset();
			state = PlayState.MEDIA_IDE;
		}
		try {
			final File file = new File(filepath);
			final FileInputStream fis = new FileInputStream(file);
			try {
				player.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			state = PlayState.MEDIA_PREPARED;
			attachErrorListener();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onComplete();
					}
					if (finishListener != null) {
						finishListener.onFinish();
					}
					state = PlayState.MEDIA_FINISHED;
				}
			});
			player.prepare();
			player.start();
			if (millisecond == 0) {
				durationMillis = player.getDuration();
			} else {
				durationMillis = millisecond;
			}
			state = PlayState.MEDIA_STARTED;
			accumulatedMillis = 0;
			startTimeMillis = System.currentTimeMillis();
			if (listener != null) {
				LogUtils.log("start", "start11");
				listener.onStart();
			}
		} catch (IllegalArgumentException e) {
			LogUtils.log("IllegalArgumentException", "IllegalArgumentException");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			LogUtils.log("IllegalStateException", "IllegalStateException");
			e.printStackTrace();
		} catch (IOException e) {
			LogUtils.log("IOException", "IOException");
			if (listener != null) {
				listener.onComplete();
			}
			if (finishListener != null) {
				finishListener.onFinish();
			}
			state = PlayState.MEDIA_FINISHED;
			e.printStackTrace();
		}
	}

	@Override
	public void attachErrorListener() {
		// Replaces any earlier error listener, and needs a non-null player.
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				LogUtils.log("MediaPlayerController", "Media Player error  " + what);
				// Only code 261 toasts and stops, and is marked handled. Any other error ends the
				// play: returning false has the player call the completion listener.
				switch (what) {
					case 261:
						StringUtils.showToast(App.getContext(), "网络连接失败,请检查网络设置");
						// stop() moves the state to STOPED and tells the listener onStop.
						stop();
						break;
					default:
						state = PlayState.MEDIA_FINISHED;
						return false;
				}
				return true;
			}
		});
	}

	@Override
	public void playOrStream(String src, final FinishListener finishListener, int duration) {
		// When a cached copy exists at the VideoCache path for src, it is played from disk with
		// the given duration, and none of the streaming code below runs.
		if (FileUtils.exists(VideoCache.getCachePath(2, 0L, src))) {
			playWithDuration(VideoCache.getCachePath(2, 0L, src), duration, finishListener);
		} else {
			if (player != null) {
				player.reset();
				state = PlayState.MEDIA_IDE;
			} else {
				player = new MediaPlayer();
				state = PlayState.MEDIA_IDE;
			}

			// An empty source reports completion at once and leaves the state IDE.
			if (TextUtils.isEmpty(src)) {
				if (listener != null) {
					listener.onComplete();
				}
				if (finishListener != null) {
					finishListener.onFinish();
				}
			} else {
				try {
					// Set before preparing so that onPrepared can test for 0 and fall back to the
					// player's own length.
					durationMillis = duration;
					player.setDataSource(src);
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							player.start();
							accumulatedMillis = 0;
							// Without a given duration, use the one the player reports
							if (durationMillis == 0) {
								durationMillis = player.getDuration();
							}
							LogUtils.log("prepare", player.getDuration() + "");
							startTimeMillis = System.currentTimeMillis();
							state = PlayState.MEDIA_STARTED;
							if (listener != null) {
								listener.onStart();
							}
						}
					});
					// Marking PREPARED while loading makes isPlaying report true and lets stop
					// cancel the pending start.
					state = PlayState.MEDIA_PREPARED;
					player.prepareAsync();
					// Attached after prepareAsync, so a failure while preparing is also reported
					// through it.
					attachErrorListener();
					// Unlike the file paths, completion here leaves the state as it was.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (listener != null) {
								listener.onComplete();
							}
							if (finishListener != null) {
								finishListener.onFinish();
							}
						}
					});
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void playAsset(AssetFileDescriptor fd, final FinishListener finishListener) {
		if (player != null) {
			player.reset();
			state = PlayState.MEDIA_IDE;
		} else {
			player = new MediaPlayer();
			state = PlayState.MEDIA_IDE;
		}

		try {
			// The offset and length restrict playback to the asset's slice of the packaged file.
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// Prepared before any listener is attached, and the duration is read right after.
			player.prepare();
			durationMillis = player.getDuration();
			state = PlayState.MEDIA_PREPARED;
			attachErrorListener();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// On completion the played time is set to the full length, so a later read is
					// not cut short by wall-clock drift.
					accumulatedMillis = durationMillis;
					if (listener != null) {
						listener.onComplete();
					}
					if (finishListener != null) {
						finishListener.onFinish();
					}
				}
			});
			player.start();
			accumulatedMillis = 0;
			startTimeMillis = System.currentTimeMillis();
			state = PlayState.MEDIA_STARTED;
			if (listener != null) {
				listener.onStart();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void restart() {
		// The seek only happens when durationMillis is above 0. The duration stays that of the
		// file played last.
		seekTo(0);
		player.start();
		// Timing restarts from zero as if the file had just begun.
		state = PlayState.MEDIA_STARTED;
		accumulatedMillis = 0;
		startTimeMillis = System.currentTimeMillis();
	}

	@Override
	public void reset() {
		player.reset();
		state = PlayState.MEDIA_IDE;
		accumulatedMillis = 0;
	}

	@Override
	public int getDuration() {
		// For example, before any playback durationMillis is -1, which is non-zero, so -1 is
		// returned.
		return durationMillis != 0 ? durationMillis : player.getDuration();
	}

	/**
	 * Uses the shared player without resetting it first. A player that is not idle rejects
	 * setDataSource, the exception is caught, and the result is -1.
	 */
	public int probeDuration(String fileUrl) {
		int duration = -1;
		if (player == null) {
			player = new MediaPlayer();
			state = PlayState.MEDIA_IDE;
		}
		try {
			player.setDataSource(fileUrl);
			player.prepare();
			duration = player.getDuration();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return duration;
	}

	@Override
	public boolean isPlaying() {
		try {
			if (player != null) {
				// PREPARED counts as playing, so a stream that is still loading reports true.
				return state == PlayState.MEDIA_PREPARED || player.isPlaying();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public PlayState getState() {
		return state;
	}

	@Override
	public int getPosition() {
		int position = 0;
		try {
			if (player != null && player.isPlaying()) {
				long duration = System.currentTimeMillis() - startTimeMillis;
				// For example, 3000 accumulated plus 2500 elapsed with a 5000 ms duration gives
				// 5000.
				position = (int) Math.min(accumulatedMillis + duration, durationMillis);
			} else if (state == PlayState.MEDIA_PAUSED) {
				position = (int) Math.min(accumulatedMillis, durationMillis);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return position;
	}

	@Override
	public void seekTo(int time) {
		// With durationMillis at -1 or 0, even a seek to 0 is skipped because 0 is not below it.
		if (player != null && time < durationMillis) {
			player.seekTo(time);
			accumulatedMillis = time;
			// Restarting the clock at the seek point keeps getPosition counting from the new time.
			startTimeMillis = System.currentTimeMillis();
		}
	}

	@Override
	public void setSpeed(float speed) {
		// Always throws, so callers must not rely on speed control through this class.
		throw new UnsupportedOperationException("MediaPlayer no support");
	}

	/**
	 * 懒加载 单例模式的持有者
	 */
	private static class InstanceHolder {
		private static final MediaPlayerController INSTANCE = new MediaPlayerController();
	}
}
