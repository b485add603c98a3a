// Stand-in for the device that hosts the app (Robolectric plays it): it launches the app from its
// launcher intent, starts the activities and services the app asks for, lets the main looper and
// the background tasks run, and reads what the screen shows. It taps nothing by itself.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    private static final long QUIET_MILLIS = 1000;

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** What the app asked other apps to show (browser, mail, dialer, viewers). */
    private final List<Intent> sentToOtherApps = new ArrayList<>();
    private final Map<Intent, Activity> otherAppRequests = new HashMap<>();
    private final Map<Activity, Activity> resultTo = new HashMap<>();
    private long lastStep;
    private static AppHost previous;

    /** Starts the stand-in server with its seed and the app from its launcher intent. */
    public static AppHost launch() throws Exception {
        StandInServer.start().reset();
        return open();
    }

    /** The app's classes that keep process-wide singletons. */
    private static final String[] SINGLETONS = {"persistent.KeyKeeper", "persistent.Theme", "persistent.Folder", "persistent.Database",
            "db.DatabaseHelper", "webservices.WebServices", "webservices.type.Text", "webservices.type.Image", "webservices.type.Document",
            "webservices.type.Downloadable", "webservices.type.JsonFormatted", "extra.sponsor.SponsorQuery", "planner.PlannerSetting",
            "aws.AWSImageServices"};

    /** Starts the app from its launcher intent, whatever state the server is in. */
    public static AppHost open() throws Exception {
        // The app's earlier process ends first: its activities are destroyed, which stops the
        // work their screens keep running (a conversation polls its messages, say).
        if (previous != null) previous.close();
        // A new process of the app: Robolectric keeps the classes of earlier runs, so their
        // singletons are dropped here.
        for (String name : SINGLETONS) {
            for (Field field : Class.forName("com.jalralor.showcase." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && (field.getName().equals("instance") || field.getName().equals("applicationContext"))) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // One shared storage, as on a device: Robolectric puts the public folders apart from it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Field pathCache = FileProvider.class.getDeclaredField("sCache");
        pathCache.setAccessible(true);
        ((Map<?, ?>) pathCache.get(null)).clear();
        // As the device does when it starts the app's process: the content providers first.
        PackageInfo app = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : app.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // The device's calendar app, which takes new events.
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "com.android.calendar";
        calendar.activityInfo.name = "com.android.calendar.EditEventActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI), calendar);
        AppHost host = new AppHost();
        previous = host;
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        host.startActivity(launcher);
        host.settle();
        return host;
    }

    private void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                activities.get(i).pause().stop().destroy();
            } catch (Throwable e) {
                // It was finished or destroyed already.
            }
        }
        activities.clear();
        // Work it had started in the background ends before the new process begins.
        long deadline = System.currentTimeMillis() + 30_000;
        while (backgroundTasksRunning() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    private void startService(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Each start here builds and creates a new service and passes start id 1. A device would
        // send a service that is already running only a new start command, with a rising start id.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** What the app last asked another app to show (browser, mail, dialer, viewers, store). */
    public Intent lastSentToOtherApps() {
        return sentToOtherApps.get(sentToOtherApps.size() - 1);
    }

    /** Answers, as the other app would, a request for a result that the app sent it. */
    public void answer(Intent request, int resultCode, Intent data) throws Exception {
        shadowOf(otherAppRequests.remove(request)).receiveResult(request, resultCode, data);
        settle();
    }

    /** The activity on top; finished ones are taken off the stack. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
            activities.remove(i).pause().stop().destroy();
            // The activity that asked for a result gets it; the activity below comes back to the front.
            Activity requester = resultTo.remove(activity);
            if (requester != null) shadowOf(requester).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            if (i > 0) activities.get(i - 1).resume();
        }
        return null;
    }

    /**
     * One step of the device: runs what the main looper holds and starts what the app asked to
     * start; false when there was nothing to do.
     */
    private boolean step() throws ClassNotFoundException {
        // The device's clock keeps up with the real one, so delayed work comes due.
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lastStep == 0 ? 0 : now - lastStep));
        lastStep = now;
        boolean busy = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Activity below = current();
            // The same start, as the activities see it: with the request code of a start for a result.
            ShadowActivity.IntentForResult request = below == null ? null : shadowOf(below).peekNextStartedActivityForResult();
            if (request != null && request.intent == next) shadowOf(below).getNextStartedActivityForResult();
            else request = null;
            Activity requester = request != null && request.requestCode >= 0 ? below : null;
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                startActivity(next);
                if (requester != null) resultTo.put(activities.get(activities.size() - 1).get(), requester);
                if (below != null) activities.get(activities.indexOf(find(below))).pause();
            } else {
                // Other apps are never opened here. Their intents are only kept for
                // lastSentToOtherApps and answer, where a device would show the matching app.
                sentToOtherApps.add(next);
                if (requester != null) otherAppRequests.put(next, requester);
            }
            busy = true;
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() != null) startService(next);
            busy = true;
        }
        return busy;
    }

    private ActivityController<? extends Activity> find(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) return controller;
        }
        return null;
    }

    /** Lets the app run until the screen has not changed for a while (at most 60 s). */
    public void settle() throws Exception {
        long deadline = System.currentTimeMillis() + 60_000, quietSince = System.currentTimeMillis();
        String last = null;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = step() || backgroundTasksRunning();
            String now = current() + "|" + texts();
            if (busy || !now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MILLIS) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static boolean backgroundTasksRunning() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** The dialogs on the screen over the activity on top, the latest first. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        Activity top = current();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && dialog.getWindow() != null && (owner == top || !(owner instanceof Activity))) shown.add(0, dialog);
        }
        return shown;
    }

    /** Lets the app run until the condition holds; false when it did not within 30 s. */
    public boolean waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            step();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The texts the screen shows: the top activity's, then its dialogs'. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Activity activity = current();
        if (activity != null) collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : dialogs()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Taps the shown view with this text, or the nearest clickable view around it. */
    public void click(String text) throws Exception {
        for (View view = find(text); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                // An item of a list view: the list handles the tap.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            if (view.hasOnClickListeners() || view instanceof Checkable) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("nothing to tap on " + text);
    }

    /** Taps the shown view with this id (in the dialogs first). */
    public void click(int id) throws Exception {
        View view = null;
        for (Dialog dialog : dialogs()) {
            if (view == null) view = dialog.findViewById(id);
        }
        if (view == null) view = current().findViewById(id);
        if (!view.performClick()) throw new AssertionError("nothing happens on view " + id);
        settle();
    }

    /** The Back key: it closes the latest dialog, else it goes to the activity on top. */
    public void back() throws Exception {
        List<Dialog> shown = dialogs();
        // Unlike the Back key on a device, cancel() closes the dialog even when it was made not
        // cancelable, because only the dialog's own Back handling checks that flag.
        if (!shown.isEmpty()) shown.get(0).cancel();
        else current().onBackPressed();
        settle();
    }

    /** Long-presses the shown view with this text, or the nearest long-clickable view around it. */
    public void longClick(String text) throws Exception {
        for (View view = find(text); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.isLongClickable() && view.performLongClick()) {
                settle();
                return;
            }
        }
        throw new AssertionError("nothing happens on a long press of " + text);
    }

    /** Pulls down the shown swipe-to-refresh list with this id, as the user does to refresh it. */
    public void pullToRefresh(int id) throws Exception {
        SwipeRefreshLayout layout = current().findViewById(id);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) does not call the refresh listener, so the listener is called here
        // by hand, without the swipe a user makes on a device.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    /** Types the text into the shown view with this id (in the dialogs first). */
    public void type(int id, String text) throws Exception {
        View view = null;
        for (Dialog dialog : dialogs()) {
            if (view == null) view = dialog.findViewById(id);
        }
        if (view == null) view = current().findViewById(id);
        ((TextView) view).setText(text);
        settle();
    }

    /** The shown view whose text is this one: in the dialogs first, then on the screen. */
    public View find(String text) {
        View found = null;
        for (Dialog dialog : dialogs()) {
            if (found == null) found = find(dialog.getWindow().getDecorView(), text);
        }
        if (found == null && current() != null) found = find(current().getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no " + text + " on the screen: " + texts());
        return found;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Only the visibility flags are checked. Text scrolled out of view or hidden behind other
        // views still counts as shown, unlike what a user sees on a device.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
