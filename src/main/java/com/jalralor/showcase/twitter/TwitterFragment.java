package com.jalralor.showcase.twitter;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.HomeQuery;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;

/**
 * The show's Twitter feed: the page its Twitter menu item names, shown in the app.
 */
public class TwitterFragment extends ActionBarFragment {

    /** The net code of the Twitter menu item, whose URL is the feed. */
    private static final int TWITTER_NET_CODE = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter, container, false);
        WebView webView = view.findViewById(R.id.webView_twitter);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = null;
        try (Cursor cursor = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db
                .rawQuery(HomeQuery.getCustomMenuUrl(getActivity().getApplicationContext(), TWITTER_NET_CODE), null)) {
            if (cursor.moveToFirst()) url = cursor.getString(cursor.getColumnIndexOrThrow("custom_text2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url != null) webView.loadUrl(url);
        return view;
    }
}
