/*
 * Connects LiveReplayFragment's @BindView fields to views in its inflated layout, and later clears
 * them. The constructor finds each id in the source view and assigns it to the matching field;
 * Utils throws if a required view is missing or has the wrong type. This object is the Unbinder
 * that ButterKnife.bind returns for the fragment, and unbind, called from onDestroyView, sets the
 * same seven fields to null.
 */
package tellenix.bokecc.livereplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tellenix.bokercc.AutoHeightVideoViewContainer;

public class LiveReplayFragment_ViewBinding<T extends LiveReplayFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LiveReplayFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.videoAndDocContainerView = Utils.findRequiredViewAsType(source, R.id.video_and_doc_container, "field 'videoAndDocContainerView'", ReplayVideoAndDocContainerView.class);
    target.landscapeChatView = Utils.findRequiredViewAsType(source, R.id.landscape_chat_view, "field 'landscapeChatView'", ReplayLandscapeChatView.class);
    target.autoHeightVideoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'autoHeightVideoViewContainer'", AutoHeightVideoViewContainer.class);
    target.portraitChatView = Utils.findRequiredViewAsType(source, R.id.portrait_chat_view, "field 'portraitChatView'", ReplayPortraitChatView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", ReplayStateView.class);
    target.controllerView = Utils.findRequiredViewAsType(source, R.id.controller_view, "field 'controllerView'", ReplayControllerView.class);
    // touchView is declared as a plain View, so no type check is needed.
    target.touchView = Utils.findRequiredView(source, R.id.touch_view, "field 'touchView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoAndDocContainerView = null;
    target.landscapeChatView = null;
    target.autoHeightVideoViewContainer = null;
    target.portraitChatView = null;
    target.stateView = null;
    target.controllerView = null;
    target.touchView = null;

    // Dropping the reference frees the fragment from this binding and marks the binding as spent
    // for the check above.
    this.target = null;
  }
}
