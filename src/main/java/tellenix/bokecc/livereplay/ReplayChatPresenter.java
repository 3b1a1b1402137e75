/*
 * Keeps the replay chat in step with playback. addMessages stores the full message list. Each
 * updateProgress call picks the messages whose time is at or before the play position in whole
 * seconds, and pushes them to the ChatView only when that set differs from the one last shown.
 */
package tellenix.bokecc.livereplay;

import android.support.annotation.NonNull;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ReplayChatPresenter implements ChatReplayListener {

	private final ChatView view;
	private final List<ReplayChatMsg> chatMessages = new ArrayList<>();
	private List<ReplayChatMsg> currentMessages = new ArrayList<>();

	public ReplayChatPresenter(@NonNull ChatView view) {
		org.apache.commons.lang3.Validate.notNull(view);
		this.view = view;
	}

	@Override
	public void setUserId(String userId) {
	}

	@Override
	public void clearMessages() {
		view.clearMessages();
	}

	@Override
	public void updateProgress(long position, long duration) {
		List<ReplayChatMsg> tmp = new ArrayList<>();
		// position / 1000 is long division, so it truncates before Math.round: 2999 ms gives 2,
		// and a message at time 3 waits until 3000 ms.
		int playTime = Math.round(position / 1000);
		for (ReplayChatMsg msg : chatMessages) {
			if (playTime >= msg.getTime()) {
				tmp.add(msg);
			}
		}
		// Comparing element by element with equals avoids redrawing for an unchanged set. An empty
		// result clears the view instead of showing an empty list.
		if (!Arrays.deepEquals(currentMessages.toArray(), tmp.toArray())) {
			if (CollectionUtils.isEmpty(tmp)) {
				view.clearMessages();
			} else {
				view.showMessages(tmp);
			}
			currentMessages = new ArrayList<>(tmp);
		}
	}

	@Override
	public void addMessages(List<ReplayChatMsg> messages) {
		// A null or empty list is ignored and the earlier messages stay; a non-empty list replaces
		// them rather than being appended.
		if (CollectionUtils.isNotEmpty(messages)) {
			chatMessages.clear();
			chatMessages.addAll(messages);
		}
	}

	@Override
	public void setChatVisible(boolean enabled) {
	}

	interface ChatView {
		void clearMessages();

		void showMessages(List<ReplayChatMsg> adds);
	}
}
