/*
 * Device changes each arrive as a separate no-argument callback: audio focus, charging, earphones,
 * network, screen lock and window focus.
 */
package com.oblelio.cvplayer.interfaces;

/**
 * Events coming from the device.
 */
public interface IDeviceActionGenerator {
    void onAuditionFocus();

    void onAuditionLossTemporary();

    void onBatterChargeLoss();

    void onBatteryChargeConnect();

    void onEarphonesConnect();

    void onEarphonesDisconnected();

    void onMobileEnable();

    void onNetUnable();

    void onScreenLock();

    void onScreenUnlock();

    void onWifiEnable();

    void onWindowFocusGain();

    void onWindowFocusLoss();
}
