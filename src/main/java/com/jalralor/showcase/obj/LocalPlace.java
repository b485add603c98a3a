/*
 * Carries a nearby place's fields, set one by one after the no-argument constructor, and turns
 * them into a detail dialog when the row is opened. The constructor tags the object with
 * ObjectId.LOCAL_PLACE. openDetailDialog reads name, description, image and url at the moment it
 * is called, so the setters must run before it.
 */
package com.jalralor.showcase.obj;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.utils.WebViewHelper;
import com.squareup.picasso.Picasso;

/**
 * A place near the show: its name, description, picture and web page.
 */
public class LocalPlace extends RootObject {

    private String name, description, key, url, image;

    public LocalPlace() {
        objectId = ObjectId.LOCAL_PLACE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Shows the place's picture, name and description; a place with a web page gets a button
     * that opens it in the in-app browser.
     */
    @Override
    public void openDetailDialog(final Activity activity) {
        // The picture view is always placed in the dialog, and with no image address it simply
        // stays empty. Adjusting view bounds lets its height follow the loaded picture's aspect
        // ratio.
        ImageView picture = new ImageView(activity);
        picture.setAdjustViewBounds(true);
        if (!TextUtils.isEmpty(image)) {
            // Picasso loads asynchronously, so the dialog may appear before the picture fills in.
            Picasso.get().load(image).into(picture);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(description)
                .setView(picture)
                .setNegativeButton("Close", null);
        // With a null or empty url no Website button is added, which leaves only Close.
        if (!TextUtils.isEmpty(url)) {
            builder.setPositiveButton("Website", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WebViewHelper.openWithBrowser(activity, "Back to " + name, url);
                }
            });
        }
        builder.show();
    }
}
