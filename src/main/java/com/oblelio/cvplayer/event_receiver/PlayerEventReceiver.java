/*
 * Runs player commands on whatever Looper it is given. Each message's what code selects one
 * IPlayerController call, with arguments read from the message's Bundle or, for the surface, from
 * msg.obj. Senders must use the same codes and Bundle keys. Code 1010 ends the cycle by destroying
 * the controller and quitting the looper.
 */
package com.oblelio.cvplayer.event_receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.oblelio.cvplayer.interfaces.IPlayerController;

public class PlayerEventReceiver extends Handler {
    private final IPlayerController mIPlayerController;

    public PlayerEventReceiver(IPlayerController biPlayerController, Looper looper) {
        super(looper);
        mIPlayerController = biPlayerController;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // Codes not listed here fall through to default and are ignored.
        switch (msg.what) {

            case 1000: {
                // A missing "position" key yields 0, so playback starts from the beginning.
                mIPlayerController.playOnLine(data.getString("videoId"), data.getLong("position"), true);
                break;
            }

            case 1001: {
                mIPlayerController.playOffLine(data.getString("videoId"), data.getString("fileFullName"), data.getLong("position"), true);
                break;
            }

            case 1002:
                mIPlayerController.start();
                break;
            case 1003:
                mIPlayerController.pause();
                break;

            case 1004:
                mIPlayerController.stop();
                break;

            case 1005: {
                long position = data.getLong("position");
                mIPlayerController.seek(position);
                break;
            }
            case 1006: {
                // msg.obj must hold a SurfaceHolder; any other object throws ClassCastException
                // here.
                SurfaceHolder surfaceHolder = (SurfaceHolder) msg.obj;
                mIPlayerController.setSurface(surfaceHolder);
                break;
            }

            case 1007: {
                float speed = data.getFloat("speed");
                mIPlayerController.setSpeed(speed);
                break;
            }

            case 1008: {
                int definitionCode = data.getInt("definition");
                // The position defaults to 0 when the sender omits it.
                long position = data.getLong("position", 0);
                mIPlayerController.setDefinition(definitionCode, position);
                break;
            }

            case 1009: {
                int lineCode = data.getInt("netLine");
                long position = data.getLong("position", 0);
                mIPlayerController.setNetworkLine(lineCode, position);
                break;
            }

            case 1010: {
                mIPlayerController.destroy();
                // Quitting stops this looper's message loop, so commands posted after 1010 are
                // never handled.
                getLooper().quit();
                break;
            }
            case 1011: {
                mIPlayerController.setOption(data.getInt("option"), data.getBoolean("enable"));
                break;
            }

            default: {
                break;
            }
        }


    }

    public void onCreate() {

    }

    /**
     * Destroys the controller but leaves the looper running, unlike message 1010.
     */
    public void onDestroy() {
        this.mIPlayerController.destroy();
    }


}
