/*
 * Helpers for item images. They build file names, read an image row's last update time from the
 * local database, save bitmaps loaded by Picasso into files, and Base64-encode bitmaps.
 * createFileName strips separators so that keys and timestamps can form part of a file name.
 * getTarget writes whatever Picasso delivers into the File it was given.
 */
package com.jalralor.showcase.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class ImageFileProcessor {
	/**
	 * Concatenates both arguments after removing hyphens, colons, commas, dots and spaces; for
	 * example, "A-1" and "12:30:05.0" give "A11230050". A null argument throws.
	 */
	public static String createFileName(String arg1, String arg2){
		return arg1.replaceAll("[-:,. ]", "") + arg2.replaceAll("[-:,. ]", "");
	}
	/**
	 * Returns the updated column of the first sur_detail row matching itemKey, joined through
	 * active inventory rows of the current client and show. No row, or any exception, gives an
	 * empty string.
	 */
	public static String getLastUpdatedDate(Context c, String itemKey){
		Cursor cursor = null;
		String date = "";
		try {
			String imagesSql = "Select sur_detail.key_id, sur_detail.title as alt_tag, sur_detail.updated from SHOW_DB.sur_detail join SHOW_DB.inv_detail on inv_detail.key_id = sur_detail.inv_dtl_key and inv_detail.client_id = '"
					+ KeyKeeper.getInstance(c).getClientKey()
					+ "' and inv_detail.active = 1 join SHOW_DB.inv_mast on inv_mast.key_id = inv_detail.parent_key and inv_mast.client_id = '"
					+ KeyKeeper.getInstance(c).getClientKey()
					+ "' and inv_mast.active = 1 and inv_mast.net_code = 1022 where sur_detail.show_id = '"
					+ KeyKeeper.getInstance(c).getShowKey()
					+ "' and sur_detail.active = 1 and sur_detail.parent_key = ?";
			cursor = DatabaseHelper.getInstance(c).db
					.rawQuery(imagesSql, new String[] { itemKey });
			if (cursor.getCount() != 0) {

				if(cursor.moveToFirst()){
					date = cursor.getString(cursor.getColumnIndex("updated"));
				}

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return date;
	}
	
	 /**
	  * Returns a Picasso Target that ignores failure and preparation. On success it writes the
	  * bitmap to imageFile as full-quality PNG on a new thread, so file I/O stays off the callback
	  * thread; IO errors are only logged. Picasso keeps only a weak reference to a Target, so the
	  * caller must hold the returned object until loading ends.
	  */
	 public static Target getTarget(final File imageFile){
		    Target target = new Target(){

		        @Override
		        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		        	
		        }

		        @Override
		        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
		            new Thread(new Runnable() {
		                @Override
		                public void run() {
		                    try {
		                        imageFile.createNewFile();
		                        FileOutputStream ostream = new FileOutputStream(imageFile);
		                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
		                        ostream.flush();
		                        ostream.close();
		                    } catch (IOException e) {
		                        Log.e("IOException", e.getLocalizedMessage());
		                    }
		                }
		            }).start();
		        }

		        @Override
		        public void onPrepareLoad(Drawable arg0) {
		        	
		        }

		    };
		    return target;
		}
	 
	 /**
	  * Compresses the bitmap to JPEG at quality 50, Base64-encodes it, and replaces each + with
	  * %2B, the URL-encoded form of +. Returns null if compression fails.
	  */
	 public static String bitmapBase64(Bitmap bmp) throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
			out.flush();
			byte[] test = Base64.encodeToString(out.toByteArray(), 3).getBytes(
					Charset.forName("US-ASCII"));
			return new String(test).replace("+", "%2B");
			} else {
			return null;			
			}
		}
}
