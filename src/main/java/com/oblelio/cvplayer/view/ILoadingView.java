/*
 * Interface for showing, hiding and querying a player's loading indicator view.
 */
package com.oblelio.cvplayer.view;

import android.view.View;

/**
 * The loading indicator of a player view.
 */
public interface ILoadingView {
    View getView();

    boolean isVisible();

    void setVisible(boolean visible);
}
