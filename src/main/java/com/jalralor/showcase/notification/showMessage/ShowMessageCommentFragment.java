/*
 * Dialog that lists the comments on one message and lets the user post a new one. The message key
 * arrives in the arguments set by newInstance and is read in onCreate, so the fragment must be
 * built through newInstance. Loading runs in the LoadComments AsyncTask, which reads the database
 * off the main thread and hands the rows to updateList. Posting calls
 * ShowMessageComment.addComment and then starts a fresh load. The adapter and updateList share
 * mShowMessageComments, which is refilled in place.
 */
package com.jalralor.showcase.notification.showMessage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.utils.AlertDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShowMessageCommentFragment extends DetailDialogFragment {

    ShowMessageCommentAdapter mAdapter;
    String mShowMessageKey;
    public RecyclerView mCommentRecyclerView;
    public TextView mNoCommentTextView;

    public EditText mCommentEditText;
    /**
     * Shared with the adapter, so it must be changed in place and never reassigned.
     */
    ArrayList<ShowMessageComment> mShowMessageComments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowMessageKey = getArguments().getString("showMessageKey");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_message_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        mCommentRecyclerView = view.findViewById(R.id.showMessageDetailCommentRecycleView);
        mCommentEditText = view.findViewById(R.id.showMessageDetailCommentEditText);
        mAdapter = new ShowMessageCommentAdapter(mShowMessageComments, getActivity());
        mNoCommentTextView = view.findViewById(R.id.showMessageCommentNoCommentTextView);

        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCommentRecyclerView.setAdapter(mAdapter);

        ( (ImageButton) view.findViewById(R.id.showMessageCommentReplyButton) ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The text is sent as typed, including an empty string. If addComment throws,
                    // the alert shows and the text and keyboard are left as they were.
                    ShowMessageComment.addComment(getActivity(),mShowMessageKey,mCommentEditText.getText().toString());
                    mCommentEditText.getText().clear();
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
                    // Reloading from the database after the insert makes the new comment appear,
                    // in the same newest-first order as the rest.
                    new LoadComments(ShowMessageCommentFragment.this,mShowMessageKey).execute();
                } catch (Exception e) {
                    AlertDialogs.errorAlertDialog(getActivity(),"Error has Occured","Unable to add comment");
                }
            }
        });

        // Initial load; it runs after the adapter and the empty label are set up, because
        // updateList uses both.
        new LoadComments(ShowMessageCommentFragment.this,mShowMessageKey).execute();

    }

    /**
     * Copies into the adapter's own list instead of replacing it, because the adapter keeps the
     * reference it was built with; the empty label follows whether the copy is empty.
     */
    public void updateList(ArrayList<ShowMessageComment> comments){
        mShowMessageComments.clear();
        for(ShowMessageComment item : comments){
            mShowMessageComments.add(item);
        }
        if(mShowMessageComments.isEmpty()){
            mNoCommentTextView.setVisibility(View.VISIBLE);
        } else {
            mNoCommentTextView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    public static ShowMessageCommentFragment newInstance(String messageKey){
        Bundle bundle = new Bundle();
        bundle.putString("showMessageKey", messageKey);
        ShowMessageCommentFragment fragment = new ShowMessageCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Static, so it holds no hidden reference to the fragment; the fragment is reached through a
     * WeakReference, and updateList is skipped once the fragment has been collected.
     */
    public static class LoadComments extends AsyncTask< Void, Void, Boolean>{

        ArrayList<ShowMessageComment > mShowMessageComments = new ArrayList<>();
        String mShowMessageKey;
        Context mContext;
        WeakReference<ShowMessageCommentFragment> mShowMessageCommentFragment;
        ProgressDialog mProgressDialog;

        public LoadComments(ShowMessageCommentFragment fragment, String showMessageKey){
            mShowMessageKey = showMessageKey;
            mShowMessageCommentFragment = new WeakReference<ShowMessageCommentFragment>(fragment);
            // The context is taken at construction, so the task must be created while the fragment
            // is attached to an activity; the task holds that context strongly for its whole life.
            mContext = mShowMessageCommentFragment.get().getActivity();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Loading");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try{
                // The database read runs on the background thread; any exception becomes a false
                // result for onPostExecute.
                mShowMessageComments = ShowMessageComment.getcommentForShowMessage(mContext,mShowMessageKey);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result){
                // An empty result does not call updateList, so the list and the empty label keep
                // their previous state.
                if(mShowMessageCommentFragment.get() != null && !mShowMessageComments.isEmpty()){
                    mShowMessageCommentFragment.get().updateList(mShowMessageComments);
                }
            } else {
                // Failure is reported through the stored context even when the fragment has been
                // collected.
                AlertDialogs.errorAlertDialog(mContext,"Error Occurred","Unable to load comments");
            }
        }
    }

}
