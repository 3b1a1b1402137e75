/*
 * Connects a PushActivity to the views of its inflated layout. The constructor looks up each
 * required view by id, stores it in the activity's fields and attaches click listeners that
 * forward taps to the activity's handler methods. Each clickable view is also kept in a private
 * field here, so unbind can still detach its listener after the activity's own fields have been
 * cleared. The constructor must run first, and unbind may run only once: target is nulled at the
 * end of unbind, so a second call throws.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.dwlivedemo_new.R;
import com.bokecc.sdk.mobile.push.view.DWTextureView;

/**
 * The type parameter lets a subclass of PushActivity use these bindings. target refers to the
 * activity only between construction and unbind.
 */
public class PushActivity_ViewBinding<T extends PushActivity> implements Unbinder {
    /**
     * unbind reads this field to tell whether the bindings have already been cleared.
     */
    protected T target;

    /**
     * Each private View field below holds one clickable view found in the constructor, whether or
     * not the activity also stores it, so unbind can remove that view's listener.
     */
    private View beautyView;

    private View voiceView;

    private View privateIconView;

    private View maskLayerView;

    private View closeView;

    private View emojiView;

    private View cameraView;

    private View privateChatUserCloseView;

    private View chatView;

    private View privateChatCloseView;

    private View sendView;

    private View privateChatBackView;

    @UiThread
    public PushActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch variable that is reused for every view needing both a lookup and a click
        // listener.
        View view;
        // findRequiredViewAsType also casts the found view to the given class, so a layout whose
        // element has another type fails at this point.
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.id_push_gl_surface, "field 'mTextureView'", DWTextureView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.id_push_pusher_name, "field 'mUserName'", TextView.class);
        target.mRoomCount = Utils.findRequiredViewAsType(source, R.id.id_push_online_count, "field 'mRoomCount'", TextView.class);

        // A view that fills a field and also takes clicks is found once as a plain View and then
        // cast. The same object is stored in the activity and in beautyView.
        view = Utils
                .findRequiredView(source, R.id.id_push_beauty, "field 'mBeauty' and method 'toggleBeauty'");
        target.mBeauty = Utils.castView(view, R.id.id_push_beauty, "field 'mBeauty'",ImageView.class);
        beautyView = view;
        // DebouncingOnClickListener runs doClick only if no other debounced click was handled
        // earlier in the same main-thread frame. A quick double tap therefore toggles beauty once,
        // and a tap on another bound control in that frame is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The call goes through the captured final constructor parameter, not this.target.
                // After unbind nulls the field, it is the cleared listener, not a null check, that
                // stops further calls.
                target.toggleBeauty();
            }
        });


        view = Utils
                .findRequiredView(source, R.id.id_push_voice, "field 'mVoice' and method 'toggleVoice'");
        target.mVoice=Utils.castView(view, R.id.id_push_voice, "field 'mVoice'",ImageView.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleVoice();
            }
        });

        target.mOperLayout = Utils.findRequiredViewAsType(source, R.id.id_push_oper_layout, "field 'mOperLayout'", RelativeLayout.class);
        target.mPrivateChatUserLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_layout, "field 'mPrivateChatUserLayout'", LinearLayout.class);
        target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
        target.mInput =  Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);

        // The emoji button keeps its field as an ImageView. Its click calls emoji, while the grid
        // it relates to is bound separately below.
        view = Utils
                .findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'emoji'");
        target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'",ImageView.class);
        emojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.emoji();
            }
        });

        target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
        target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_push_chat_list, "field 'mChatList'", RecyclerView.class);



        view = Utils
                .findRequiredView(source, R.id.id_push_private_chat, "field 'mPrivateIcon' and method 'openPrivateChatUserList'");
        target.mPrivateIcon = Utils.castView(view, R.id.id_push_private_chat, "field 'mPrivateIcon'",ImageView.class);
        privateIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openPrivateChatUserList();
            }
        });

        target.mPrivateChatMsgLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_msg_layout, "field 'mPrivateChatMsgLayout'", LinearLayout.class);
        target.mPrivateChatUserList =Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_list, "field 'mPrivateChatUserList'", RecyclerView.class);
        target.mPrivateChatMsgMask = Utils.findRequiredViewAsType(source, R.id.id_private_chat_msg_mask, "field 'mPrivateChatMsgMask'", FrameLayout.class);
        target.mPrivateChatUserName =Utils.findRequiredViewAsType(source, R.id.id_private_chat_title, "field 'mPrivateChatUserName'", TextView.class);
        target.mPrivateChatMsgList = Utils.findRequiredViewAsType(source, R.id.id_private_chat_list, "field 'mPrivateChatMsgList'", RecyclerView.class);

        // The mask layer is stored as a FrameLayout, and a tap on it calls dismissAll.
        view = Utils
                .findRequiredView(source, R.id.id_push_mask_layer, "field 'mMaskLayer' and method 'dismissAll'");
        target.mMaskLayer = Utils.castView(view, R.id.id_push_mask_layer, "field 'mMaskLayer'",FrameLayout.class);
        maskLayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismissAll();
            }
        });

        // The close, camera, chat, send and private-chat navigation views below have no activity
        // field. Only this class keeps them, and solely so it can clear their listeners.
        view = Utils
                .findRequiredView(source, R.id.id_push_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });

        view = Utils
                .findRequiredView(source, R.id.id_push_camera, "method 'swapCamera'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.swapCamera();
            }
        });

        view = Utils
                .findRequiredView(source, R.id.id_private_chat_user_close, "method 'closePrivateChatUserList'");
        privateChatUserCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePrivateChatUserList();
            }
        });

        view = Utils
                .findRequiredView(source, R.id.id_push_chat, "method 'chat'");
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chat();
            }
        });

        view = Utils
                .findRequiredView(source, R.id.id_private_chat_close, "method 'closePrivate'");
        privateChatCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePrivate();
            }
        });

        view = Utils
                .findRequiredView(source, R.id.id_push_chat_send, "method 'sendMsg'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMsg();
            }
        });

        view = Utils
                .findRequiredView(source, R.id.id_private_chat_back, "method 'backChatUser'");
        privateChatBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backChatUser();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The guard makes a repeated unbind fail loudly. It relies on target being set to null
        // only as the last step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields drops its references into the view tree. Activity code
        // must not read these fields after unbind.
        target.mTextureView = null;
        target.mUserName = null;
        target.mRoomCount = null;
        target.mBeauty = null;
        target.mVoice = null;
        target.mOperLayout = null;
        target.mPrivateChatUserLayout = null;
        target.mChatLayout = null;
        target.mInput =  null;
        target.mEmoji = null;
        target.mEmojiGrid = null;
        target.mChatList = null;
        target.mPrivateIcon = null;
        target.mPrivateChatMsgLayout = null;
        target.mPrivateChatUserList = null;
        target.mPrivateChatMsgMask = null;
        target.mPrivateChatUserName = null;
        target.mPrivateChatMsgList = null;
        target.mMaskLayer = null;

        // Listeners are cleared through this class's own references, which are still set even
        // though the matching activity fields were nulled above. Each is non-null here because the
        // constructor either completed or threw.
        beautyView.setOnClickListener(null);
        beautyView = null;

        voiceView.setOnClickListener(null);
        voiceView = null;

        emojiView.setOnClickListener(null);
        emojiView = null;

        privateIconView.setOnClickListener(null);
        privateIconView = null;



        // The mask layer's listener is removed the same way, after its activity field mMaskLayer
        // was already nulled above.
        maskLayerView.setOnClickListener(null);
        maskLayerView = null;

        closeView.setOnClickListener(null);
        closeView = null;

        cameraView.setOnClickListener(null);
        cameraView = null;

        privateChatUserCloseView.setOnClickListener(null);
        privateChatUserCloseView = null;

        chatView.setOnClickListener(null);
        chatView = null;

        privateChatCloseView.setOnClickListener(null);
        privateChatCloseView = null;


        sendView.setOnClickListener(null);
        sendView = null;

        privateChatBackView.setOnClickListener(null);
        privateChatBackView = null;



        // Cleared last, so the check at the top rejects any later call.
        this.target = null;
    }
}
