/*
 * Binds a mixed list of RootObject rows to a RecyclerView. getItemViewType turns each row's object
 * id into a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder picks the fill-in by the holder's class, passing the richer rows to the private
 * bind helpers. Every bound row gets plain and long tap listeners that go through press, which
 * flags events and exhibitors with the kind of tap before the callback runs. Two session display
 * configs are built on first use by config and then kept for the adapter's life. Image rows go
 * through load, which falls back to a placeholder.
 */
package com.jalralor.showcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralor.showcase.obj.About;
import com.jalralor.showcase.obj.Address;
import com.jalralor.showcase.obj.Appointment;
import com.jalralor.showcase.obj.Banner;
import com.jalralor.showcase.obj.BannerRow;
import com.jalralor.showcase.obj.ButtonsRow;
import com.jalralor.showcase.obj.Contact;
import com.jalralor.showcase.obj.Doc;
import com.jalralor.showcase.obj.DocumentDownload;
import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.obj.FullImage;
import com.jalralor.showcase.obj.HomeItem;
import com.jalralor.showcase.obj.LargeText;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.LocalPlace;
import com.jalralor.showcase.obj.PlannerNote;
import com.jalralor.showcase.obj.Product;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.SessionDisplayConfig;
import com.jalralor.showcase.obj.Spacing;
import com.jalralor.showcase.obj.Sponsor;
import com.jalralor.showcase.obj.Survey;
import com.jalralor.showcase.obj.Video;
import com.jalralor.showcase.obj.custombutton.root.DetailButton;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.individual.Speaker;
import com.jalralor.showcase.obj.individual.root.IndividualObject;
import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.viewHolders.*;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The adapter of every list. The row type is the object's getObjectId() and each type has its
 * view holder; a tap calls back with the row's object. Events and exhibitors tell a long press
 * (alternate press: open the detail) from a plain one (act) through setAltPress.
 */
public class AmazingAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped row's object, or the DetailButton of a tapped button in a buttons row;
     * for events and exhibitors altPress is already set when this runs.
     */
    public interface AdapterCallback {
        void onMethodCallback(RootObject rootObject);
    }

    /**
     * Time each banner stays on screen, in milliseconds; with three banners one full turn takes 3
     * × 2750 = 8250 ms.
     */
    private static final int BANNER_FRAME_MILLIS = 2750;

    /**
     * Supplies resources, display metrics and the new button and bar views; the session configs
     * take its application context instead.
     */
    private final Activity activity;
    /**
     * May be null; taps then only set the press flags and buttons do nothing.
     */
    private final AdapterCallback callback;
    /**
     * Held by reference, not copied: a caller that changes this list must then call a notify
     * method, as ScavengerListFragment does; null is shown as an empty list.
     */
    private List<RootObject> rootObjects;
    /**
     * Built lazily by config() and reused for every later row; listConfig serves the session-like
     * rows, detailConfig the schedule rows.
     */
    private SessionDisplayConfig listConfig, detailConfig;

    public AmazingAdapter2(Activity activity, List<RootObject> rootObjects, AdapterCallback callback) {
        this.activity = activity;
        this.rootObjects = rootObjects;
        this.callback = callback;
    }

    /**
     * Shows the given list, kept by reference as in the constructor.
     */
    public void updateList(List<RootObject> rootObjects) {
        this.rootObjects = rootObjects;
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rootObjects == null ? 0 : rootObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        RootObject rootObject = rootObjects.get(position);
        // A null entry gets the ROOT_OBJECT type; onBindViewHolder then returns before binding
        // anything for it.
        return rootObject == null ? ObjectId.ROOT_OBJECT : rootObject.getObjectId();
    }

    private View inflate(ViewGroup parent, int layout) {
        // With attachToRoot false the parent's layout params apply, but RecyclerView adds the view
        // to the parent itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Several object ids can share one holder class; in that case the bind step tells them
        // apart by the object's class, as bindTextBlock does.
        switch (viewType) {
            case ObjectId.LIST_HEADER: return new ListHeaderViewHolder(inflate(parent, R.layout.view_list_header));
            case ObjectId.FULL_IMAGE: return new FullImageViewHolder(inflate(parent, R.layout.view_full_image));
            case ObjectId.BANNER_ROW: return new BannerRowViewHolder(inflate(parent, R.layout.view_banner));
            case ObjectId.SPEAKER: return new SpeakerViewHolder(inflate(parent, R.layout.view_speaker));
            case ObjectId.ATTENDEE: return new AttendeeViewHolder(inflate(parent, R.layout.view_attendee));
            case ObjectId.BOOTH_STAFF: return new BoothStaffViewHolder(inflate(parent, R.layout.view_booth_staff));
            case ObjectId.BOOTH_CONTACT: return new BoothContactViewHolder(inflate(parent, R.layout.view_contact));
            case ObjectId.SESSION: return new SessionViewHolder(inflate(parent, R.layout.view_session));
            case ObjectId.MEETING: return new MeetingViewHolder(inflate(parent, R.layout.view_meeting));
            case ObjectId.POSTER_SESSION: return new PosterSessionViewHolder(inflate(parent, R.layout.view_poster_session));
            case ObjectId.SCHEDULE_AT_A_GLANCE: return new ScheduleAtAGlanceViewHolder(inflate(parent, R.layout.view_schedule_at_a_glance));
            case ObjectId.EXHIBITOR: return new ExhibitorViewHolder(inflate(parent, R.layout.view_exhibitor));
            case ObjectId.PRODUCT: return new ProductViewHolder(inflate(parent, R.layout.view_product));
            case ObjectId.APPOINTMENT: return new AppointmentViewHolder(inflate(parent, R.layout.view_appointment));
            case ObjectId.SCHEDULE: return new ScheduleViewHolder(inflate(parent, R.layout.view_schedule));
            case ObjectId.PLANNER_NOTE: return new PlannerNoteViewHolder(inflate(parent, R.layout.view_planner_note));
            case ObjectId.BUTTONS_ROW: return new ButtonsRowViewHolder(inflate(parent, R.layout.view_button_row));
            case ObjectId.EVENT:
            // Both event kinds use the same layout and are bound alike by bindEvent.
            case ObjectId.BETA_EVENT: return new EventViewHolder(inflate(parent, R.layout.view_event));
            case ObjectId.VIDEO: return new VideoViewHolder(inflate(parent, R.layout.video_view));
            case ObjectId.LEADING_BOARD_HEADER: return new LeadingBoardHeaderViewHolder(inflate(parent, R.layout.view_leading_board_header));
            case ObjectId.LEADING_BOARD: return new LeadingBoardViewHolder(inflate(parent, R.layout.view_leading_board));
            case ObjectId.DOCUMENT_DOWNLOAD: return new DocumentDownloadViewHolder(inflate(parent, R.layout.view_document_download));
            case ObjectId.ADDRESS: return new AddressViewHolder(inflate(parent, R.layout.view_address));
            case ObjectId.SPACING: return new SpacingViewHolder(inflate(parent, R.layout.view_spacing));
            case ObjectId.LARGE_TEXT: return new LargeTextViewHolder(inflate(parent, R.layout.view_large_text));
            case ObjectId.ABOUT: return new AboutViewHolder(inflate(parent, R.layout.view_about));
            case ObjectId.SEPARATOR: return new SeparatorViewHolder(inflate(parent, R.layout.view_separator));
            case ObjectId.LOADING_PROGRESS: return new LoadingProgressViewHolder(inflate(parent, R.layout.view_loading_progress));
            // Home menu items, sponsors, local places, surveys and documents: a text block with
            // an optional title above it and an icon or logo beside it.
            case ObjectId.HOME_ITEM:
            case ObjectId.SPONSOR:
            case ObjectId.LOCAL_PLACE:
            case ObjectId.SURVEY:
            case ObjectId.DOC: return new DocViewHolder(inflate(parent, R.layout.view_doc));
            // An id without a case gets a bare View; onBindViewHolder still attaches the tap
            // listeners but no branch matches, so it shows nothing.
            default: return new DefaultViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RootObject rootObject = rootObjects.get(position);
        // Null rows get no listeners and no content from this call.
        if (rootObject == null) return;

        // Listeners are set again on every bind because holders are recycled and the anonymous
        // classes capture this row's object; an old listener would report the row that used the
        // view before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(rootObject, false);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                press(rootObject, true);
                // Returning true consumes the long press, so no plain click follows and the
                // callback runs once, with altPress true.
                return true;
            }
        });

        // Each holder class has its own branch, so at most one branch runs for a holder.
        if (holder instanceof ListHeaderViewHolder) {
            ((ListHeaderViewHolder) holder).getTextView().setText(((ListHeader) rootObject).getText());
        } else if (holder instanceof SeparatorViewHolder) {
            ((SeparatorViewHolder) holder).getTextView().setText(((Separator) rootObject).getSectionText());
        } else if (holder instanceof LargeTextViewHolder) {
            ((LargeTextViewHolder) holder).getTextView().setText(((LargeText) rootObject).getText());
        } else if (holder instanceof AboutViewHolder) {
            ((AboutViewHolder) holder).getExpTv1().setText(Html.fromHtml(((About) rootObject).removeTagPWithTagBr()));
        } else if (holder instanceof AddressViewHolder) {
            ((AddressViewHolder) holder).getTextViewAddress().setText(((Address) rootObject).getDisplayAddress());
        } else if (holder instanceof BoothContactViewHolder) {
            ((BoothContactViewHolder) holder).getTextView().setText(((Contact) rootObject).getDisplayContact());
        } else if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).getProductText().setText(((Product) rootObject).getName());
        } else if (holder instanceof DocumentDownloadViewHolder) {
            ((DocumentDownloadViewHolder) holder).getTextView().setText(((DocumentDownload) rootObject).getDocsTitle());
        } else if (holder instanceof VideoViewHolder) {
            Video video = (Video) rootObject;
            ((VideoViewHolder) holder).getTextView().setText(video.getTitle());
            ((VideoViewHolder) holder).getTextViewDescription().setText(video.getDescriptionText());
        } else if (holder instanceof SpacingViewHolder) {
            // The height in dp becomes pixels: 16 dp at a density of 2.0 is 32 px; setting the
            // params back makes the view lay out again.
            ViewGroup.LayoutParams params = ((SpacingViewHolder) holder).getSpace().getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((Spacing) rootObject).getHeight(), activity.getResources().getDisplayMetrics());
            ((SpacingViewHolder) holder).getSpace().setLayoutParams(params);
        } else if (holder instanceof FullImageViewHolder) {
            bindFullImage((FullImageViewHolder) holder, (FullImage) rootObject);
        } else if (holder instanceof BannerRowViewHolder) {
            bindBanner((BannerRowViewHolder) holder, (BannerRow) rootObject);
        } else if (holder instanceof ButtonsRowViewHolder) {
            bindButtons((ButtonsRowViewHolder) holder, (ButtonsRow) rootObject);
        } else if (holder instanceof EventViewHolder) {
            bindEvent((EventViewHolder) holder, (Event) rootObject);
        } else if (holder instanceof ExhibitorViewHolder) {
            bindExhibitor((ExhibitorViewHolder) holder, (Exhibitor) rootObject);
        } else if (holder instanceof SpeakerViewHolder) {
            SpeakerViewHolder h = (SpeakerViewHolder) holder;
            // Speakers, attendees and booth staff share photo, bookmark, name, job and company
            // handling through bindPerson.
            bindPerson((IndividualObject) rootObject, h.getImageView(), h.getBookmarkedIndicator(), h.getTextViewName(), h.getTextViewJob(), h.getTextViewCompany());
            // The Twitter name shows only when the speaker has one.
            setTextOrHide(h.getTextViewTwitter(), ((Speaker) rootObject).getTwitterUserName());
        } else if (holder instanceof AttendeeViewHolder) {
            AttendeeViewHolder h = (AttendeeViewHolder) holder;
            bindPerson((IndividualObject) rootObject, h.getImageView(), h.getBookmarkedIndicator(), h.getTextViewName(), h.getTextViewJob(), h.getTextViewCompany());
            // Attendees never show a Twitter name.
            h.getTextViewTwitter().setVisibility(View.GONE);
        } else if (holder instanceof BoothStaffViewHolder) {
            BoothStaffViewHolder h = (BoothStaffViewHolder) holder;
            bindPerson((IndividualObject) rootObject, h.getImageView(), h.getBookmarkedIndicator(), h.getTextViewName(), h.getTextViewJob(), h.getTextViewCompany());
        } else if (holder instanceof SessionViewHolder) {
            SessionViewHolder h = (SessionViewHolder) holder;
            // Sessions, meetings, poster sessions and schedule-at-a-glance rows share one fill-in
            // that uses the list display config.
            bindSession((SessionObject) rootObject, h.getBookmarkedIndicator(), h.getTextViewTitle(), h.getTextViewCancelled(), h.getTextViewInfo());
        } else if (holder instanceof MeetingViewHolder) {
            MeetingViewHolder h = (MeetingViewHolder) holder;
            bindSession((SessionObject) rootObject, h.getBookmarkedIndicator(), h.getTextViewTitle(), h.getTextViewCancelled(), h.getTextViewInfo());
        } else if (holder instanceof PosterSessionViewHolder) {
            PosterSessionViewHolder h = (PosterSessionViewHolder) holder;
            bindSession((SessionObject) rootObject, h.getBookmarkedIndicator(), h.getTextViewTitle(), h.getTextViewCancelled(), h.getTextViewInfo());
        } else if (holder instanceof ScheduleAtAGlanceViewHolder) {
            ScheduleAtAGlanceViewHolder h = (ScheduleAtAGlanceViewHolder) holder;
            bindSession((SessionObject) rootObject, h.getBookmarkedIndicator(), h.getTextViewTitle(), h.getTextViewCancelled(), h.getTextViewInfo());
        } else if (holder instanceof ScheduleViewHolder) {
            ((ScheduleViewHolder) holder).getTextViewInfo().setText(((SessionObject) rootObject).getInformationWith(config(SessionDisplayConfig.DETAIL_CONFIG)));
        } else if (holder instanceof AppointmentViewHolder) {
            bindAppointment((AppointmentViewHolder) holder, (Appointment) rootObject);
        } else if (holder instanceof PlannerNoteViewHolder) {
            PlannerNote note = (PlannerNote) rootObject;
            ((PlannerNoteViewHolder) holder).getTimeStampHolder().setText(note.getNoteTimeStamp());
            ((PlannerNoteViewHolder) holder).getHeaderHolder().setText(note.getNoteHeader());
            ((PlannerNoteViewHolder) holder).getBodyHolder().setText(note.getNoteBody());
        } else if (holder instanceof LeadingBoardHeaderViewHolder) {
            ((LeadingBoardHeaderViewHolder) holder).getTextViewGameDetail().setText("Leading Board");
        } else if (holder instanceof LeadingBoardViewHolder) {
            bindLeadingBoard((LeadingBoardViewHolder) holder, (LeadingBoard) rootObject);
        } else if (holder instanceof LoadingProgressViewHolder) {
            ((LoadingProgressViewHolder) holder).getLoadingIndicatorView().show();
        } else if (holder instanceof DocViewHolder) {
            // Home items, sponsors, local places, surveys and docs all arrive here; bindTextBlock
            // picks by the object's class.
            bindTextBlock((DocViewHolder) holder, rootObject);
        }
    }

    private void press(RootObject rootObject, boolean altPress) {
        // The flag is set on the object before the callback, so the receiver can read it to tell a
        // long press from a plain one; other types carry no flag.
        if (rootObject instanceof Event) ((Event) rootObject).setAltPress(altPress);
        if (rootObject instanceof Exhibitor) ((Exhibitor) rootObject).setAltPress(altPress);
        // Without a callback the tap stops after the flag is set.
        if (callback != null) callback.onMethodCallback(rootObject);
    }

    private SessionDisplayConfig config(String style) {
        // Any style other than LIST_CONFIG uses the detail slot.
        boolean list = SessionDisplayConfig.LIST_CONFIG.equals(style);
        SessionDisplayConfig config = list ? listConfig : detailConfig;
        // The first call for a style builds, initializes and styles a config and stores it; later
        // calls return that same object.
        if (config == null) {
            // The application context keeps the cached config from holding the activity.
            config = new SessionDisplayConfig(activity.getApplicationContext());
            config.initialize();
            config.setConfigStyle(style);
            if (list) listConfig = config;
            else detailConfig = config;
        }
        return config;
    }

    private static void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        // Visibility is set both ways because a recycled view may have been hidden for an earlier
        // row; null and empty text both hide it.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void load(ImageView imageView, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            // Cancelling matters for recycled views: a Picasso load started for the view's earlier
            // row would otherwise finish later and replace the placeholder.
            Picasso.get().cancelRequest(imageView);
            imageView.setImageResource(placeholder);
        } else {
            // The same drawable stands in while loading and after a failed load.
            Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    private void bindFullImage(FullImageViewHolder holder, FullImage fullImage) {
        load(holder.getImageView(), fullImage.getImageUrl(), R.drawable.image_placeholder);
        holder.getImageView().setContentDescription(fullImage.getContentDescription());
        // The shadow is set on every bind so a recycled view does not keep the previous row's
        // shadow.
        holder.getShadowView().setVisibility(fullImage.isShadow() ? View.VISIBLE : View.GONE);
    }

    /**
     * The banners turn as the frames of one animation; BannerRow.onClick reads the frame shown.
     */
    private void bindBanner(BannerRowViewHolder holder, BannerRow bannerRow) {
        // The animation is stored on the BannerRow, so binding the row again after scrolling
        // reuses it instead of decoding the banner files again.
        AnimationDrawable animation = bannerRow.getAnimationDrawable();
        if (animation == null) {
            animation = new AnimationDrawable();
            for (Banner banner : bannerRow.getBanners()) {
                // Each banner is decoded from its file path; frames keep the order of
                // getBanners().
                animation.addFrame(new BitmapDrawable(activity.getResources(), banner.getBannerLocation().getAbsolutePath()), BANNER_FRAME_MILLIS);
            }
            // Not one-shot, so after the last frame the animation returns to the first.
            animation.setOneShot(false);
            bannerRow.setAnimationDrawable(animation);
        }
        holder.getImageViewBanner().setImageDrawable(animation);
        // An empty banner list leaves an animation with no frames, which is set on the view but
        // not started.
        if (animation.getNumberOfFrames() > 0) animation.start();
    }

    private void bindButtons(ButtonsRowViewHolder holder, ButtonsRow buttonsRow) {
        LinearLayout row = holder.getRowLayout();
        // Clears buttons left from an earlier row, since the holder may be recycled.
        row.removeAllViews();
        for (final DetailButton detailButton : buttonsRow.getDetailButtonList()) {
            Button button = new Button(activity);
            button.setText(detailButton.getButtonTitle());
            // The button's drawable goes above its title.
            button.setCompoundDrawablesWithIntrinsicBounds(0, detailButton.getDrawable(), 0, 0);
            button.setBackgroundColor(Color.TRANSPARENT);
            // Titles keep their own case instead of the button default of all caps.
            button.setAllCaps(false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets the DetailButton itself, not the row, and no press flag is
                    // set.
                    if (callback != null) callback.onMethodCallback(detailButton);
                }
            });
            // Width 0 with weight 1 splits the row evenly: four buttons each take a quarter.
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void bindEvent(EventViewHolder holder, final Event event) {
        load(holder.getImageView(), event.getImageUrl(), R.drawable.image_placeholder);
        holder.getTextViewName().setText(event.getShowName());
        holder.getTextViewLocation().setText(event.getDisplayLocation());
        holder.getTextViewDayTime().setText(event.getDisplayDate());
        holder.getDownloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download button reports a plain press, with altPress false, just like a
                // plain tap on the row.
                press(event, false);
            }
        });
    }

    private void bindExhibitor(ExhibitorViewHolder holder, final Exhibitor exhibitor) {
        holder.getTextViewName().setText(exhibitor.getName());
        holder.getTextViewBoothNo().setText(exhibitor.getBoothNoDisplay());
        holder.getImageView().setImageResource(R.drawable.bookmark_filled);
        // Icon and visibility are set on each bind so a recycled row shows the bookmark only for
        // bookmarked exhibitors.
        holder.getImageView().setVisibility(exhibitor.isBookmarked() ? View.VISIBLE : View.GONE);
        holder.getImageViewAppointment().setImageResource(R.drawable.ic_appointment_red);
        holder.getImageViewAppointment().setVisibility(exhibitor.isHasAppointment() ? View.VISIBLE : View.GONE);
        holder.getImageViewMarketPlace().setVisibility(exhibitor.hasMarketPlace() ? View.VISIBLE : View.GONE);
        // The market-place logo is loaded only when it is shown, with the url drawable as its
        // placeholder.
        if (exhibitor.hasMarketPlace()) {
            load(holder.getImageViewMarketPlace(), exhibitor.getMarketPlaceLogoURL(), R.drawable.url);
        }
        // Rows that are not highlighted get a transparent background, which undoes a highlight
        // left by a recycled row.
        holder.getBackgroundExhibitor().setBackgroundColor(exhibitor.isHighLighted() ? 0xFFFFF3C4 : Color.TRANSPARENT);
    }

    private void bindPerson(IndividualObject person, ImageView photo, ImageView bookmark, TextView name, TextView job, TextView company) {
        // People without a photo URL get the noface01 image.
        load(photo, person.getImageURL(), R.drawable.noface01);
        bookmark.setImageResource(R.drawable.bookmark_filled);
        bookmark.setVisibility(person.isBookmarked() ? View.VISIBLE : View.GONE);
        name.setText(person.getDisplayName());
        // Job and company are hidden when empty instead of leaving blank lines.
        setTextOrHide(job, person.getJobTitle());
        setTextOrHide(company, person.getCompanyName());
    }

    private void bindSession(SessionObject session, ImageView bookmark, TextView title, TextView cancelled, TextView info) {
        title.setText(session.getSessionTitle());
        // The label is always set but shown only for cancelled sessions.
        cancelled.setText("Cancelled");
        cancelled.setVisibility(session.isCancelled() ? View.VISIBLE : View.GONE);
        // The info line uses the shared list config, which is built for the first session row
        // bound.
        info.setText(session.getInformationWith(config(SessionDisplayConfig.LIST_CONFIG)));
        bookmark.setImageResource(R.drawable.bookmark_filled);
        bookmark.setVisibility(session.isBookmarked() ? View.VISIBLE : View.GONE);
    }

    private void bindAppointment(AppointmentViewHolder holder, Appointment appointment) {
        // Passing null hides a field: exhibitor name and booth are hidden unless
        // isDisplayExhibitorInfo is true, and the day label unless the day is shown and a group
        // day exists.
        setTextOrHide(holder.getTitleTv(), appointment.isDisplayExhibitorInfo() ? appointment.getExhibitorName() : null);
        setTextOrHide(holder.getBoothTv(), appointment.isDisplayExhibitorInfo() ? appointment.getBoothDisplay() : null);
        setTextOrHide(holder.getDateTv(), appointment.isDisplayAppointmentDay() && appointment.getAppointmentGroupDay() != null
                ? appointment.getAppointmentGroupDay().getSessionDayLabel() : null);
        holder.getTimeTv().setText(appointment.getDisplayStartTime() + " - " + appointment.getDisplayEndTime());
        boolean confirmed = appointment.getStatus() == Appointment.CONFIRMED;
        // CONFIRMED gives Confirmed with the red icon; REJECTED gives Rejected and any other
        // status gives Pending, both with the black icon.
        holder.getStatusTv().setText(confirmed ? "Confirmed" : appointment.getStatus() == Appointment.REJECTED ? "Rejected" : "Pending");
        holder.getStatusIv().setImageResource(confirmed ? R.drawable.ic_appointment_red : R.drawable.ic_appointment_black);
    }

    private void bindLeadingBoard(LeadingBoardViewHolder holder, LeadingBoard leadingBoard) {
        holder.getTextViewRank().setText(String.valueOf(leadingBoard.getRank()));
        holder.getTextViewName().setText(leadingBoard.getFirstName() + " " + leadingBoard.getLastName());
        // For example, 30 won of 120 possible shows as "30 / 120 points".
        holder.getTextViewScore().setText(leadingBoard.getTotalAchievementPoints() + " / " + leadingBoard.getTotalPossiblePoints() + " points");
        load(holder.getProfilePicture(), leadingBoard.getImageUrl(), R.drawable.noface01);
        // The bar fills with the share of the possible points that were won.
        LinearLayout fill = holder.getFillLayout();
        // Removes the bars of the earlier row, or each bind would add two more.
        fill.removeAllViews();
        View won = new View(activity);
        won.setBackgroundColor(0xFF4A5866);
        // Width 0 with the points won as weight: with 30 won of 120 the weights are 30 and 90, so
        // the coloured bar takes a quarter of the row; the height is 12 px.
        fill.addView(won, new LinearLayout.LayoutParams(0, 12, leadingBoard.getTotalAchievementPoints()));
        // The remainder is clamped at zero, so winning more points than possible fills the whole
        // bar; with zero won and zero possible both weights are zero and no bar shows.
        fill.addView(new View(activity), new LinearLayout.LayoutParams(0, 12,
                Math.max(0, leadingBoard.getTotalPossiblePoints() - leadingBoard.getTotalAchievementPoints())));
    }

    private void bindTextBlock(DocViewHolder holder, RootObject rootObject) {
        // Both stay null unless a branch sets them; a null title hides the title view.
        String title = null, text = null;
        ImageView icon = holder.getImageView();
        // Made visible on every bind, because text-only sponsors and surveys hide it and the
        // holder may be reused.
        icon.setVisibility(View.VISIBLE);
        if (rootObject instanceof HomeItem) {
            HomeItem item = (HomeItem) rootObject;
            text = item.getTitle();
            // Icon source in order: a drawable id other than -1, then an icon URL, then an
            // existing local file, otherwise the placeholder.
            if (item.getDrawableID() != -1) icon.setImageResource(item.getDrawableID());
            else if (!TextUtils.isEmpty(item.getIconUrl())) load(icon, item.getIconUrl(), R.drawable.image_placeholder);
            else if (item.getIconLocation().isFile()) Picasso.get().load(item.getIconLocation()).into(icon);
            else icon.setImageResource(R.drawable.image_placeholder);
        } else if (rootObject instanceof Sponsor) {
            Sponsor sponsor = (Sponsor) rootObject;
            text = sponsor.getSponsorName();
            // Text-only sponsors show the name without a logo.
            if (sponsor.isTextOnly()) icon.setVisibility(View.GONE);
            else load(icon, sponsor.getSponsorImageUrl(), R.drawable.image_placeholder);
        } else if (rootObject instanceof LocalPlace) {
            LocalPlace place = (LocalPlace) rootObject;
            // Local places are the only type here with both a title and a text.
            title = place.getName();
            text = place.getDescription();
            load(icon, place.getImage(), R.drawable.image_placeholder);
        } else if (rootObject instanceof Survey) {
            Survey survey = (Survey) rootObject;
            title = survey.getTitle();
            StringBuilder answers = new StringBuilder();
            for (Survey.Answer answer : survey.getAnswerList()) {
                // Each answer gives one line: the title alone when there is no description, the
                // description alone when there is no title, otherwise both, e.g. "Yes: every day".
                String line = TextUtils.isEmpty(answer.getDescription()) ? answer.getTitle()
                        : TextUtils.isEmpty(answer.getTitle()) ? answer.getDescription() : answer.getTitle() + ": " + answer.getDescription();
                answers.append(line).append('\n');
            }
            // trim drops the newline after the last answer; a survey with no answers gives empty
            // text.
            text = answers.toString().trim();
            icon.setVisibility(View.GONE);
        } else if (rootObject instanceof Doc) {
            Doc doc = (Doc) rootObject;
            // Only docs from a survey question get a title; the others pass null, which hides it.
            title = doc.isFromSurveyQuestion() ? doc.getDocQuestion() : null;
            text = doc.getDisplayDocumentText();
            icon.setImageResource(R.drawable.download);
        }
        setTextOrHide(holder.getTitleView(), title);
        holder.getTextView().setText(text);
    }
}
