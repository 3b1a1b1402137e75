/*
 * Translates device and environment events (network, audio focus, charging, earphones, screen lock
 * and window focus) into payload-free Handler messages, one fixed what code per event.
 */
package com.oblelio.cvplayer.action_generator;

import android.os.Handler;

import com.oblelio.cvplayer.interfaces.IDeviceActionGenerator;

/**
 * Each method posts exactly one message with a distinct code and no data, so the receiving handler
 * must tell events apart by what alone.
 */
public class DeviceActionGenerator extends BaseActionGenerator implements IDeviceActionGenerator {
    public DeviceActionGenerator(Handler handler) {
        super(handler);
    }

    @Override
    public void onAuditionFocus() {
        sendMessage(10005, null);
    }

    @Override
    public void onAuditionLossTemporary() {
        sendMessage(10006, null);
    }

    @Override
    public void onBatterChargeLoss() {
        // Charge loss uses 10009 while charge connect uses 10008; the codes do not follow method
        // order, so match them by value, not position.
        sendMessage(10009, null);
    }

    @Override
    public void onBatteryChargeConnect() {
        sendMessage(10008, null);
    }

    @Override
    public void onEarphonesConnect() {
        sendMessage(10010, null);
    }

    @Override
    public void onEarphonesDisconnected() {
        sendMessage(10011, null);
    }

    @Override
    public void onMobileEnable() {
        sendMessage(10002, null);
    }

    @Override
    public void onNetUnable() {
        sendMessage(10000, null);
    }

    @Override
    public void onScreenLock() {
        sendMessage(10012, null);
    }

    @Override
    public void onScreenUnlock() {
        sendMessage(10013, null);
    }

    @Override
    public void onWifiEnable() {
        sendMessage(10001, null);
    }

    @Override
    public void onWindowFocusGain() {
        sendMessage(10003, null);
    }

    @Override
    public void onWindowFocusLoss() {
        sendMessage(10004, null);
    }
}
