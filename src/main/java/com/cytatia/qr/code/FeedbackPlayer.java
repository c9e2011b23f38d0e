/*
 * Plays a short, quiet beep from a raw sound resource and runs a 200 ms vibration. Each beep first
 * stops and releases any earlier player, then builds a new one, so mediaPlayer holds at most one
 * player. A finished or failed player is released and the field cleared.
 */
package com.cytatia.qr.code;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.io.IOException;

public final class FeedbackPlayer {

    public final Context context;
    public MediaPlayer mediaPlayer;

    public FeedbackPlayer(Activity activity) {
        // Volume keys in this activity then change the music stream, the one the beep plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Only the application context is kept, so the player never holds the activity.
        context = activity.getApplicationContext();
    }

    public final void playBeep() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();

            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            AssetFileDescriptor soundFd = context.getResources().openRawResourceFd(R.raw.sound_pip);
            try {
                mediaPlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getLength());
            } finally {
                // Closed once the descriptor has gone to setDataSource, even if that call throws.
                soundFd.close();
            }

            // One tenth of full volume on both channels.
            mediaPlayer.setVolume(0.1f, 0.1f);
            // A finished beep releases its player at once instead of holding it until the next one.
            mediaPlayer.setOnCompletionListener(player -> {
                player.release();
                // Clears the field only if it still points at this player, so a newer beep's
                // player is left alone.
                if (mediaPlayer == player) {
                    mediaPlayer = null;
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException ignore) {
            // After an IOException no player is held and the beep is simply not played.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Declares Exception, so callers must catch it. Vibrating needs the VIBRATE permission.
     */
    public final void vibrate() throws Exception {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and up take a VibrationEffect. Here it is 200 ms at the default amplitude.
        // Older releases take the duration alone.
        if (Build.VERSION.SDK_INT >= 26)
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            vibrator.vibrate(200);
    }
}
