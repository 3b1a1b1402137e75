/*
 * Entry screen registered with ARouter. It takes the replay parameters from the launching Intent,
 * checks them and hosts one LiveReplayFragment, which does the playback. Injection has to run
 * before validation, because the fields stay null until ARouter fills them.
 */
package tellenix.bokecc.livereplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/bokecc_live_replay/entrance", name = "直播在线回放入口页面")
public class LiveReplayActivity extends AppCompatActivity {

    @Autowired(required = true, desc = "cc账号id", name = "cc_id")
    String ccId;

    @Autowired(required = true, desc = "直播间id", name = "room_id")
    String roomId;

    @Autowired(required = true, desc = "回放id", name = "record_id")
    String recordId;

    @Autowired(required = true, desc = "昵称", name = "nick_name")
    String nickName;

    @Autowired(required = true, desc = "用户id", name = "user_id")
    long userId;

    @Nullable
    @Autowired(required = true, desc = "推荐的产品id", name = "recommend_product_Id")
    String recommendProductId;

    @Autowired(desc = "用户密码", name = "password", required = true)
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replay_replay_activity);
        // Copies the Intent extras into the Autowired fields; before this call every string field
        // is null and userId is 0.
        ARouter.getInstance().inject(this);

        // commons-lang3 throws IllegalArgumentException if any of these five is null.
        // recommendProductId is left out of the check, in line with its @Nullable, and userId is a
        // primitive, so it cannot be null.
        org.apache.commons.lang3.Validate.noNullElements(new String[]{ccId, roomId, recordId, nickName, password});

        // After recreation the fragment manager restores the fragment under the "live" tag, so a
        // new one is added only on first launch; without this lookup a second copy would be
        // stacked into fl_content.
        LiveReplayFragment liveReplayFragment = (LiveReplayFragment) getSupportFragmentManager()
                .findFragmentByTag("live");
        if (liveReplayFragment == null) {
            liveReplayFragment = LiveReplayFragment.newInstance(ccId, roomId, recordId, userId, nickName, password);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_content, liveReplayFragment, "live")
                    .commit();
        }
    }



}
