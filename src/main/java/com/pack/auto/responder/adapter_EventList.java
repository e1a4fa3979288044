/*
 * Shows events as list rows, each with its name, its start time formatted by
 * CommonData.changeTimeToUiMode, and a coloured dot, in the Roboto font from assets. Every getView
 * builds a fresh row, and the dot cycles through three drawables by how many times getView has
 * been called, not by position.
 */
package com.pack.auto.responder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvatec.CommonData;
import com.zenvatec.STRUCT_Event_Tbl;

import java.util.ArrayList;

public class adapter_EventList extends BaseAdapter {
    private LayoutInflater inflater = null;
    Context mCtx;
    ArrayList<STRUCT_Event_Tbl> arraylist;
    SharedPreferences prefs;
    Typeface AppTypeface;
    ImageView dot;
    TextView eventTitle, eventTime;
     /**
      * Counts getView calls for the dot cycle; one counter for all rows, never reset when the data
      * changes.
      */
     int count=0;
  

    adapter_EventList(Context ctx, ArrayList<STRUCT_Event_Tbl> list) {
        this.arraylist = list;
        mCtx = ctx;
        inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = mCtx.getSharedPreferences(CommonData.prefs_name, Context.MODE_PRIVATE);
        AppTypeface = Typeface.createFromAsset(mCtx.getAssets(), "fonts/Roboto-Regular.ttf");
    }


    @Override
    public int getCount() {
        return arraylist != null ? arraylist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the event's ID, so adapter ids follow the stored events.
        return arraylist.get(position).ID;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call inflates a new row.
        View vi = inflater.inflate(R.layout.row_events, null);

          dot=(ImageView)vi.findViewById(R.id.dot_rowEvents);
         eventTitle=(TextView)vi.findViewById(R.id.eventTitle);
         eventTime=(TextView)vi.findViewById(R.id.eventTime);

         eventTime.setTypeface(AppTypeface);
         eventTitle.setTypeface(AppTypeface);

        dot.setBackground(getBackgroundDot());

        String ST=CommonData.changeTimeToUiMode(arraylist.get(index).startTime);

         eventTitle.setText(arraylist.get(index).Name);
         eventTime.setText(ST);

        return vi;
    }


    /**
     * Advances count and maps it to the cycle 1, 2, 3. Example: the fourth call makes count 4,
     * which resets to 1 and gives dot_1 again. Calls drive the cycle, not positions, so a row can
     * change colour when it is drawn again.
     */
    private Drawable getBackgroundDot() {
         count++;
         Drawable dr;

        if(count==4){
            count=1;
        }

        if(count==1){
            dr=mCtx.getResources().getDrawable(R.drawable.dot_1);
        }
        else if(count==2){
            dr=mCtx.getResources().getDrawable(R.drawable.dot_2);
        }
        else{
            dr=mCtx.getResources().getDrawable(R.drawable.dot_3);
        }
        return dr;
    }


}
