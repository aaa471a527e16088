/*
 * The host's part of the app's start command (README, "Start"). No Android device or servers can
 * be had here: under Robolectric this class starts the manifest's Application and its launcher
 * screen as the system would (with the content providers the manifest declares, which Robolectric
 * leaves out), the backend replacement (BackendServer) on the port of the app's own server setting
 * and the engine stand-in holding the same rooms and accounts. Then it walks the start as a user
 * would and prints the texts each screen and dialog shows (visible TextViews, Buttons, EditText
 * hints) and each toast. Where a screen is not in the build yet, the walk says so and ends.
 * Tests start the same way through its public helpers. Not a test itself: surefire runs no class
 * of this name.
 */
package com.drabefen.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.host.backend.BackendServer;
import com.drabefen.host.engine.Engine;
import com.drabefen.sdk.server.ServerManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppHost {

    // 用户在各界面输入的内容
    static final String ROOM_ID = "800001";
    static final String GUEST_NAME = "访客";
    static final String USER = "zhangsan";
    static final String PASSWORD = "Zs123456";

    /** The screens started so far, the top one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen;

    public static void main(String[] args) throws Exception {
        // as the build's surefire setting: Robolectric instruments the android-all jar itself
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the app's log and error output (and Robolectric's) go to a file, as logcat would
        File log = new File("target/app-log.txt");
        System.setErr(new PrintStream(new FileOutputStream(log), true, "UTF-8"));
        Result result = JUnitCore.runClasses(Walk.class);
        System.out.println("\n(the app's log: " + log.getPath() + ")");
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The walk, run by Robolectric's runner with the manifest's Application. */
    @RunWith(RobolectricTestRunner.class)
    public static class Walk {
        @Test
        public void walk() throws Exception {
            ShadowLog.stream = System.err;
            BackendServer backend = startServers(serverPort(), new File(BackendServer.DEFAULT_DATA));
            System.out.println("backend replacement at " + backend.baseUrl());
            try {
                new AppHost().walkStart();
            } finally {
                backend.stop();
            }
        }
    }

    // ------------------------------------------------------------------ helpers (tests use them)

    /**
     * What the system does before any screen: creates the content providers the manifest declares.
     */
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** The port of the app's own server setting (raw/network configCenterUrl). */
    public static int serverPort() {
        return URI.create(ServerManager.getInstance().getPrivateAddress("configCenterUrl")).getPort();
    }

    /**
     * Starts the providers, then the servers as startBackend does.
     */
    public static BackendServer startServers(int port, File data) throws Exception {
        installProviders();
        return startBackend(port, data);
    }

    /**
     * Starts the backend replacement on the port (0: any free one) over the data file and the
     * engine stand-in with the backend's rooms and accounts, and with each room the backend
     * creates later.
     */
    public static BackendServer startBackend(int port, File data) throws Exception {
        Engine.loadServerData(data);
        BackendServer backend = new BackendServer(data);
        backend.setRoomListener(room -> {
            Engine.Room r = Engine.putRoom(room.get("roomId").getAsLong(), room.get("roomName").getAsString(),
                    room.get("password").getAsString());
            r.hosts.add(room.get("ownerId").getAsLong());
            r.maxUsers = room.get("maxUserCount").getAsInt();
        });
        backend.start(port);
        return backend;
    }

    /**
     * Runs the main looper (its clock too) while the app's threads work, until done or 15 s pass.
     */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The next screen an app screen asked for, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The root views of the windows the user sees: the top screen's, then the dialogs and popups
     * showing over it.
     */
    public static List<View> windows() {
        List<View> views = ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        List<View> shown = new ArrayList<>();
        View screen = null;
        for (View v : views) {
            if (!v.isShown()) {
                continue;
            }
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                screen = v;
            } else {
                shown.add(v);
            }
        }
        if (screen != null) {
            shown.add(0, screen);
        }
        return shown;
    }

    /** The texts a view tree shows, one per line: text, [button], <hint> of an empty field. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (view instanceof EditText && text.isEmpty() && tv.getHint() != null) {
                text = "<" + tv.getHint() + ">";
            } else if (tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
                text = text.replaceAll(".", "•");
            } else if (view instanceof android.widget.Button && !text.isEmpty()) {
                text = "[" + text + "]";
            }
            if (!text.isEmpty()) {
                text = text.replace('\n', ' ');
                out.append("    ").append(text.length() > 90 ? text.substring(0, 90) + "…" : text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown text view with exactly that text, top window first; null where none shows it. */
    public static TextView shownText(String text) {
        List<View> shown = windows();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView found = findText(shown.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view of the top window holding that id (a dialog before its screen). */
    public static View find(int id) {
        List<View> shown = windows();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    // ------------------------------------------------------------------ the walk

    private void walkStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName() + " started");
        if (!open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))) {
            return;
        }
        // 隐私政策：先点不同意看提示，再想想，同意
        tap(R.id.tv_disagree);
        tap(R.id.tv_agree);
        tap(R.id.tv_agree);
        if (!follow()) {
            return;
        }
        if (top().getClass().getSimpleName().equals("GuideActivity")) {
            ViewPager pages = (ViewPager) find(R.id.view_pager_guide);
            System.out.println("  > swipe to the last guide page");
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            settle();
            printChanges();
            tapText("立即体验");
            if (!follow()) {
                return;
            }
        }
        // 加入会议：会议号和名称，进入会议后离开
        tap(R.id.btn_issue_join_meeting);
        if (!follow()) {
            return;
        }
        type(R.id.edtTxt_room_id, ROOM_ID);
        type(R.id.nick_name_edittext, GUEST_NAME);
        tap(R.id.btn_join_meeting);
        if (!follow()) {
            return;
        }
        back();
        tapText("离开会议");
        back();
        // 登录
        tap(R.id.btn_issue_login);
        if (!follow()) {
            return;
        }
        type(R.id.edtTxt_account, USER);
        type(R.id.edtTxt_password, PASSWORD);
        tap(R.id.btn_login);
        follow();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Starts the screen the intent names on top of the others and prints what it shows. */
    @SuppressWarnings("unchecked")
    private boolean open(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("\n== " + name + ": not in the build yet, the walk ends here");
            return false;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(screen, intent).setup());
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
        settle();
        dropFinished();
        print(screen.getSimpleName());
        return true;
    }

    /** Follows the app to the next screen it starts. */
    private boolean follow() throws Exception {
        Intent next = nextStarted();
        if (next == null) {
            System.out.println("  (no next screen)");
            return false;
        }
        return open(next);
    }

    /** Ends the screens that finished; the one below the top comes back. */
    private void dropFinished() throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) {
                c.pause().stop();
            }
            c.destroy();
            stack.remove(i);
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
                settle();
                print(top().getClass().getSimpleName());
            }
        }
    }

    /** The user presses the back key. */
    private void back() throws Exception {
        System.out.println("  < back");
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        dropFinished();
        printChanges();
    }

    private void tap(int id) throws Exception {
        View view = find(id);
        System.out.println("  > tap " + describe(view));
        view.performClick();
        settle();
        dropFinished();
        printChanges();
    }

    private void tapText(String text) throws Exception {
        List<View> shown = windows();
        for (int i = shown.size() - 1; i >= 0; i--) {
            ArrayList<View> found = new ArrayList<>();
            shown.get(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> !v.isClickable());
            if (!found.isEmpty()) {
                System.out.println("  > tap \"" + text + "\"");
                found.get(0).performClick();
                settle();
                dropFinished();
                printChanges();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private void type(int id, String text) throws Exception {
        TextView field = (TextView) find(id);
        System.out.println("  > type \"" + text + "\" in " + describe(field));
        field.setText(text);
        settle();
    }

    private static String describe(View view) {
        String name = view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return name + " \"" + ((TextView) view).getText() + "\"";
        }
        return name;
    }

    /** Lets the app's posts and short delays run. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private String lastPrinted = "";

    private void print(String screen) {
        System.out.println("\n== " + screen);
        lastPrinted = "";
        printChanges();
    }

    /** Prints the windows' texts when they changed, and new toasts. */
    private void printChanges() {
        StringBuilder now = new StringBuilder();
        for (View root : windows()) {
            if (root != top().getWindow().getDecorView()) {
                now.append("  (window)\n");
            }
            now.append(texts(root));
        }
        if (!now.toString().equals(lastPrinted)) {
            System.out.print(now);
            lastPrinted = now.toString();
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }
}
