/*
 * Checks which ItemState a daily-test row picks from three inputs: the paper's status, the user's
 * ustatus from the server, and the optional local DoTopicInfo record. Each case builds a
 * TestPaperItemBean from JSON with Gson, attaches the record, and compares the class of
 * getViewState against the expected state. The paper's duration is 30 minutes and it has 4
 * questions, so the minutes and unanswered counts of each record decide between continue, submit
 * and over time.
 */
package escode.practice;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.func.testpaper.itemstate.ContinueState;
import com.tellenix.func.testpaper.itemstate.ItemState;
import com.tellenix.func.testpaper.itemstate.JoinState;
import com.tellenix.func.testpaper.itemstate.NotJoinState;
import com.tellenix.func.testpaper.itemstate.NotStartedState;
import com.tellenix.func.testpaper.itemstate.OverTimeState;
import com.tellenix.func.testpaper.itemstate.ParticipateState;
import com.tellenix.func.testpaper.itemstate.SubmitState;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import escode.host.AppHost;
import escode.host.Hosted;

/** Job 13: the state a row of the daily test list shows, from the paper, the user's part and the local record. */
public class PaperItemStateTest extends Hosted {
    /**
     * Status values written into the paper JSON: 0 not started, 1 open and 2 closed.
     */
    private static final int NOT_STARTED = 0, OPEN = 1, CLOSED = 2;

    @Test
    public void eachRowShowsTheStateItsRulesGive() {
        // the server says the user handed in: joined, whatever the paper's state or the record
        assertEquals(JoinState.class, state(OPEN, 1, null));
        assertEquals(JoinState.class, state(CLOSED, 1, record(0, 4, 4, false)));
        // handed in on this device, not yet known to the server
        assertEquals(JoinState.class, state(OPEN, 0, record(0, 4, 0, true)));

        assertEquals(NotStartedState.class, state(NOT_STARTED, 0, null));
        assertEquals(NotJoinState.class, state(CLOSED, 0, null));
        // Once the paper is closed, a half-done record still counts as not joined.
        assertEquals(NotJoinState.class, state(CLOSED, 0, record(1, 4, 2, false)));

        // an open paper: not begun, begun, all answered, out of time (its 30 minutes are up)
        assertEquals(ParticipateState.class, state(OPEN, 0, null));
        assertEquals(ContinueState.class, state(OPEN, 0, record(1, 4, 2, false)));
        // Every question is answered within the time, so the row offers the hand-in.
        assertEquals(SubmitState.class, state(OPEN, 0, record(1, 4, 0, false)));
        // Begun 31 minutes ago against a 30-minute duration, the time is up even with every
        // question answered.
        assertEquals(OverTimeState.class, state(OPEN, 0, record(31, 4, 0, false)));
        // At 29 minutes, still inside the 30, one unanswered question keeps the row at continue.
        assertEquals(ContinueState.class, state(OPEN, 0, record(29, 4, 1, false)));
    }

    private static Class<? extends ItemState> state(int status, int ustatus, DoTopicInfo record) {
        // Gson fills the bean just as a server reply would, and only status and ustatus change
        // between cases.
        TestPaperItemBean item = new Gson().fromJson("{\"testId\":\"9\",\"duration\":30,\"numbers\":4,\"status\":"
                + status + ",\"ustatus\":" + ustatus + "}", TestPaperItemBean.class);
        // The record is set after parsing, and a null record means the device holds no local
        // progress.
        item.doTopicInfo = record;
        return item.getViewState(AppHost.app()).getClass();
    }

    /** The local record of a user who began the given minutes ago. */
    private static DoTopicInfo record(int minutesAgo, int topics, int notAnswered, boolean submitted) {
        DoTopicInfo record = new DoTopicInfo("9");
        // The start time is counted back from now, so the elapsed minutes equal minutesAgo when
        // getViewState runs right after.
        record.beginTime = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo);
        record.setTopicCount(topics);
        record.setNotAnswerCount(notAnswered);
        record.setHasSubmit(submitted);
        return record;
    }
}
