/*
 * Shows a month calendar whose day cells are shaded by how many events fall on that day, with a
 * list of the chosen day's events below it. On each resume it lists today's events, rebuilds the
 * calendar fragment from every stored event and sets the header to today. Tapping a day refreshes
 * the list and header and restyles that cell, while the cell picked before goes back to its
 * count-based shading. Each day is keyed by the value CommonData.changeToDbMode returns for
 * "d/M/yyyy" at "00:00", and every query opens and closes a new DB_Events.
 */
package com.pack.auto.responder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.zenvatec.CommonData;
import com.zenvatec.DB_Events;
import com.zenvatec.STRUCT_Event_Tbl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ACT_Calendar extends FragmentActivity implements View.OnClickListener {

	RelativeLayout backContainer;
	ListView lstEvents;
	DB_Events DB;
	/**
	 * Events of the day currently listed; row clicks index into it by position, so it must be
	 * replaced together with the adapter, as refreshListAdapter does.
	 */
	ArrayList<STRUCT_Event_Tbl> mList;
	TextView headerHearingList_A, headerHearingList_actScheduler;
	/**
	 * Holds at most one entry: the last selected cell view mapped to its day value. It is cleared
	 * and refilled on each later tap.
	 */
	HashMap<View, Long> dateMap = new HashMap<View, Long>();

	/**
	 * Cell view and Date of the previous selection, used to restyle that cell when another day is
	 * tapped; savedView is null until the first tap.
	 */
	View savedView;
	Date mDate;
	Typeface AppTypeface;

	/**
	 * Wires the add and back controls, sets the font on both headers and makes list rows open
	 * their event for editing; the list and calendar are filled later in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_calendar);

		AppTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		backContainer = (RelativeLayout) findViewById(R.id.backContainer);
		findViewById(R.id.addContainer).setOnClickListener(this);

		backContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		headerHearingList_A = (TextView) findViewById(R.id.headerHearingList_A);
		headerHearingList_actScheduler = (TextView) findViewById(R.id.heading_hearingScreen);

		headerHearingList_A.setTypeface(AppTypeface);
		headerHearingList_actScheduler.setTypeface(AppTypeface);

		lstEvents = (ListView) findViewById(R.id.hearingLst_actScheduler);
		lstEvents
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Passes the tapped event's stored fields so the details screen opens in
						// update mode for that record.
						startActivity(new Intent(getApplicationContext(),
								ACT_EventDetails.class)
								.putExtra("isUpdate", true)
								.putExtra("_id", mList.get(position).ID)
								.putExtra("title", mList.get(position).Name)
								.putExtra("startTime",
										mList.get(position).startTime)
								.putExtra("endTime", mList.get(position).endTime)
								.putExtra("response", mList.get(position).MessageId)
								.putExtra("fulldatEvent",
										mList.get(position).fulldayEvent)
								.putExtra("mul_Id", mList.get(position).mul_id));

					}
				});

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
		// Runs on every return to this screen, so changes made in the details screen appear: both
		// the list and the calendar shading are read again from the database.
		super.onResume();

		// get Calendar object
		Calendar c = Calendar.getInstance();
		// get Date
		long dt = CommonData.changeToDbMode(c.get(Calendar.DAY_OF_MONTH) + "/"
				+ (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR),
				"00:00");
		refreshListAdapter(dt);
		initializeCalendar();
		headerHearingList_A.setText(CommonData.changeDateToUiMode(Calendar
				.getInstance().getTimeInMillis()));

	}

	/**
	 * Replaces mList and the list adapter with the events DB_Events returns for dt, logs each
	 * start and end time and returns how many there are.
	 */
	private int refreshListAdapter(long dt) {
		DB = new DB_Events(getApplicationContext());
		mList = DB.fetchAllEvents(dt);
		DB.close();
		Log.e("TAG", "mList.size() " + mList.size());
		for (int i = 0; i < mList.size(); i++) {
			Log.e("TAG", "mList" + mList.get(i).startTime);
			Log.e("TAG", "mList" + mList.get(i).endTime);
		}
		lstEvents.setAdapter(new adapter_EventList(getApplicationContext(),
				mList));
		return mList.size();
	}

	/**
	 * Counts the events for dt without touching mList or the list; used only to choose a shade.
	 */
	int getEvent(long dt) {
		DB = new DB_Events(getApplicationContext());
		ArrayList<STRUCT_Event_Tbl> tempArrayList = DB.fetchAllEvents(dt);
		DB.close();
		return tempArrayList.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addContainer:
			startActivity(new Intent(getApplicationContext(),
					ACT_EventDetails.class).putExtra("isUpdate", false));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new CaldroidFragment on each call and replaces whatever fragment the container
	 * held, so shading always reflects the current database.
	 */
	void initializeCalendar() {
		HashMap<Date, Integer> backgroundDates = new HashMap<Date, Integer>();
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		DB = new DB_Events(getApplicationContext());
		ArrayList<STRUCT_Event_Tbl> mList = DB.fetchAllEvents();
		DB.close();
		ArrayList<STRUCT_Calendar> markedDateTimeSlots = new ArrayList<STRUCT_Calendar>();
		// One slot per stored event, taken from its start time; several events on one day give
		// duplicate slots that later collapse onto one map key.
		for (int count = 0; count < mList.size(); count++) {
			STRUCT_Calendar slot = new STRUCT_Calendar();
			long mTime = mList.get(count).startTime;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(mTime);
			slot.date = c.get(Calendar.DAY_OF_MONTH) + "/"
					+ (c.get(Calendar.MONTH) + 1) + "/"
					+ c.get(Calendar.YEAR);
			slot.time = c.get(Calendar.HOUR_OF_DAY) + ":"
					+ c.get(Calendar.MINUTE);
			markedDateTimeSlots.add(slot);
		}
		for (int i = 0; i < markedDateTimeSlots.size(); i++) {
			try {
				// Turns the slot's date back into the same day value that onResume and
				// onSelectDate query with.
				long dbMode = CommonData.changeToDbMode(
						markedDateTimeSlots.get(i).date, "00:00");
				int values = getEvent(dbMode);
				Log.i("values", values + "");


				Calendar c = Calendar.getInstance();
				int todayMonth = c.get(Calendar.MONTH);
				int todayDay = c.get(Calendar.DAY_OF_MONTH);
				c.setTimeInMillis(dbMode);
				int markedMonth = c.get(Calendar.MONTH);
				int markedDay = c.get(Calendar.DAY_OF_MONTH);
				// Today's cell always gets the selected style whatever its count, matching on
				// year, month and day of month.
				if (todayMonth==markedMonth && todayDay==markedDay && c.get(Calendar.YEAR)==Calendar.getInstance().get(Calendar.YEAR)) {
					// Other days get a shade by count: 1 gives clr_one, 2 clr_two, 3 or more
					// clr_three, and 0 a null entry.
					backgroundDates.put(
							formatter.parse(markedDateTimeSlots.get(i).date),
							R.drawable.slected_date);
				}else if (values == 1)

					backgroundDates.put(
							formatter.parse(markedDateTimeSlots.get(i).date),
							R.drawable.clr_one);
				else if (values == 2)
					backgroundDates.put(
							formatter.parse(markedDateTimeSlots.get(i).date),
							R.drawable.clr_two);
				else if (values >= 3)
					backgroundDates
							.put(formatter
									.parse(markedDateTimeSlots.get(i).date),
									R.drawable.clr_three);
				else
					backgroundDates.put(
							formatter.parse(markedDateTimeSlots.get(i).date),
							null);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		CaldroidFragment caldroidFragment = new CaldroidFragment();
		HashMap<Date, Drawable> backgroundDrawables = new HashMap<Date, Drawable>();
		// Resolves each resource id to a Drawable; a null id stays null, so that date gets no
		// background.
		for (Date day : backgroundDates.keySet())
			backgroundDrawables.put(day, backgroundDates.get(day) == null ? null
					: getResources().getDrawable(backgroundDates.get(day)));
		caldroidFragment.setBackgroundDrawableForDates(backgroundDrawables);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.calendar_actScheduler,
				caldroidFragment);
		fragmentTransaction.commit();
		final CaldroidListener caldroidListener = new CaldroidListener() {

			@SuppressLint("NewApi")
			@Override
			public void onSelectDate(Date date, View view) {
				// Converts Caldroid's Date into the same day value used for the list query, the
				// count and the header.
				long dbModeSelected = getDateMillis(date);
				refreshListAdapter(dbModeSelected);
				int eventCount = getEvent(dbModeSelected);

				Calendar currentDate = Calendar.getInstance();


				// Today's month and day are read before currentDate is moved to the tapped date.
				int theMonth = currentDate.get(Calendar.MONTH);
				int theDay = currentDate.get(Calendar.DAY_OF_MONTH);

				currentDate.setTime(date);
				int selectedDay = currentDate.get(Calendar.DAY_OF_MONTH);
				int selectedMonth = currentDate.get(Calendar.MONTH);

				// Styles the tapped cell: today gets center, otherwise a sel_circle shade by
				// count, e.g. 2 events gives sel_circle_two and none gives blank.
				if (selectedMonth == theMonth && selectedDay == theDay && currentDate.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
					view.setBackgroundResource(R.drawable.center);
				} else if (eventCount == 1) {
					view.setBackgroundResource(R.drawable.sel_circle_one);
				} else if (eventCount == 2) {
					view.setBackgroundResource(R.drawable.sel_circle_two);
				} else if (eventCount >= 3) {
					view.setBackgroundResource(R.drawable.sel_circle_three);
				} else {
					view.setBackgroundResource(R.drawable.blank);
				}

				// On the first tap savedView is null and the map has no entry for it, so the tap
				// is only recorded; every later tap takes the else branch.
				if (dateMap.get(savedView) == null) {
					dateMap.put(view, dbModeSelected);
					savedView = view;
					mDate = date;
				} else {

					// compare against the previously selected date
					Calendar c = Calendar.getInstance();
					c.setTime(mDate);
				
					int savedDay = c.get(Calendar.DAY_OF_MONTH);
					int savedMonth = c.get(Calendar.MONTH);
				

					// When both the previous tap and this one are today, the new cell keeps the
					// today style.
					if (selectedMonth == theMonth && savedMonth == theMonth
							&& selectedDay == theDay && savedDay == theDay) {
						view.setBackgroundResource(R.drawable.center);
						
					} else if (savedMonth == theMonth && savedDay == theDay) {
					// The previous cell was today, so it goes back to slected_date, the style
					// today gets in the initial shading.
					savedView.setBackgroundResource(R.drawable.slected_date);
						
					} else if (savedMonth ==selectedMonth && savedDay == selectedDay) {

						if (savedMonth==theMonth && savedDay==theDay) {
							view.setBackgroundResource(R.drawable.center);
						}
						else if (eventCount == 1) {
							view.setBackgroundResource(R.drawable.sel_circle_one);
						} else if (eventCount == 2) {
							view.setBackgroundResource(R.drawable.sel_circle_two);
						} else if (eventCount >= 3) {
							view.setBackgroundResource(R.drawable.sel_circle_three);
						} else {
							view.setBackgroundResource(R.drawable.blank);
						}
						
					}
					else {
						// restore the previously selected cell's background
						long savedDayStart = dateMap.get(savedView);
						// Recounts the previous day from its stored value, so its unselected shade
						// is correct even if events changed meanwhile; no events gives a
						// transparent background.
						int values = getEvent(savedDayStart);
					
						if (values == 1) {
							savedView.setBackgroundResource(R.drawable.clr_one);
						} else if (values == 2) {
							savedView.setBackgroundResource(R.drawable.clr_two);
						} else if (values >= 3) {
							savedView.setBackgroundResource(R.drawable.clr_three);
						} else {
							savedView.setBackgroundColor(Color.TRANSPARENT);
						}

					}
					// Records this tap for the next one; clearing first keeps dateMap to the
					// single current entry.
					savedView = view;
					dateMap.clear();
					dateMap.put(view, dbModeSelected);
					mDate = date;
				}

				headerHearingList_A.setText(CommonData
						.changeDateToUiMode(dbModeSelected));

			}
		};
		caldroidFragment.setCaldroidListener(caldroidListener);
	}

	// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy"
	long getDateMillis(Date d) {

		// Splits Date.toString() on spaces: token 2 is the day, token 1 the month name and token 5
		// the year, which are rebuilt as d/M/yyyy at "00:00".
		int DD = Integer.valueOf(d.toString().split(" ")[2].trim());
		int MM = getMonthInNumber(d.toString().split(" ")[1].trim());
		int YY = Integer.valueOf(d.toString().split(" ")[5].trim());
		Log.i("onSelectDate", DD + "/" + MM + "/" + YY);
		// get Date
		long dbModeSelected = CommonData.changeToDbMode(DD + "/" + MM + "/"
				+ YY, "00:00");
		return dbModeSelected;
	}

	/**
	 * Compares the text, ignoring case, with each three-letter English month name in turn and
	 * returns 1 to 12; any other text returns -1.
	 */
	private int getMonthInNumber(String string) {
		int compare = string.compareToIgnoreCase("Jan");
		if (compare == 0)
			return 1;
		else {
			compare = string.compareToIgnoreCase("Feb");
			if (compare == 0)
				return 2;
			else {
				compare = string.compareToIgnoreCase("Mar");
				if (compare == 0)
					return 3;
				else {
					compare = string.compareToIgnoreCase("Apr");
					if (compare == 0)
						return 4;
					else {
						compare = string.compareToIgnoreCase("May");
						if (compare == 0)
							return 5;
						else {
							compare = string.compareToIgnoreCase("Jun");
							if (compare == 0)
								return 6;
							else {
								compare = string.compareToIgnoreCase("Jul");
								if (compare == 0)
									return 7;
								else {
									compare = string
											.compareToIgnoreCase("Aug");
									if (compare == 0)
										return 8;
									else {
										compare = string
												.compareToIgnoreCase("Sep");
										if (compare == 0)
											return 9;
										else {
											compare = string
													.compareToIgnoreCase("Oct");
											if (compare == 0)
												return 10;
											else {
												compare = string
														.compareToIgnoreCase("Nov");
												if (compare == 0)
													return 11;
												else {
													compare = string
															.compareToIgnoreCase("Dec");
													if (compare == 0)
														return 12;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Start day and time of one event as unpadded strings, e.g. 9:05 is stored as "9:5".
	 */
	class STRUCT_Calendar {
		String date;
		String time;
	}
}
