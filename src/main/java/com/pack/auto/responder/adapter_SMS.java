/*
 * Binds a list of STRUCT_SMS records to conversation-list rows, inflating a fresh row for every
 * position and filling in the name, message text, date and picture. Numbers saved in the
 * pref_notify string set are drawn with a highlight colour. The row's picture background is
 * replaced by a circular bitmap clipped from its current background. A separate helper decodes a
 * URI into a downsampled thumbnail: it reads the bounds first, then decodes again with a
 * power-of-two sample size.
 */
package com.pack.auto.responder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;
import com.zenvatec.CommonData;
import com.zenvatec.STRUCT_SMS;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class adapter_SMS extends BaseAdapter {
	List<String> mList = new ArrayList<String>();
	int THUMBNAIL_SIZE = 80;
	SharedPreferences preferences;

	TextView message, date, name;
	CircularImageView pic;

	/**
	 * Stores the caller's list reference. The typeface is loaded from the app assets once here and
	 * reused for every row.
	 */
	public adapter_SMS(Context context, ArrayList<STRUCT_SMS> arraylist2) {
		arraylist = arraylist2;
		mCtx = context;
		inflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		prefs = mCtx
				.getSharedPreferences(CommonData.prefs_name, Context.MODE_PRIVATE);
		
		 AppTypeface = Typeface.createFromAsset(mCtx.getAssets(),"fonts/Roboto-Regular.ttf");
	}
	
Typeface AppTypeface;
	private LayoutInflater inflater = null;

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view simply shows nothing.
		int len = 0;
		if (arraylist != null) {
			len = arraylist.size();
			Log.e("", "len :" + len);
		}
		return len;
	}

	@Override
	public Object getItem(int position) {
		return arraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the record's _id.
		return arraylist.get(position)._id;
	}

	ArrayList<STRUCT_SMS> arraylist;
	Context mCtx;
	SharedPreferences prefs;

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// Declare Variables

		View vi = inflater.inflate(R.layout.row_sms_list, null);
		// These fields are overwritten on each getView call. getRoundedShape reads pic, so it only
		// rounds the row that was bound most recently.
		pic = (CircularImageView) vi.findViewById(R.id.pic_SMS);
		name = (TextView) vi.findViewById(R.id.name_SMS);
		message = (TextView) vi.findViewById(R.id.msg_SMS);
		date = (TextView) vi.findViewById(R.id.Time_SMS);

		name.setTypeface(AppTypeface);
		message.setTypeface(AppTypeface);
		date.setTypeface(AppTypeface);

		ArrayList<String> mlStrings = new ArrayList<String>();
		SharedPreferences preferences = mCtx.getSharedPreferences(
				CommonData.pref_notify, Context.MODE_PRIVATE);
		// The set is null until the key has been saved. Copying it into a list means an absent set
		// behaves like an empty one.
		Set<String> set = preferences.getStringSet("key", null);
		if (set != null) {
			mlStrings.addAll(set);
		}

		if (mlStrings.size() > 0) {
			// The highlight is matched against actualNumber, while the visible name comes from
			// _Number.
			if (mlStrings.contains(arraylist.get(position).actualNumber)) {
				Log.i("yup", "yes" + arraylist.get(position).actualNumber);
				name.setTextColor(Color.parseColor("#009EFF"));
			}
		}

		message.setText(arraylist.get(position)._Msg);
		Log.e("", "TAG " + arraylist.get(position)._Number);
		name.setText(arraylist.get(position)._Number + "");
		// The date is stored as a string of epoch digits; a non-numeric value makes Long.valueOf
		// throw NumberFormatException.
		date.setText(CommonData.changeDateToUiMode_SmsList(Long
				.valueOf(arraylist.get(position).date)));

		// A null or empty location keeps the default picture from the layout.
		if ((arraylist.get(position)._ImageLoc == null || arraylist
				.get(position)._ImageLoc.equals(""))) {
			// do nothing
		} else {
			Uri imgUri = Uri.parse(arraylist.get(position)._ImageLoc);
			pic.setImageURI(imgUri);

		}
		pic.setBackground(getRoundedShape());

		return vi;
	}

	public Drawable getRoundedShape() {
		// Precondition: pic's background must be a BitmapDrawable, or the cast throws
		// ClassCastException.
		Drawable background = pic.getBackground();
		Bitmap scaleBitmapImage = ((BitmapDrawable) background).getBitmap();
		int targetWidth = THUMBNAIL_SIZE;
		int targetHeight = THUMBNAIL_SIZE;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		// With THUMBNAIL_SIZE 80 the circle is centred at (39.5, 39.5) with radius 40. The whole
		// source bitmap is stretched onto the 80x80 target, and only the part inside the circle is
		// kept.
		path.addCircle(((float) targetWidth - 1) / 2,
				((float) targetHeight - 1) / 2,
				(Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
				Path.Direction.CCW);

		canvas.clipPath(path);
		Bitmap sourceBitmap = scaleBitmapImage;
		canvas.drawBitmap(sourceBitmap,
				new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap
						.getHeight()), new Rect(0, 0, targetWidth, targetHeight),
				null);
		return new BitmapDrawable(mCtx.getResources(), targetBitmap);
	}

	public Bitmap getThumbnail(Uri uri) throws FileNotFoundException,
	IOException {
		InputStream input = this.mCtx.getContentResolver()
				.openInputStream(uri);

		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;// optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		// This bounds-only pass consumes the stream, so the stream is reopened before the real
		// decode.
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		// A width or height of -1 means the stream could not be decoded as an image.
		if ((onlyBoundsOptions.outWidth == -1)
				|| (onlyBoundsOptions.outHeight == -1))
			return null;

		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
				: onlyBoundsOptions.outWidth;

		// Example: a 1000x600 image gives originalSize 1000, and 1000 / 80 in integer division is
		// 12. That becomes a ratio of 12.0, sample size 8, and a decoded size of 125x75.
		double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE)
				: 1.0;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;// optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		input = this.mCtx.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();
		return bitmap;

	}

	private static int getPowerOfTwoForSampleRatio(double ratio) {
		// Rounds down to a power of two, for example 12 gives 8 and 5 gives 4. A ratio below 1
		// floors to 0, so it falls back to 1.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;

	}

}
