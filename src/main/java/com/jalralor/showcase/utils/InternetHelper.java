/*
 * Network helpers that check connectivity, resolve HTTP redirects and load an image from the
 * resolved address into an ImageView. getFinalUrlAndDisplayImage resolves the address with
 * getFinalUrl on a background thread. It then switches to the UI thread to load the image through
 * one Picasso instance, which is kept in a static field and created on first use. That field is
 * read and written only on the UI thread, so two threads never race to create it.
 */
package com.jalralor.showcase.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetHelper {
	

	/**
	 * Upper bound on redirects for both resolvers.
	 */
	static final int MAX_REDIRECTS = 10;

	private static Picasso sharedPicasso;
	
	/**
	 * Follows 301 and 302 responses recursively by reading the Location header and adding 1 to
	 * count for each hop. With count starting at 0, a chain of more than 10 redirects yields null.
	 * An IOException from connecting or reading propagates to the caller.
	 */
	public static String getFinalURL(String url, int count) throws IOException {
	    if (count > MAX_REDIRECTS) return null;
	    HttpURLConnection con = (HttpURLConnection) new URL(url)
	            .openConnection();
	    con.setInstanceFollowRedirects(false);
	    con.connect();
	    con.getInputStream();
	    Log.d("Number of redirects", String.valueOf(count));
	    if (con.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
	            || con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
	        String redirectUrl = con.getHeaderField("Location");
	        return getFinalURL(redirectUrl, count + 1);
	    }
	    return url;
	}
	
	/**
	 * Opens one connection with redirects disabled; if the first response is neither 301 nor 302,
	 * the original address is returned unchanged.
	 */
	public static String getFinalUrl(String strURL) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(strURL)
				.openConnection();
		con.setInstanceFollowRedirects(false);
		con.connect();
		con.getInputStream();
		boolean redirect = true;
		String newURL = strURL;
		int totalRedirctCount = 0;
		// only the Location header of the first connection is read
		while (redirect && totalRedirctCount <= MAX_REDIRECTS) {
			if (con.getResponseCode() != HttpURLConnection.HTTP_MOVED_PERM
					&& con.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP) {
				redirect = false;
				continue;
			}
			newURL = con.getHeaderField("Location");
			totalRedirctCount++;
		}
		
		return newURL;
	}
	
	/**
	 * Reports whether the active network is connected or connecting, and gives false when there is
	 * no active network. This checks only the device's link state, not whether any host can be
	 * reached.
	 */
	public static boolean isInternetAccessible(Context context){
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = manager.getActiveNetworkInfo(); 
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) return true; else return false;
	}
	
	
	/**
	 * Returns at once; an IOException while resolving is printed, and then nothing is loaded into
	 * the ImageView.
	 */
	public static void getFinalUrlAndDisplayImage(final Activity activity, final ImageView imageView, final String url){
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					final String finalURL = InternetHelper.getFinalUrl(url);
					
					activity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							
							//use final url to download the image
							if (sharedPicasso == null) {
								// Built from the application context so that the shared instance
								// does not hold the Activity; its listener prints every load
								// failure.
								Picasso.Builder builder = new Picasso.Builder(activity.getApplicationContext());
								builder.listener(new Picasso.Listener() {
								    @Override
								    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
								        exception.printStackTrace();
								    }
								});
								sharedPicasso = builder.build();
							}
							sharedPicasso.load(finalURL).into(imageView);
						}});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}).start();
		
	}

}
