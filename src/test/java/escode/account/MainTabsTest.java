/*
 * Checks the main screen end to end. It starts the main activity through AppHost and reads the
 * toolbar's title. It then walks MainFragment's child fragment manager through the five tabs by
 * label, and finally triggers the toolbar's login action. The tab loop carries the fragment of the
 * previous step, so each selection is checked both for showing its own fragment and for hiding the
 * one before.
 */
package escode.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.sytatia.escode.R;
import com.sytatia.shell3.MainFragment;
import com.sytatia.shell3.course.CourseFragment;
import com.sytatia.shell3.live.LiveFragment;
import com.sytatia.shell3.mine.MineFragment;
import com.sytatia.shell3.news.NewsFragment;
import com.sytatia.shell3.topic.TopicLibFragment;
import com.tellenix.ui.activity.Login2Activity;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/** Job 2: the main screen's toolbar (product title, login) and its five tabs, each showing its fragment. */
public class MainTabsTest extends Hosted {
    @Test
    public void eachTabShowsItsFragmentAndTheToolbarOffersLogin() {
        FragmentActivity main = (FragmentActivity) AppHost.startMain();
        Toolbar toolbar = main.findViewById(R.id.sh_home_toolbar);
        assertEquals("护士执业", toolbar.getTitle().toString());

        // Tabs are child fragments of MainFragment, found by the tags in the table below, so the
        // lookups go through its child manager rather than the activity's.
        FragmentManager tabs = AppHost.fragment(main, MainFragment.class).getChildFragmentManager();
        // Each row holds a tab label, a fragment tag and the expected fragment class. The order
        // matters because each row's fragment must be hidden once the next row is selected.
        Object[][] expected = {{"课程", "/shell/course", CourseFragment.class}, {"直播", "/shell/live", LiveFragment.class},
                {"资讯", "/shell/new", NewsFragment.class}, {"我的", "/shell/mine", MineFragment.class},
                {"题库", "/shell/topic", TopicLibFragment.class}};
        // The topic tab is the one visible right after start, so it seeds the hidden check for the
        // first row.
        Fragment previous = tabs.findFragmentByTag("/shell/topic");
        assertTrue(previous.isVisible());
        for (Object[] tab : expected) {
            AppHost.selectTab(main, (String) tab[0]);
            Fragment shown = tabs.findFragmentByTag((String) tab[1]);
            assertTrue(tab[0] + " shows " + shown, ((Class<?>) tab[2]).isInstance(shown) && shown.isVisible());
            assertTrue(tab[0] + " hides the tab before", previous.isHidden());
            previous = shown;
        }

        // a guest's login button in the toolbar opens the login page
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_login, 0));
        // performIdentifierAction returns true only if a menu item with that id handled the
        // action; started(Login2Activity.class) then checks that the login page was the screen
        // launched.
        AppHost.started(Login2Activity.class);
    }
}
