/*
 * Feeds the horizontal day strip, drawing one card per SessionGroupDay and highlighting the
 * selected card. A tap repaints the old and new cards and then reports the day through
 * SessionDateAdapterCallback, which the owning fragment implements. The day list is the fragment's
 * own list object, so groups the fragment adds show up after a notify.
 */
package com.jalralor.showcase.sessions;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.persistent.Theme;

import java.util.List;

public class SessionDayGroupAdapter extends RecyclerView.Adapter<SessionDayGroupAdapter.ViewHolder> {
    private Context context;
    private SessionDayGroupAdapter.SessionDateAdapterCallback listener;
    private List<SessionGroupDay> sessionGroupDayList;
    private Theme theme;
    /**
     * Position 0 is the "Display All" entry that the fragment adds first, so that card starts out
     * highlighted.
     */
    private int selectedPos = 0;

    /**
     * The cast fails right away, with a clearer message, when the fragment does not implement
     * SessionDateAdapterCallback.
     */
    public SessionDayGroupAdapter(Context context, List<SessionGroupDay> datas, Fragment fragment) {
        this.sessionGroupDayList = datas;
        this.context = context;
        this.theme = Theme.getInstance(context);

        try {
            this.listener = (SessionDayGroupAdapter.SessionDateAdapterCallback) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException("fragment must implement AdapterCallback.");
        }
    }

    public int getItemCount() {
        return this.sessionGroupDayList.size();
    }

    public SessionDayGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_session_date, parent, false);
        SessionDayGroupAdapter.ViewHolder viewHolder = new SessionDayGroupAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Swaps the list reference and redraws; selectedPos is kept, so it points at whatever sits at
     * that index in the new list.
     */
    public void updateList(List<SessionGroupDay> list) {
        this.sessionGroupDayList = list;
        this.notifyDataSetChanged();
    }

    public void onBindViewHolder(final SessionDayGroupAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final SessionGroupDay sessionGroupDay = (SessionGroupDay) this.sessionGroupDayList.get(position);
        if (this.selectedPos == position) {
            holder.cardView.setBackgroundColor(this.theme.getThemeColorTop());
            // -1 is Color.WHITE and -16777216 is Color.BLACK: light text on the theme colour when
            // selected, dark text on white otherwise.
            holder.sessionDateLabel.setTextColor(-1);
        } else {
            holder.cardView.setBackgroundColor(this.context.getResources().getColor(R.color.customWhite));
            holder.sessionDateLabel.setTextColor(-16777216);
        }

        if (sessionGroupDay.getSessionDay().equalsIgnoreCase("Display All")) {
            holder.sessionDateLabel.setText("Display All");
        } else {
            holder.sessionDateLabel.setText(sessionGroupDay.getSessionDayLabel());
        }

        // Both the old and the new position are notified so that both cards rebind with the right
        // colours before the fragment is told about the choice.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    notifyItemChanged(selectedPos);
                    selectedPos = position;
                    notifyItemChanged(selectedPos);
                    listener.selected(sessionGroupDay);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

            }
        });
        // The "Display " prefix is added only when the text does not already start with it, so it
        // is never doubled.
        String description = sessionGroupDay.getSessionDayLabel() + "Sessions";
        if (!description.startsWith("Display ")) {
            description = "Display " + description;
        }

        holder.cardView.setContentDescription(description);
    }

    /**
     * The fragment passes the tapped group to its filter; it also calls this with null to mean
     * "Display All".
     */
    public interface SessionDateAdapterCallback {
        void selected(SessionGroupDay sessionGroupDay);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView sessionDateLabel;

        ViewHolder(View itemView) {
            super(itemView);
            this.sessionDateLabel = itemView.findViewById(R.id.session_date_title_date_list_session_list_fragment);
            this.cardView = itemView.findViewById(R.id.card_view_session_date_list_session_list_fragment);
        }
    }
}
