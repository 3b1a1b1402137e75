/*
 * Seeds a feed with one comment by another user, then opens its comment detail through the page
 * navigator without logging in. Posting and liking must each bring up a RemindLoginDialog tagged
 * login in the comment fragment's child manager. assertLoginAsked dismisses the dialog after each
 * check, so the next action starts clean. Finally the backend must still hold only the seeded
 * comment, with no likes.
 */
package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.contract.AppComponent;
import com.tellenix.page.comment.CommentDetailFragment;
import com.tellenix.ui.dialog.RemindLoginDialog;

import org.junit.Test;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 24: a user who is not logged in reads a feed's comments but is asked to log in to post or like. */
public class CommentsGuestTest extends Hosted {
    @Test
    public void aGuestReadsCommentsAndIsAskedToLogInToPostOrLike() {
        CourseEndpoints course = AppHost.endpoints(CourseEndpoints.class);
        // The comment's author must exist on the backend, but the app is started without logging
        // anyone in.
        AppHost.user("13900000099", "pw");
        String feed = course.feedOf("news_9", "news");
        CourseEndpoints.Comment comment = course.addComment(feed, "13900000099", "好文章");

        Activity main = AppHost.startMain();
        AppComponent.obtain(main).getPageNavigator().startCommentDetail(main, feed);
        Activity detail = AppHost.follow();
        AppHost.waitUntil("the feed's comments", () -> AppHost.shows(detail, "好文章"));
        CommentDetailFragment comments = AppHost.fragment(detail, CommentDetailFragment.class);

        AppHost.find(detail, EditText.class).setText("我也来说两句");
        AppHost.click(detail, "发送");
        assertLoginAsked(comments);

        // The like control is looked up inside the row that holds the comment's text, which is
        // that text view's parent.
        AppHost.click(((View) AppHost.text(detail, "好文章").getParent()).findViewById(R.id.tv_comments_like));
        assertLoginAsked(comments);

        // The settle lets any request that was sent reach the backend before the test checks that
        // nothing changed.
        AppHost.settle(500);
        assertEquals(1, course.comments(feed).size());
        assertTrue(comment.likes.isEmpty());
    }

    private static void assertLoginAsked(Fragment comments) {
        Fragment dialog = comments.getChildFragmentManager().findFragmentByTag("login");
        assertNotNull("the login reminder", dialog);
        assertTrue(dialog instanceof RemindLoginDialog);
        ((RemindLoginDialog) dialog).dismissAllowingStateLoss();
        AppHost.settle(200);
    }
}
