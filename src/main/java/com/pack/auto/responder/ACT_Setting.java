/*
 * Settings screen whose main control toggles the automated reply flag, stored as
 * prefs_AutomatedReply in the prefs_name preferences. onCreate shows the stored state as a green
 * "ON " or red "OFF" label. onClick flips the flag when either the label or its text is tapped,
 * committing the new value before repainting. The feedback and customer support labels open a mail
 * compose intent with a matching subject, and the logo and header close the screen.
 */
package com.pack.auto.responder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvatec.CommonData;

public class ACT_Setting extends Activity implements View.OnClickListener {

	Typeface AppTypeface;
	/**
	 * Every view here gets the click listener, but only label, labeltext, feedbacklabel,
	 * cus_supportlabel, header and back have a case in onClick. The value views and the phone
	 * number and version views fall to the default case and do nothing.
	 */
	TextView header,
			label,
			labeltext,
			phonenumberlabel,
			phonenumberVal,
			feedbacklabel,
			feedbackVal,
			cus_supportlabel,
			cus_supportVal,
			versionlabel,
			versionVal;
	ImageView back;
	SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);

		header = (TextView) findViewById(R.id.heading_hearingScreen);
		label = (TextView) findViewById(R.id.label);
		labeltext = (TextView) findViewById(R.id.labeltext);
		phonenumberlabel = (TextView) findViewById(R.id.phonenumberlabel);
		phonenumberVal = (TextView) findViewById(R.id.phonenumberVal);
		feedbacklabel = (TextView) findViewById(R.id.feedbacklabel);
		feedbackVal = (TextView) findViewById(R.id.feedbackVal);
		cus_supportlabel = (TextView) findViewById(R.id.cus_supportlabel);
		cus_supportVal = (TextView) findViewById(R.id.cus_supportVal);
		versionlabel = (TextView) findViewById(R.id.versionlabel);
		versionVal = (TextView) findViewById(R.id.versionVal);
		back = (ImageView) findViewById(R.id.logo);

		label.setOnClickListener(this);

		labeltext.setOnClickListener(this);
		phonenumberlabel.setOnClickListener(this);
		phonenumberVal.setOnClickListener(this);
		feedbacklabel.setOnClickListener(this);
		feedbackVal.setOnClickListener(this);
		cus_supportlabel.setOnClickListener(this);
		cus_supportVal.setOnClickListener(this);
		versionlabel.setOnClickListener(this);
		versionVal.setOnClickListener(this);
		back.setOnClickListener(this);
		header.setOnClickListener(this);

		AppTypeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");

		prefs = getSharedPreferences(CommonData.prefs_name,MODE_PRIVATE);

		// The flag defaults to false, so the screen shows OFF until the feature is first turned
		// on.
		if(prefs.getBoolean(CommonData.prefs_AutomatedReply, false))
		{
			label.setText("ON ");
			label.setTextColor(Color.WHITE);
			label.setBackgroundColor(Color.parseColor("#116E32"));
		}
		else
		{
			label.setText("OFF");
			label.setTextColor(Color.WHITE);
			label.setBackgroundColor(Color.RED);
		}

		label.setTypeface(AppTypeface);
		labeltext.setTypeface(AppTypeface);
		phonenumberlabel.setTypeface(AppTypeface);
		phonenumberVal.setTypeface(AppTypeface);
		feedbacklabel.setTypeface(AppTypeface);
		feedbackVal.setTypeface(AppTypeface);
		cus_supportlabel.setTypeface(AppTypeface);
		cus_supportVal.setTypeface(AppTypeface);
		versionlabel.setTypeface(AppTypeface);
		versionVal.setTypeface(AppTypeface);
	}

	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
			case R.id.logo:
				finish();
				break;
			case R.id.heading_hearingScreen:
				finish();
				break;
			case R.id.feedbacklabel:
				sendToMail("Feedback");
				break;
			case R.id.cus_supportlabel:
				sendToMail("Customer Support");
				break;
			// The current state is read from preferences, not from the label text, so the toggle
			// follows the stored flag even if another component changed it. For example, a stored
			// true makes this write false and paint the label red "OFF". commit writes
			// synchronously before the label is updated.
			case R.id.label:

				if(prefs.getBoolean(CommonData.prefs_AutomatedReply, false))
				{
					prefs.edit().putBoolean(CommonData.prefs_AutomatedReply,false).commit();
					label.setText("OFF");
					label.setTextColor(Color.WHITE);
					label.setBackgroundColor(Color.RED);
				}
				else
				{
					prefs.edit().putBoolean(CommonData.prefs_AutomatedReply,true).commit();
					label.setText("ON ");
					label.setTextColor(Color.WHITE);
					label.setBackgroundColor(Color.parseColor("#116E32"));
				}
				break;
			// Runs the same toggle as the label case, so tapping the descriptive text also
			// switches the feature.
			case R.id.labeltext:
				if(prefs.getBoolean(CommonData.prefs_AutomatedReply, false))
				{
					prefs.edit().putBoolean(CommonData.prefs_AutomatedReply,false).commit();
					label.setText("OFF");
					label.setTextColor(Color.WHITE);
					label.setBackgroundColor(Color.RED);
				}
				else
				{
					prefs.edit().putBoolean(CommonData.prefs_AutomatedReply,true).commit();
					label.setText("ON ");
					label.setTextColor(Color.WHITE);
					label.setBackgroundColor(Color.parseColor("#116E32"));
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Builds an ACTION_SEND intent aimed at one fixed mail compose component. It carries a single
	 * recipient, the given type as the subject and an empty body. The intent is wrapped in a
	 * chooser titled "Mail sent..".
	 */
	public void sendToMail(String type){
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.setClassName("com.google.android.gm","com.google.android.gm.ComposeActivityGmail");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		emailIntent.setType("application/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ""+type);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

		startActivity(Intent.createChooser(emailIntent,"Mail sent.."));
	}
}
