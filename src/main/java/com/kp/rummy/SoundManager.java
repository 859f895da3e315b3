/*
 * Plays short game sounds from one SoundPool held by a single shared instance. initSounds must run
 * first: it loads eleven raw clips under keys 2301 to 2311 and applies the mute setting from
 * Utils.isSound. playSound loops keys 2301 and 2302 and keeps their stream ids so the stop methods
 * can end them, while other keys play once. vibrate does not use the pool.
 */
package com.kp.rummy;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.kp.rummy.utility.Utils;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SoundManager {
    AudioManager audiomanager;
    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundPoolMap;
    /**
     * Current playback gain, 1 when audible and 0 when muted; every play call reads it, so a mute
     * change also applies to sounds started later.
     */
    float volume = 1f;
    /**
     * Stream ids of the two looping sounds; each is null until that sound is first played and
     * keeps its last id after a stop.
     */
    Integer extraTimerStreamId;
    Integer cardDistributionStreamId;
    Vibrator vibrator;

    public void initSounds(Context appContext) {

        // At most four sounds play at once, all on the music stream, so the device media volume
        // also scales them.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();

        // sound keys 2301..2311 map to the raw sound resources
        soundPoolMap.put(2301, soundPool.load(appContext, R.raw.card_disribute, 0));
        soundPoolMap.put(2302, soundPool.load(appContext, R.raw.clock_timer, 0));
        soundPoolMap.put(2303, soundPool.load(appContext, R.raw.cutthedeck, 0));
        soundPoolMap.put(2304, soundPool.load(appContext, R.raw.drop, 0));
        soundPoolMap.put(2305, soundPool.load(appContext, R.raw.jointable, 0));
        soundPoolMap.put(2306, soundPool.load(appContext, R.raw.meld, 0));
        soundPoolMap.put(2307, soundPool.load(appContext, R.raw.pick_show, 0));
        soundPoolMap.put(2308, soundPool.load(appContext, R.raw.player_turn, 0));
        soundPoolMap.put(2309, soundPool.load(appContext, R.raw.validshow, 0));
        soundPoolMap.put(2310, soundPool.load(appContext, R.raw.winner_sound, 0));
        soundPoolMap.put(2311, soundPool.load(appContext, R.raw.wrongshow, 0));

        audiomanager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

        //check whether sound is ON or OFF
        if (Utils.isSound) {
            unMuteVolume();
        } else {
            muteVolume();
        }

    }

    public void playSound(int key) {
        switch (key) {

            case 2301:
                // A loop count of -1 repeats the clip until stopCardDistributionSound stops it;
                // the stream id is stored for that call.
                cardDistributionStreamId = soundPool.play(soundPoolMap.get(key), volume, volume, 0, -1, 1f);
                break;

            case 2302:
                extraTimerStreamId = soundPool.play(soundPoolMap.get(key), volume, volume, 0, -1, 1f);
                break;

            case 2303:
                // A loop count of 0 plays the clip once at normal rate; one-shot streams are not
                // tracked, so they cannot be stopped or muted afterwards.
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            case 2304:
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            case 2305:
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            case 2306:
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            case 2307:
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            case 2308:
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            case 2309:
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            case 2310:
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            case 2311:
                soundPool.play(soundPoolMap.get(key), volume, volume, 0, 0, 1f);
                break;

            // Unknown keys play nothing.
            default:

        }

    }

    public void stopPlaying() {
        // Only the timer loop is stopped; does nothing before initSounds or before the timer sound
        // has played.
        if (soundPool != null && extraTimerStreamId != null) {
            soundPool.stop(extraTimerStreamId);
        }
    }

    public void stopCardDistributionSound() {
        if (soundPool != null && cardDistributionStreamId != null) {
            soundPool.stop(cardDistributionStreamId);
        }
    }

    public void vibrate(Context cnt) {
        if (Utils.isVibrate) {
            vibrator = (Vibrator) cnt.getSystemService(Context.VIBRATOR_SERVICE);
            // The duration is in milliseconds.
            vibrator.vibrate(250);
        }
    }

    public void releaseSound() {
        if (soundPool != null) {
            // soundPool still points at the released pool afterwards, so initSounds must run again
            // before sounds can play.
            soundPool.release();
        }
    }

    public void muteVolume() {
        volume = 0;
        // Only the timer loop is adjusted in place; the card loop and one-shot sounds keep the
        // volume they started with, e.g. muting during card distribution leaves that loop audible.
        if (extraTimerStreamId != null) {
            soundPool.setVolume(extraTimerStreamId, volume, volume);
        }
    }

    public void unMuteVolume() {
        volume = 1;
        if (extraTimerStreamId != null) {
            soundPool.setVolume(extraTimerStreamId, volume, volume);
        }
    }
}
