/*
 * Covers the hall screen's own behaviour and a few small screens under Robolectric. This includes
 * the first-run consent dialog, the ?data= link on a cold start and while running, the page's
 * reload action, the back key, downloads and links to other sites. It also covers the warning when
 * another app comes to the front, and the archive file web page. Tests drive MainActivity through
 * ActivityController lifecycles and read what it loaded or started through ShadowWebView and
 * ShadowActivity. The anti-hijack tests fake the running processes and the top task with
 * coveredBy, then stop a hall screen and wait for the thread it starts before looking for a toast.
 * No rules or set-up methods are used; each test builds its own screens.
 */
package com.belvalin.gcc.gccappface.hall;

import static com.belvalin.gcc.gccappface.Screens.call;
import static com.belvalin.gcc.gccappface.Screens.hall;
import static com.belvalin.gcc.gccappface.Screens.idle;
import static com.belvalin.gcc.gccappface.Screens.waitFor;
import static com.belvalin.gcc.gccappface.Screens.withThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.activity.ConcealActivity;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.ViewPagerImageActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.WebviewImageActivity;
import com.belvalin.gcc.gccappface.activity.archives.test.ArchivesTestActivity;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.view.CustomerDialog;

import gcc.wondersgroup.com.gccappface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The hall screen's own jobs (consent, ?data= link, page actions, anti-hijack) and the small screens. */
@RunWith(RobolectricTestRunner.class)
public class HallScreenTest {

    @Test
    public void consentLinkOpensThePolicyAndAgreeingOnceIsNotAskedAgain() {
        MainActivity activity = hall();
        // The consent dialog is the latest dialog shown once the hall screen has started.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof CustomerDialog && consent.isShowing());

        TextView body = null;
        Button agree = null;
        Button refuse = null;
        // The dialog's views are walked to find the policy text, the one holding a ClickableSpan,
        // and the two buttons by their labels.
        for (TextView v : textViews(consent.getWindow().getDecorView(), new ArrayList<TextView>())) {
            if (v.getText() instanceof Spanned && ((Spanned) v.getText()).getSpans(0, v.length(), ClickableSpan.class).length > 0) {
                body = v;
            } else if ("我同意".contentEquals(v.getText())) {
                agree = (Button) v;
            } else if ("我拒绝".contentEquals(v.getText())) {
                refuse = (Button) v;
            }
        }
        Spanned text = (Spanned) body.getText();
        // Only the first clickable span is checked, and it must cover exactly the policy title.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // onClick is called directly, as a tap on the span would call it.
        link.onClick(body);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConcealActivity.class.getName(), policy.getComponent().getClassName());
        // The policy screen must open and stay open.
        assertFalse(Robolectric.buildActivity(ConcealActivity.class, policy).setup().get().isFinishing());

        // 我拒绝 ends the process (System.exit): only its wiring is checked here, it is not pressed.
        assertTrue(refuse.hasOnClickListeners());

        agree.performClick();
        assertFalse(consent.isShowing());
        // A second hall screen is built after agreeing; since getShownDialogs keeps every dialog
        // shown in the test, a count of one proves it did not ask again.
        Robolectric.buildActivity(MainActivity.class).setup();
        int asked = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            asked += d instanceof CustomerDialog ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    @Test
    public void dataLinkLoadsTheHallServerOnAColdStartAndWhileTheAppRuns() throws Exception {
        // Only the data parameter is set, and the hall server's root, Constant.faceserver, must
        // load.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gccappface://open?data=1"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        ShadowWebView web = shadowOf(controller.get().mainwebview);
        assertEquals(Constant.faceserver, web.getLastLoadedUrl());

        // Pausing and resuming must not load anything else.
        controller.pause().resume();
        assertEquals(Constant.faceserver, web.getLastLoadedUrl());

        // while the hall runs, Android hands the link to a new screen, or to the running one when
        // the manifest's launch mode keeps a single instance
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        // LAUNCH_MULTIPLE builds a new screen with the link; any other mode delivers it to the
        // running screen through onNewIntent.
        MainActivity taker = info.launchMode == ActivityInfo.LAUNCH_MULTIPLE
                ? Robolectric.buildActivity(MainActivity.class, link).setup().get()
                : running.pause().newIntent(link).resume().get();
        assertEquals(Constant.faceserver, shadowOf(taker.mainwebview).getLastLoadedUrl());
    }

    @Test
    public void pageReloadBackKeyAndDownloadAndOtherSitesHandOff() throws Exception {
        MainActivity activity = hall();
        ShadowWebView web = shadowOf(activity.mainwebview);

        // call invokes reload on the object registered as "gcc"; idle runs pending main-thread
        // work before the count is read.
        call(web.getJavascriptInterface("gcc"), "reload");
        idle();
        assertEquals(1, web.getReloadInvocations());

        // With two pages in history, the back key goes back one page, consumes the key and leaves
        // the screen open.
        web.pushEntryToHistory(Constant.faceserver + "/index");
        web.pushEntryToHistory(Constant.faceserver + "/usercheck/checkResult");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        String file = Constant.faceserver + "/files/notice.pdf";
        // A download is handed to another app as an ACTION_VIEW of the file's URL.
        web.getDownloadListener().onDownloadStart(file, "ua", "attachment", "application/pdf", 100);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(file), view.getData());

        // the hall's pages open here; another site's goes to the browser, out of reach of the gcc interface
        WebViewClient client = web.getWebViewClient();
        // false means the web view loads the hall's page itself.
        assertFalse(client.shouldOverrideUrlLoading(activity.mainwebview, Constant.faceserver + "/index"));
        String other = "https://news.example.org/today";
        assertTrue(client.shouldOverrideUrlLoading(activity.mainwebview, other));
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(other), view.getData());
    }

    @Test
    public void leavingTheScreenToAnotherAppWarns() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The other app is put in front after setup, so only the stop sees it.
        coveredBy(new ComponentName("com.example.other", "com.example.other.Main"));

        controller.pause().stop();
        // The warning comes from the thread the stop starts, so the test waits until a toast
        // exists before comparing its text.
        waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals(controller.get().getString(R.string.activity_safe_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void antiHijackWarnsOnlyWhenNeitherTheAppNorTheLauncherNorTheLockScreenIsInFront() throws Exception {
        // this app still in front (e.g. one of its own screens covers the hall)
        stopAndWait();
        // the launcher in front
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The launcher is registered as the activity answering the HOME intent, so the screen can
        // recognise it when it is on top.
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(home, launcher);
        coveredBy(new ComponentName("com.example.launcher", "com.example.launcher.Home"));
        stopAndWait();
        // the lock screen in front
        coveredBy(new ComponentName("com.example.other", "com.example.other.Main"));
        shadowOf((android.app.KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        stopAndWait();

        // None of the three stops may show a toast; ShadowToast keeps every toast shown in the
        // test.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void archiveFilePageLoadsKeepsFilePagesHandsOtherLinksToTheHallAndCloses() throws Exception {
        String page = Constant.faceserver + "/archiveQueryFileH5?busid=1001";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebviewImageActivity.class).putExtra("url", page);
        WebviewImageActivity activity = Robolectric.buildActivity(WebviewImageActivity.class, open).setup().get();
        WebView webView = activity.findViewById(R.id.mainwebview);
        ShadowWebView web = shadowOf(webView);
        // The page from the url extra is loaded as given.
        assertEquals(page, web.getLastLoadedUrl());

        WebViewClient client = web.getWebViewClient();
        // Another archive file page stays in this web view and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, Constant.faceserver + "/archiveQueryFileH5?busid=1001&page=2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A load error replaces the page with the 404 page bundled in the app's assets.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertEquals("file:///android_asset/404.html", web.getLastLoadedUrl());
        // closeImgload on the "gcc" interface finishes the screen.
        call(web.getJavascriptInterface("gcc"), "closeImgload");
        assertTrue(activity.isFinishing());

        // opened by a link carrying ?data= and no url: the hall server's page
        Intent link = new Intent(RuntimeEnvironment.getApplication(), WebviewImageActivity.class).setData(Uri.parse("gccappface://open?data=1"));
        activity = Robolectric.buildActivity(WebviewImageActivity.class, link).setup().get();
        webView = activity.findViewById(R.id.mainwebview);
        assertEquals(Constant.faceserver, shadowOf(webView).getLastLoadedUrl());
        // From this screen a hall page is not loaded here: the hall screen restarts in a new,
        // cleared task and this screen finishes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Constant.faceserver + "/index"));
        Intent hall = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, hall.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testAndPhotoScreensOpenWithTheirViews() {
        ArchivesTestActivity test = Robolectric.buildActivity(ArchivesTestActivity.class).setup().get();
        // The test screen must inflate all three of its buttons.
        for (int id : new int[]{R.id.one, R.id.two, R.id.three}) {
            assertTrue(test.findViewById(id) instanceof Button);
        }

        ViewPagerImageActivity photos = Robolectric.buildActivity(ViewPagerImageActivity.class).setup().get();
        assertTrue(photos.findViewById(R.id.photos_notes) instanceof TextView);
        assertTrue(photos.findViewById(R.id.photos_num) instanceof TextView);
        ImageView back = photos.findViewById(R.id.appraise_back);
        // The back image finishes the photo screen.
        back.performClick();
        assertTrue(photos.isFinishing());
    }

    /** Another app's screen on top: this app's process is no longer in front. */
    private static void coveredBy(ComponentName top) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        // IMPORTANCE_CACHED marks the app's own process as not in front.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top task's activity is the screen in front; the launcher and other-app cases differ
        // only in this component.
        task.topActivity = top;
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Stops a fresh hall screen and waits for the check thread it starts (it ends unless it warns). */
    private static void stopAndWait() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        withThreads(() -> controller.pause().stop());
    }

    /**
     * Collects every TextView under view, depth first, into found and returns it; a Button is a
     * TextView, which is how the consent test finds both buttons.
     */
    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
