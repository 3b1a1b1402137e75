/*
 * Connects the chat panel controller to its views with ButterKnife. The constructor looks up four
 * required views under the given container by id and stores them in the controller's fields, and
 * unbind clears those fields again. The binding keeps its target until unbind runs.
 */
package com.bokecc.dwlivedemo_new.replay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bokecc.dwlivedemo_new.R;

public class ReplayActivity$ChatLayoutController_ViewBinding<T extends ReplayActivity.ChatLayoutController> implements Unbinder {
  protected T target;

  @UiThread
  public ReplayActivity$ChatLayoutController_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here at bind time
    // rather than later.
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.chat_container, "field 'mChatList'", RecyclerView.class);
    target.mPrivateChatIcon = Utils.findRequiredViewAsType(source, R.id.iv_live_pc_private_chat, "field 'mPrivateChatIcon'", ImageView.class);
    target.mPrivateChatUserLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_layout, "field 'mPrivateChatUserLayout'", LinearLayout.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChatList = null;
    target.mPrivateChatIcon = null;
    target.mPrivateChatUserLayout = null;
    target.mChatLayout = null;

    this.target = null;
  }
}
