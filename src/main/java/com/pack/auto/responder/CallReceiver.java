/*
 * While the automated reply flag is on, this receiver registers one CallStateListener for call
 * state changes. The listener lives in a static field, so later broadcasts find it non-null and
 * skip registering again. Nothing here unregisters it, even after the flag is turned off.
 */
package com.pack.auto.responder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvatec.CommonData;

public class CallReceiver extends BroadcastReceiver
{

	static CallStateListener phoneListener;
	
	@Override
	public void onReceive(Context mContext, Intent intent) 
	{
		SharedPreferences prefs=mContext.getSharedPreferences(CommonData.prefs_name, Context.MODE_PRIVATE);
		if(prefs.getBoolean(CommonData.prefs_AutomatedReply, false))
		{
		  if(phoneListener==null)
		  {
			phoneListener = new CallStateListener(mContext);
			TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);	
		  }
		}
		else
		{
			Log.i("", "AutomatedReply Off");
		}
	}
}
