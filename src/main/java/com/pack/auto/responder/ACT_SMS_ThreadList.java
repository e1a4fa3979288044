/*
 * Shows one SMS conversation and lets the user reply to it. onCreate reads the thread id, display
 * name and number from the launching intent and removes that number from the stored unread set. It
 * then fills the static smsList through getAllSms and binds that list to the adapter. getAllSms
 * reads the SMS provider, keeps the received and sent rows of this thread, and resolves names and
 * photos through getContactByNumber and getProfileImage. sendSms adds each reply it sends to the
 * same list, and onResume and onPause publish the running instance in mAct_SMS_ThreadList.
 */
package com.pack.auto.responder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvatec.CommonData;
import com.zenvatec.STRUCT_SMS;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class ACT_SMS_ThreadList  extends  Activity implements View.OnClickListener
{

	/**
	 * Thread id from the launching intent. getAllSms compares each row's thread_id with it,
	 * ignoring case, and sendSms stamps it on new replies.
	 */
	static String threadID;
	String name,number;
	/**
	 * Rows shown by the adapter, oldest first. The field is static, so every instance shares it,
	 * and getAllSms clears and refills the same list object in place.
	 */
	static ArrayList<STRUCT_SMS> smsList = new ArrayList<STRUCT_SMS>();
	/**
	 * Scratch list that getAllSms fills in provider order, newest first, and empties once it has
	 * copied the rows into smsList in reverse.
	 */
	static ArrayList<STRUCT_SMS> tempList = new ArrayList<STRUCT_SMS>();
	ListView lstSms;
	TextView header;
	EditText replyText;
	ImageView back,send;
	Typeface AppTypeface;
	BroadcastReceiver smsBroadcastReceiver;
	IntentFilter filter = new IntentFilter();
    ImageView menu;
	static adapter_SMS_Thread mAdapter_SMS_Thread;
	SharedPreferences preferences;
	/**
	 * Non-null only between onResume and onPause.
	 */
	public static ACT_SMS_ThreadList mAct_SMS_ThreadList=null;
	/**
	 * Numbers flagged unread, loaded from the "key" string set in the pref_notify preferences.
	 */
	ArrayList<String> unreadNumbers=new ArrayList<String>();
	 String SavedDate="";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_sms_thread);

		preferences = getSharedPreferences(CommonData.pref_notify,MODE_PRIVATE);
		// getStringSet gives null when the key was never written. In that case nothing is loaded
		// here and nothing is written back below. The returned set is copied into unreadNumbers
		// rather than edited, because the platform does not allow changing it.
		Set<String> set=preferences.getStringSet("key", null);
		if(set!=null){
			unreadNumbers.addAll(set);
		}

		lstSms = (ListView) findViewById(R.id.messageList);
		header=(TextView) findViewById(R.id.heading_hearingScreen);
		send=(ImageView) findViewById(R.id.send);
		back=(ImageView) findViewById(R.id.logo);
		replyText=(EditText) findViewById(R.id.replyText);
		menu = (ImageView) findViewById(R.id.menu);
		back.setOnClickListener(this);
		header.setOnClickListener(this);
		send.setOnClickListener(this);
		menu.setOnClickListener(this);
		// getAllSms calls compareToIgnoreCase on threadID, so the launching intent is expected to
		// carry the threadID extra.
		threadID = getIntent().getStringExtra("threadID");
		name = getIntent().getStringExtra("name");
		number = getIntent().getStringExtra("number");

		header.setText(name);

		AppTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		header.setTypeface(AppTypeface);

		// this thread's number is no longer unread
		for(int i=0;i<unreadNumbers.size();i++){

			// Each removal also tells ACT_SMS_List's adapter to redraw, so that list reflects the
			// changed unread set.
			if(unreadNumbers.get(i).equals(number)){
				unreadNumbers.remove(i);
				ACT_SMS_List.mAdapter_SMS.notifyDataSetChanged();
			}
		}

		SharedPreferences.Editor editor = preferences.edit();
		// The remaining numbers are stored as a new HashSet. The write is skipped when no set was
		// stored, so a missing key stays missing.
		if(set!=null){
			editor.putStringSet("key",new HashSet<String>(unreadNumbers));
			editor.commit();
		}

		getAllSms();
		mAdapter_SMS_Thread = new adapter_SMS_Thread(getApplicationContext(), smsList);
		lstSms.setAdapter(mAdapter_SMS_Thread);
		// smsList is ordered oldest first, so selecting the last position scrolls to the newest
		// message.
		lstSms.setSelection(mAdapter_SMS_Thread.getCount() - 1);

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
	protected void onResume()
	{
		super.onResume();
		mAct_SMS_ThreadList=this;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mAct_SMS_ThreadList=null;
	}

	/**
	 * Queries every row of the SMS provider, not only this thread, and filters inside the loop.
	 * Rows whose type is neither "1" nor "2" are skipped. For a type "2" row, the device's line
	 * number replaces the address before the contact lookup, and the owner's profile thumbnail
	 * replaces the image. A matching row is labelled "Today" when changeDateToUiMode gives the
	 * same text for its date and for the current time; otherwise it is labelled with that text.
	 */
	public void getAllSms()
	{
		smsList.clear();
		final String SMS_URI_INBOX = "content://sms/";
		ContentResolver cr = getContentResolver();
		Uri uri = Uri.parse(SMS_URI_INBOX);
		Cursor c = cr.query(uri, null, null, null, null);
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getCount(); i++) {
				STRUCT_SMS sms=new STRUCT_SMS();
				sms.TYPE=c.getString (c.getColumnIndexOrThrow("type")).toString();
				if(!(c.getString (c.getColumnIndexOrThrow("type")).toString().equals("1")||c.getString (c.getColumnIndexOrThrow("type")).toString().equals("2")))
				{
					// The cursor must move on before continue. Without this step the next pass
					// would read the same row again.
					c.moveToNext();
					continue;
				}
				String numString=c.getString (c.getColumnIndexOrThrow("address")).toString();
				if(sms.TYPE.equals("2")){
					TelephonyManager tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
					numString=tMgr.getLine1Number();
				}
				String contactDetails[]=getContactByNumber(numString);
				sms._Msg=c.getString (c.getColumnIndexOrThrow("body"));

				// getContactByNumber returns null when its lookup throws, and then _Number and
				// _ImageLoc keep their defaults. For an unknown number, _Number holds the raw
				// number and _ImageLoc holds an empty string.
				if(contactDetails!=null)
					if(contactDetails[0]!=null)
						sms._Number=contactDetails[0];
				if(contactDetails!=null)
					if(contactDetails[1]!=null)
						sms._ImageLoc=contactDetails[1];

				if(sms.TYPE.equals("2")){
					sms._ImageLoc =getProfileImage();
				}

				// Every column is read as a string. _id is parsed into a Long, and date stays as a
				// string of milliseconds that is parsed again for the label.
				sms._id=Long.valueOf(c.getString (c.getColumnIndexOrThrow("_id")).toString());
				sms.thread_id=c.getString (c.getColumnIndexOrThrow("thread_id")).toString();
				sms.date=c.getString (c.getColumnIndexOrThrow("date")).toString();
				sms.showdate=1;

				if(threadID.compareToIgnoreCase(sms.thread_id)==0) {
					if (CommonData.changeDateToUiMode(Long.valueOf(sms.date)).
							equals(CommonData.changeDateToUiMode(Calendar.getInstance().
									getTimeInMillis()))){
						sms.setShowDateLabel("Today");
					}
					else {
						sms.setShowDateLabel(CommonData.changeDateToUiMode(Long.valueOf(sms.date)));
					}
					tempList.add(sms);
				}
				c.moveToNext();
			}
		}
		c.close();

		// provider returns newest first; list shows oldest first
		for(int i=tempList.size()-1;i>=0;i--)
		{
			// Reverses the provider order: a tempList of [c, b, a] yields smsList [a, b, c].
			smsList.add(tempList.get(i));
		}
		tempList.clear();
	}

	/**
	 * Returns {display name, photo URI string} for the first PhoneLookup match and {number, ""}
	 * when nothing matches. It returns null if any step throws, for example on a null cursor or an
	 * id that is not numeric. The photo URI is built from the contact id without checking that a
	 * photo exists.
	 */
	public String[] getContactByNumber(String number) {
		String[] data = new String[2] ;
		try {
			// The number is URI-encoded so that characters such as + or spaces stay inside one
			// path segment.
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,Uri.encode(number));
			Cursor cur = getContentResolver().query(uri, new String[] {PhoneLookup.DISPLAY_NAME, PhoneLookup._ID },null,null,null);
			if (cur.moveToFirst()) 
			{
				int nameIdx=cur.getColumnIndex(PhoneLookup.DISPLAY_NAME);
				data[0]=cur.getString(nameIdx);
				String contactId = cur.getString(cur.getColumnIndex(PhoneLookup._ID));
				Uri photoUri = getContactPhotoUri(Long.parseLong(contactId));
				if(photoUri!=null)
					data[1]=photoUri.toString();
				else
					data[1]="";
				cur.close();
			}
			else
			{
				data[0]=number;
				data[1]="";
				cur.close();
			}
			return data;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Appends the contact id and the photo directory segment to Contacts.CONTENT_URI without
	 * running a query, so the result is never null.
	 */
	public Uri getContactPhotoUri(long contactID){
		Uri person = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactID);
		return Uri.withAppendedPath(person, Contacts.Photo.CONTENT_DIRECTORY);
	}
	
	/**
	 * Sends a single-part SMS with no sent or delivery intents. The message is then appended to
	 * smsList as type "2" with the current time, so it shows at once. If sending throws, nothing
	 * is appended and false is returned.
	 */
	public boolean sendSms(String phoneNumber,String message)
	{
		try
		{
			// sendTextMessage throws for an empty number or message, and the catch below handles
			// that case. Unlike rows from getAllSms, _Number here holds the raw phone number, not
			// a contact name.
			SmsManager sm = SmsManager.getDefault();
			sm.sendTextMessage(phoneNumber, null, message, null, null);
			STRUCT_SMS sms=new STRUCT_SMS();

			sms._Msg=message;
			sms._Number=phoneNumber;
			sms._ImageLoc=getProfileImage();

			sms.thread_id=threadID;
			Calendar cl = Calendar.getInstance();
			String l=String.valueOf(cl.getTimeInMillis());
			sms.date=l;
			// The label is fixed to "Today" because the date is the current time.
			sms.setShowDateLabel("Today");
			
			sms.TYPE="2";
			
			smsList.add(sms);
			mAdapter_SMS_Thread.notifyDataSetChanged();


			System.out.println("message sent");
			return true;
		}
		catch (Exception e) 
		{
			System.out.println("sending failed!");
			e.printStackTrace();
			return false;
		}

	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) 
		{
		case R.id.menu:
			startActivity(new Intent(getApplicationContext(),ACT_Home.class));
			break;
		// Tapping the header or the logo closes the screen.
		case R.id.heading_hearingScreen:
			finish();
			break;
		case R.id.logo:
			finish();
			break;
		case R.id.send:

			// Empty text is rejected here, so sendSms only gets a non-empty message. The field is
			// cleared only after a successful send, which keeps the text for another try when
			// sending fails.
			if(replyText.getText().toString().length() > 0){
				if (sendSms(number, replyText.getText().toString())) {
					mAdapter_SMS_Thread.notifyDataSetChanged();
					replyText.setText("");
					Toast.makeText(getApplicationContext(), "Message sent.", 10).show();
				} else {
					Toast.makeText(getApplicationContext(), "Message not sent.", 10).show();
				}
			}
			else {
				Toast.makeText(getApplicationContext(), "Please enter a reply sent.", 10).show();
			}

			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Reads the device owner's profile contact and returns its thumbnail URI string. It returns an
	 * empty string when there is no profile row or no thumbnail. Sent messages use this as their
	 * image.
	 */
	@SuppressLint("NewApi")
	String getProfileImage()
	{
		String thumbnail="";
		String[] mProjection = new String[] {
				Contacts._ID,
				Contacts.DISPLAY_NAME,
				Contacts.LOOKUP_KEY,
				Contacts.PHOTO_THUMBNAIL_URI };

		Cursor mProfileCursor = getContentResolver().query(
				ContactsContract.Profile.CONTENT_URI,
				mProjection ,
				null,
				null,
				null);

		if (mProfileCursor.getCount() > 0) {
			if (mProfileCursor.moveToFirst())
			{
				String photo = mProfileCursor.getString (mProfileCursor.getColumnIndexOrThrow(Contacts.PHOTO_THUMBNAIL_URI));
				if (photo != null)
					thumbnail = photo;
			}
		}
		mProfileCursor.close();
		return thumbnail;
	}
}
