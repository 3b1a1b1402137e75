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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.host.AppHost;

/** Job 24: a user who is not logged in reads a feed's comments but is asked to log in to post or like. */
@RunWith(RobolectricTestRunner.class)
public class CommentsGuestTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void aGuestReadsCommentsAndIsAskedToLogInToPostOrLike() {
        CourseEndpoints course = AppHost.backend().endpoints(CourseEndpoints.class);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13900000099", "pw");
        String feed = course.feedOf("news_9", "news");
        CourseEndpoints.Comment comment = course.addComment(feed, "13900000099", "好文章");

        Activity main = Views.startMain();
        AppComponent.obtain(main).getPageNavigator().startCommentDetail(main, feed);
        Activity detail = AppHost.follow();
        AppHost.waitUntil("the feed's comments", () -> Views.shows(detail, "好文章"));
        CommentDetailFragment comments = Views.fragment(detail, CommentDetailFragment.class);

        Views.find(Views.root(detail), EditText.class).setText("我也来说两句");
        Views.click(detail, "发送");
        assertLoginAsked(comments);

        Views.click(((View) Views.text(Views.root(detail), "好文章").getParent()).findViewById(R.id.tv_comments_like));
        assertLoginAsked(comments);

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
