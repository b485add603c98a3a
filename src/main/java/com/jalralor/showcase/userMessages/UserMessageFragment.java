/*
 * Dialog fragment showing a conversation with one target user, whose key and name come from the
 * arguments set by newInstance. When its view is created it wires the send button to
 * SendUserMessageAWS, starts a sync task that downloads messages and then builds the adapter over
 * the stored conversation, and schedules a check every 15 seconds on a thread pool. Each check
 * downloads messages newer than the last non-temp entry, queries local storage for entries after
 * the list's newest one, and posts them to the UI thread to be appended. mUserMessages is read by
 * the polling thread and changed on the UI thread, and the adapter field stays null until the
 * first sync finishes.
 */
package com.jalralor.showcase.userMessages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.notification.directMessages.DirectMessage;
import com.jalralor.showcase.notification.directMessages.GetAllDirectMessagesService;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.OrientationUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserMessageFragment extends DetailDialogFragment {

    String targetUserKey;
    String targetUserName;
    RecyclerView mRecyclerView;
    EditText mMessageEditText;
    FloatingActionButton mSendButton;
    String mMessage;
    /**
     * Starts empty and is replaced by fetchAllMessages; afterwards the adapter holds this same
     * list instance, which later appends rely on.
     */
    ArrayList<DirectMessage> mUserMessages = new ArrayList<>();

    /**
     * Runs the polling task; a new pool is made on each onViewCreated after the old one is shut
     * down, and onDestroy shuts it down too.
     */
    ScheduledThreadPoolExecutor sch;

    /**
     * Null until SyncUserMessages finishes; the polling task returns early while it is null.
     */
    UserMessageAdapter mUserMessageAdapter2;

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mRecyclerView = v.findViewById(R.id.messageFragmentListView);
        mMessageEditText = v.findViewById(R.id.messageFragmentEditText);
        mSendButton = v.findViewById(R.id.messageFragmentSendButton);

        String userKey = KeyKeeper.getInstance(getActivity()).getUserKey();
        Log.d("UserKey", userKey);

        // Captured because inside the anonymous listener "this" is the listener, not the fragment.
        final UserMessageFragment fragment = this;

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessage = mMessageEditText.getText().toString();


                //hiding keyboard after sending the message.
                hideSoftKeyboard(getActivity());

                //begin sending the message to aws

                if (!TextUtils.isEmpty(mMessage)) {
                    // The field is cleared only later, when the task reports success through
                    // addnewMessageClearTextBox; on failure the typed text stays.
                    new SendUserMessageAWS(mMessage, targetUserKey, targetUserName, fragment).execute();
                }

            }
        });
        //sync all the messages that are not stored yet
        new SyncUserMessages().execute();

        // Polling starts right away, before the first sync creates the adapter. Until the adapter
        // exists, each tick is skipped.
        if (sch != null) {
            sch.shutdown();
        }
        sch = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(5);
        scheduleNewMessageChecks();

    }

    public void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    private void scrollMyListViewToBottom() {

        mRecyclerView.scrollToPosition(mUserMessageAdapter2.getItemCount() - 1);
    }

    /**
     * Appends at the end and reports only the inserted range; for example 10 shown messages plus 3
     * new ones reports positions 10 to 12. An empty batch changes nothing. It touches views, so it
     * must run on the UI thread, which addAndDisplayNewMessages arranges.
     */
    public void updateUserMessageAdapter(ArrayList<DirectMessage> newMessages) {
        if (newMessages.size() > 0) {
            int position = mUserMessages.size();
            mUserMessages.addAll(newMessages);
            // Works only because the adapter reads this same list instance, so the addAll above is
            // what it displays.
            mUserMessageAdapter2.notifyItemRangeInserted(position, newMessages.size());
            scrollMyListViewToBottom();
        }

    }

    /**
     * Called after a successful send. Old temp flags are cleared so only the newest sent messages
     * stay temp and are skipped by the poller; for example [A, B(temp)] plus new C becomes [A, B,
     * C(temp)].
     */
    public void addnewMessageClearTextBox(ArrayList<DirectMessage> mNewestArray) {
        mMessageEditText.getText().clear();
        for (DirectMessage directMessage : mNewestArray) {
            directMessage.setTemp(true);
        }
        for (DirectMessage m : mUserMessages) {
            if (m.isTemp()) {
                m.setTemp(false);
            }
        }
        mUserMessages.addAll(mNewestArray);//just update with the fresh one
        // Passes the shared list back, so the adapter keeps the same instance and redraws all
        // rows.
        mUserMessageAdapter2.updateMessages(mUserMessages);
        scrollMyListViewToBottom();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_user_message, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected from newInstance; if none were set, getArguments() returns null
        // and this throws.
        targetUserKey = getArguments().getString("targetUserKey");
        targetUserName = getArguments().getString("attendeeName");
    }

    public class SyncUserMessages extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown until onPostExecute; the adapter is only created there, after the download.
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("Getting Messages");
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            OrientationUtil.lockOrientation(getActivity());
            boolean success = false;
            //get all the messages from aws then complete
            try {
                success = GetAllDirectMessagesService.downloadUserMessagesFromAWS(getContext(), AWS.SubTypes.USER_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }


        @Override
        protected void onPostExecute(Boolean success) {
            mProgressDialog.hide();

            //even if it was false, there might already be some messages downloaded.
            fetchAllMessages();

            //Begin to set adapter after the first fetch.
            mUserMessageAdapter2 = new UserMessageAdapter(getActivity(), mUserMessages);
            mRecyclerView.setAdapter(mUserMessageAdapter2);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            //Scroll to the bottom so that the most recent message is shown.
            mRecyclerView.scrollToPosition(mUserMessageAdapter2.getItemCount() - 1);

        }
    }

    /**
     * On any exception the previous list is kept, which is the empty initial list on first sync.
     */
    public void fetchAllMessages() {
        try {
            mUserMessages = DirectMessage.getMessages(targetUserName, getActivity(), DirectMessage.getMessageQuery(targetUserKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when anything fails, including an empty list, where get(-1) throws and is
     * caught. Unlike getLastMessage, it takes the very last entry even if it is temp, using its
     * time and key as the lower bound.
     */
    public ArrayList<DirectMessage> fetchNewMessages() {
        ArrayList<DirectMessage> newestMessages = null;
        try {
            DirectMessage latestMessageArray = mUserMessages.get(mUserMessages.size() - 1);
            String newestMessageTime = latestMessageArray.getMessageTime();
            newestMessages = DirectMessage.getMessages(targetUserName, getActivity(), DirectMessage.getMessagesAfterDate(targetUserKey, newestMessageTime, latestMessageArray.getKeyID()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newestMessages;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (sch != null) {
            sch.shutdown();
        }
    }

    /**
     * The argument keys written here must match the ones onCreate reads.
     */
    public static UserMessageFragment newInstance(String userName, String userKey) {

        Bundle args = new Bundle();
        args.putString("attendeeName", userName);
        args.putString("targetUserKey", userKey);


        UserMessageFragment fragment = new UserMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void scheduleNewMessageChecks() {
        final Runnable messageCheckTask = new Runnable() {
            @Override
            public void run() {
                //try getting the last message for the user. if the last one is a temp one
                //then use the next last one

                Log.d("checking messages", new Date().toString());
                if (mUserMessageAdapter2 == null) {
                    return;
                }
                try {
                    // Offset 1 starts at the newest entry; a null result, meaning an empty or
                    // all-temp list, falls back to a full download without a time bound.
                    DirectMessage directMessage = getLastMessage(1);
                    Log.d("it is  ", directMessage + " ");
                    boolean success = directMessage != null
                            ? GetAllDirectMessagesService.downloadUserMessagesFromAWS(getActivity(), AWS.SubTypes.USER_MESSAGE, directMessage.getMessageTime())
                            : GetAllDirectMessagesService.downloadUserMessagesFromAWS(getActivity(), AWS.SubTypes.USER_MESSAGE);

                    if (success) {
                        // An empty list gets the whole conversation from storage; otherwise only
                        // entries after the newest one are queried. Both run on the pool thread,
                        // off the UI thread.
                        ArrayList<DirectMessage> newMessages = mUserMessages.isEmpty()
                                ? DirectMessage.getMessages(targetUserName, getActivity(), DirectMessage.getMessageQuery(targetUserKey))
                                : fetchNewMessages();
                        if (newMessages != null && newMessages.size() > 0) {
                            // Only the append is moved to the UI thread; the queries above have
                            // already run.
                            addAndDisplayNewMessages(newMessages);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Walks back from the end past temp messages. If every message is temp, or the list is
            // empty, it returns null.
            private DirectMessage getLastMessage(int offset) {
                // Recursion moves one step back per temp entry; for [A, B(temp), C(temp)] offsets
                // 1 and 2 are temp and offset 3 returns A, while an all-temp list reaches offset
                // 4, which is past the size of 3, and returns null.
                if (offset > mUserMessages.size()) {
                    return null;
                }
                DirectMessage current = mUserMessages.get(mUserMessages.size() - offset);
                if (current.isTemp()) {
                    Log.d("It is temp", current.getMessageString());
                    current = getLastMessage(offset + 1);
                }
                return current;
            }

        };

        // Fixed delay means the first check runs after 15 seconds and each later one 15 seconds
        // after the previous finishes, so checks never overlap.
        sch.scheduleWithFixedDelay(messageCheckTask, 15, 15, TimeUnit.SECONDS);

    }

    private void addAndDisplayNewMessages(final ArrayList<DirectMessage> newMessages) {
        // The activity is null once the fragment is detached; the new messages are then dropped
        // rather than shown.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUserMessageAdapter(newMessages);
            }
        });
    }
}
