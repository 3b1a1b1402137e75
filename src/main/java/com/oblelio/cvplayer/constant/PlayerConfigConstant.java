/*
 * Static-only holder of the player settings: a progress period of 500 ms, and hardware decoding
 * off by default. The private constructor prevents instances.
 */
package com.oblelio.cvplayer.constant;

/**
 * Fixed settings of the player.
 */
public final class PlayerConfigConstant {
    /**
     * Progress is reported twice a second.
     */
    private static final long PLAYER_PROGRESS_UPDATE_PERIOD = 500;

    private PlayerConfigConstant() {
    }

    public static long getPlayerProgressUpdatePeriod() {
        return PLAYER_PROGRESS_UPDATE_PERIOD;
    }

    /**
     * Hardware decoding is off until the user turns it on.
     */
    public static boolean getHardDecodeEnableDefault() {
        return false;
    }
}
