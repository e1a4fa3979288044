package com.pack.auto.responder;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvatec.DB_Events;
import com.zenvatec.DB_MESSAGES;
import com.zenvatec.STRUCT_Event_Tbl;
import com.zenvatec.STRUCT_Reply_Tbl;
import com.zenvatec.STRUCT_SMS;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sends the stored auto-reply by SMS when a call ends with a number during a matching event, then,
 * once it has gone, mirrors it into the open list and the caller's open thread.
 */
class CallStateListener extends PhoneStateListener {
	ArrayList<STRUCT_Event_Tbl> mList=new ArrayList<STRUCT_Event_Tbl>();
	int fulldayEventIndex;
	DB_Events DB;
	Context mContext;
	public CallStateListener(Context context) {
		mContext = context;

	}

	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {

		case TelephonyManager.CALL_STATE_IDLE:
			Log.e("", "idle");

			// A reply is sent only when the idle state carries a caller number.
			if (incomingNumber != null && !incomingNumber.isEmpty()) {
				Log.e("aaaaaa", " _phoneNumber ::" + incomingNumber);
				REC_SmsReceived.list.add(incomingNumber);

				// fetch all match Events
				Calendar cl = Calendar.getInstance();
				long l=cl.getTimeInMillis();
				mList= getAll_Events(mContext,l);
				
				// fetch And update list, if events exist
				if(mList.size()!=0){
					Log.i("second l","yes second");
					// Multi-day events (fulldayEvent 2) take priority over full-day ones (1). Only
					// when neither kind is present is the first event used, and then only inside
					// its time bounds.
					if(isMultidayEvent(mList))
					{
						// fulldayEventIndex is only set as a side effect of isMultidayEvent or
						// isContainfulldayEvent, so one of them must run just before this read.
						int msg_id =mList.get(fulldayEventIndex).MessageId;
						DB_MESSAGES _db = new DB_MESSAGES(mContext);
						STRUCT_Reply_Tbl reply=_db.fetchReplyByID(""+msg_id);
						// no reply to send when the event's reply has been deleted
						if (reply == null)
							break;
						String msg=	reply.Message;
						StringBuilder m = new StringBuilder(msg);
       					m.append("\n--Auto-reply from Auto Responder App \n --Download app from play store");
       					Log.e("multiday", ""+m);
       					if (sendSms(incomingNumber, m.toString())) {
						updateChatList(""+m,incomingNumber);
					
						//updating sent Messages list
						
						updateSentList(mContext, ""+ m, Calendar.getInstance().getTimeInMillis(), incomingNumber);
       					}
						
					}else if (isContainfulldayEvent(mList)) {
						int msg_id =mList.get(fulldayEventIndex).MessageId;
						DB_MESSAGES _db = new DB_MESSAGES(mContext);
						STRUCT_Reply_Tbl reply=_db.fetchReplyByID(""+msg_id);
						// no reply to send when the event's reply has been deleted
						if (reply == null)
							break;
						String msg=	reply.Message;
						StringBuilder m = new StringBuilder(msg);
       					m.append("\n--Auto-reply from Auto Responder App \n --Download app from play store");
       					Log.e("fullday", ""+m);
       					if (sendSms(incomingNumber, m.toString())) {
						updateChatList(""+m,incomingNumber);
						//updating sent Messages list
						
						updateSentList(mContext, ""+ m, Calendar.getInstance().getTimeInMillis(), incomingNumber);
       					}
						
					}else{
						int msg_id =mList.get(0).MessageId;
						DB_MESSAGES _db = new DB_MESSAGES(mContext);
						STRUCT_Reply_Tbl reply=_db.fetchReplyByID(""+msg_id);
						// no reply to send when the event's reply has been deleted
						if (reply == null)
							break;
						String msg=	reply.Message;
							
						long st = mList.get(0).startTime ;
						long et=mList.get(0).endTime;
						
						Log.e("data","msg"+msg+"time"+l);
						StringBuilder m = new StringBuilder(msg);
       					m.append("\n--Auto-reply from Auto Responder App \n --Download app from play store");
       					
						// Both bounds are strict, so with st=1000 and et=2000 a call ending at
						// exactly 1000 or 2000 gets no reply.
						if(l>st && l< et){
       					//sending auto message to the caller
       					Log.i("yes",""+m);
       					if (sendSms(incomingNumber, m.toString())) {
						Log.i("not fullday",""+m);
						updateChatList(""+m,incomingNumber);
						
						//updating sent Messages list
						updateSentList(mContext, ""+ m, Calendar.getInstance().getTimeInMillis(), incomingNumber);
       					}
						
					}
					}
					Log.i("call idle", "yes");
				}					
			}

			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
	
	/**
	 * Returns whether any event has fulldayEvent 1, recording the first such index in
	 * fulldayEventIndex.
	 */
	boolean isContainfulldayEvent(ArrayList<STRUCT_Event_Tbl> list) {
		boolean iscontained = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).fulldayEvent==1) {
				iscontained = true;
				// The first matching event wins, and its index is stored for the caller.
				fulldayEventIndex =i;
				break;
			}
		}
		return iscontained;
	}
	/**
	 * Same as isContainfulldayEvent but for fulldayEvent 2.
	 */
	boolean isMultidayEvent(ArrayList<STRUCT_Event_Tbl> list) {
		boolean iscontained = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).fulldayEvent==2) {
				iscontained = true;
				fulldayEventIndex =i;
				break;
			}
		}
		return iscontained;
	}
	
	ArrayList<STRUCT_Event_Tbl> getAll_Events(Context context,long l) {
		DB = new DB_Events(context);
		
		return DB.fetchMatchEvents(l);
	}
	 /**
	  * Failures are printed, not rethrown, and return false. A text longer than one SMS goes in
	  * several parts. No sent or delivery intents are passed, so the outcome after hand-off is not
	  * reported.
	  */
	 public static boolean sendSms(String phoneNumber,String message)  
	    {
		try {	    	
			Log.i("sendSms",""+message);
			Log.i("sendSms",""+phoneNumber);
		    SmsManager sm = SmsManager.getDefault();
		      sm.sendMultipartTextMessage(phoneNumber, null, sm.divideMessage(message), null, null);      
		      System.out.println("message sent"); 
		      return true;
		    } catch (Exception e) {
		      System.out.println("sending failed!");
		      e.printStackTrace();
		      return false;
		    }
	    }
	 //updating list of sent chat if its available in sent sms list
	 void updateSentList(Context con,String message,long time,String phoneNumber)
	 {
		 // The list is only touched while that screen's static instance exists.
		 if ((ACT_SMS_List.mAct_SMS_List != null)) {
			 for (int j = 0; j < ACT_SMS_List.smsList.size(); j++) {
				if (ACT_SMS_List.smsList.get(j).actualNumber.trim()
						.equals(phoneNumber.trim())) {
					ACT_SMS_List.smsList.get(j)._Msg = message;
					ACT_SMS_List.smsList.get(j).date = String.valueOf(time);

					STRUCT_SMS st = ACT_SMS_List.smsList.get(j);
					// The updated conversation is moved to index 0 so the latest one shows at the
					// top.
					ACT_SMS_List.smsList.remove(j);
					ACT_SMS_List.smsList.add(0, st);

					ACT_SMS_List.mAdapter_SMS.notifyDataSetChanged();
				}
			}
			// Adds a new row only when no row's actualNumber equals the number exactly, without
			// trimming.
			if (!checkNumber(phoneNumber, ACT_SMS_List.smsList)) {
				STRUCT_SMS sms = new STRUCT_SMS();
				
				sms._Msg = message;
				sms.actualNumber = phoneNumber;
				
				String[] img = getContactByNumber(con,phoneNumber);
	
				if (null != img && img[1] != null) {
					sms._ImageLoc = img[1];
				}
				sms.thread_id=getThreadId(con,phoneNumber);
				// Shows the contact name, or the raw number when the lookup threw and returned
				// null.
				sms._Number = img != null ? img[0] : phoneNumber;
				
				sms.date = ""+ Calendar.getInstance().getTimeInMillis();
				ACT_SMS_List.smsList.add(0, sms);
				ACT_SMS_List.mAdapter_SMS.notifyDataSetChanged();
			}
			
		}
	 }
	 
	 boolean checkNumber(String number, ArrayList<STRUCT_SMS> mList) {
			boolean found = false;
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).actualNumber.equals(number)) {
					found = true;
					break;
				} else{
					found = false;
				}
			}
			return found;
		}
	 String getThreadId(Context con,String number)
	 {
		 String threadid="";
			Uri uri = Uri.parse("content://sms");
			Cursor c = con.getContentResolver().query(uri, null, null, null, null);
			// Scans every SMS row until one has exactly this address. Returns "" when there are no
			// rows or no match.
			if (c.moveToFirst()) {
				
				for (int i = 0; i < c.getCount(); i++) {
					String actualNumber = c.getString(c.getColumnIndexOrThrow("address"));
					String thread_id=c.getString(c.getColumnIndexOrThrow("thread_id")).toString();
					if(number.equals(actualNumber)){
						threadid=thread_id;
						break;
					}				
								
					c.moveToNext();
				}
			}
			c.close();
		 
		 return threadid;
	 }
	
	
	 /**
	  * Returns {name, photo URI or ""} for a known contact and {number, ""} for an unknown one.
	  * Returns null if any step throws.
	  */
	 public String[] getContactByNumber(Context con,String number) {
			String name = "";
			 String[] data=new String[2];
			try {

				// query to filter contact
				Uri myuri = Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(number));
				// columns to retrieve from the contact content uri
				String[] field = { ContactsContract.PhoneLookup.DISPLAY_NAME,
						ContactsContract.PhoneLookup._ID };

				// cursor object is initialised to field
				Cursor cur = con.getContentResolver().query(myuri, field, null, null,
						null);

				// retrieve the contact from the cursor
				if (cur.moveToFirst()) {
					// retrieve contact name
					int index = cur
							.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
					name = cur.getString(index);
					 data[0]=name;
					// retrieve contact contact_id which will be used to retrieve image of contact
					String contact_id = cur.getString(cur
							.getColumnIndex(ContactsContract.PhoneLookup._ID));

					//contact_id is send to getPhotoUri function to get contact uri
					Uri u=getContactPhotoUri(Long.parseLong(contact_id));
					if(u!=null)
					{
						data[1]=u.toString();
					}
					else{
						data[1]="";
					}
					
					cur.close();
				} else {
					
					 data[0]=number;
					data[1]="";
					cur.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			return data;
		}

		// get uri of image from contact
		public Uri getContactPhotoUri(long contactId) {
			// The photo URI is built from the ID alone, so it is never null, even for a contact
			// without a photo.
			Uri contactUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, contactId);
			Uri photoUri = Uri.withAppendedPath(contactUri,
					ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
			return photoUri;
		}

		void updateChatList(String message ,String incomingNumber) {
		if ((ACT_SMS_ThreadList.mAct_SMS_ThreadList != null)
				&& incomingNumber.equals(ACT_SMS_ThreadList.mAct_SMS_ThreadList.number)) {
  			
				STRUCT_SMS st = new STRUCT_SMS();
				
				st._Msg = message;
				st._Number = incomingNumber;
				// The open thread must already hold at least one message, because the image is
				// copied from its first row.
				st._ImageLoc = ACT_SMS_ThreadList.smsList.get(0)._ImageLoc;
				// The thread screen shows the caller's thread, so the message joins it.
				st.thread_id = ACT_SMS_ThreadList.threadID;
				
				Calendar cl = Calendar.getInstance();
				String l=String.valueOf(cl.getTimeInMillis());
				st.date = l;
				st.setShowDateLabel("Today");
				st.TYPE="1";
				ACT_SMS_ThreadList.smsList.add(st);
				ACT_SMS_ThreadList.mAdapter_SMS_Thread.notifyDataSetChanged();
			}
		}
		}
