/*
 * Shows a list of downloadable documents of one sub type, read from the local database, and starts
 * a download when a row is tapped. onCreateView fills rootObjects through getDocumentList, which
 * runs the SQL from docsQuery and turns each row into a DocumentDownload with a source URL and a
 * target file in the public Downloads directory. onViewCreated binds that same list to an
 * AmazingAdapter2 and asks for the storage permission early. A tap comes back through
 * onMethodCallback, passes the permission check and is handed to DownloadDocAsyncTask.
 */
package com.jalralor.showcase.extra.documentdownload;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.DocumentDownload;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.StringHelper;
import com.jalralor.showcase.webservices.type.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentDownloadListFragment extends ActionBarFragment implements AmazingAdapter2.AdapterCallback {
    /**
     * Argument key for the document sub type. If the argument is missing, getInt yields 0, which
     * fails the subType > 0 test and leaves the list empty.
     */
    public static final String SUB_TYPE = "SUB_TYPE";
    /**
     * Created in onViewCreated over rootObjects, so it shows whatever that list holds at binding
     * time.
     */
    AmazingAdapter2 amazingAdapter;
    private RecyclerView rcView;
    /**
     * The same list instance is given to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<RootObject> rootObjects = new ArrayList<>();

    public DocumentDownloadListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Appends the file name to the public Downloads directory, e.g. keyName "42.pdf" gives
     * "<Downloads>/42.pdf".
     */
    private String getDocsFilePath(String keyName) {
        return Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString() + File.separator + keyName;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Sub types of zero or below are treated as "no documents" and skip the database
            // query.
            int subType = getArguments().getInt(SUB_TYPE);
            if (subType > 0) {
                // The list is emptied before the rows are added, so calling this again on the
                // same instance (for example after the view is recreated) does not repeat the
                // rows.
                rootObjects.clear();
                rootObjects.addAll(getDocumentList(subType));
            }
        }

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        rcView = view.findViewById(R.id.rcView_list_fragment);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        rcView.addItemDecoration(itemDecoration);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result is ignored here; the call only triggers the prompt before the first tap when
        // the permission is missing.
        permissionHandler();
        // Passing this as the callback routes row taps to onMethodCallback.
        amazingAdapter = new AmazingAdapter2(getActivity(), rootObjects, this);
        rcView.setAdapter(amazingAdapter);
        amazingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMethodCallback(RootObject rootObject) {
        // Exact class comparison, so only rows whose runtime class is DocumentDownload react; any
        // other RootObject is ignored.
        if (rootObject.getClass().equals(DocumentDownload.class)) {
            DocumentDownload obj = (DocumentDownload) rootObject;
            // Rows without a URL or a target path are ignored silently, because
            // DownloadDocAsyncTask builds a File from the path and fetches the URL.
            if (obj.getDocsFilePath() != null && obj.getDocsUrl() != null) {
                requestPermissionForDownloading(obj);
            }
        }
    }


    /**
     * Downloads the document if the storage permission is granted.
     *
     * @param documentDownload the document to download
     */
    public void requestPermissionForDownloading(DocumentDownload documentDownload) {
        // If the permission is missing, this tap only shows the prompt; nothing is queued, so the
        // user has to tap again after granting it.
        if (permissionHandler()) {
            new DownloadDocAsyncTask(getActivity(), documentDownload, false).execute();
        }
    }

    /**
     * Checks the storage write permission and, on Android 6.0 and above,
     * asks the user for it when it is missing.
     *
     * @return whether the permission is available now
     */
    @TargetApi(Build.VERSION_CODES.M)
    private Boolean permissionHandler() {
        // Below Android 6.0 the manifest permission is granted at install time, so no runtime
        // check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check the permission
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // Permission has already been granted.
                return true;
            } else {
                // Prompt for permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                // Request code 1 is sent with the request; the caller gets false even if the user
                // grants the permission afterwards.
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * check the permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is examined because exactly one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission ", "permission Granted");
        }
    }


    /**
     * Builds the query for the documents of the given sub type.
     *
     * @return the query string
     */
    public String docsQuery(int subType) {
        // Selects the four columns getDocumentList reads, limited to the current show key, active
        // rows, type 991, status 3 and the given sub type, ordered by display_order so the list
        // follows the configured order.
        return "select sup_mast.key_id, " +
                        "sup_mast.title, " +
                        "sup_mast.custom_text3, " +
                        "sup_mast.updated " +
                        "from SHOW_DB.sup_mast " +
                        "Where sup_mast.show_id = '" + KeyKeeper.getInstance(getActivity().getApplicationContext()).getShowKey() + "' " +
                        "and sup_mast.active = 1 " +
                        "and sup_mast.type = 991 " +
                        "and status = 3 " +
                        "and sup_mast.sub_type = " + subType + " " +
                        "Order by sup_mast.display_order";
    }


    /**
     * Loads the documents of the given sub type.
     *
     * @param type the document sub type
     * @return the documents found
     */

    private List<RootObject> getDocumentList(int type) {
        List<RootObject> rootObjectsDocument = new ArrayList<RootObject>();
        Cursor c = null;
        try {
            // Runs the query on the calling thread, which is the UI thread when called from
            // onCreateView.
            c = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(docsQuery(type), null);
            // With an empty result no DocumentDownload is built and an empty list is returned.
            if (c.getCount() != 0) {
                if (c.moveToFirst()) {
                    do {
                        // read the row's columns
                        String docsKey = c.getString(c.getColumnIndexOrThrow("key_id"));
                        String docsTitle = c.getString(c.getColumnIndexOrThrow("title"));
                        String docsPath = c.getString(c.getColumnIndexOrThrow("custom_text3"));
                        String docsDate = c.getString(c.getColumnIndexOrThrow("updated"));

                        // get extension of the file and file path of the downloaded document
                        String extension = StringHelper.getExtension(docsPath);
                        // The download URL is built from the document key, not from the stored
                        // path; the path only supplies the extension.
                        String docsUrl = Document.getInstance(getActivity().getApplicationContext()).getDocumentUrl(docsKey);
                        // The local file is named by key and extension, e.g. key "42" with
                        // extension "pdf" becomes "<Downloads>/42.pdf", so a second tap finds the
                        // same file.
                        String filePath = getDocsFilePath(docsKey + "." + extension);

                        DocumentDownload documentDownload = new DocumentDownload();
                        documentDownload.setDocsTitle(docsTitle);
                        documentDownload.setDocsKey(docsKey);
                        documentDownload.setDocsDate(docsDate);
                        documentDownload.setDocsFilePath(filePath);
                        documentDownload.setDocsExtension(extension);
                        documentDownload.setDocsUrl(docsUrl);
                        rootObjectsDocument.add(documentDownload);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; the caller receives the partial or empty list instead of
            // an exception.
            e.printStackTrace();
        } finally {
            // Closing here covers the normal and the failure paths.
            if (c != null) {
                c.close();
            }
        }
        return rootObjectsDocument;
    }
}
