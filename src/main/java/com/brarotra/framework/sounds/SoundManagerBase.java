/*
 * Plays game audio: short effects go through one shared SoundPool and looping background tracks
 * through MediaPlayer, and one mute flag, saved in configuration, gates both. load creates the
 * pool once, registers the SoundOn and SoundOff types, lets the subclass build its sounds, then
 * applies the saved mute value. Each incoming event either toggles mute or goes to every
 * SoundEventHandler whose type matches and then to the subclass hook. The inner sound classes read
 * the outer isMute and soundPool, so load must run before a Sound or RandomSounds is built from
 * resource ids.
 */
package com.brarotra.framework.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.brarotra.framework.ConfigurationManager;
import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.framework.ui.UIUtility;

import java.io.IOException;
import java.util.ArrayList;

public abstract class SoundManagerBase implements EventListener {
    public static final String SOUND_CONFIG = "SoundConfig";

    /**
     * Read only in load when the pool is created, so a subclass must change it before calling
     * load.
     */
    protected int MAX_STREAMS = 8;
    protected SoundPool soundPool;

    protected EventListenerUtil eventListenerUtil = new EventListenerUtil();

    /**
     * Starts muted, so Sound.play stays silent until load replaces this with the saved value.
     */
    private boolean isMute = true;

    private ArrayList<SoundEventHandler> soundEventHandlers = new ArrayList<SoundEventHandler>();
    private ArrayList<BackgroundSound> backgroundSounds = new ArrayList<BackgroundSound>();

    protected abstract void initiateInternal(final Context context);

    public void load(final Context context) {
        // A second call returns here, so event types and subclass sounds are not registered twice.
        if (soundPool != null)
            return;

        eventListenerUtil.addEventType(EventType.SoundOn);
        eventListenerUtil.addEventType(EventType.SoundOff);

        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        initiateInternal(context);

       // With no saved value the default false leaves sound on.
       setMute(ConfigurationManager.getInstance().getBoolean(SOUND_CONFIG, false));
    }

    @Override
    public void HandleEvent(final AbstractEvent event) {
        // Events that arrive before load are ignored.
        if (soundPool == null)
            return;

        switch (event.getType()) {
        case SoundOn:
            setMute(false);
            break;

        case SoundOff:
            setMute(true);
            break;

        default:
            // Effects are played before the subclass sees the event.
            dispatchSoundEffect(event);
            internalHandleEvent(event);
            break;
        }
    }
    protected abstract void internalHandleEvent(AbstractEvent event);

    public void filpMute() {
        setMute(!isMute);
    }

    /**
     * Muting removes this listener through eventListenerUtil and subscribes it to SoundOn alone
     * through EventManager, so a later SoundOn can still unmute; unmuting adds it back through
     * eventListenerUtil, which received the types from load and addSoundEventHandler.
     */
    public void setMute(final boolean isMute) {
        if (isMute) {
            eventListenerUtil.removeListener(this);
            EventManager.getInstance().addListener(EventType.SoundOn, this);
        }
        else
            eventListenerUtil.addListener(this);

        this.isMute = isMute;
        // Saved so the next load restores the same state.
        ConfigurationManager.getInstance().pubBoolean(SOUND_CONFIG, isMute);
        setMuteForBackgroundSounds(isMute);
    }

    /**
     * Background tracks follow the activity only while sound is on; when muted they are already
     * stopped, and isMute itself never changes here.
     */
    public void setActivityState(final boolean isRunning) {
        if (isRunning)
        {
            if (!this.isMute)
                setMuteForBackgroundSounds(false);
        }
        else
        {
            if (!this.isMute)
            setMuteForBackgroundSounds(true);
        }
    }

    private void setMuteForBackgroundSounds(final boolean isMute) {
        for (int i = 0; i < backgroundSounds.size(); ++i)
            backgroundSounds.get(i).setMute(isMute);
    }

    public boolean isMute() {
        return isMute;
    }

    public void stopSound() {
        for (int i = 0; i < soundEventHandlers.size(); ++i)
            soundEventHandlers.get(i).stopSounds();
    }

    public void addSoundEventHandler(final EventType eventType, final Sound sound) {
        addSoundEventHandler(new DefaultSoundEventHandler(eventType, sound));
    }

    public void addSoundEventHandler(final SoundEventHandler soundEventHandler) {
        soundEventHandlers.add(soundEventHandler);
        // The type is recorded so unmuting subscribes to it; several handlers may share one type.
        eventListenerUtil.addEventType(soundEventHandler.getEventType());
    }

    public void addBackgroundSound(final BackgroundSound backgroundSound) {
        // The check keeps one track from being toggled twice by setMuteForBackgroundSounds.
        if (!backgroundSounds.contains(backgroundSound))
            backgroundSounds.add(backgroundSound);
    }

    public void removeBackgroundSound(final BackgroundSound backgroundSound) {
        backgroundSounds.remove(backgroundSound);
    }

    private void dispatchSoundEffect(final AbstractEvent event) {
        for (int i = 0; i < soundEventHandlers.size(); ++i) {
            SoundEventHandler soundEventHandler = soundEventHandlers.get(i);
            // Every handler whose type matches plays, not only the first.
            if (soundEventHandler.getEventType().equals(event.getType()))
                soundEventHandler.HandleEvent(event);
        }
    }

    // --------------------------- //
    // class Sound
    // --------------------------- //
    public class Sound {
        public int soundId;
        public long lastPlayedTime;
        /**
         * Minimum gap in milliseconds between two plays of this sound.
         */
        public long stopDurartion;
        public int streamId;
        public float volume = 0.5f;
        public int priority;

        public Sound() {
        }

        public Sound(final int resId, final long stopDuration, final int priority) {
            int soundId = soundPool.load(UIUtility.getMainAcitvity(), resId, 1);
            initiate(soundId, stopDuration, priority);
        }

        public void initiate(final int soundId, final long stopDuration) {
            initiate(soundId, stopDuration, 0);
        }

        public void initiate(final int soundId, final long stopDuration, final int priority) {
            this.soundId = soundId;
            this.stopDurartion = stopDuration;
            this.priority = priority;
        }

        public void play() {
            if (isMute)
                return;

            long curTime = System.currentTimeMillis();
            // With stopDurartion 200 and a play at 1000, a call at 1150 is skipped and one at 1201
            // plays; lastPlayedTime starts at 0, so the first call plays.
            if (curTime > lastPlayedTime + stopDurartion) {
                // Plays once at normal rate with equal left and right volume; the stream id is
                // kept for stop.
                streamId = soundPool.play(soundId, volume, volume, priority, 0, 1.0f);
                lastPlayedTime = curTime;
            }
        }

        public void stop() {
            // Only the most recent stream is stopped, and only when a positive id was stored.
            if (streamId > 0)
                soundPool.stop(streamId);
        }
    }

    // --------------------------- //
    // class RandomSounds
    // --------------------------- //
    public class RandomSounds extends Sound {
        private int[] soundIds;
        /**
         * -1 matches no index, so the first draw is always accepted.
         */
        private int previousRandom = -1;

        public RandomSounds(final int[] resIds, final long stopDuration, final int priority) {
            stopDurartion = stopDuration;
            this.priority = priority;
            soundIds = new int[resIds.length];
            for (int i = 0; i < resIds.length; ++i)
                soundIds[i] = soundPool.load(UIUtility.getMainAcitvity(), resIds[i], 1);
        }

        @Override
        public void play() {
            if (isMute)
                return;

            long curTime = System.currentTimeMillis();
            if (curTime > lastPlayedTime + stopDurartion) {
                int random = MathUtils.randomInt(soundIds.length);
                // Avoid repeating the previous sound when there is a choice
                while (true) {
                    // With one sound the loop exits at once; with three sounds and previousRandom
                    // 1, a draw of 1 is drawn again until it differs.
                    if (random != previousRandom || soundIds.length < 2)
                        break;
                    random = MathUtils.randomInt(soundIds.length);
                }
                // The inherited soundId and streamId are overwritten, so stop halts the latest
                // pick.
                soundId = soundIds[random];
                streamId = soundPool.play(soundId, volume, volume, priority, 0, 1.0f);
                lastPlayedTime = curTime;
                previousRandom = random;
            }
        }
    }

    // --------------------------- //
    // class BackgroundSound
    // --------------------------- //
    public class BackgroundSound {
        private MediaPlayer mediaPlayer;
        /**
         * Records the request to play, apart from mute, so unmuting resumes only tracks that were
         * asked to play.
         */
        private boolean isPlaying;

        public BackgroundSound(final int resId) {
            mediaPlayer = MediaPlayer.create(UIUtility.getMainAcitvity(), resId);
            mediaPlayer.setLooping(true);
            // Registers itself in the outer list so mute changes reach it; dispose undoes this.
            addBackgroundSound(this);
        }

        public void dispose() {
            removeBackgroundSound(this);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        public void play() {
            if (!isMute)
                prepareAndPlay();
            // Set even while muted, so a later unmute starts the track.
            isPlaying = true;
        }

        public void stop() {
            isPlaying = false;
            if (mediaPlayer != null)
                mediaPlayer.stop();
        }

        public void setMute(final boolean isMute) {
            if (isMute) {
                // Stopped rather than paused, so unmuting prepares and starts the track again.
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
            } else {
                if (isPlaying && !mediaPlayer.isPlaying())
                    prepareAndPlay();
            }
        }

        private void prepareAndPlay() {
            // MediaPlayer must be prepared again after stop before start can run, so it is stopped
            // first and then prepared.
            mediaPlayer.stop();
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
            } catch (IOException e) {
            }
            mediaPlayer.start();
        }
    }
}
