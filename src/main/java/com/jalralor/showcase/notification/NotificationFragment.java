/*
 * Shows one RecyclerView that switches between three lists: client announcements read locally, a
 * show feed paged through LoadMoreMessagesService, and direct messages filled once
 * GetAllDirectMessagesService broadcasts a result. onCreateView builds all three adapters up
 * front. setupShowFeed has to run before any feed paging, because it creates the result receiver
 * that every service intent carries. mShowMessages is shared with ShowMessageAdapter, and a
 * trailing null in it marks the loading placeholder that loadMoreMessages, attachOlderMessages and
 * returnLastItemdate all check. Like, unlike and comment taps come back through onItemClick and
 * need a logged-in user.
 */
package com.jalralor.showcase.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.User;
import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.custom.ShowMessageActionView;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notification.alerts.NotificationAdapter;
import com.jalralor.showcase.notification.alerts.NotificationQuery;
import com.jalralor.showcase.notification.directMessages.DirectMessage;
import com.jalralor.showcase.notification.directMessages.DirectMessageAdapter;
import com.jalralor.showcase.notification.directMessages.GetAllDirectMessagesService;
import com.jalralor.showcase.notification.showMessage.MessageRemoveUtils;
import com.jalralor.showcase.notification.showMessage.PostMessageFragment;
import com.jalralor.showcase.notification.showMessage.ShowMessage;
import com.jalralor.showcase.notification.showMessage.ShowMessageAdapter;
import com.jalralor.showcase.notification.showMessage.ShowMessageCommentFragment;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * The fragment passes itself to ShowMessageAdapter as its listener, so taps on feed rows come back
 * here through onItemClick.
 */
public class NotificationFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback, ShowMessageAdapter.ShowMessageClickListener {

    public static final String ACTION_BAR_TITLE = "Notification";
    /**
     * Read from the arguments in onAttach and null when there are none; onResume passes it to
     * updateMainActivityActionBar, while onCreateView sends the constant to MainActivity instead.
     */
    private String actionBarTitle;
    public static final String ACTION_BAR_TITLE_PREVIOUS = "Home";
    /**
     * Read from the arguments and passed to updateMainActivityActionBar in onDestroyView, when
     * this fragment's view goes away.
     */
    private String previousActionBarTitle;

    // EndlessScroll
    private EndlessRecyclerViewScrollListener mEndlessRecyclerViewScrollListener;

    // Views - FABS, RecyclerViews
    private FloatingActionButton fabCompose;
    /**
     * Shown only while scrolling down past SCROLL_TO_TOP_FAB_TRIGGER; its click handler is
     * attached in switchToShowMessagesAdapter.
     */
    private FloatingActionButton mScrollToTopFAB;
    /**
     * One RecyclerView serves all three lists; the toggles swap its adapter rather than swapping
     * views.
     */
    private RecyclerView showMessagesRv;

    // Custom Toggle Buttons
    private View customToggleClientMessagesButton;
    private View customToggleShowFeedButton;
    private View customToggleDirectMessagesButton;

    // Adapters
    private NotificationAdapter mNotificationAdapter;
    /**
     * Built directly over mShowMessages, so every change to that list must be followed by a
     * matching notify call on this adapter to keep positions in step.
     */
    private ShowMessageAdapter mShowMessageAdapter;
    private DirectMessageAdapter mDirectMessageAdapter;

    // Misc
    private ArrayList<ShowMessage> mShowMessages = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    OkHttpClient mClient;
    /**
     * Created in setupLoadMoreMessagesReceiver and null before that; it is put into every
     * LoadMoreMessagesService intent so the service can report back.
     */
    private LoadMoreMessagesResultReceiver mLoadMoreMessagesResultReceiver;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are optional; without them both titles stay null.
        if (getArguments() != null) {
            actionBarTitle = getArguments().getString(ACTION_BAR_TITLE);
            previousActionBarTitle = getArguments().getString(ACTION_BAR_TITLE_PREVIOUS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate our view, set title, Initialize client, Instantiate views
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // Change Title
        ((MainActivity) getActivity()).updateActionBarHomeTitle(ACTION_BAR_TITLE);

        // Initiate AWS
        mClient = AWS.initializeAuthenticatedClient();

        // Match Views
        showMessagesRv = view.findViewById(R.id.showmessages_rv);
        mSwipeRefreshLayout = view.findViewById(R.id.showMessageSwipeLayout);
        mScrollToTopFAB = view.findViewById(R.id.scrollToTopFAB);
        customToggleClientMessagesButton = view.findViewById(R.id.custom_toggle_button_announcements);
        customToggleShowFeedButton = view.findViewById(R.id.custom_toggle_button_show_feed);
        customToggleDirectMessagesButton = view.findViewById(R.id.custom_toggle_button_messages);
        fabCompose = view.findViewById(R.id.fab_comppose);

        // Attach Listeners
        customToggleClientMessagesButton.setOnClickListener(customToggleButtonOnClickListener);
        customToggleShowFeedButton.setOnClickListener(customToggleButtonOnClickListener);
        customToggleDirectMessagesButton.setOnClickListener(customToggleButtonOnClickListener);

        // Disable SwipeRefreshLayout until an adapter is selected
        mSwipeRefreshLayout.setEnabled(false);


        // Composing needs a logged-in user; otherwise the login prompt is shown and no dialog
        // opens.
        fabCompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = new User(view.getContext());
                if (user.isLoggedIn()) {
                    PostMessageFragment postMessageFragment = new PostMessageFragment();
                    postMessageFragment.show(getActivity().getFragmentManager(), "PostMessageFragment");
                } else {
                    user.displayLoginMessage(getActivity());
                }
            }
        });

        // Initiate Layout Manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // The layout manager is set before any adapter because the endless scroll listener built
        // in setupShowFeed reads its positions.
        showMessagesRv.setLayoutManager(linearLayoutManager);
        // Announcements go on the list first, so it shows something while setupShowFeed loads the
        // local feed (possibly starting a fetch) and setupDirectMessages starts its service.
        setClientMessageAdapterAsDefaultAdapter();
        setupShowFeed(linearLayoutManager);
        setupDirectMessages();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Show the fab on the client announcements fragment
        fabCompose.setVisibility(View.VISIBLE);
        // Runs after onCreateView, so the announcements adapter and scroll listener already exist;
        // this call also enables pull-to-refresh for that list.
        switchToClientMessagesAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each start runs MainActivity.multiSync with the refresh layout, the same call
     * pull-to-refresh makes on the announcements list.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).multiSync(mSwipeRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMainActivityActionBar(actionBarTitle);
        // The action must match what GetAllDirectMessagesService broadcasts; the receiver is live
        // only between onResume and onPause, so results broadcast while paused never reach the
        // adapter.
        IntentFilter intentFilter = new IntentFilter("com.jalralor.showcase.GetAllDirectMessagesService");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mGetAllMessagesReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each register has exactly one unregister.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mGetAllMessagesReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands the previous screen's title back when the view is torn down.
        updateMainActivityActionBar(previousActionBarTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 0, 1 and 2 select announcements, show feed and direct messages: the chosen toggle gets the
     * customWhite background and the other two get the rounded outline; any other value changes
     * nothing.
     */
    private void switchToCurrent(int current) {
        // Both drawables are loaded fresh on each call, and one instance is set on two views.
        Drawable oldBackground = getActivity().getResources().getDrawable(R.drawable.button_round_outline);
        Drawable newBackground = getActivity().getResources().getDrawable(R.color.customWhite);

        if (current == 0) {
            customToggleClientMessagesButton.setBackground(newBackground);
            customToggleShowFeedButton.setBackground(oldBackground);
            customToggleDirectMessagesButton.setBackground(oldBackground);
        } else if (current == 1) {
            customToggleClientMessagesButton.setBackground(oldBackground);
            customToggleShowFeedButton.setBackground(newBackground);
            customToggleDirectMessagesButton.setBackground(oldBackground);
        } else if (current == 2) {
            customToggleClientMessagesButton.setBackground(oldBackground);
            customToggleShowFeedButton.setBackground(oldBackground);
            customToggleDirectMessagesButton.setBackground(newBackground);
        }
    }

    /**
     * Shared by all three toggles; each branch sets the toggle backgrounds, then the compose FAB,
     * then the adapter. Direct messages hide both FABs because that list has no compose action and
     * no endless scroll.
     */
    View.OnClickListener customToggleButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Update Button and FAB Views
            if (v.equals(customToggleClientMessagesButton)) {
                switchToCurrent(0);
                fabCompose.setVisibility(View.VISIBLE);
                switchToClientMessagesAdapter();
            } else if (v.equals(customToggleShowFeedButton)) {
                switchToCurrent(1);
                fabCompose.setVisibility(View.VISIBLE);
                switchToShowMessagesAdapter();
            } else if (v.equals(customToggleDirectMessagesButton)) {
                switchToCurrent(2);
                fabCompose.setVisibility(View.GONE);
                mScrollToTopFAB.hide();
                switchToDirectMessagesAdapter();
            }
        }
    };

    // Interface Callback to OnItem Click
    @Override
    public void onItemClick(View view, int position, String clickedItem, int viewType) {

        // LIKE BUTTON WAS CLICKED ON ITEM AT POSITION
        if (viewType == 10) {

            // Create our User
            User user = new User(getActivity());
            // Initialize the ShowMessageActionView
            ShowMessageActionView showMessageActionView = (ShowMessageActionView) view;

            // viewType 10 is a like. The server call runs before the count changes, so if
            // addLikeToMessage throws, the shown count stays as it was and only a toast appears.
            if (user.isLoggedIn()) {

                try {
                    // Add a like to this message as user is logged in
                    ShowMessage.addLikeToMessage(getActivity(), clickedItem);
                    // Increment the displayed like count
                    showMessageActionView.incrementCount();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to like message, Try Again", Toast.LENGTH_SHORT).show();
                }


            } else {

                // Reset button to unlike state
                showMessageActionView.setActive(false);
                user.displayLoginMessage(getActivity());

            }

        } else if (viewType == 20) {

            // viewType 20 mirrors the like case: the count drops only after unLikeMessage returns,
            // and a logged-out tap puts the button back to active.
            User user = new User(getActivity());
            // Initialize the ShowMessageActionView
            ShowMessageActionView showMessageActionView = (ShowMessageActionView) view;

            if (user.isLoggedIn()) {


                try {
                    // UnLike this message
                    ShowMessage.unLikeMessage(getActivity(), clickedItem);

                    // Decrement the displayed like count
                    showMessageActionView.decrementCount();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to unlike message, Try Again", Toast.LENGTH_SHORT).show();
                }

            } else {

                // Reset button to like state
                showMessageActionView.setActive(true);
                user.displayLoginMessage(getActivity());

            }

        } else if (viewType == 30) {
            // viewType 30 opens the comment dialog for the clicked message key; any other viewType
            // is ignored.
            User user = new User(getActivity());
            if (user.isLoggedIn()) {
                ShowMessageCommentFragment showMessageCommentFragment = ShowMessageCommentFragment.newInstance(clickedItem);
                showMessageCommentFragment.show(getActivity().getFragmentManager(), "ShowMessageCommentFragment");
            } else {
                user.displayLoginMessage(getActivity());
            }
        }
    }

    public void updateMainActivityActionBar(String actionBarTitle) {

    }

    @Override
    public void onMethodCallback(RootObject rootObject) {
    }

    // ------------------------------------------------------------------------------------------------------------
    //                                                    ShowFeed
    // Code for ShowFeed

    /**
     * Starts the service to retrieve older or newer messages.
     * @param updateTime String
     * @param getNewMessages Boolean. If true, use the updateTime to retrieve newer messages.
     */
    public void startLoadMoreMessagesService(String updateTime, boolean getNewMessages) {

        // The receiver travels inside the intent, so setupLoadMoreMessagesReceiver must run first
        // or a null receiver is sent. initializeFeed passes an empty date with getNewMessages
        // false for a first fetch.
        Intent loadMoreMessagesIntent = new Intent(getActivity(), LoadMoreMessagesService.class);
        loadMoreMessagesIntent.putExtra("receiver", mLoadMoreMessagesResultReceiver);
        loadMoreMessagesIntent.putExtra("date", updateTime);
        loadMoreMessagesIntent.putExtra("getNewMessages", getNewMessages);
        getActivity().startService(loadMoreMessagesIntent);

    }

    /**
     * Callback to retrieve messages. Instantiates the LoadMoreMessagesResultReceiver
     */
    public void setupLoadMoreMessagesReceiver() {
        // new Handler() binds to the calling thread's Looper; this is set up from onCreateView on
        // the main thread, so onReceiverResult runs where adapter updates are allowed.
        mLoadMoreMessagesResultReceiver = new LoadMoreMessagesResultReceiver(new Handler());
        mLoadMoreMessagesResultReceiver.setReceiver(new LoadMoreMessagesResultReceiver.Receiver() {
            @Override
            public void onReceiverResult(int resultCode, Bundle resultData) {
                // Success!
                if (resultCode == 200) {
                    // Only resultCode 200 is handled; any other code leaves the feed and any
                    // loading placeholder as they are.
                    ArrayList<ShowMessage> showMessages = resultData.getParcelableArrayList("showMessages");
                    boolean getNewMessages = resultData.getBoolean("getNewMessages");
                    // An empty batch changes nothing, so a placeholder already at the bottom stays
                    // in place.
                    if (showMessages.size() > 0) {
                        // The service echoes back the getNewMessages flag from the request, which
                        // decides between head and tail insertion.
                        if (getNewMessages) {
                            attachNewerMessages(showMessages);
                        } else {
                            attachOlderMessages(showMessages);
                        }
                    }
                }
            }
        });
    }

    /**
     * Attaches newer messages to the feed. Use when swiping down to get newer messages
     * which get added to the top of the feed.
     * @param newMessages Messages retrieved newer than the head of the feed.
     */
    public void attachNewerMessages(ArrayList<ShowMessage> newMessages) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Newer messages go in at index 0 in the order received; with 5 items and 3 new ones,
        // positions 0-2 are reported inserted and the old items move to 3-7.
        mShowMessages.addAll(0, newMessages);
        mShowMessageAdapter.notifyItemRangeInserted(0, newMessages.size());
        showMessagesRv.scrollToPosition(0);
    }

    /**
     * Attaches older messages to the feed. Removes the loading placeholder at the bottom
     * if there is one, then adds the messages to the bottom.
     * @param oldMessages Messages older than the tail of the feed.
     */
    public void attachOlderMessages(ArrayList<ShowMessage> oldMessages) {
        // A null last element is the loading placeholder added by loadMoreMessages.
        boolean justStartedLoadingMore = mShowMessages.size() > 0 && mShowMessages.get(mShowMessages.size() -1) == null;
        if (justStartedLoadingMore) {
            mShowMessages.remove(mShowMessages.size() - 1);
            // After removal, size equals the placeholder's old index: 13 entries with null at 12
            // become 12, and position 12 is reported removed.
            mShowMessageAdapter.notifyItemRemoved(mShowMessages.size());
        }
        // Insertion starts right after the last real message: with 12 messages and 10 older ones,
        // positions 12-21 are reported inserted.
        int startIndex = mShowMessages.size();
        mShowMessages.addAll(oldMessages);
        mShowMessageAdapter.notifyItemRangeInserted(startIndex, oldMessages.size());
    }

    /**
     * Adds a loading placeholder to the end of the feed, or, when the placeholder is
     * already there, calls the LoadMoreMessagesService to retrieve older messages.
     */
    public void loadMoreMessages() {
        // The first call only appends the null placeholder so a loading row appears; the service
        // starts on a later call, when the placeholder is already last.
        boolean inLoadingState = mShowMessages.size() > 0 && mShowMessages.get(mShowMessages.size() - 1) == null;
        if (!inLoadingState) {
            mShowMessages.add(null);
            mShowMessageAdapter.notifyItemInserted(mShowMessages.size() - 1);

        } else {
            // Pages backward from the date of the last real message, skipping the placeholder.
            startLoadMoreMessagesService(returnLastItemdate(), false);
        }
    }

    /**
     * Retrieve the date of the last valid message on the feed. This is to be
     * used when there is a need to retrieve older messages I.E. loadMoreMessages()
     * @return String of the date
     */
    public String returnLastItemdate() {
        if (mShowMessages != null && !mShowMessages.isEmpty()) {
            // When the last entry is the null placeholder, the second-to-last entry's date is
            // used: [A, B, null] returns B's date.
            return mShowMessages.get(mShowMessages.size() - 1) != null ? mShowMessages.get(mShowMessages.size() - 1).getNotificationDate() : mShowMessages.get(mShowMessages.size() - 2).getNotificationDate();
        }
        // An empty list gives an empty string, the same value initializeFeed sends for a first
        // fetch.
        return "";
    }

    /**
     * The first entry is where attachNewerMessages inserts, so its updated value is the starting
     * point sent when pull-to-refresh asks for newer messages.
     */
    public String firstItemUpdateTime() {
        if (mShowMessages != null && !mShowMessages.isEmpty()) {
            return mShowMessages.get(0).getUpdated();
        }
        return "";
    }

    //                                                  End of ShowFeed
    // ------------------------------------------------------------------------------------------------------------

    public static String getPostsToExcludeList(Context context) {
        // The empty string means nothing to exclude; it is also what comes back when the query
        // returns no rows or reading fails.
        String exclude_list = "";
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(ShowMessage.getPostsToExcludeQuery(context), null);
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Only the first row's section_text1 is read, and loadShowMessagesQuery pastes
                    // it as-is into a NOT IN (...) list.
                    exclude_list = cursor.getString(cursor.getColumnIndex("section_text1"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closed in finally, so the cursor is released even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return exclude_list;
    }

    /**
     * Builds the query for the latest show messages of a show, leaving out the excluded posts.
     *
     * @param showKey Key of the show.
     * @return Query for SQL.
     */
    public static String loadShowMessagesQuery(Context context, String showKey) {
        // The exclude list is fetched first so it can be appended as a NOT IN clause.
        String postsToExcludeList = getPostsToExcludeList(context);
        // Keeps only active rows of this show whose client_id equals the client key from
        // KeyKeeper.
        String query = "select key_id as messageKey, parent_key as userKey, link_key, updated, modified as isImage, "
                + "description as message, create_date, type, sub_type from SHOW_DB.net_itinerary "
                + "where active = 1 and sub_type = 28 and type = 656 and show_id = '"
                + showKey
                + "' and client_id = '"
                + KeyKeeper.getInstance(context).getClientKey()
                + "' ";
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(query);
        // When there is nothing to exclude, the whole clause is left out.
        if (!TextUtils.isEmpty(postsToExcludeList)) {
            queryBuilder.append("and messageKey NOT IN (");
            queryBuilder.append(postsToExcludeList);
            queryBuilder.append(") ");
        }
        // Returns the newest 12 rows by create_date.
        return queryBuilder.append("order by create_date DESC LIMIT 12").toString();
    }

    public void setClientMessageAdapterAsDefaultAdapter()
    {
        // Announcements are read once from NotificationQuery, synchronously, when the view is
        // created.
        mNotificationAdapter = new NotificationAdapter(getActivity(), new ArrayList<>());
        mNotificationAdapter.getClientMessagesList().addAll(NotificationQuery.getClientMessage(getActivity()));
        showMessagesRv.setAdapter(mNotificationAdapter);
        mNotificationAdapter.notifyDataSetChanged();
    }

    private void setupShowFeed(LinearLayoutManager linearLayoutManager) {

        // Called with the application context before the adapter is built and before
        // initializeFeed reads local messages.
        MessageRemoveUtils.removeMessage(getActivity().getApplicationContext());

        // Set up Adapter for ShowMessages
        setupAdapterForShowMessages(linearLayoutManager);

        // Setup Receiver
        setupLoadMoreMessagesReceiver();

        // Start up the feed for the first time. Note, retrieve recent messages via
        // startLoadMoreMessagesService.

        initializeFeed();
    }

    private void setupAdapterForShowMessages(LinearLayoutManager linearLayoutManager) {
        // Initialize adapter
        mShowMessageAdapter = new ShowMessageAdapter(mShowMessages, getActivity(), this);

        // Set up EndlessScrollListener. Instantiates the mEndlessRecyclerViewScrollListener
        mEndlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hide the FABs when scrolling if they are shown
                if (dy > 0 || dy < 0 && fabCompose.isShown())
                    fabCompose.hide();

                // The top visible row decides the scroll-to-top FAB: it shows only while moving
                // down with that row above 30, so row 31 shows it, and row 30 or any upward scroll
                // hides it.
                final int position = ((LinearLayoutManager) showMessagesRv
                        .getLayoutManager()).findFirstVisibleItemPosition();
                if (dy > 0 && position > SCROLL_TO_TOP_FAB_TRIGGER) {
                    mScrollToTopFAB.setVisibility(View.VISIBLE);
                    mScrollToTopFAB.show();
                } else {
                    mScrollToTopFAB.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Show the compose FAB once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabCompose.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
    }

    public void initializeFeed() {
        try {
            // Reads the local feed first and asks the service only when that comes back null or
            // empty.
            ArrayList<ShowMessage> messages = ShowMessage.getShowMessage(getActivity(), ShowMessage.loadShowMessagesQuery(getActivity().getApplicationContext()));
            // If there are no messages available, retrieve more messages from the server
            if (messages == null || messages.size() == 0) {
                startLoadMoreMessagesService("", false);
            } else {
                // Local messages go in through attachOlderMessages, which also works on an empty
                // list.
                attachOlderMessages(messages);
            }
        } catch (Exception e) {
            // Failures are only logged, and the feed stays as it was.
            e.printStackTrace();
        }
    }

    private void setupDirectMessages() {
        // The adapter starts empty; mGetAllMessagesReceiver fills its list after the service
        // broadcasts.
        mDirectMessageAdapter = new DirectMessageAdapter(getActivity(), new ArrayList<ShowNotification>());
        Intent getAllMessages = new Intent(getActivity(), GetAllDirectMessagesService.class);
        // The service starts during onCreateView, but the receiver is registered only in onResume,
        // which runs later.
        getActivity().startService(getAllMessages);
    }

    // Switches to ClientMessages Adapter
    private void switchToClientMessagesAdapter() {
        // For announcements, pull-to-refresh reruns MainActivity.multiSync instead of the feed
        // service.
        showMessagesRv.setAdapter(mNotificationAdapter);

        // EndlessScroll
        showMessagesRv.addOnScrollListener(mEndlessRecyclerViewScrollListener);

        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    ((MainActivity) getActivity()).multiSync(mSwipeRefreshLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // First visible position past which the ScrollToTopFAB is shown
    int SCROLL_TO_TOP_FAB_TRIGGER = 30;

    // Switches to ShowMessages Adapter
    private void switchToShowMessagesAdapter() {
        // Pull-to-refresh asks for messages newer than the head. The spinner is turned off at
        // once, and attachNewerMessages turns it off again when results arrive.
        showMessagesRv.setAdapter(mShowMessageAdapter);

        // EndlessScroll
        showMessagesRv.addOnScrollListener(mEndlessRecyclerViewScrollListener);

        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    startLoadMoreMessagesService(firstItemUpdateTime(), true);
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The handler is set again on each switch to the feed and jumps straight to the top row.
        mScrollToTopFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessagesRv.scrollToPosition(0);
            }
        });
    }

    // Switches to DirectMessages Adapter
    private void switchToDirectMessagesAdapter() {
        // Direct messages have no paging or refresh, so the endless scroll listener is removed and
        // the swipe gesture disabled.
        showMessagesRv.setAdapter(mDirectMessageAdapter);

        // Remove EndlessScroll Listener
        showMessagesRv.removeOnScrollListener(mEndlessRecyclerViewScrollListener);

        mSwipeRefreshLayout.setEnabled(false);
    }

    private BroadcastReceiver mGetAllMessagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing resultCode defaults to 0, which is not RESULT_OK (-1), so such broadcasts
            // are ignored.
            int resultCode = intent.getIntExtra("resultCode", 0);
            if (resultCode == Activity.RESULT_OK) {
                // Add messages to adapter
                mDirectMessageAdapter.getDirectMessagesList().addAll(DirectMessage.getUserConversation(getActivity()));
                mDirectMessageAdapter.notifyDataSetChanged();
            }
        }
    };
}
