/*
 * Lists SMS conversations, one row per thread, read from the SMS content provider by a background
 * task and shown through adapter_SMS. getSMS fills the static smsList in place, looking up a
 * contact name and photo URI for each number through getContactByNumber, and onPostExecute then
 * attaches the adapter that wraps that same list. Tapping a row opens ACT_SMS_ThreadList with the
 * thread's ID, display name and number. The adapter, the list and mAct_SMS_List are static, so
 * they outlive any one instance of the screen.
 */
package com.pack.auto.responder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvatec.STRUCT_SMS;

import java.util.ArrayList;

public class ACT_SMS_List extends Activity implements View.OnClickListener {

	ListView lstSms;
	static adapter_SMS mAdapter_SMS;
	static ACT_SMS_List mAct_SMS_List = null;
	/**
	 * Filled in place by getSMS; the adapter wraps this same list object.
	 */
	static ArrayList<STRUCT_SMS> smsList = new ArrayList<STRUCT_SMS>();
	/**
	 * Thread IDs already added during the current load, used to keep one row per thread.
	 */
	ArrayList<String> SMS_threadIDs;
	 ImageView menu,logo;
	 TextView heading_text;
		Typeface AppTypeface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sms_list);
		lstSms = (ListView) findViewById(R.id.messageList);
		menu = (ImageView) findViewById(R.id.menu);
		logo = (ImageView) findViewById(R.id.logo);
		heading_text=(TextView) findViewById(R.id.heading_hearingScreen);
		menu.setOnClickListener(this);
		logo.setOnClickListener(this);
		// Built before loading starts; it sees the loaded rows because getSMS fills the list it
		// wraps.
		mAdapter_SMS = new adapter_SMS(getApplicationContext(), smsList);
		
		getAllSms();
		lstSms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// "name" carries the contact name, or the raw number when no contact matched.
				Log.i("Thread id  : main", "" + smsList.get(position).thread_id);
				startActivity(new Intent(getApplicationContext(),
						ACT_SMS_ThreadList.class)
						.putExtra("threadID", smsList.get(position).thread_id)
						.putExtra("name", smsList.get(position)._Number)
						.putExtra("number", smsList.get(position).actualNumber));
				
			}
		});
		AppTypeface=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		heading_text.setTypeface(AppTypeface);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdapter_SMS.notifyDataSetChanged();
		// Publishes the live instance through the static field each time the screen resumes.
		mAct_SMS_List = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shows a modal, non-cancelable dialog while getSMS runs off the main thread.
	 */
	public void getAllSms() {
		new AsyncTask<Void, Void, Void>() {

			ProgressDialog dialog = new ProgressDialog(ACT_SMS_List.this);

			@Override
			protected void onPreExecute() {
				dialog.setMessage("Loading message. Please wait.");
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				getSMS();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A screen closed while loading has already lost the dialog's window.
				if (isDestroyed())
					return;
				dialog.dismiss();
				// The adapter is attached only once loading has finished.
				lstSms.setAdapter(mAdapter_SMS);
			}

			@Override
			protected void onCancelled() {
				dialog.dismiss();
				super.onCancelled();
			}
		}.execute();
	}

	/**
	 * Queries every SMS row with all columns in the provider's default order and keeps the first
	 * inbox or sent row the cursor returns for each thread. Example: three messages in thread "5"
	 * yield one entry, built from whichever of them comes first.
	 */
	protected void getSMS() {

		smsList.clear();
		Uri uri = Uri.parse("content://sms/");
		Cursor c = getApplicationContext().getContentResolver().query(uri,
				null, null, null, null);
		Log.e("LEN", "c.getCount() ::" + c.getCount());
		SMS_threadIDs = new ArrayList<String>();
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getCount(); i++) {
				try {
					// Only inbox (1) and sent (2) messages are listed, one per thread
					if (c.getString(c.getColumnIndexOrThrow("type")).toString()
							.equals("1")
							|| c.getString(c.getColumnIndexOrThrow("type"))
									.toString().equals("2")) {
						String[] contactDetails = getContactByNumber(c
								.getString(c.getColumnIndexOrThrow("address")));
						STRUCT_SMS sms = new STRUCT_SMS();

						sms.actualNumber = c.getString(
								c.getColumnIndexOrThrow("address")).toString();
						sms._Msg = c
								.getString(c.getColumnIndexOrThrow("body"))
								.toString();

						if (contactDetails != null
								&& contactDetails[0] != null) {
							sms._Number = contactDetails[0];
						}
						if (contactDetails != null
								&& contactDetails[1] != null) {
							sms._ImageLoc = contactDetails[1];
						}
						sms._id = Long.valueOf(c.getString(
								c.getColumnIndexOrThrow("_id")).toString());
						sms.thread_id = c.getString(
								c.getColumnIndexOrThrow("thread_id"))
								.toString();
						sms.date = c
								.getString(c.getColumnIndexOrThrow("date"))
								.toString();
						sms.TYPE = c
								.getString(c.getColumnIndexOrThrow("type"))
								.toString();
						if (!SMS_threadIDs.contains(sms.thread_id)) {
							smsList.add(sms);
							SMS_threadIDs.add(sms.thread_id);
						}
					} else {
						Log.e("", " ELse type = 3");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Kept outside the try block, so a failing row still advances the cursor.
				c.moveToNext();
			}
		}
		c.close();
		Log.e("LEN", "SMS_threadIDs ::" + SMS_threadIDs.size());
	}

	/**
	 * Returns {display name, photo URI} for a known number, {number, ""} for an unknown one, and
	 * null if any step throws, in which case the caller leaves _Number and _ImageLoc unset.
	 */
	public String[] getContactByNumber(String str) {
		String[] data = new String[2];
		try {
			final String PROJECTION[] = new String[] {
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup._ID, };
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(str));

			Cursor cur = getContentResolver().query(uri, PROJECTION, null,
					null, null);
			if (cur.moveToFirst()) {
				int nameIdx = cur
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				data[0] = cur.getString(nameIdx);
				String contactId = cur
						.getString(cur
								.getColumnIndex(ContactsContract.PhoneLookup._ID));

				// The contact's _ID from the lookup row is used to build the photo URI.
				Uri photoUri = getContactPhotoUri(Long.parseLong(contactId));

				if (photoUri != null) {
					data[1] = photoUri.toString();
				} else {
					data[1] = "";
				}

				cur.close();
			} else {
				// Unknown number: show the number itself, without a photo
				data[0] = str;
				data[1] = "";
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return data;

	}

	/**
	 * Builds the contacts/<id>/photo URI from the contact ID alone, without checking that the
	 * contact has a photo.
	 */
	public static Uri getContactPhotoUri(long contactId) {
		Uri person = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);
		return Uri.withAppendedPath(person,
				ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			startActivity(new Intent(getApplicationContext(),ACT_Home.class));
			break;
		case R.id.logo:
			finish();
			break;
		default:
			break;
		}

	}
}
