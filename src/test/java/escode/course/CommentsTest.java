package escode.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.contract.AppComponent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.host.AppHost;

/** Job 24: a chapter's discussion and a feed's comments: listing, posting, liking, replying. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void listsPostsLikesAndRepliesToComments() {
        CourseEndpoints course = AppHost.backend().endpoints(CourseEndpoints.class);
        course.addCourse(101, "护理精讲班", 398).addClass(501, "基础班")
                .addChapter(7001, "第一章 基础护理").addVideo("ccv1", "1.1 概述", 600, false);
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000024", "pw");
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13900000099", "pw");
        course.purchase("13800000024", 101);
        String chapterFeed = course.feedOf("7001", "第一章 基础护理");
        CourseEndpoints.Comment earlier = course.addComment(chapterFeed, "13900000099", "讲得很清楚");

        Activity videoClass = Views.openChapter("13800000024", "pw", "第一章 基础护理 0节/1节").get();
        AppHost.waitUntil("the video class", () -> Views.shows(videoClass, "1.1 概述"));
        Views.click(videoClass, "讨论");
        AppHost.waitUntil("the discussion", () -> Views.shows(videoClass, "讲得很清楚"));

        // an empty comment is refused before anything is sent
        Views.click(videoClass, "发送");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, course.comments(chapterFeed).size());

        // a comment is posted and listed
        View discussion = Views.text(Views.root(videoClass), "讲得很清楚").getRootView();
        Views.find(discussion, EditText.class).setText("第二节没听懂");
        Views.click(videoClass, "发送");
        AppHost.waitUntil("the new comment listed", () -> Views.shows(videoClass, "第二节没听懂"));
        assertEquals("13800000024", course.comments(chapterFeed).get(0).author);

        // the user scrolls down to the earlier comment and likes it
        ((RecyclerView) videoClass.findViewById(R.id.rc_item_comment)).scrollToPosition(1);
        AppHost.settle(300);
        View row = (View) Views.text(Views.root(videoClass), "讲得很清楚").getParent();
        Views.click(row.findViewById(R.id.tv_comments_like));
        AppHost.waitUntil("the like", () -> earlier.likes.contains("13800000024"));
        AppHost.settle(300);
        row = (View) Views.text(Views.root(videoClass), "讲得很清楚").getParent();
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_comments_like)).getText().toString());

        // a reply in the comment's reply sheet
        Views.click(row);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View sheetView = sheet.getWindow().getDecorView();
        AppHost.waitUntil("the reply sheet", () -> Views.text(sheetView, "还没有任何回复") != null);
        Views.find(sheetView, EditText.class).setText("看第三遍就懂了");
        Views.click(Views.text(sheetView, "发送"));
        AppHost.waitUntil("the reply listed", () -> Views.text(sheetView, "看第三遍就懂了") != null);
        assertEquals("看第三遍就懂了", earlier.replies.get(0).text);
        sheet.dismiss();

        // the comments of a feed opened through the navigator (as a news article opens them)
        String newsFeed = course.feedOf("news_9", "news");
        course.addComment(newsFeed, "13900000099", "好文章");
        AppComponent.obtain(videoClass).getPageNavigator().startCommentDetail(videoClass, newsFeed);
        Activity detail = AppHost.follow();
        AppHost.waitUntil("the feed's comments", () -> Views.shows(detail, "好文章"));
    }
}
