/*
 * Lists stored replies and lets the user pick one as the selected response, saved in preferences
 * under selectedResponseId, with -1 for none. In delete mode each row shows a delete icon instead
 * of the selection arrow. The check mark comes from the saved id, while a click decides by the
 * item's isSelected flag and then redraws the whole list.
 */
package com.pack.auto.responder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvatec.CommonData;
import com.zenvatec.STRUCT_Reply_Tbl;

import java.util.ArrayList;

class adapter_RepliesList extends BaseAdapter {
    private LayoutInflater inflater = null;
    Context mCtx;
    ArrayList<STRUCT_Reply_Tbl> arraylist;
    SharedPreferences prefs;
    Typeface AppTypeface;
    /**
     * Fixed at construction; true shows delete icons and hides the selection arrows on every row.
     */
    boolean isDelete;
    TextView content;
    ImageView selectedMarker,deleteImg;
    adapter_RepliesList(Context ctx,ArrayList<STRUCT_Reply_Tbl> list,boolean isDelete){
        this.arraylist=list;
        mCtx=ctx;

        inflater=(LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = mCtx.getSharedPreferences(CommonData.prefs_name, Context.MODE_PRIVATE);
        this.isDelete=isDelete;
        AppTypeface = Typeface.createFromAsset(mCtx.getAssets(), "fonts/Roboto-Regular.ttf");

    }

    @Override
    public int getCount() {
        return  arraylist  != null ? arraylist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return arraylist.get(position).ID;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        // convertView is ignored; each row is inflated fresh, so rows without the saved id keep
        // the layout's default arrow background.
        View vi=inflater.inflate(R.layout.row_replies, null);

        selectedMarker=(ImageView)vi.findViewById(R.id.arrow_rowReplies);
        deleteImg=(ImageView)vi.findViewById(R.id.img_del);
        content=(TextView)vi.findViewById(R.id.content_rowReplies);
        content.setText(arraylist.get(index).Message);

        content.setTypeface(AppTypeface);

        if (isDelete){
            deleteImg.setVisibility(View.VISIBLE);
            selectedMarker.setVisibility(View.GONE);


        }else{
            deleteImg.setVisibility(View.GONE);
            selectedMarker.setVisibility(View.VISIBLE);
        }

        // Only the row whose ID equals the saved id gets the check drawable; with -1 saved, no row
        // matches unless an ID is -1.
        if (prefs.getInt("selectedResponseId", -1)==(arraylist.get(index).ID))
        {
            selectedMarker.setBackground(mCtx.getResources().getDrawable(R.drawable.check));
        }


        selectedMarker. setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Toggles on the in-memory flag. An unselected row becomes the only selected one and
            // its ID is saved; a selected row clears every flag and saves -1. Example: tapping row
            // 2 twice leaves no selection.
            if (!arraylist.get(index).isSelected){

                // commit writes before notifyDataSetChanged, so the redraw reads the new id.
                prefs.edit().putInt("selectedResponseId", arraylist.get(index).ID).commit();
                for (int i = 0; i < arraylist.size(); i++) {
                    arraylist.get(i).isSelected = false;
                }
                arraylist.get(index).isSelected = true;
                adapter_RepliesList.this.notifyDataSetChanged();
            }else{
                prefs.edit().putInt("selectedResponseId", -1).commit();
                for (int i = 0; i < arraylist.size(); i++) {
                    arraylist.get(i).isSelected = false;
                }
                adapter_RepliesList.this.notifyDataSetChanged();
            }

        }
    });
        return vi;
    }
}
