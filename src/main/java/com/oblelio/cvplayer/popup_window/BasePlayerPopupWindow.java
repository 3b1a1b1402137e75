/*
 * Builds the shared look of the player's popups: a vertical, centred LinearLayout with padding and
 * a rounded fill becomes the content view. Subclasses add their TextViews to it through mContainer
 * and newText. The focusable flag each subclass passes decides both focus and whether a touch
 * outside closes the popup. show places the popup in the middle of the anchor's window, and only
 * while it is not already up.
 */
package com.oblelio.cvplayer.popup_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.cvplayer.util.PlayerUtil;

/**
 * Popup with a rounded translucent background, shown in the middle of a player view.
 */
abstract class BasePlayerPopupWindow extends PopupWindow {
    protected final Context mContext;
    protected final LinearLayout mContainer;

    BasePlayerPopupWindow(Context context, boolean focusable) {
        super(context);
        mContext = context;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setGravity(Gravity.CENTER);
        int padding = PlayerUtil.dip2px(context, 12);
        mContainer.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(PlayerUtil.dip2px(context, 6));
        mContainer.setBackground(background);
        setContentView(mContainer);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // One flag drives both settings: menus pass true and close on an outside touch, while the
        // swipe indicators pass false and leave touches to the player.
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
    }

    protected TextView newText(float sizeSp) {
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.WHITE);
        // The size is taken in sp units, so texts scale with the user's font setting.
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Shows the popup centred on the anchor; a popup already shown stays where it is.
     */
    public void show(View anchor) {
        // An anchor with no window token is not attached yet; the call then does nothing instead
        // of calling showAtLocation.
        if (!isShowing() && anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }
}
