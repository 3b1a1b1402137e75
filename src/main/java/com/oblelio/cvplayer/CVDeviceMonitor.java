/*
 * Watches device state for the player. On construction it registers a broadcast receiver for
 * screen on and off, headphone unplug (audio becoming noisy) and an "alarm_alert" action, and it
 * schedules a one-shot volume check on the main thread ten seconds later. Screen and unplug
 * broadcasts are forwarded to a DeviceActionGenerator built on the caller's handler. When enabled,
 * the volume check shows a toast if music volume is below a fifth of its maximum. onDestroy must
 * be called to unregister the receiver and cancel a check that has not run yet.
 */
package com.oblelio.cvplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.oblelio.cvplayer.action_generator.DeviceActionGenerator;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.util.PlayerToastUtil;

/**
 * 设备监听类
 */
public class CVDeviceMonitor {
    public static final String TAG = "CvDeviceMonitor";
    private final IObtainContext mIObtainContext;
    private AudioManager mAudioManager;
    private final DeviceActionGenerator mDeviceActionGenerator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver mReceiver = null;
    /**
     * Read when the delayed check runs, not when it is scheduled, so enabling it within the first
     * ten seconds still takes effect.
     */
    private boolean mNoticeVoiceEventEnable;

    public CVDeviceMonitor(IObtainContext iObtainContext, Handler handler) {
        mIObtainContext = iObtainContext;
        mDeviceActionGenerator = new DeviceActionGenerator(handler);
        onCreate();
    }

    private void onCreate() {
        mAudioManager = (AudioManager) mIObtainContext.getContext().getSystemService(Context.AUDIO_SERVICE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNoticeVoiceEventEnable) {
                    int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Guards the division. E.g. volume 2 of max 15 gives about 0.13, below 0.2, so
                    // the toast shows; 3 of 15 gives 0.2 and shows nothing.
                    if (streamMaxVolume != 0) {
                        float v = streamVolume * 1f / streamMaxVolume;
                        if (v < 0.2f) {
                            PlayerToastUtil.showToast(mIObtainContext.getContext(), R.string.cv_please_increase_the_volume);
                        }
                    }
                    Log.d(TAG, "streamVolume:" + streamVolume + ",streamMaxVolume" + streamMaxVolume);
                }

            }
        }, 1000 * 10);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("alarm_alert");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_ON:
                        mDeviceActionGenerator.onScreenUnlock();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        mDeviceActionGenerator.onScreenLock();
                        break;
                    case "alarm_alert":
                        break;
                    case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                        PlayerToastUtil.showToast(context, "耳机拔出");
                        mDeviceActionGenerator.onEarphonesDisconnected();
                        break;
                    default:
                }
            }
        };
        mIObtainContext.getContext().registerReceiver(mReceiver, intentFilter);
    }


    public void onDestroy() {
        if (mReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. Catching it lets onDestroy still cancel the handler, and nulling the
                // field makes a second call skip this step.
                mIObtainContext.getContext().unregisterReceiver(mReceiver);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mReceiver = null;
        }
        // A null token removes every pending callback, including the volume check if it has not
        // fired yet.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setNoticeVoiceEvnetEnable(boolean enable) {
        mNoticeVoiceEventEnable = enable;
    }
}
