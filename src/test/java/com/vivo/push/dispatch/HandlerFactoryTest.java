/*
 * Robolectric tests of HandlerFactory. Two factory methods are checked: createHandler and
 * createBaseHandler each map an int command type to a handler class, and their mappings differ.
 * Three handlers are then run against a real context. The account check and unbind tests record
 * reply codes through listeners registered by request id on the PushClientManager singleton. The
 * distinct ids "r1" and "r2" keep those listeners apart. The repeal test works on the
 * NotificationManager's active notifications.
 */
package com.vivo.push.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.vivo.push.CommandTask;
import com.vivo.push.PushClientManager;
import com.vivo.push.PushMessageCallback;
import com.vivo.push.SessionConfig;
import com.vivo.push.command.AppCommand;
import com.vivo.push.command.BindResultCommand;
import com.vivo.push.command.RepealNotifyCommand;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandlerFactoryTest {
    /**
     * Robolectric's application context. It is handed to each handler through setContext and is
     * used to reach the NotificationManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the type in a bare SessionConfig and returns the class of the built task, or null when
     * the factory gives none. Assertions can then compare classes and nulls directly.
     */
    private static Class<?> handlerOf(int type) {
        CommandTask task = HandlerFactory.createHandler(new SessionConfig(type));
        return task == null ? null : task.getClass();
    }

    /**
     * Same as handlerOf, but through createBaseHandler, whose result is a ReceiveHandler.
     */
    private static Class<?> baseHandlerOf(int type) {
        ReceiveHandler handler = HandlerFactory.createBaseHandler(new SessionConfig(type));
        return handler == null ? null : handler.getClass();
    }

    @Test
    public void mapsEachCommandTypeToItsHandler() {
        // These five types all share ClientCommandHandler, yet 2006 and 2007, which lie between
        // them, map to their own handlers below.
        for (int type : new int[] {0, 2000, 2005, 2008, 2015}) {
            assertEquals(ClientCommandHandler.class, handlerOf(type));
        }
        assertEquals(SubscribeTagsHandler.class, handlerOf(1));
        assertEquals(Type2Handler.class, handlerOf(2));
        assertEquals(Type9Handler.class, handlerOf(9));
        assertEquals(BindHandler.class, handlerOf(10));
        assertEquals(UnBindHandler.class, handlerOf(11));
        assertEquals(Type12Handler.class, handlerOf(12));
        assertEquals(RepealNotifyHandler.class, handlerOf(20));
        assertEquals(StateChangeHandler.class, handlerOf(100));
        assertEquals(Type101Handler.class, handlerOf(101));
        assertEquals(AccountCheckHandler.class, handlerOf(2006));
        assertEquals(AccountRelayHandler.class, handlerOf(2007));
        // Type 2016 has no handler here, although createBaseHandler maps it in the next test. Type
        // 13, just past 12, has none either.
        assertNull(handlerOf(2016));
        assertNull(handlerOf(13));
    }

    @Test
    public void receivedMessagesHaveTheirOwnMapping() {
        // Types 1, 10 and 20 give the same classes from both factories.
        assertEquals(SubscribeTagsHandler.class, baseHandlerOf(1));
        assertEquals(BindHandler.class, baseHandlerOf(10));
        assertEquals(RepealNotifyHandler.class, baseHandlerOf(20));
        assertEquals(Type2016Handler.class, baseHandlerOf(2016));
        // Each of these types has a handler from createHandler but gets null from
        // createBaseHandler.
        for (int type : new int[] {0, 12, 100, 101, 2006}) {
            assertNull(baseHandlerOf(type));
        }
    }

    @Test
    public void accountCheckWithoutPushServiceReplies1005() {
        List<Integer> replies = new ArrayList<>();
        // replies::add records every int code reported for request id "r1".
        PushClientManager.getInstance().addActionListener("r1", replies::add);
        // Type 2006 builds AccountCheckHandler, as the first test shows. setContext returns the
        // task, so run chains on it, and run completes before the assertion.
        HandlerFactory.createHandler(new AppCommand(2006, "r1")).setContext(context).run();
        // Exactly one reply is expected, with code 1005.
        assertEquals(List.of(1005), replies);
    }

    @Test
    public void unbindRepliesAndPostsTheResultToTheCallback() {
        List<Integer> replies = new ArrayList<>();
        List<String> unbound = new ArrayList<>();
        PushClientManager.getInstance().addActionListener("r2", replies::add);
        // Type 11 with request id "r2", code 7 and data "data", sent through the received-message
        // factory.
        ReceiveHandler handler = HandlerFactory.createBaseHandler(new BindResultCommand(11, "r2", 7, "data"));
        handler.setMessageCallback(new RecordingCallback(unbound)).setContext(context).run();
        // The reply code reaches the listener during run itself.
        assertEquals(List.of(7), replies);
        // The unbind callback has not fired yet, so the handler posts it to the main looper
        // instead of calling it inline.
        assertTrue(unbound.isEmpty());
        // Running the queued main-looper tasks delivers onUnBind.
        shadowOf(Looper.getMainLooper()).idle();
        // Code 7 and data "data" become "7 data" in RecordingCallback.
        assertEquals(List.of("7 data"), unbound);
    }

    @Test
    public void repealWithdrawsOnlyAShownNotification() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The builder below names channel "c", so that channel is registered first.
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(5, new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        // Id 6 matches no shown notification, so the one posted with id 5 stays active.
        HandlerFactory.createHandler(new RepealNotifyCommand(1L, 6L, null, null)).setContext(context).run();
        assertEquals(1, manager.getActiveNotifications().length);
        // The same command with id 5 withdraws it, leaving no active notifications.
        HandlerFactory.createHandler(new RepealNotifyCommand(1L, 5L, null, null)).setContext(context).run();
        assertEquals(0, manager.getActiveNotifications().length);
    }

    /**
     * Only onUnBind records anything; the other callbacks are left empty because the tests here
     * never check them.
     */
    private static final class RecordingCallback implements PushMessageCallback {
        private final List<String> unbound;

        RecordingCallback(List<String> unbound) {
            this.unbound = unbound;
        }

        @Override
        public void onReceiveRegId(Context context, String regId) {
        }

        @Override
        public void onBind(Context context, int code, String data) {
        }

        @Override
        public void onUnBind(Context context, int code, String data) {
            unbound.add(code + " " + data);
        }

        @Override
        public void onSetTags(Context c, int code, List<String> ok, List<String> failed, String id) {
        }

        @Override
        public void onSetAlias(Context c, int code, List<String> ok, List<String> failed, String id) {
        }
    }
}
