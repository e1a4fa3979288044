/*
 * Home menu whose buttons open the calendar, replies, settings and new home screens; each one
 * starts its screen and then finishes this activity, and tapping the menu container simply closes
 * it. Only the scheduler, replies and settings buttons get the Roboto font loaded from assets.
 */
package com.pack.auto.responder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ACT_Home extends Activity implements View.OnClickListener {
	Button Scheduler, manageReplies, setting, newHome_Btn;
	TextView label;
	RelativeLayout menuContainer;
	Typeface AppTypeface;
	SharedPreferences prefs;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);

		menuContainer = (RelativeLayout) findViewById(R.id.menuContainer);
		menuContainer.setOnClickListener(this);
		label = (TextView) findViewById(R.id.label);
		setting = (Button) findViewById(R.id.setting);

		newHome_Btn = (Button) findViewById(R.id.newHome);
		newHome_Btn.setOnClickListener(this);

		Scheduler = (Button) findViewById(R.id.Scheduler);
		Scheduler.setOnClickListener(this);

		manageReplies = (Button) findViewById(R.id.responses);
		manageReplies.setOnClickListener(this);

		setting.setOnClickListener(this);

		AppTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		Scheduler.setTypeface(AppTypeface);
		manageReplies.setTypeface(AppTypeface);
		setting.setTypeface(AppTypeface);


	}

	@Override
	public void onClick(View v) {
		// Each navigation case calls finish() after startActivity, so going back from the opened
		// screen does not return to this menu.
		switch (v.getId()) {
		case R.id.menuContainer:
			finish();
			break;
		case R.id.Scheduler:
			startActivity(new Intent(getApplicationContext(),
					ACT_Calendar.class));
			finish();
			break;
		case R.id.responses:
			startActivity(new Intent(getApplicationContext(), ACT_Replies.class));
			finish();
			break;
		case R.id.setting:
			startActivity(new Intent(this, ACT_Setting.class));
			finish();
			break;
		case R.id.newHome:
			 startActivity(new Intent(getApplicationContext(), ACT_newHome.class));
			 finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
