/*
 * Walks one user through a chapter's discussion in the video class screen, then through a news
 * feed's comment detail. The test writes comments to the backend's course endpoints first, drives
 * the UI, and then reads the same Comment objects back, so each UI action is proven by a change on
 * the backend. The steps follow one another on one screen: refusing an empty post, posting, liking
 * the earlier comment after scrolling, replying in a sheet, then opening another feed through the
 * navigator.
 */
package escode.course;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.contract.AppComponent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import escode.backend.CourseEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 24: a chapter's discussion and a feed's comments: listing, posting, liking, replying. */
public class CommentsTest extends Hosted {
    @Test
    public void listsPostsLikesAndRepliesToComments() {
        CourseEndpoints course = Courses.courses();
        // Buys the chapter for 13800000024 and gives it one video, so the video class has content
        // to show.
        Courses.boughtChapter("13800000024").addVideo("ccv1", "1.1 概述", 600, false);
        AppHost.user("13900000099", "pw");
        // feedOf uses the same id, 7001, as the bought chapter, so this is the feed the chapter's
        // discussion shows.
        String chapterFeed = course.feedOf("7001", "第一章 基础护理");
        CourseEndpoints.Comment earlier = course.addComment(chapterFeed, "13900000099", "讲得很清楚");

        // openChapter logs in as the buyer, so the comments posted below are authored by
        // 13800000024.
        Activity videoClass = Courses.openChapter("13800000024", "第一章 基础护理 0节/1节");
        AppHost.waitUntil("the video class", () -> AppHost.shows(videoClass, "1.1 概述"));
        AppHost.click(videoClass, "讨论");
        AppHost.waitUntil("the discussion", () -> AppHost.shows(videoClass, "讲得很清楚"));

        // an empty comment is refused before anything is sent
        AppHost.click(videoClass, "发送");
        assertEquals("请输入评论内容", AppHost.toast());
        // Still one comment, the seeded one, so the empty post never reached the backend.
        assertEquals(1, course.comments(chapterFeed).size());

        // a comment is posted and listed
        View discussion = AppHost.text(videoClass, "讲得很清楚").getRootView();
        AppHost.find(discussion, EditText.class).setText("第二节没听懂");
        AppHost.click(videoClass, "发送");
        AppHost.waitUntil("the new comment listed", () -> AppHost.shows(videoClass, "第二节没听懂"));
        // The new comment is at index 0 of two, so the backend lists the newest first. Its author
        // is the logged-in buyer, not the seeded author.
        assertEquals("13800000024", course.comments(chapterFeed).get(0).author);

        // the user scrolls down to the earlier comment and likes it
        ((RecyclerView) videoClass.findViewById(R.id.rc_item_comment)).scrollToPosition(1);
        AppHost.settle(300);
        View row = (View) AppHost.text(videoClass, "讲得很清楚").getParent();
        AppHost.click(row, R.id.tv_comments_like);
        AppHost.waitUntil("the like", () -> earlier.likes.contains("13800000024"));
        AppHost.settle(300);
        // The row is looked up again after the settle, since the list may have rebound its views
        // when the like count changed.
        row = (View) AppHost.text(videoClass, "讲得很清楚").getParent();
        // The like control shows the count, which is 1 after this user's like.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_comments_like)).getText().toString());

        // a reply in the comment's reply sheet
        AppHost.click(row);
        // Clicking the row opens the reply sheet as the latest dialog; its views are searched
        // through its decor view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View sheetView = sheet.getWindow().getDecorView();
        AppHost.waitUntil("the reply sheet", () -> AppHost.text(sheetView, "还没有任何回复") != null);
        AppHost.find(sheetView, EditText.class).setText("看第三遍就懂了");
        AppHost.click(sheetView, "发送");
        AppHost.waitUntil("the reply listed", () -> AppHost.text(sheetView, "看第三遍就懂了") != null);
        // The reply is stored on the earlier comment's replies, not as a new comment of the feed.
        assertEquals("看第三遍就懂了", earlier.replies.get(0).text);
        sheet.dismiss();

        // the comments of a feed opened through the navigator (as a news article opens them)
        String newsFeed = course.feedOf("news_9", "news");
        course.addComment(newsFeed, "13900000099", "好文章");
        AppComponent.obtain(videoClass).getPageNavigator().startCommentDetail(videoClass, newsFeed);
        Activity detail = AppHost.follow();
        AppHost.waitUntil("the feed's comments", () -> AppHost.shows(detail, "好文章"));
    }
}
