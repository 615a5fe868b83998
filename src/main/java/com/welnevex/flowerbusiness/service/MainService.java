/*
 * Bound Android service that plays a raw audio resource on a loop and vibrates in a repeating
 * pattern. onCreate prepares a MediaPlayer and fetches the Vibrator, and onBind hands out a
 * MainServiceBinder whose getService gives clients the service instance itself.
 * MainServiceConnection calls start as soon as the binding arrives and stop when it drops. stop
 * only halts the sound; the vibration runs on until onDestroy, which stops, resets and releases
 * the player and then cancels the vibrator.
 */
package com.welnevex.flowerbusiness.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;

import com.welnevex.flowerbusiness.activity.R;

public class MainService extends Service {

    /**
     * Vibrator pattern: wait 1000 ms, vibrate 1000 ms, pause 1000 ms; getVibrate passes repeat
     * index 0, so the pattern loops from its start.
     */
    private long pattern[] = {1000, 1000, 1000};
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    public class MainServiceBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MainServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getPlayMedia(randomNum());
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
    }

    private void getPlayMedia(int position) {
        // MediaPlayer.create returns an already prepared player, so start can call start() on it
        // directly.
        mediaPlayer = MediaPlayer.create(this, position);
    }

    private int randomNum() {
        int position = 0;
        // Math.random() lies in [0,1), so random is 1 to 5; e.g. 0.73*5+1 = 4.65 truncates to 4.
        // Every branch picks the same resource.
        int random = (int) (Math.random() * 5 + 1);
        switch (random) {
            case 1:
                position = R.raw.music;
                break;
            case 2:
                position = R.raw.music;
                break;
            case 3:
                position = R.raw.music;
                break;
            case 4:
                position = R.raw.music;
                break;
            case 5:
                position = R.raw.music;
                break;
            default:
                position = R.raw.music;
                break;
        }

        return position;
    }

    public void start() {
        getVibrate();
        mediaPlayer.start();
        // Restarting in the completion listener loops the sound until stop; an
        // IllegalStateException from a stopped or released player is only logged.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    mp.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        });
        // Returning false makes MediaPlayer also call the completion listener; its start on the
        // released player throws IllegalStateException, which that listener catches.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                try {
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    public void stop() {
        boolean isPlaying = false;
        // isPlaying throws IllegalStateException once the error listener has released the player;
        // the catch builds a fresh player for the next start, and isPlaying stays false so nothing
        // is stopped.
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mediaPlayer = null;
            getPlayMedia(randomNum());
        }
        if (isPlaying)
            mediaPlayer.stop();
    }

    private void getVibrate() {
        // Repeat index 0 keeps vibrating until cancel; in this class only onDestroy calls it.
        vibrator.vibrate(pattern, 0);
    }

    @Override
    public void onDestroy() {
        // stop runs before reset and release so a playing player is halted first; the vibrator is
        // cancelled separately because stop leaves it running.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        vibrator.cancel();
        super.onDestroy();
    }

    /**
     * ServiceConnection that starts sound and vibration as soon as the bind completes.
     */
    public static class MainServiceConnection implements ServiceConnection {
        protected MainServiceBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast succeeds only when the IBinder came from MainService.onBind in the same
            // process.
            binder = (MainServiceBinder) service;
            binder.getService().start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Uses the binder saved in onServiceConnected, then clears it.
            binder.getService().stop();
            binder = null;
        }
    }
}
