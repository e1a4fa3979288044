/*
 * Shows the user's stored reply texts and lets them add, edit, delete and choose one, reading and
 * writing rows through DB_MESSAGES and keeping the chosen reply's ID in shared preferences under
 * "selectedResponseId". The inner adapter reads the activity's items list directly, so each change
 * to items is followed by notifyAdapter to redraw. isAddingRow and isEditingRow mark the open
 * mode, isBrowsing tracks which header buttons are shown, and edit stops swipe handling while a
 * row is open. The header's left container cancels the open mode or leaves the screen, and the
 * right container starts an add or saves the open row. Swiping a row reveals its edit and delete
 * buttons, and the edit button leads back into edit mode.
 */
package com.pack.auto.responder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvatec.CommonData;
import com.zenvatec.DB_MESSAGES;
import com.zenvatec.Model;

import java.util.ArrayList;

public class ACT_Replies extends Activity implements View.OnClickListener {

	/**
	 * Attached to each row by the adapter, but only while isBrowsing is true.
	 */
	public View.OnTouchListener gestureListener;
	/**
	 * Holder of the row last touched, read from the row view's tag keyed by R.layout.row_replies.
	 */
	private adapter_EditableReplies.Holder viewHolder;
	DB_MESSAGES DB;
	SharedPreferences prefs;
	ListView messageList;
	adapter_EditableReplies mAdapter;
	Context mContext;
	/**
	 * Read directly by the adapter; setAdapter replaces the whole list, while every other path
	 * changes it in place.
	 */
	private ArrayList<Model> items = new ArrayList<Model>();
	/**
	 * True while the header shows the browse buttons; modifyChange flips it each time it runs.
	 */
	boolean isBrowsing = true;
	/**
	 * True while an unsaved blank row sits at the end of items.
	 */
	boolean isAddingRow = false;
	/**
	 * True while an existing row, at position editPosition, is being edited.
	 */
	boolean isEditingRow = false;
	/**
	 * Message text from before the edit started, restored into the row when the edit is cancelled.
	 */
	static String recentText = "";
	/**
	 * While true, gestureListener ignores touches, so rows cannot be swiped during an add or edit.
	 */
	boolean edit = false;
	/**
	 * Index of the row last changed by typing or by an edit click.
	 */
	int rowIndex;
	/**
	 * Set by every row touch as well as by the edit button.
	 */
	static int editPosition = -1;
	TextView headingtext;
	Typeface AppTypeface;
	
	/**
	 * Sets up the views, header font, header click handlers and the adapter; the rows themselves
	 * are loaded later, when onResume calls setAdapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reply);
		mContext = this;
		messageList = (ListView) findViewById(R.id.messageList);
		headingtext=(TextView) findViewById(R.id.heading_hearingScreen);
		AppTypeface=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		headingtext.setTypeface(AppTypeface);
		findViewById(R.id.leftContainer).setOnClickListener(this);
		findViewById(R.id.rightContainer).setOnClickListener(this);
		prefs = getSharedPreferences(CommonData.prefs_name, MODE_PRIVATE);

		// Swiping a row right shows its edit/delete buttons, swiping left hides them
		gestureListener = new View.OnTouchListener() {
			private int padding = 0;
			private int initialx = 0;
			private int currentx = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RelativeLayout rl = (RelativeLayout) v;
				// The row's second child is expected to carry the Integer position tag that
				// getView sets on its child views.
				int position = (Integer) rl.getChildAt(1).getTag();
				editPosition = position;
				viewHolder = (adapter_EditableReplies.Holder) v.getTag(R.layout.row_replies);
				if (!edit) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						padding = 0;
						initialx = (int) event.getX();
						currentx = (int) event.getX();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						currentx = (int) event.getX();
						// Example: down at x=100 and move to x=190 gives padding 90, above 75, so
						// the buttons show; a move to x=10 gives -90, below -75, so they hide.
						padding = currentx - initialx;
					}
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						// Resetting on up or cancel makes setPadding below slide the row back to
						// 0.
						padding = 0;
						initialx = 0;
						currentx = 0;
					}
					if (viewHolder != null) {
						if (padding > 75) {
							viewHolder.deleteImg.setVisibility(View.VISIBLE);
							viewHolder.editImg.setVisibility(View.VISIBLE);
							Log.e("", "pos  " + position);
							// Storing isVisible on the Model lets getView restore the buttons when
							// the row view is rebuilt or reused.
							items.get(position).isVisible = true;
						}
						if (padding < -75) {
							viewHolder.deleteImg.setVisibility(View.GONE);
							viewHolder.editImg.setVisibility(View.GONE);
							Log.e("", "pos  " + position);
							items.get(position).isVisible = false;
						}

						v.setPadding(padding, 0, 0, 0);
					}

				}
				// Consuming every event keeps the MOVE and UP events coming to this listener.
				return true;
			}
		};

		mAdapter = new adapter_EditableReplies(mContext, gestureListener);
		messageList.setAdapter(mAdapter);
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
		// A row being added or edited keeps its unsaved text.
		if (!isAddingRow && !isEditingRow)
			setAdapter();
	}

	/**
	 * Reloads the replies from the database on every resume, unless a row is being added or
	 * edited, and marks the one whose ID matches the stored selection. The match is by ID, not by
	 * position.
	 */
	private void setAdapter() {
		// A new helper is opened for each load and closed as soon as the rows are fetched.
		DB = new DB_MESSAGES(getApplicationContext());
		items = DB.fetchAllReplies();
		DB.close();
		Log.e("", "items.size()  " + items.size());
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).ID == prefs.getInt("selectedResponseId", -1)) {
				items.get(i).isSelected = true;
			}
		}
		if (items != null) {
			// The adapter reads the items field, so setting it again makes the list redraw with
			// the newly fetched list.
			messageList.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_actScheduler:
			 this.onBackPressed();
			 Log.e("", "d");
			break;
		case R.id.back_actReply:
			Log.e("", "f");
			break;
		// Cancel while adding, cancel while editing, or leave the screen while browsing.
		case R.id.leftContainer:
			if (isAddingRow) {
				// The blank row is always last, because the add branch appends it.
				items.remove(items.size() - 1);
				isAddingRow = false;
				notifyAdapter();
				modifyChange();
				edit = false;
			} else if (isEditingRow) {
				// Puts back the text saved when the edit began; nothing is written to the
				// database.
				items.get(editPosition).Message = recentText;
				items.get(editPosition).isenable = false;
				items.get(editPosition).isVisible = false;
				recentText = "";
				modifyChange();
				isEditingRow = false;
				notifyAdapter();
				edit = false;
			} else if (!isAddingRow && !isEditingRow) {
				 this.onBackPressed();
			}
			break;
		case R.id.rightContainer:
			// Add: appends an editable blank row whose ID is one above the highest stored ID, so it
			// repeats none. edit=true blocks swipes until save or cancel.
			if (!isAddingRow && !isEditingRow) {
				Log.i("1", "1");
				isAddingRow = true;
				modifyChange();
				Model m = new Model();
				m.Message = "";
				m.isSelected = false;
				m.isVisible = false;
				m.isenable = true;
				// Example: stored IDs 3 and 7 give the new row ID 8; an empty list leaves it at 0.
				m.ID = 0;
				for (int i = 0; i < items.size(); i++)
					m.ID = Math.max(m.ID, items.get(i).ID + 1);
				items.add(m);
				edit = true;
				notifyAdapter();
			} else if (isAddingRow) {
				Log.i("2", "2");
				// Saves only when the new row's trimmed text is non-empty; otherwise a toast asks
				// for a value and add mode stays open.
				if (!items.get(items.size() - 1).Message.toString().trim()
						.equals("")
						&& !items.get(items.size() - 1).Message.toString()
								.trim().equals(" ")
						&& !items.get(items.size() - 1).Message.toString()
								.trim().equals(null)) {
					// isenable is cleared first, so the row is stored as not editable.
					items.get(items.size() - 1).isenable = false;
					DB = new DB_MESSAGES(getApplicationContext());
					DB.addReply(items.get(items.size() - 1).ID,
							items.get(items.size() - 1).Message,
							items.get(items.size() - 1).isenable, items.get(items.size() - 1).isVisible);
					DB.close();
					modifyChange();
					isAddingRow = false;
					notifyAdapter();
					edit = false;
					Log.i("2.2", "2.2");
				} else {
					Toast.makeText(this, "please enter a value", Toast.LENGTH_SHORT).show();
					Log.i("2.1", "2.1");
				}
			} else if (!isAddingRow && isEditingRow) {
				Log.i("3", "3");
				// Same check for the edited row; on success its text is written back by its stored
				// ID through updateMessage.
				if (!items.get(editPosition).Message.toString().trim().equals("")
						&& !items.get(editPosition).Message.toString().trim()
								.equals(" ")
						&& !items.get(editPosition).Message.toString().trim()
								.equals(null)) {
					items.get(editPosition).isenable = false;
					items.get(editPosition).isVisible = false;
					DB = new DB_MESSAGES(getApplicationContext());
					DB.updateMessage(items.get(editPosition).ID, items.get(editPosition).Message,
							items.get(editPosition).isenable, items.get(editPosition).isVisible);
					DB.close();
					edit = false;
					modifyChange();
					isEditingRow = false;
					notifyAdapter();
					Log.i("3.2", "3.2");
				} else {
					Toast.makeText(this, "please enter a value", Toast.LENGTH_SHORT).show();
					Log.i("3.1", "3.1");
				}
			}
			Log.e("", "f");
			break;
		}

	}

	/**
	 * Toggles the header between browse buttons and cancel/ok. Every entry into and exit from
	 * add/edit mode calls it once, which keeps isBrowsing in step with the header.
	 */
	void modifyChange() {
		if (isBrowsing) {
			findViewById(R.id.add_calendar).setVisibility(View.GONE);
			findViewById(R.id.addReply_actReply).setVisibility(View.GONE);
			findViewById(R.id.addReply_cancel).setVisibility(View.VISIBLE);
			findViewById(R.id.addReply_ok).setVisibility(View.VISIBLE);
			isBrowsing = false;
			Log.e("modifychange", "check true to f");
		} else if (!isBrowsing) {
			findViewById(R.id.add_calendar).setVisibility(View.VISIBLE);
			findViewById(R.id.addReply_actReply).setVisibility(View.VISIBLE);
			findViewById(R.id.addReply_cancel).setVisibility(View.GONE);
			findViewById(R.id.addReply_ok).setVisibility(View.GONE);
			isBrowsing = true;
			Log.e("modifychange", "check f to t");
		}
	}

	/**
	 * Builds one row per entry in the outer items list and wires up each row's selection marker,
	 * text field and edit and delete buttons.
	 */
	class adapter_EditableReplies extends BaseAdapter {

		Context mCtx;
		SharedPreferences prefs;

		adapter_EditableReplies(Context context,
				View.OnTouchListener mOnTouchListener) {
			mCtx = context;
			prefs = mCtx.getSharedPreferences(CommonData.prefs_name, Context.MODE_PRIVATE);
			mListener = mOnTouchListener;
		}

		LayoutInflater inflater;
		View.OnTouchListener mListener;

		@Override
		public int getCount() {
			// Returns 0 when items is null, so an empty list shows instead of an exception.
			return ((items != null) ? items.size() : 0);
		}

		@Override
		public Object getItem(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The list item ID is the reply's stored database ID, not its position.
			return items.get(index).ID;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			final Holder holder;

			if (convertView == null) {
				holder = new Holder();
				inflater = (LayoutInflater) mCtx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_replies, null);
				holder.selectedMarker = (ImageView) convertView
						.findViewById(R.id.arrow_rowReplies);
				holder.editcontent = (EditText) convertView
						.findViewById(R.id.content_rowReplies);
				holder.edittxtBg = (RelativeLayout) convertView
						.findViewById(R.id.edittxtBg);
				holder.deleteImg = (RelativeLayout) convertView
						.findViewById(R.id.del);
				holder.editImg = (RelativeLayout) convertView
						.findViewById(R.id.edit);
				holder.editcontent.requestFocus();
				convertView.setTag(R.layout.row_replies, holder);
			} else {
				holder = (Holder) convertView.getTag(R.layout.row_replies);
			}
			holder.editcontent.setTypeface(AppTypeface);
			holder.selectedMarker.setTag(index);
			holder.editcontent.setTag(index);
			holder.editImg.setTag(index);
			holder.deleteImg.setTag(index);
			holder.edittxtBg.setTag(index);

			// The text field is enabled only for the row that is being added or edited.
			if (items.get((Integer) holder.editcontent.getTag()).isenable) {
				holder.editcontent.setEnabled(true);
				holder.edittxtBg.setBackgroundResource(R.drawable.edittext_bg);
			} else {
				holder.editcontent.setEnabled(false);
				holder.edittxtBg
						.setBackgroundResource(R.drawable.edittext_bgnull);
			}
			Log.e("", "check" + isBrowsing);

			// Rows get no swipe listener while a row is being added or edited.
			if (mListener != null && isBrowsing)
				convertView.setOnTouchListener(mListener);
			else
				convertView.setOnTouchListener(null);

			holder.editcontent.setText(items.get(index).Message);

			// Marks the reply whose ID matches the stored selection; the isSelected check below
			// then sets the final marker.
			if (prefs.getInt("selectedResponseId", -1) == (items
					.get((Integer) holder.editcontent.getTag()).ID)) {
				holder.selectedMarker.setBackground(mCtx.getResources()
						.getDrawable(R.drawable.check));
			}

			if (!items.get(index).isSelected) {
				holder.selectedMarker.setBackground(mCtx.getResources()
						.getDrawable(R.drawable.uncheck));
			} else if (items.get(index).isSelected) {
				holder.selectedMarker.setBackground(mCtx.getResources()
						.getDrawable(R.drawable.check));
			}
			// Writes each change, trimmed, into the Model at the field's current tag, so items
			// holds the typed text that the ok button saves.
			holder.editcontent.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					rowIndex = (Integer) holder.editcontent.getTag();
					items.get(rowIndex).Message = s.toString().trim();
				}
			});
			// Tapping an unselected marker stores this reply's ID and makes it the only selected
			// one; tapping the selected one stores -1 and clears every selection.
			holder.selectedMarker.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!items.get((Integer) holder.selectedMarker.getTag()).isSelected) {
						prefs.edit()
								.putInt(
										"selectedResponseId",
										items.get(
												(Integer) holder.selectedMarker
														.getTag()).ID).commit();

						for (int i = 0; i < items.size(); i++) {
							items.get(i).isSelected = false;
						}
						items.get((Integer) holder.selectedMarker.getTag()).isSelected = true;
						notifyAdapter();
					} else {
						prefs.edit().putInt("selectedResponseId", -1).commit();
						for (int i = 0; i < items.size(); i++) {
							items.get(i).isSelected = false;
						}
						notifyAdapter();
					}
				}
			});
			// Applies the button visibility that a swipe stored on the Model.
			if (items.get((Integer) holder.deleteImg.getTag()).isVisible) {
				holder.deleteImg.setVisibility(View.VISIBLE);
				holder.editImg.setVisibility(View.VISIBLE);
			} else {
				holder.editImg.setVisibility(View.GONE);
				holder.deleteImg.setVisibility(View.GONE);
			}

			holder.deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The reply's stored ID is passed to deleteReply, then its row is removed from items.
					int i = (Integer) holder.deleteImg.getTag();
					DB_MESSAGES DB = new DB_MESSAGES(mCtx);
					DB.deleteReply(items.get(i).ID);
					DB.close();
					items.remove(i);
					notifyAdapter();
				}
			});
			holder.editImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rowIndex = (Integer) v.getTag();
					// The row that cancel and ok act on.
					editPosition = rowIndex;
					// Saved so that cancel can restore the text.
					recentText = holder.editcontent.getText().toString();
					items.get(rowIndex).isenable = true;
					items.get(rowIndex).isVisible = false;
					edit = true;
					isEditingRow = true;
					// Forcing isBrowsing true makes the modifyChange call below show cancel/ok and
					// leave isBrowsing false, which also stops getView from attaching swipe
					// listeners.
					isBrowsing = true;
					modifyChange();
					notifyAdapter();
				}
			});

			return convertView;
		}

		/**
		 * Caches a row's child views so recycled rows skip findViewById.
		 */
		class Holder {
			ImageView selectedMarker;
			EditText editcontent;
			RelativeLayout edittxtBg;
			RelativeLayout deleteImg, editImg;
		}
	}

	/**
	 * Returns RESULT_OK with an empty intent to the caller, then closes the screen.
	 */
	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		setResult(Activity.RESULT_OK, resultIntent);
		super.onBackPressed();
		finish();
	}

	void notifyAdapter() {
		// Needed after every change to items, because the adapter holds no copy of the list.
		mAdapter.notifyDataSetChanged();
	}
}
