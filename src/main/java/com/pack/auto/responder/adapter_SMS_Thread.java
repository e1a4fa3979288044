/*
 * Binds one conversation's STRUCT_SMS records to chat-bubble rows, reusing recycled rows through a
 * Holder kept as the view's tag. Records of TYPE "2" get a coloured, right-aligned bubble whose
 * picture container is moved into mainLayout. TYPE "1" records get a transparent, left-aligned
 * bubble moved into blankLL. A date header appears on the first row and on any row whose date
 * label differs from the row before it. The constructor resets each record's show-date flag to 0.
 */
package com.pack.auto.responder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;
import com.zenvatec.CommonData;
import com.zenvatec.STRUCT_SMS;

import java.util.ArrayList;

class adapter_SMS_Thread extends BaseAdapter {

	private ArrayList<Integer> checks = new ArrayList<Integer>();

	String SavedDate = "", current_date = "";

	int THUMBNAIL_SIZE = 80;

	public adapter_SMS_Thread(Context context, ArrayList<STRUCT_SMS> arraylist2) {
		arraylist = arraylist2;
		mCtx = context;
		inflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		prefs = mCtx.getSharedPreferences(CommonData.prefs_name,
				Context.MODE_PRIVATE);

		AppTypeface = Typeface.createFromAsset(mCtx.getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		// The list must be non-null here, even though getCount tolerates null.
		for (int i = 0; i < arraylist.size(); i++) {
			arraylist.get(i).setShowdate(0);
		}
		
		
	}

	Typeface AppTypeface;
	private LayoutInflater inflater = null;

	@Override
	public int getCount() {
		int len = 0;
		if (arraylist != null) {
			len = arraylist.size();
		}
		return len;
	}

	@Override
	public Object getItem(int position) {
		return arraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return arraylist.get(position)._id;
	}

	ArrayList<STRUCT_SMS> arraylist;
	Context mCtx;
	SharedPreferences prefs;

	class Holder {
		CircularImageView pic;
		TextView  date, message, mDate;
		RelativeLayout mainLayout,blankLL,msg_layout,pic_smsLL;
		LinearLayout date_layout;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// Declare Variables
		Holder viewHolder = null;
		// A null view means there is no recycled row, so the child views are looked up once and
		// cached in the Holder.
		if (view == null) {
			viewHolder = new Holder();
			view = inflater.inflate(R.layout.row_sms_thread, null);

			viewHolder.pic = (CircularImageView) view
					.findViewById(R.id.pic_SMS);
			viewHolder.message = (TextView) view.findViewById(R.id.msg_SMS);
			viewHolder.date = (TextView) view.findViewById(R.id.Time_SMS);
			viewHolder.mDate = (TextView) view.findViewById(R.id.date_text);
			viewHolder.date_layout = (LinearLayout) view
					.findViewById(R.id.date_layout);
			viewHolder.msg_layout = (RelativeLayout) view
					.findViewById(R.id.msg_layout);
			viewHolder.pic_smsLL = (RelativeLayout) view
					.findViewById(R.id.pic_smsLL);
			viewHolder.mainLayout = (RelativeLayout) view
					.findViewById(R.id.main_layout);
			viewHolder.blankLL = (RelativeLayout) view
					.findViewById(R.id.blankLL);

			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}

		// The current position is stored on the child views; the reads below cast these tags back
		// to int to pick the record.
		viewHolder.pic.setTag(position);
		viewHolder.message.setTag(position);
		viewHolder.date.setTag(position);
		viewHolder.mDate.setTag(position);
		viewHolder.date_layout.setTag(position);

		 // New params are created on every call, so rules added for one type never carry over to
		 // another row. The bubble container is a fixed 200 px wide.
		 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(200,
		 RelativeLayout.LayoutParams.WRAP_CONTENT);

		 RelativeLayout.LayoutParams lp1= new RelativeLayout.LayoutParams(
		 RelativeLayout.LayoutParams.MATCH_PARENT,
		 RelativeLayout.LayoutParams.WRAP_CONTENT);

		// TYPE is compared case-insensitively. Any value other than "1" or "2" leaves the picture
		// container wherever the recycled row last put it.
		if ((arraylist.get(position).TYPE)
				.equalsIgnoreCase("2")) {

			viewHolder.msg_layout.setBackgroundColor(Color
					.parseColor("#22BF64"));
			viewHolder.message.setTextColor(Color.WHITE);
			viewHolder.message.setGravity(Gravity.RIGHT);
			
			 // The container is removed from both possible parents first, because addView throws
			 // IllegalStateException for a child that still has a parent.
			 viewHolder.mainLayout.removeView(viewHolder.pic_smsLL);
			viewHolder.blankLL.removeView(viewHolder.pic_smsLL);
			
		      // Outgoing bubble: pinned to the right and placed under the date header.
		      lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, viewHolder.mainLayout.getId());
		      lp.addRule(RelativeLayout.BELOW, viewHolder.date_layout.getId());
		      
		      viewHolder.mainLayout.addView(viewHolder.pic_smsLL, lp);
		     
		      
		      
		      
		} else if ((arraylist.get(position).TYPE)
				.equalsIgnoreCase("1")) {
			
			viewHolder.msg_layout.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.message.setTextColor(Color.BLACK);
			viewHolder.message.setGravity(Gravity.LEFT);
			
			 viewHolder.mainLayout.removeView(viewHolder.pic_smsLL);
			viewHolder.blankLL.removeView(viewHolder.pic_smsLL);
			
		      // Incoming bubble: pinned to the left and placed under the date header.
		      lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, viewHolder.mainLayout.getId());
		      lp.addRule(RelativeLayout.BELOW, viewHolder.date_layout.getId());
		      
		      viewHolder.blankLL.addView(viewHolder.pic_smsLL, lp);
		      
		      
		      
		}
		viewHolder.message.setTypeface(AppTypeface);
		viewHolder.date.setTypeface(AppTypeface);
		viewHolder.message.setText(arraylist.get(
				(int) viewHolder.message.getTag())._Msg);
		// Same numeric-string rule as the list adapter; this shows only the time part.
		viewHolder.date.setText(CommonData.changeTimeToUiMode(Long
				.valueOf(arraylist.get(
						(int) viewHolder.date.getTag()).date)));

		if ((arraylist.get((int) viewHolder.pic.getTag())._ImageLoc
				== null || arraylist
				.get((int) viewHolder.pic.getTag())._ImageLoc.equals(""))) {
			// a recycled row drops the picture of the message it showed before
			viewHolder.pic.setImageURI(null);
		} else {
			Uri imgUri = Uri.parse(arraylist.get(
					(int) viewHolder.pic.getTag())._ImageLoc);
			viewHolder.pic.setImageURI(imgUri);

		}
		

		// The first row always starts a date group, so its header is always visible.
		if (position == 0) {
			viewHolder.date_layout.setVisibility(View.VISIBLE);
			viewHolder.mDate.setText(arraylist.get(position)
					.getShowDateLabel());
			current_date = arraylist.get(position).getShowDateLabel();

		} else {

			
			String date1 = arraylist.get(position)
					.getShowDateLabel();
			String date2 = arraylist.get(position - 1)
					.getShowDateLabel();
			
			Log.e("", "date1 : "+date1+"  : date2 :"+date2);
					
			// Example: if rows 3 and 4 both have the same label, row 4 hides its header.
			// getShowDateLabel must not return null for the current row, or equals throws.
			if (date1.equals(date2)) {
				viewHolder.date_layout.setVisibility(View.GONE);
			} else {
				viewHolder.date_layout.setVisibility(View.VISIBLE);
				viewHolder.mDate.setText(date1);
			}
		}

		
		// Requests a redraw after views were moved between parents and visibility changed.
		view.invalidate();

		return view;
	}
}
