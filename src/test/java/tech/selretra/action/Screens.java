/*
 * Tests drive the legacy app through real screens against the stub server: launcher, policy
 * dialog, login, main screen and its 我的 page. Each step acts on views, then runs the main looper,
 * and next() turns the intent an activity started into the following created activity. The static
 * initializer starts the server and makes Retrofit post its callbacks to the main looper, which
 * waitUntil and idle then run. The helpers must be called in screen order, since next() consumes
 * each started intent once.
 */
package tech.selretra.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.PeopleViews;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.AppStartActivity;
import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.legacy.fragments.MineFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import tech.selretra.action.stubserver.StubServer;

/** Test helper: walks the app's screens under Robolectric, against the stub server. */
public final class Screens {
    /**
     * Seeded from the clock modulo 1,000,000, so separate runs against one stub server are
     * unlikely to reuse a number. The AtomicInteger keeps numbers unique across threads in one
     * run.
     */
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));

    static {
        StubServer.ensureStarted();
        // Retrofit hands its callbacks to the main thread only when it sees Android's VM, as on a
        // device; let it see that once here (its choice is made when its Platform class loads).
        String vm = System.getProperty("java.vm.name");
        // The real name is restored in finally, so only Retrofit's class loading sees the changed
        // value.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private Screens() {
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        // Eight zero-padded digits after 139 always give 11 digits: 42 becomes 13900000042.
        return String.format("139%08d", phones.incrementAndGet());
    }

    /**
     * Creates the content providers the app's manifest declares, as Android does before the app
     * starts (Robolectric does not): the Compose resources read their files through one.
     */
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // create(info) registers each provider under the authority the manifest gives it.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Runs the main looper until the condition holds; server answers arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // 15 s of real time. Each round advances the main looper by 50 ms, then sleeps 20 ms so
        // that network threads can post their answers.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until {@code from} starts another activity, checks its class, then creates and shows it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda. getNextStartedActivity
        // removes the intent it returns, so each start is seen only once.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Clicks a view of the activity and lets the main looper run. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    /** Runs the tasks due now, but not forever: an endless animation keeps scheduling frames. */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs at most 2000 tasks, so a looper that never empties still returns.
        for (int i = 0; i < 2000 && !main.isIdle(); i++) main.runOneTask();
    }

    /** Sets the text of a text field, or of the first field inside an input row. */
    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        field(view).setText(text);
    }

    private static TextView field(View view) {
        // An EditText is a TextView, so a field given directly is returned at once.
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = field(((ViewGroup) view).getChildAt(i));
                // Inside a group, only an EditText counts, found depth-first; plain labels in the
                // row are skipped.
                if (found instanceof EditText) return found;
            }
        }
        return null;
    }

    /** The app's start: launcher, agree to the policy; returns the login screen it routes to. */
    public static LoginActivity start() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The policy dialog is agreed to only if it is showing.
        if (dialog != null && dialog.isShowing()) dialog.findViewById(R.id.ok).performClick();
        // Advances the main looper 3 s so that the launcher's delayed routing to login runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(start, LoginActivity.class);
    }

    /** Logs in from the login screen with phone and password; returns the main screen it opens. */
    public static MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_password, password);
        // The agreement is checked before the login click; the login is not expected to succeed
        // without it.
        login.findViewById(R.id.agreement_button).performClick();
        click(login, R.id.btn_login);
        return next(login, MainActivity.class);
    }

    /** From the main screen: picks the 我的 tab and taps the row labelled with this string on its page. */
    public static void mineRow(MainActivity main, int label) {
        click(main, R.id.mine);
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The fragment list is scanned in full, and the last MineFragment found is used.
            if (f instanceof MineFragment) page = f.getView();
        }
        assertNotNull("no 我的 page", page);
        TextView row = PeopleViews.withText(page, main.getString(label));
        assertNotNull("no row " + main.getString(label), row);
        row.performClick();
        idle();
    }

    /** A new account (made on the server), logged in from the app's start: the main screen. */
    public static MainActivity loggedIn(String nickname) {
        String phone = newPhone();
        StubServer.createAccount(phone, "secret1", nickname);
        // Every account made here shares this password.
        return logIn(start(), phone, "secret1");
    }
}
