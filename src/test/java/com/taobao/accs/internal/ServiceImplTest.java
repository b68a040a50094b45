/*
 * Runs ServiceImpl against a Robolectric ChannelService and checks where a bind-service command
 * ends up. A listener for service "svc" is registered on the "channel-a" instance and records each
 * callback in heard. The private static action and extra names are read through reflection and
 * only become available once setUp has sent two start intents. A command naming channel-a reaches
 * onBind with the NO_CONNECTION code; one naming channel-b reaches no listener and leaves an error
 * log naming the channel.
 */
package com.taobao.accs.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.ChannelService;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** ServiceImpl takes a bind-service command to the session of the channel it names; the result reaches the listener of the service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceImplTest {

    /**
     * Each test gets a fresh instance, so heard starts empty and records callbacks in the order
     * they arrive.
     */
    private final List<String> heard = new ArrayList<>();
    private ServiceImpl impl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "channel-a" is the only instance set up here, which is what makes "channel-b" unknown in
        // the second test.
        ACCSManager.getAccsInstance(app, "key-1", "channel-a").registerDataListener(app, "svc", new AccsDataListener() {
            public void onData(String s, String u, String d, byte[] b, TaoBaseService.ExtraInfo e) { heard.add("data"); }
            public void onBind(String s, int code, String r, TaoBaseService.ExtraInfo e) { heard.add("bind " + s + " " + code); }
            public void onUnbind(String s, int code, String r, TaoBaseService.ExtraInfo e) { heard.add("unbind"); }
            public void onSendData(String s, String d, int code, String r, TaoBaseService.ExtraInfo e) { heard.add("send"); }
            public void onResponse(String s, String d, int code, String r, byte[] b, TaoBaseService.ExtraInfo e) { heard.add("response"); }
        });
        Service service = Robolectric.setupService(ChannelService.class);
        impl = new ServiceImpl(service);
        // The first two intents only make ServiceImpl build its action and extra names.
        impl.handleStartIntent(new Intent("none"));
        // name() reads the field when called, so this action name is looked up only after the
        // first intent has been handled.
        impl.handleStartIntent(new Intent(name("actionRetry")));
    }

    private Intent bindService(String channel) throws Exception {
        // The data id "svc" matches the registered listener, and the service name extra selects
        // the channel.
        return new Intent(name("actionRetry")).putExtra(name("extraCommand"), 3)
                .putExtra(name("extraDataKey"), "com.example").putExtra(name("extraDataId"), "svc")
                .putExtra(name("extraServiceName"), channel);
    }

    @Test
    public void commandForAKnownChannelReachesTheServiceListener() throws Exception {
        impl.handleStartIntent(bindService("channel-a"));
        // Runs the callbacks ServiceImpl posted to the main looper before heard is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // With no server reachable in the test, the bind result carries NO_CONNECTION's code.
        assertEquals(List.of("bind svc " + AccsErrorCode.NO_CONNECTION.getCodeInt()), heard);
    }

    @Test
    public void commandForAnUnknownChannelIsLoggedAsAnError() throws Exception {
        impl.handleStartIntent(bindService("channel-b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Checks every log entry; the leading colon and trailing space require the channel
            // name to appear as a delimited token in an ERROR message.
            logged |= item.type == Log.ERROR && item.msg.contains(":channel-b ");
        }
        assertTrue(logged);
    }

    /**
     * f.get(null) works only for static fields; the value is cast to String.
     */
    private static String name(String field) throws Exception {
        Field f = ServiceImpl.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(null);
    }
}
