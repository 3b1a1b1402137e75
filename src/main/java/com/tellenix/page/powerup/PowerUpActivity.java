/*
 * Routed at "/tiku/powerup", this activity only inflates the topic_activity_power_up layout;
 * everything it shows comes from that layout.
 */
package com.tellenix.page.powerup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sytatia.escode.R;

@Route(path = "/tiku/powerup",name = "能力提升页面")
public class PowerUpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_power_up);
    }
}
