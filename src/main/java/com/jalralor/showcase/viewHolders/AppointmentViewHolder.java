/*
 * Caches the six child views of an appointment row: title, date, booth, time, status text and
 * status icon. Each is looked up once by id in the constructor so the adapter can fill them
 * directly on every bind. The getters return those cached views. The setters swap a cached
 * reference without touching the inflated row.
 */
package com.jalralor.showcase.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class AppointmentViewHolder extends RecyclerView.ViewHolder {

    TextView dateTv;
    TextView statusTv;
    TextView timeTv;
    TextView boothTv;
    TextView titleTv;
    ImageView statusIv;

    /**
     * Every lookup depends on the row layout containing these ids. An id missing from the inflated
     * view leaves its field null, and the adapter would then fail when it binds that field.
     */
    public AppointmentViewHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.textView_title_view_appointment);
        dateTv = itemView.findViewById(R.id.textView_date_view_appointment);
        boothTv = itemView.findViewById(R.id.textView_booth_view_appointment);
        timeTv = itemView.findViewById(R.id.textView_time_view_appointment);
        statusTv = itemView.findViewById(R.id.textView_status_view_appointment);
        // The status is shown twice, as text and as an icon, and each is cached separately so the
        // adapter can update either one.
        statusIv = itemView.findViewById(R.id.imageView_status_view_appointment);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setTitleTv(TextView titleTv) {
        this.titleTv = titleTv;
    }

    public TextView getDateTv() {
        return dateTv;
    }

    public void setDateTv(TextView dateTv) {
        this.dateTv = dateTv;
    }

    public TextView getBoothTv() {
        return boothTv;
    }

    public void setBoothTv(TextView boothTv) {
        this.boothTv = boothTv;
    }

    public TextView getTimeTv() {
        return timeTv;
    }

    public void setTimeTv(TextView timeTv) {
        this.timeTv = timeTv;
    }

    public TextView getStatusTv() {
        return statusTv;
    }

    public void setStatusTv(TextView statusTv) {
        this.statusTv = statusTv;
    }

    public ImageView getStatusIv() {
        return statusIv;
    }

    /**
     * Like the other setters, this changes only which view the holder returns, not what is
     * displayed.
     */
    public void setStatusIv(ImageView statusIv) {
        this.statusIv = statusIv;
    }
}
