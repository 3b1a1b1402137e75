/*
 * Debug screen that runs BaseActivity's setup, then shows only the activity_debug_cc layout.
 */
package com.tellenix.testapp;

import android.os.Bundle;

import com.sytatia.escode.R;
import com.tellenix.ui.activity.base.BaseActivity;

public class CCDebugActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_cc);
	}
}
