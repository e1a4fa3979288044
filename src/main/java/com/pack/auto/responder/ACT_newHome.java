/*
 * Dashboard showing message counts and the next upcoming event. onResume calls getvalue each time
 * the screen returns, so the figures refresh. The unread count is the size of
 * REC_SmsReceived.list, the auto-replied count is the integer "key1" in pref_notify, and the total
 * comes from a full SMS provider query. The event panel shows the first entry from
 * DB_Events.fetchUpcomingEvents for the current time, with its reply text looked up in DB_MESSAGES
 * by MessageId.
 */
package com.pack.auto.responder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvatec.CommonData;
import com.zenvatec.DB_Events;
import com.zenvatec.DB_MESSAGES;
import com.zenvatec.STRUCT_Event_Tbl;
import com.zenvatec.STRUCT_Reply_Tbl;

import java.util.ArrayList;
import java.util.Calendar;

public class ACT_newHome extends Activity implements View.OnClickListener {
TextView UnreadMsg,AutoRplyMsg,TotalMsg,EventName,eventDate,eventMsg;
    Typeface AppTypeface;
ImageView back,menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newhome);

        back=(ImageView) findViewById(R.id.logo);
        menu = (ImageView) findViewById(R.id.menu);
        back.setOnClickListener(this);
        menu.setOnClickListener(this);

        UnreadMsg=(TextView)findViewById(R.id.unreadMsg);
        AutoRplyMsg=(TextView)findViewById(R.id.autoRplyMsg);
        TotalMsg=(TextView)findViewById(R.id.TotalMsg);
        EventName=(TextView)findViewById(R.id.EventName);
        eventDate=(TextView)findViewById(R.id.eventDate);
        eventMsg=(TextView)findViewById(R.id.eventMsg);

        // Only the total count is clickable, and it opens the conversation list.
        TotalMsg.setOnClickListener(this);
        AppTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        UnreadMsg.setTypeface(AppTypeface);
        AutoRplyMsg.setTypeface(AppTypeface);
        TotalMsg.setTypeface(AppTypeface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getvalue();
    }

    private void getvalue() {
        SharedPreferences preferences;
        preferences = getSharedPreferences(CommonData.pref_notify,MODE_PRIVATE);
        UnreadMsg.setText("Unread messages ("+REC_SmsReceived.list.size()+")");
        // "key1" defaults to 0 when no count has been stored yet.
        AutoRplyMsg.setText("Auto-replied ("+preferences.getInt("key1",0)+")");
        final String SMS_URI_INBOX = "content://sms/";
        Uri uri = Uri.parse(SMS_URI_INBOX);
        // The query has no selection, so the total counts provider rows of every type, sent ones
        // included.
        Cursor c=getApplicationContext().getContentResolver().query(uri,null, null, null, null);
        TotalMsg.setText("Total message ("+c.getCount()+")");
        c.close();

        DB_Events DB =new DB_Events(this);
        // Element 0 is taken as the next event, so which event appears depends on the order
        // fetchUpcomingEvents returns.
        ArrayList<STRUCT_Event_Tbl> events= DB.fetchUpcomingEvents(Calendar.getInstance().getTimeInMillis());
        if(events.size()>0)
        {
            STRUCT_Event_Tbl event= events.get(0);
            DB_MESSAGES DB_MSG=new DB_MESSAGES(getApplicationContext());
            // MessageId is turned into a string by concatenation to match the parameter of
            // fetchReplyByID.
            STRUCT_Reply_Tbl reply= DB_MSG.fetchReplyByID(event.MessageId+"");
            DB_MSG.close();
            DB.close();
            EventName.setText(event.Name+"");
            eventDate.setText(CommonData.changeDateToUiModewithyear(event.startTime)+"");
            // the event's reply may have been deleted on the replies screen
            eventMsg.setText(reply != null ? reply.Message+"" : "");
        }
        else {
            EventName.setText("No Upcoming event found.");
            eventDate.setText("");
            eventMsg.setText("");
            // Both branches close DB. DB_MSG is opened and closed only when an event exists.
            DB.close();
        }

    }


    @Override
    public void onClick(View v) {
        // There is no default case, so a click on any other registered view is ignored.
        switch (v.getId()){
            case R.id.logo:
                finish();
                break;

            case R.id.menu:
                startActivity(new Intent(getApplicationContext(),ACT_Home.class));
                break;

            case R.id.TotalMsg:
                final Intent intent = new Intent(this, ACT_SMS_List.class);
                startActivity(intent);
                break;

        }
    }
}
