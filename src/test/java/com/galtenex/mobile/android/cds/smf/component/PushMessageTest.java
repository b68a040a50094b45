/*
 * Simulates push messages by calling messageArrived on the push service, then reads the activity
 * the application started. arrive builds a JSON body from a send id, a type and the link, delivers
 * it, drains the looper and returns the next started intent. Type 2 leads to an intent that opens
 * the link itself. Type 1 leads to the news page, which loads the link. A body that is not JSON
 * starts nothing. A second test calls the receiver's notification-opened callback directly and
 * reads the last broadcast.
 */
package com.galtenex.mobile.android.cds.smf.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galtenex.mobile.android.cds.smf.activity.WebViewShowNewsByNotifyActivity;
import com.galtenex.mobile.android.cds.smf.service.MyMessageReceiver;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import strings.StringTable;

/** Job 11: a push message reaches the app's receiver and opens its link or the news page. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The link is only compared: the shadowed WebView records the URL it is asked to load instead
     * of fetching it.
     */
    private static final String LINK = "https://example.com/news/42";

    private static Intent arrive(int type) {
        Application app = RuntimeEnvironment.getApplication();
        String content = "{\"sendId\":\"42\",\"type\":" + type + ",\"url\":\"" + LINK + "\"}";
        PushServiceFactory.getCloudPushService().messageArrived(new CPushMessage("m1", "{}", content));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushMessageOpensItsLinkOrTheNewsPage() {
        Intent browser = arrive(2);
        assertEquals(Uri.parse(LINK), browser.getData());
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent news = arrive(1);
        assertEquals(WebViewShowNewsByNotifyActivity.class.getName(), news.getComponent().getClassName());
        // The news page is built with the intent the receiver made, so it reads the same extras.
        WebViewShowNewsByNotifyActivity page = Robolectric.buildActivity(WebViewShowNewsByNotifyActivity.class, news).setup().get();
        assertEquals(LINK, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        PushServiceFactory.getCloudPushService().messageArrived(new CPushMessage("m2", "{}", "not json"));
        ShadowLooper.idleMainLooper();
        // A body that fails to parse leaves nothing started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // Opening a notification that carries no extras still tells the app its message.
    @Test
    public void anOpenedNotificationWithoutExtrasIsStillPassedOn() {
        Application app = RuntimeEnvironment.getApplication();
        new MyMessageReceiver().onNotificationOpened(app, "Title", "Hello", "");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is the one the receiver produced for this call.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(StringTable.get(7848), last.getAction());
        assertEquals("Hello", last.getStringExtra(StringTable.get(7849)));
    }
}
