/*
 * Shows one calendar event linked to an auto-reply message and lets the user create, edit or
 * delete it. onCreate calls getStatus to read the launching intent, and the result decides the
 * mode: a new event, an existing event that stays read-only until the tick is pressed, or a
 * read-only multi-day segment. Dates and times come from a date picker chained to a time picker
 * and are kept as strings, which validate() parses into lngStartTime and lngEndTime before
 * addEvent() writes through DB_Events and DB_MulEvents. The chosen reply id is shared through the
 * SharedPreferences key "selectedResponseId": getStatus and the popup adapter write it, while
 * onResume, onActivityResult and addEvent read it. A span longer than 24 hours is stored as one
 * row per day, all tagged with a group id from DB_MulEvents.
 */
package com.pack.auto.responder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenvatec.CommonData;
import com.zenvatec.DB_Events;
import com.zenvatec.DB_MESSAGES;
import com.zenvatec.DB_MulEvents;
import com.zenvatec.Model;
import com.zenvatec.STRUCT_Event_multiday;
import com.zenvatec.STRUCT_Reply_Tbl;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One onClick switch handles the back and tick containers, the all-day toggle, both time fields
 * and the reply field; the delete row gets its own listener in onCreate.
 */
public class ACT_EventDetails extends Activity implements View.OnClickListener
{

		/**
		 * Type codes handed to showDatePicker and showTimePicker; they choose whether the start
		 * strings or the end strings are written.
		 */
		final int _startTime = 1;
		final int _endTime = 2;
		/**
		 * First and last segments of a split span; only addEvent builds and reads them.
		 */
		STRUCT_Event_multiday firstDay ;
		STRUCT_Event_multiday lastDay ;

		/**
		 * Request code for ACT_Replies; onActivityResult matches it to refresh the reply text.
		 */
		final int _responsePicker = 10;

		/**
		 * Event bounds in epoch milliseconds, -1 until set; validate() recomputes both from the
		 * strings before each save.
		 */
		long lngStartTime, lngEndTime;
		/**
		 * Dates are "d/M/yyyy" with a one-based month; times are either the picker's "H:m" or, for
		 * a loaded event, the text from changeTimeToUiMode.
		 */
		String strEventTitle, strStartDate, strStartTime, strEndDate, strEndTime, strResponseMsg;
		/**
		 * Once onCreate ends, isUpdate means an existing event is open. isdone turns true when the
		 * tick has unlocked the fields, and isMultiday marks a segment loaded with fullday value
		 * 2.
		 */
		boolean isFullDayEvent, isUpdate,isNew,isdone,isMultiday;
		/**
		 * fulldayEvent is stored with each row: 0 for a timed event, 1 for all-day, 2 for a
		 * segment of a multi-day span.
		 */
		int __responseID = 0, fulldayEvent = 0;
		/**
		 * Raw values that getStatus copies from the intent extras.
		 */
		long __startTime, __endTime;
		String __eventName;
		/**
		 * The reply popup built by groupDialog; onBackPressed and the adapter's row click dismiss
		 * it.
		 */
		PopupWindow mWindow;
		/**
		 * Screen position of the reply field; onClick ignores taps on that field until
		 * onWindowFocusChanged has set it.
		 */
		Point p;

		/**
		 * Scratch fields written by validate() and both setCalendarParms methods. The time picker
		 * callback reads them right after a setCalendarParms call, so each call overwrites the
		 * previous values.
		 */
		int hour, minute,day,month,year;

		DB_MESSAGES DB;
		/**
		 * Replies from fetchAllReplies, reloaded in onResume; the popup adapter reads this list
		 * directly.
		 */
		ArrayList<Model> items = new ArrayList<Model>();

		EditText eventTitle;
		ImageView editBtn, markerBtn, allDayEvent;
		TextView startTime, endTime, selectedResponse;
		RelativeLayout delete_layout;

		Typeface AppTypeface;

		adapter_ResponsePicker mAdapter;

		LinearLayout eventTimeBounds;

		/**
		 * Reset by showDatePicker so that each date pick opens at most one time picker.
		 */
		boolean lock=false;
		@Override
		protected void onCreate(Bundle mBundle)
		{
				super.onCreate(mBundle);
				setContentView(R.layout.act_event_details);
				// Resets the event state so the screen starts as an empty new event before
				// getStatus fills it in.
				lngStartTime = -1;
				lngEndTime = -1;
				strEventTitle = null;
				strStartDate = "";
				strStartTime = "";
				strEndDate = "";
				strEndTime = "";
				isFullDayEvent = false;
				isUpdate = false;
				isNew = false;
				isdone = false;
				strResponseMsg = "";
				isMultiday = false;

				editBtn = (ImageView) findViewById(R.id.edit_ReplyDetails);
				markerBtn = (ImageView) findViewById(R.id.marker_eventDetails);
				allDayEvent = (ImageView) findViewById(R.id.allDayEvent_actEventDetails);
				eventTitle = (EditText) findViewById(R.id.title_eventDetails);
				startTime = (TextView) findViewById(R.id.startTime_actEventDetails);
				endTime = (TextView) findViewById(R.id.endTime_actEventDetails);
				selectedResponse = (TextView) findViewById(R.id.selectedResponse_actEventDetails);
				eventTimeBounds = (LinearLayout) findViewById(R.id.LL_EventTimeBounds);
				delete_layout=(RelativeLayout) findViewById(R.id.del_RL);

				AppTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
				startTime.setTypeface(AppTypeface);
				endTime.setTypeface(AppTypeface);
				selectedResponse.setTypeface(AppTypeface);

				eventTitle.setTypeface(AppTypeface);

				findViewById(R.id.backContainer).setOnClickListener(this);
				findViewById(R.id.tickContainer).setOnClickListener(this);
				allDayEvent.setOnClickListener(this);
				startTime.setOnClickListener(this);
				endTime.setOnClickListener(this);
				selectedResponse.setOnClickListener(this);

				// getStatus writes into the views found above, so it must run after the
				// findViewById calls. It also sets isNew or isMultiday as a side effect, and it
				// returns false on every path.
				isUpdate = getStatus();

				// These branches pick the screen mode. A multi-day segment stays read-only with
				// delete shown, and a new event starts editable with delete hidden. An existing
				// single event has neither isNew nor isMultiday set, so it lands in the last
				// branch.
				if (isMultiday)
				{
						editBtn.setImageResource(R.drawable.icon_edit);

						eventTitle.setEnabled(false);
						startTime.setClickable(false);
						endTime.setClickable(false);
						selectedResponse.setFocusable(false);
						selectedResponse.setClickable(false);
						allDayEvent.setEnabled(false);
						delete_layout.setVisibility(View.VISIBLE);

				}
				else if (isUpdate)
				{
						editBtn.setImageResource(R.drawable.tick);

						eventTitle.setEnabled(true);
						startTime.setClickable(true);
						endTime.setClickable(true);
						selectedResponse.setFocusable(true);
						selectedResponse.setClickable(true);
						allDayEvent.setEnabled(true);
						delete_layout.setVisibility(View.VISIBLE);
				}
				else if (isNew)
				{
						editBtn.setImageResource(R.drawable.tick);

						eventTitle.setEnabled(true);
						startTime.setClickable(true);
						endTime.setClickable(true);
						selectedResponse.setFocusable(true);
						selectedResponse.setClickable(true);
						allDayEvent.setEnabled(true);
						delete_layout.setVisibility(View.GONE);
				}
				else
				{
						// Setting isUpdate here makes the tick's first tap unlock the fields and
						// its second tap save through the update path of addEvent().
						isUpdate = true;
						editBtn.setImageResource(R.drawable.icon_edit);

						eventTitle.setEnabled(false);
						startTime.setClickable(false);
						endTime.setClickable(false);
						selectedResponse.setFocusable(false);
						selectedResponse.setClickable(false);
						allDayEvent.setEnabled(false);
						delete_layout.setVisibility(View.VISIBLE);
				}

				// Deletion asks for confirmation first; the dialog is not cancelable, so only its
				// buttons close it.
				delete_layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AlertDialog.Builder alert = new AlertDialog.Builder(ACT_EventDetails.this);

				            alert.setTitle("Mayo App");
				            alert.setMessage("Are you sure you want to delete this event?");
				            alert.setCancelable(false);

				            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int whichButton) {
				                		 // Both ids come from the intent, with -1 when absent. The
				                		 // delete row is hidden for a new event, so this runs only
				                		 // for a loaded one.
				                		 int id = getIntent().getIntExtra("_id", -1);
				                		 int mul_Id = getIntent().getIntExtra("mul_Id", -1);
				                		 
				                		 // A segment removes its group row from DB_MulEvents and
				                		 // then calls deleteMulEvent with the same group id on
				                		 // DB_Events; a single event deletes its own row by id.
				                		 if (isMultiday) {
				                			 
				                			 Log.e("", "mul_Id : "+mul_Id);
				                			 
				                			 DB_MulEvents db = new DB_MulEvents(ACT_EventDetails.this);
				                			 db.deleteEvent("" + mul_Id);
				                			 db.close();
					                 		
				                             DB_Events _db = new DB_Events(ACT_EventDetails.this);

				                             _db.deleteMulEvent("" + mul_Id);
				                             _db.close();
				                 		 }else {
				                             DB_Events _db = new DB_Events(getApplicationContext());

				                             _db.deleteEvent("" + id);
				                             _db.close();
				                 		 }
				                         
				                         // The screen closes after either path without checking
				                         // what the delete calls returned.
				                         finish();
				                }
				            });

				            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int whichButton) {
				                    dialog.dismiss();
				                }
				            });

				            alert.show();
						}
					});
		}// end of oncreate

		@Override
		protected void onStart()
		{
				super.onStart();

		}

		@Override
		protected void onStop()
		{
				super.onStop();
		}

		@Override
		protected void onResume()
		{
				super.onResume();

				// Reloaded on each resume, so the popup lists replies added in ACT_Replies while
				// this screen was hidden.
				DB = new DB_MESSAGES(getApplicationContext());
				items = DB.fetchAllReplies();
				DB.close();

				// onResume runs after onCreate, so for a loaded event this shows the reply whose
				// id getStatus has just stored. If no reply matches, the field keeps its current
				// text.
				SharedPreferences prefs = getSharedPreferences(CommonData.prefs_name, MODE_PRIVATE);
				int selectedID = prefs.getInt("selectedResponseId", -1);

				DB_MESSAGES DB = new DB_MESSAGES(getApplicationContext());
				STRUCT_Reply_Tbl reply = DB.fetchReplyByID("" + selectedID);
				DB.close();

				if (reply != null)
				{
						selectedResponse.setText(reply.Message);
				}
		}

		/**
		 * Reads the "isUpdate" extra. Without that extra the event is new and isNew is set. With
		 * it, the title, bounds, reply id and fullday value are copied from the extras into fields
		 * and views, and the reply id is written to preferences. The local isUpdate is cleared
		 * before returning, so the method returns false on every path and onCreate decides the
		 * mode from isNew and isMultiday.
		 */
		@SuppressLint("NewApi")
		private boolean getStatus()
		{
			
				SharedPreferences prefs = getSharedPreferences(CommonData.prefs_name, MODE_PRIVATE);

				boolean isUpdate = getIntent().getBooleanExtra("isUpdate", false);

				if (isUpdate == false) {
					isNew = true;
				} else {			
					__eventName = getIntent().getStringExtra("title");
					__startTime = getIntent().getLongExtra("startTime", 0);
					__endTime = getIntent().getLongExtra("endTime", 0);
					__responseID = getIntent().getIntExtra("response", -1);
					fulldayEvent = getIntent().getIntExtra("fulldatEvent", -1);
					
					lngStartTime=__startTime;
					lngEndTime=__endTime;
					
					Log.i("check time111",	"starttime  :"+ CommonData.changeTimeToUiMode(lngStartTime)	+ "  endtime  :"+ CommonData.changeTimeToUiMode(lngEndTime));

					// Value 1 means all-day and 2 means a multi-day segment. Both hide the time
					// rows and show the checked box, but only 1 sets isFullDayEvent, so validate()
					// still checks the strings for a segment.
					if (fulldayEvent == 1) {
						isFullDayEvent = true;
						allDayEvent.setBackground(getResources().getDrawable(
								R.drawable.check));
						eventTimeBounds.setVisibility(View.GONE);
					} else if (fulldayEvent == 2) {
						allDayEvent.setBackground(getResources().getDrawable(
								R.drawable.check));
						eventTimeBounds.setVisibility(View.GONE);
						isMultiday = true;
					}
					
					lngStartTime=__startTime;
					lngEndTime=__endTime;

					// These strings keep the display format, which validate() parses with its
					// AM/PM handling; the setCalendarParms methods expect the picker's plain "H:m"
					// instead.
					strStartTime = CommonData.changeTimeToUiMode(__startTime);
					strEndTime = CommonData.changeTimeToUiMode(__endTime);

					Calendar cc = Calendar.getInstance();

					cc.setTimeInMillis(__startTime);
					// Calendar months are zero-based, so a MONTH of 2 becomes "3" in the string;
					// validate() subtracts one again when it parses.
					strStartDate = cc.get(Calendar.DAY_OF_MONTH) + "/" + (cc.get(Calendar.MONTH) + 1) + "/" + cc.get(Calendar.YEAR);
					int startDayOfWeek = cc.get(Calendar.DAY_OF_WEEK);
					int startDayOfMonth = cc.get(Calendar.DAY_OF_MONTH);

					eventTitle.setText(__eventName);
					startTime.setText(CommonData.changeTimeToUiMode(__startTime)+ " "+ CommonData.getDayName(startDayOfWeek) + " "+ CommonData.changeDateToUiMode(__startTime)+ CommonData.getNumberPostfix(startDayOfMonth));
									
					cc.setTimeInMillis(__endTime);
					strEndDate = cc.get(Calendar.DAY_OF_MONTH) + "/" + (cc.get(Calendar.MONTH) + 1) + "/" + cc.get(Calendar.YEAR);
					int endDayOfWeek=cc.get(Calendar.DAY_OF_WEEK);
					int endDayOfMonth=cc.get(Calendar.DAY_OF_MONTH);
					endTime.setText(CommonData.changeTimeToUiMode(__endTime)+ " "+ CommonData.getDayName(endDayOfWeek) + " "+ CommonData.changeDateToUiMode(__endTime)+ CommonData.getNumberPostfix(endDayOfMonth));
						
					
					// commit() writes synchronously, so onResume and a later save both see this
					// reply id.
					prefs.edit().putInt("selectedResponseId", __responseID).commit();

					DB_MESSAGES _db = new DB_MESSAGES(getApplicationContext());
					STRUCT_Reply_Tbl reply = _db.fetchReplyByID("" + __responseID);
					_db.close();

					if (reply != null)
						selectedResponse.setText(reply.Message);

					Log.i("isupdate", "" + isUpdate);
					isUpdate = false;
				}

				return isUpdate;
		}

		@Override
		public void onBackPressed()
		{

				// The activity finishes first and then dismisses the popup if one was opened.
				super.onBackPressed();
				if (mWindow != null)
						mWindow.dismiss();
		}

		@Override
		public void onClick(View v)
		{
				switch (v.getId())
				{
						case R.id.backContainer:
								onBackPressed();
								break;

						case R.id.tickContainer:

								// validate() parses strings with Integer.valueOf, so a malformed
								// value throws. The catch prints the trace, the screen stays as it
								// is and nothing is saved.
								try
								{
										// A segment can only be deleted, not edited.
										if (isMultiday) {
											Toast.makeText(this,"It's Multiday event. You can't edit multiday event.", Toast.LENGTH_SHORT).show();
										}else if (isUpdate)
										{
												// The first tap on an existing event unlocks the
												// fields and swaps in the tick icon; later taps
												// validate and save.
												if (isdone == false)
												{
														editBtn.setImageResource(R.drawable.tick);
														eventTitle.setEnabled(true);
														startTime.setClickable(true);
														endTime.setClickable(true);
														selectedResponse.setFocusable(true);
														selectedResponse.setClickable(true);
														allDayEvent.setEnabled(true);
														isdone = true;
												}
												else
												{
														// update event
														if (validate())
														{
																addEvent();
														}
												}
										}
										else if (isNew)
										{
												// add event
												if (validate())
												{
														addEvent();
												}
										}
										else if (isdone && isUpdate)
										{

												if (validate())
														addEvent();
										}
								}
								catch (Exception e)
								{
										e.printStackTrace();
								}
								break;

						case R.id.allDayEvent_actEventDetails:
								setAllDayEvent();
								break;

						case R.id.startTime_actEventDetails:
								// Opens the date picker, whose callback then opens the time picker
								// for the same bound.
								showDatePicker(_startTime);

								break;

						case R.id.endTime_actEventDetails:
								showDatePicker(_endTime);
								break;

						case R.id.selectedResponse_actEventDetails:

								try
								{
										// p is null until the window first gets focus, and taps
										// before that do nothing.
										if (p!=null) {
											if (items.size() > 0)
											{
													groupDialog(v, p);
													selectedResponse.setBackgroundResource(R.drawable.edittext_bg);
											}
											else
											{
													Toast.makeText(this, "Pleaee add the response first from response screen", 1000).show();
													// With no replies stored, the user is sent to
													// ACT_Replies, and onActivityResult refreshes the
													// text on return.
													startActivityForResult(new Intent(getApplicationContext(), ACT_Replies.class), _responsePicker);
											}
										}
								}
								catch (Exception e)
								{
										e.printStackTrace();
								}
								break;

					
				}
		}

		/**
		 * Runs on each focus change, whether gaining or losing focus, and records the reply
		 * field's top-left screen corner. onClick only tests p for null, and groupDialog reads the
		 * anchor's position itself.
		 */
		public void onWindowFocusChanged(boolean hasFocus)
		{
				TextView responseField = (TextView) findViewById(R.id.selectedResponse_actEventDetails);
				int[] location = new int[2];
				responseField.getLocationOnScreen(location);
				p = new Point();
				p.x = location[0];
				p.y = location[1];
		}

		/**
		 * Opens a popup list of replies below the anchor. Its height comes from the screen
		 * diagonal, and its x position is derived from the anchor's centre.
		 */
		public void groupDialog(View anchor, Point p)
		{

				mWindow = new PopupWindow(this);
				mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

				mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
				mWindow.setTouchable(true);
				mWindow.setOutsideTouchable(false);

				mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
				int[] location = new int[2];
				anchor.getLocationOnScreen(location);

				LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View mView = inflator.inflate(R.layout.alert_response_list, null);
				
				//get Device screen size
				
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The screen diagonal in inches sets the popup height. For example, 1080x1920
				// pixels at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59 inches, so h is 520. Below 3
				// inches, h stays 0.
				double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
				double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
				double screenInches = Math.sqrt(x + y);
				Log.i("screenInches", ""+screenInches);
				int h=0;
				if ((screenInches >=3) && (screenInches <4)) {
					h=175;
				}
				if ((screenInches >=4) && (screenInches <6)) {
					h=520;
				}
				if ((screenInches >=6) && (screenInches <8)) {
					h=270;
				}
				if (screenInches >=8) {
					h=260;
				}

				mWindow.setContentView(mView);
				// This replaces the WRAP_CONTENT height set above with the size-based h.
				mWindow.setHeight(h);
				mWindow.setFocusable(true);
				
				
				Log.e("", "location[0] :: "+location[0]);
				Log.e("", "location[1] :: "+location[1]);
				Log.e("", "anchor.getWidth() [1] :: "+anchor.getWidth());
				Log.e("", "anchor.getHeight() [1] :: "+anchor.getHeight());
				
				// Only the rectangle's bottom and horizontal centre are read below.
				Rect anchorRect = new Rect(location[0], location[1] - 100, location[0]
								+ anchor.getWidth(), location[1] + anchor.getHeight());

				mView.measure(WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT);
				int rootWidth = mView.getMeasuredWidth();
				int Y=anchorRect.bottom;
				int X=(anchorRect.centerX());

				ListView mResponseList = (ListView) mView.findViewById(R.id.responseList);
				
				// Example: an anchor at x 40 that is 600 pixels wide has centre 340, so X1 is
				// 340/8 - 10 = 32, and Y is the anchor's bottom edge.
				int X1=((X/8)-10);
				
				// The adapter is attached after the popup is shown, and its rows are built from
				// items.
				mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,X1 , Y );

				mAdapter = new adapter_ResponsePicker(this);

				if (items != null)
				mResponseList.setAdapter(mAdapter);

		}

		/**
		 * Saves the validated event. The insert path adds rows through DB_Events.addEvent. The
		 * update path rewrites the row named by the "_id" extra, or replaces it with split rows
		 * when the new span is longer than a day.
		 */
		private void addEvent()
		{
				if (isUpdate == false)
				{

						// The reply id comes from preferences, written by getStatus or the popup;
						// it is -1 if neither has run.
						SharedPreferences prefs = getSharedPreferences(CommonData.prefs_name, MODE_PRIVATE);
						int selectedID = prefs.getInt("selectedResponseId", -1);
						DB_Events _db = new DB_Events(getApplicationContext());

						long RESP = 0;
					
						ArrayList<STRUCT_Event_multiday> arrayList=new ArrayList<STRUCT_Event_multiday>();

						// Spans longer than 24 hours become one row per calendar day. Example:
						// start on day D at 10:00 and end on D+2 at 15:00. The first row runs from
						// 10:00 to 23:59 on D, and lngStartTime moves to D 23:59, so ds is (1 day
						// 15 h 1 min) / 1 day = 1. The loop then adds D+1 ending at 23:59, and the
						// last row starts at IncreaseDate(strStartDate, 2) and ends at 15:00 on
						// D+2.
						if (lngEndTime-lngStartTime>(24*60*60*1000)) 
						{
							 firstDay = new STRUCT_Event_multiday();
						
							Log.e("", " lng start time "+lngStartTime);
							
							firstDay.StartTime = lngStartTime;
							Log.e("", "firstDay.StartTime :: "+firstDay.StartTime);
							firstDay.EndTime = (CommonData.changeToDbMode(strStartDate, "23:59"));
							firstDay.fullday=2;
							arrayList.add(firstDay);
							
							Log.e("", "updated  lng strta time "+(CommonData.changeToDbMode(strStartDate, "23:59")-lngStartTime));
							
							// lngStartTime is overwritten here and not restored; validate()
							// rebuilds it from the strings before the next save.
							lngStartTime=CommonData.changeToDbMode(strStartDate, "23:59");
							Log.e("", "lngStartTime"+lngStartTime);
							// Integer division drops the remainder, which is the partial last day
							// handled by lastDay.
							int ds=(int)((lngEndTime-lngStartTime)/(24*60*60*1000));
							
							Log.e("", " add event : "+ds);
							
							// Each middle day, at offsets 1 to ds from the start date, gets a row
							// ending at 23:59 of that same day.
							for (int i = 1; i <= ds; i++) {
								STRUCT_Event_multiday multiday=new STRUCT_Event_multiday();
								multiday.StartTime = CommonData.IncreaseDate(strStartDate, i);
								
								Log.e("", "multiday2.StartTime :: "+multiday.StartTime);
								
								Calendar clong=Calendar.getInstance();
								clong.setTimeInMillis(CommonData.IncreaseDate(strStartDate, i));
								// The day's 23:59 is rebuilt from the Calendar fields because
								// changeToDbMode takes a "d/M/yyyy" string and a time.
								long endlong=CommonData.changeToDbMode(clong.get(Calendar.DAY_OF_MONTH)+"/"+(clong.get(Calendar.MONTH) + 1)+"/"+clong.get(Calendar.YEAR), "23:59");
								multiday.EndTime = (endlong);
					         	multiday.fullday=2;
					         	arrayList.add(multiday);
								
							}
							
							 lastDay = new STRUCT_Event_multiday();
							
							lastDay.StartTime = CommonData.IncreaseDate(strStartDate, ds+1);
							
							Log.e("", "lastDay.StartTime :: "+lastDay.StartTime);
							
							lastDay.EndTime = lngEndTime;
				         	lastDay.fullday=2;
				         	arrayList.add(lastDay);
							Log.e("", " arrayList "+arrayList.size());

						  //add event in the multiday event table
				         	
				         	DB_MulEvents db=new DB_MulEvents(ACT_EventDetails.this);
							
							 // The group row is added first so that the id returned by fetchId can
							 // tag every segment row below.
							 long resp1 = db.addEvent(strEventTitle);
							 int mul_id=db.fetchId();
							 db.close();
							 
							 Log.e("", " mul_id 22:"+mul_id);
							 
							for (int i = 0; i < arrayList.size(); i++) {
					         	
					        	// Each segment row carries fullday 2, the value getStatus treats
					        	// as a segment, plus the group id. RESP keeps only the result of
					        	// the last insert.
					        	RESP = _db.addEvent(strEventTitle,arrayList.get(i).StartTime, arrayList.get(i).EndTime,"" + selectedID, arrayList.get(i).fullday,mul_id);
					        	Log.e("", "array list "+arrayList.get(i).StartTime+" EndTime "+arrayList.get(i).EndTime);
					        			        	
								}
							
			
							// The success toast depends on the group insert and the last segment
							// insert; if either returned -1, the error is shown and the screen
							// stays open.
							if (RESP != -1&&resp1 != -1) {
								Toast.makeText(getApplicationContext(),"Event inserted successfully", Toast.LENGTH_SHORT).show();
								finish();
						} else {
								Toast.makeText(getApplicationContext(),"Error inserting event. Please retry", Toast.LENGTH_SHORT).show();
							}
							
					}
						
						
						else if (lngStartTime+60000 >= lngEndTime) {
							// Reached when the end is not more than one minute after the start.
							// For example, 10:00 to 10:01 gives 10:01 >= 10:01 and is refused,
							// while 10:02 passes.
							Toast.makeText(this,"Event start time should be less then event end time.", 1000).show();
						}
						else
							
							
							if (isFullDayEvent)
						{
								// All-day and timed events are inserted the same way; only
								// fulldayEvent differs, and the group id is 0 because there is no
								// group.
								RESP = _db.addEvent(strEventTitle, lngStartTime,lngEndTime, "" + selectedID, fulldayEvent,0);

								if (RESP != -1) {
										Toast.makeText(getApplicationContext(),"Event inserted successfully", Toast.LENGTH_SHORT).show();
										finish();
								}
								else
								{
										Toast.makeText(getApplicationContext(),"Error inserting event. Please retry", Toast.LENGTH_SHORT).show();
								}
						
						} 
								
						
						
						else  {
								
								RESP = _db.addEvent(strEventTitle, lngStartTime,lngEndTime, "" + selectedID, fulldayEvent,0);
								if (RESP != -1)
								{
										Toast.makeText(getApplicationContext(),"Event inserted successfully", Toast.LENGTH_SHORT).show();
										finish();
								}
								else
								{
										Toast.makeText(getApplicationContext(),"Error inserting event. Please retry", Toast.LENGTH_SHORT).show();
								}

						}

						

						// The single DB_Events handle opened at the top serves every branch and is
						// closed here.
						_db.close();
				}
				else
				{

						// Update event
						SharedPreferences prefs = getSharedPreferences(
										CommonData.prefs_name, MODE_PRIVATE);
						// The update path reads the reply id the same way and needs the "_id"
						// extra of the event being changed.
						int selectedID = prefs.getInt("selectedResponseId", -1);

						DB_Events _db = new DB_Events(getApplicationContext());
						int id = getIntent().getIntExtra("_id", -1);			
						
						long RESP=0;
						 ArrayList<STRUCT_Event_multiday> arrayList=new ArrayList<STRUCT_Event_multiday>();
							// The same day-by-day split as the insert path. This branch inserts
							// new rows under a fresh mul_id through addEvent() rather than calling
							// updateEvent(), then deletes the event's own row.
							if (lngEndTime-lngStartTime>(24*60*60*1000)) 
							{
								 firstDay = new STRUCT_Event_multiday();
							
								Log.e("", " lng start time "+lngStartTime);
								
								firstDay.StartTime = lngStartTime;
								Log.e("", "firstDay.StartTime :: "+firstDay.StartTime);
								firstDay.EndTime = (CommonData.changeToDbMode(strStartDate, "23:59"));
								firstDay.fullday=2;
								arrayList.add(firstDay);
								
								Log.e("", "updated  lng strta time "+(CommonData.changeToDbMode(strStartDate, "23:59")-lngStartTime));
								
								lngStartTime=CommonData.changeToDbMode(strStartDate, "23:59");
								Log.e("", "lngStartTime"+lngStartTime);
								int ds=(int)((lngEndTime-lngStartTime)/(24*60*60*1000));
								
								Log.e("", " add event : "+ds);
								
	 							for (int i = 1; i <= ds; i++) {
									STRUCT_Event_multiday multiday=new STRUCT_Event_multiday();
									multiday.StartTime = CommonData.IncreaseDate(strStartDate, i);
									
									Log.e("", "multiday2.StartTime :: "+multiday.StartTime);
									
									Calendar clong=Calendar.getInstance();
									clong.setTimeInMillis(CommonData.IncreaseDate(strStartDate, i));
									long endlong=CommonData.changeToDbMode(clong.get(Calendar.DAY_OF_MONTH)+"/"+(clong.get(Calendar.MONTH) + 1)+"/"+clong.get(Calendar.YEAR), "23:59");
									multiday.EndTime = (endlong);
						         	multiday.fullday=2;
						         	arrayList.add(multiday);
									
								}
								
								 lastDay = new STRUCT_Event_multiday();
								
								lastDay.StartTime = CommonData.IncreaseDate(strStartDate, ds+1);
								
								Log.e("", "lastDay.StartTime :: "+lastDay.StartTime);
								
								lastDay.EndTime = lngEndTime;
					         	lastDay.fullday=2;
					         	arrayList.add(lastDay);
								 
	 							//add event in multiday event table
					         	
					         	DB_MulEvents db=new DB_MulEvents(ACT_EventDetails.this);
								
								 long resp1 = db.addEvent(strEventTitle);
								 int mul_id=db.fetchId();
								 db.close();
								 
								 Log.e("", " arrayList "+arrayList.size());
								 
								for (int i = 0; i < arrayList.size(); i++) { 
						         	
						        	RESP = _db.addEvent(strEventTitle,arrayList.get(i).StartTime, arrayList.get(i).EndTime,"" + selectedID, arrayList.get(i).fullday,mul_id);
						        	Log.e("", "array list "+arrayList.get(i).StartTime+" EndTime "+arrayList.get(i).EndTime);
						        			        	
									}
								
				
								if (RESP != -1&&resp1 != -1) {
									// The old row is deleted only after the new rows report
									// success, so a failed insert leaves the original event row in
									// place.
									_db.deleteEvent("" + id);
									Toast.makeText(getApplicationContext(),"Event updated successfully", Toast.LENGTH_SHORT).show();
									finish();
								} else {
										Toast.makeText(getApplicationContext(),"Error updating event. Please retry", Toast.LENGTH_SHORT).show();
									}
								
						}
	 											
						else{	
							
								Log.i("check time",	"starttime  :"+ CommonData.changeTimeToUiMode(lngStartTime)	+ "  endtime  :"+ CommonData.changeTimeToUiMode(lngEndTime));

								// The same one-minute rule as on insert, checked before any write.
								if (lngStartTime + 60000 >= lngEndTime) {
									Toast.makeText(this,"Event start time should be less then event end time.", 1000).show();
								} else{
									
								// A span of up to 24 hours rewrites the existing row in place,
								// keeping its id and the current fulldayEvent value.
								RESP  = _db.updateEvent("" + id, strEventTitle,	lngStartTime, lngEndTime, "" + selectedID,fulldayEvent);
								if (RESP != -1) {
									Toast.makeText(getApplicationContext(),"Event updated successfully", Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(getApplicationContext(),"Error updating event. Please retry", Toast.LENGTH_SHORT).show();
								}
						}

						}
								
								_db.close();

				}

		}

		/**
		 * Copies the title and reply text from the views and checks that they are filled in, and
		 * for a timed event also checks the four date and time strings. It then parses those
		 * strings into lngStartTime and lngEndTime and returns true; a false return has already
		 * shown a toast.
		 */
		@SuppressLint("NewApi")
		private boolean validate()
		{
				strEventTitle = eventTitle.getText().toString();
				if (strEventTitle.isEmpty())
				{
						Toast.makeText(getApplicationContext(),"Please enter event title.", Toast.LENGTH_SHORT)
										.show();
						eventTitle.requestFocus();
						return false;
				}

				strResponseMsg = selectedResponse.getText().toString();
				Log.e("TAG", "strResponseMsg :: " + strResponseMsg);
				if (!isFullDayEvent)
				{
						// This check is skipped for an all-day event because setAllDayEvent or
						// getStatus has already filled the strings.
						if (strStartDate.equals(null) || strStartDate.equals("")|| strStartTime.equals(null) || strStartTime.equals(""))
						{
								Toast.makeText(getApplicationContext(),"Please enter event start time.", Toast.LENGTH_SHORT).show();
								return false;
						}
						if (strEndDate.equals(null) || strEndDate.equals("")|| strEndTime.equals(null) || strEndTime.equals(""))
						{
								Toast.makeText(getApplicationContext(),"Please enter event end time.", Toast.LENGTH_SHORT).show();
								return false;
						}
				}

				// The reply text comes from the view, which getStatus, onResume, onActivityResult
				// or the popup has set.
				if (strResponseMsg.equals("") || strResponseMsg.equals(null))
				{
						Toast.makeText(getApplicationContext(),
										"Please enter response value.", Toast.LENGTH_SHORT).show();
						selectedResponse.requestFocus();
						return false;
				}
				else
				{

						String  s = "";
						
						Log.e("","minute ::"+strStartTime.split(":")[1]);
						// Set calendar parms
						// Start
						hour = Integer.valueOf(strStartTime.split(":")[0]);
						s = strStartTime.split(":")[1];
								
						// Minutes are the part after the colon, up to a space. With "10:30 PM", s is
						// "30 PM", so minute is 30 and PM makes hour 22; "12:30 AM" gives hour 0. A
						// picker value such as "9:5" gives minute 5.
						minute = Integer.valueOf(s.split(" ")[0]);

						// Strings from the time picker carry no AM or PM, so their hour is already
						// 0 to 23 and passes through unchanged.
						if (strStartTime.contains("PM"))
								hour = hour % 12 + 12;
						else if (strStartTime.contains("AM"))
								hour = hour % 12;
						Log.e("", "" + hour);
						// Date parts come from "d/M/yyyy"; the month is one-based here, so set()
						// is given it minus one.
						day = Integer.valueOf(strStartDate.split("/")[0]);
						month = Integer.valueOf(strStartDate.split("/")[1]);
						year = Integer.valueOf(strStartDate.split("/")[2]);
						Calendar c = Calendar.getInstance();
						// set() leaves the current moment's seconds and milliseconds in c, so the
						// stored time carries them too.
						c.set(year, (month - 1), day, (hour), (minute));
						Log.i("_!_mStart!", "" + hour + ":" + minute);
						Log.i("_!_mStart!", "" + day + "/" + month + "/" + year);

						// LONG START
						lngStartTime = c.getTimeInMillis();

						// CALCULATE END
					
						 hour=Integer.valueOf(strEndTime.split(":")[0]);
			        	
			        	// End minutes are parsed the same way as the start, in one expression:
			        	// "4:45 PM" gives 45 and then hour 16.
			        	minute=Integer.valueOf(strEndTime.split(":")[1].split(" ")[0]);
			        	
						Log.i("endtime",""+strEndTime);
			        if (strEndTime.contains("PM"))
			        	 hour=hour%12+12;
			        else if (strEndTime.contains("AM"))
			        	 hour=hour%12;
						Log.e("",""+hour);
			    
					// The same day, month and year fields are reused for the end, overwriting the
					// start values.
					day=Integer.valueOf(strEndDate.split("/")[0]);
					month=Integer.valueOf(strEndDate.split("/")[1]);
					year=Integer.valueOf(strEndDate.split("/")[2]);
					
					c=Calendar.getInstance();
					c.set(year,month-1,day,(hour),(minute));
					 Log.i("_!_mEnd!",""+hour+":"+minute);
					 Log.i("_!_mEnd!",""+day+"/"+month+"/"+year);
					 
					 lngEndTime=c.getTimeInMillis();
					 Log.e("","long"+ CommonData.changeTimeToUiMode(lngEndTime));

				}

				return true;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
				super.onActivityResult(requestCode, resultCode, data);

				// The reply text is refreshed from preferences whatever resultCode is; only the
				// stored id matters.
				switch (requestCode)
				{
						case _responsePicker:

								SharedPreferences prefs = getSharedPreferences(
								CommonData.prefs_name, MODE_PRIVATE);
								int selectedID = prefs.getInt("selectedResponseId", -1);

								DB_MESSAGES DB = new DB_MESSAGES(getApplicationContext());
								STRUCT_Reply_Tbl reply = DB.fetchReplyByID("" + selectedID);
								DB.close();
								if (reply != null)
								{
										selectedResponse.setText(reply.Message);
								}

								break;
				}
		}

		/**
		 * The time step that follows the date picker. It stores the chosen time as "hh:mm" without
		 * padding, so 9:05 becomes "9:5", and fills the scratch calendar fields via
		 * setCalendarParms. It then shows the time with day name, date and ordinal suffix in the
		 * matching field. The dialog starts at the current time in 12-hour mode.
		 */
		private void showTimePicker(final int Type)
		{
			
			Log.i("showTimePicker", "called-3");
				String message = "";
				if (Type == _endTime)
						message = "Please select endtime for the event";
				else
						message = "Please select start time for the event";
			
				TimePickerDialog timepickerdialog = new TimePickerDialog(this,
			new TimePickerDialog.OnTimeSetListener() {

				@SuppressLint("NewApi")
				public void onTimeSet(TimePicker timepicker, int hh,int mm) {
					Log.i("mTimeXX", hh + ":" + mm);
					if (Type == _endTime){

						// A time is accepted only once that bound has a date; the date picker sets
						// the date before calling this method.
						if (!strEndDate.isEmpty()) {

							strEndTime = hh + ":" + mm;

							// This also sets lngEndTime and the shared hour, minute, day, month
							// and year that the Calendar below is built from.
							setCalendarParms_EndEventTime();

							Calendar c = Calendar.getInstance();
							c.set(year, (month - 1), day, (hour), (minute));

							endTime.setText(CommonData	.changeTimeToUiMode(c.getTimeInMillis())+ " "
									+ CommonData.getDayName(c.get(Calendar.DAY_OF_WEEK))+ ", "+ CommonData.changeDateToUiMode(c.getTimeInMillis())
									+ CommonData.getNumberPostfix(c.get(Calendar.DAY_OF_MONTH)));
						} else {
							Toast.makeText(getApplicationContext(),"Please enter End Date", Toast.LENGTH_SHORT).show();
						}

					} else {
						if (!strStartDate.isEmpty()) {
							strStartTime = hh + ":" + mm;

							setCalendarParms_StartEventTime();

							Calendar c = Calendar.getInstance();
							c.set(year, (month - 1), day, (hour), (minute));

							startTime.setText(CommonData .changeTimeToUiMode(c.getTimeInMillis()) + " "
											+ CommonData.getDayName(c.get(Calendar.DAY_OF_WEEK))
											+ ", "
											+ CommonData.changeDateToUiMode(c.getTimeInMillis())
											+ CommonData.getNumberPostfix(c.get(Calendar.DAY_OF_MONTH)));
						} else {
							Toast.makeText(getApplicationContext(),"Please enter Start Date", Toast.LENGTH_SHORT).show();
						}
					}
				}

			}, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE),

	false);

	timepickerdialog.setTitle("Add Reminder");
	timepickerdialog.setMessage(message);
	timepickerdialog.show();
	}

		/**
		 * Opens a date picker at today's date. Its callback writes "d/M/yyyy" into the start or
		 * end string, then opens the time picker for the same bound.
		 */
		private void showDatePicker(final int Type)
		{
			
			lock=false;
        	String message="";
        	if (Type == _endTime)
            	message="Please select endDate for the event";
        	else
        		message="Please select start date for the event";
        	Calendar c = Calendar.getInstance();
    	    int mYear = c.get(Calendar.YEAR);
    	    int mMonth = c.get(Calendar.MONTH);
    	    int mDay = c.get(Calendar.DAY_OF_MONTH);
    	    
    	    DatePickerDialog dpd = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener()
        	{
    	        @Override
    	        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
    	        {
    	        	// monthOfYear is zero-based, so it is raised by one to match the strings
    	        	// getStatus builds.
    	        	if (Type == _endTime)
    	        		strEndDate = dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
    	        	else
    	        		strStartDate = dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
    	        	
    	        	// lock lets only the first onDateSet of this picker open a time picker, even
    	        	// if the callback runs again.
    	        	if(!lock)
    	        	{
    	        		Log.i("showTimePicker", "called-2");
    	        	showTimePicker(Type);
    	        	lock=true;
    	        	}
    	        }
    	        
    	    }, mYear, mMonth, mDay);
    	    
    	    dpd.setTitle("Add Reminder");
    	    dpd.setMessage(message);
    	    dpd.show();
		}

		/**
		 * Parses strStartTime as "H:m" with nothing after the minutes, which is the form the time
		 * picker writes, and strStartDate as "d/M/yyyy". It sets the shared hour, minute, day,
		 * month and year fields, and lngStartTime from them.
		 */
		void setCalendarParms_StartEventTime()
		{
				// Set calendar parms
				// Start
				Calendar c = Calendar.getInstance();

				hour = Integer.valueOf(strStartTime.split(":")[0]);
				minute = Integer.valueOf(strStartTime.split(":")[1]);

				day = Integer.valueOf(strStartDate.split("/")[0]);
				month = Integer.valueOf(strStartDate.split("/")[1]);
				year = Integer.valueOf(strStartDate.split("/")[2]);

				c.set(year, (month - 1), day, (hour), (minute));

				Log.i("_!_mStart!", "" + hour + ":" + minute);
				Log.i("_!_mStart!", "" + day + "/" + month + "/" + year);

				// LONG START
				lngStartTime = c.getTimeInMillis();
		}

		/**
		 * Works the same way as the start version but reads strEndTime and strEndDate, setting
		 * lngEndTime and the same shared fields.
		 */
		void setCalendarParms_EndEventTime()
		{
				// Set calendar parms
				// End
				Calendar c = Calendar.getInstance();

				hour = Integer.valueOf(strEndTime.split(":")[0]);
				minute = Integer.valueOf(strEndTime.split(":")[1]);

				day = Integer.valueOf(strEndDate.split("/")[0]);
				month = Integer.valueOf(strEndDate.split("/")[1]);
				year = Integer.valueOf(strEndDate.split("/")[2]);

				c.set(year, (month - 1), day, (hour), (minute));

				Log.i("_!_mEnd!", "" + hour + ":" + minute);
				Log.i("_!_mEnd!", "" + day + "/" + month + "/" + year);

				// LONG END
				lngEndTime = c.getTimeInMillis();
		}

		/**
		 * Toggles the all-day flag, swaps the check image, hides or shows the time rows and sets
		 * fulldayEvent to 1 or 0. Either way the four strings are reset to today from 00:00 to
		 * 23:59, so after turning it off those values stay until new times are picked, and the
		 * time field labels are not updated here.
		 */
		@SuppressLint("NewApi")
		void setAllDayEvent()
		{
				isFullDayEvent = !isFullDayEvent;
				if (isFullDayEvent)
				{
						allDayEvent.setBackground(getResources().getDrawable(
										R.drawable.check));
						eventTimeBounds.setVisibility(View.GONE);
						fulldayEvent = 1;
				}
				else
				{
						allDayEvent.setBackground(getResources().getDrawable(
										R.drawable.uncheck));
						eventTimeBounds.setVisibility(View.VISIBLE);
						fulldayEvent = 0;
				}

				Calendar c = Calendar.getInstance();

				 strEndTime = "23:59";
	        	 strEndDate = (c.get(Calendar.DAY_OF_MONTH))+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR);
	        	 strStartTime = "00:00";
	        	 strStartDate = (c.get(Calendar.DAY_OF_MONTH))+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR);
		}

		/**
		 * Feeds the reply popup from the activity's items list. Tapping a row shows its message in
		 * the reply field, stores the reply's ID under "selectedResponseId" and closes mWindow.
		 */
		class adapter_ResponsePicker extends BaseAdapter
		{

				Context mCtx;
				LayoutInflater inflater = null;
				SharedPreferences prefs;

				adapter_ResponsePicker(Context context)
				{
						mCtx = context;
						inflater = (LayoutInflater) mCtx
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						prefs = mCtx.getSharedPreferences(CommonData.prefs_name,
										Context.MODE_PRIVATE);
				}

				@Override
				public int getCount()
				{
						// A null list gives zero rows.
						return (items != null) ? items.size() : 0;
				}

				@Override
				public Object getItem(int position)
				{
						return items.get(position);
				}

				@Override
				public long getItemId(int position)
				{
						// The row id is the reply's ID field, not its position.
						return items.get(position).ID;
				}

				class Holder
				{
						TextView mResponseTV;
				}

				@SuppressLint("NewApi")
				@Override
				public View getView(final int position, View view, ViewGroup parent)
				{

						View grid = view;
						final Holder mHolder;

						// Rows are recycled: a new row is inflated only when none is passed in,
						// and its Holder is kept in the row's tag.
						if (view == null)
						{
								mHolder = new Holder();
								grid = inflater.inflate(R.layout.row_response, null);

								mHolder.mResponseTV = (TextView) grid.findViewById(R.id.responseTV);

								grid.setTag(mHolder);
						}
						else
						{
								mHolder = (Holder) grid.getTag();
						}

						mHolder.mResponseTV.setText("" + items.get(position).Message);
						// The position is stored on the view so the listener reads the current one
						// after the row is recycled.
						mHolder.mResponseTV.setTag(position);
						mHolder.mResponseTV.setOnClickListener(new View.OnClickListener()
						{

								@Override
								public void onClick(View v)
								{
										int id = (Integer) v.getTag();
										selectedResponse.setText(items.get(id).Message);

										// commit() writes at once, so addEvent reads this id on
										// the next save.
										prefs.edit().putInt("selectedResponseId", items.get(id).ID)
														.commit();
										// This replaces the background that was set when the popup
										// was opened.
										selectedResponse
														.setBackgroundResource(R.drawable.edittext_bgnull);

										// mWindow is the popup groupDialog opened to show this
										// list.
										mWindow.dismiss();
								}
						});

						return grid;
				}

		}
}
