/*
 * Looks up the three TextViews of a chat row by id in the row view and assigns them to the
 * holder's fields; unbind clears them again.
 */
package tellenix.bokecc.livereplay;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class ReplayChatAdapter$ChatViewHolder_ViewBinding implements Unbinder {
  private ReplayChatAdapter.ChatViewHolder target;

  @UiThread
  public ReplayChatAdapter$ChatViewHolder_ViewBinding(ReplayChatAdapter.ChatViewHolder target,
      View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.pc_chat_single_msg, "field 'mContent'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.pc_chat_single_name, "field 'mName'", TextView.class);
    target.mBroadcast = Utils.findRequiredViewAsType(source, R.id.pc_chat_system_broadcast, "field 'mBroadcast'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplayChatAdapter.ChatViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mName = null;
    target.mBroadcast = null;
  }
}
