/*
 * Calls TaobaoRegister's removeAlias, setAlias and register with callbacks that record only
 * success or the error code, and checks the code each reports when no channel server is reachable.
 * It also checks that MeizuRegister.register returns false in the target process on a device of
 * another brand. That call must write exactly one INFO log whose tag and text are read from the
 * class's private static fields.
 */
package com.taobao.agoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.utils.SysUtils;
import com.taobao.accs.AccsErrorCode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Agoo registration and alias calls, on a channel whose server is out of reach, and the Meizu register on a device of another brand. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRegisterTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Records "success" or the error code; the error description is dropped.
     */
    private ICallback callback() {
        return new ICallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                results.add(errorCode);
            }
        };
    }

    @Test
    public void removeAllAliasesWithNoneStoredEndsWithNoAlias() {
        TaobaoRegister.removeAlias(RuntimeEnvironment.getApplication(), callback());
        // No alias is stored, so the failure is reported at once without idling the looper.
        assertEquals(List.of(RegisterErrors.REMOVE_ALIAS_FAIL_NO_ALIAS.getCode()), results);
    }

    @Test
    public void setAliasWhenListingFailsTriesTheAliasAndReportsItsFailure() {
        ICallback cb = callback();
        TaobaoRegister.setAlias(RuntimeEnvironment.getApplication(), "shop-7", cb);
        // setAlias also stores the alias on the callback's extra field.
        assertEquals(List.of(RegisterErrors.ACCS_CHECK_ERROR.getCode()), results);
        assertEquals("shop-7", cb.extra);
    }

    @Test
    public void bindWithoutChannelServerReportsTheChannelCode() {
        final List<String> codes = new ArrayList<>();
        TaobaoRegister.register(RuntimeEnvironment.getApplication(), "push", "key-1", "secret-1", new IRegister() {
            @Override
            public void onSuccess(String deviceToken) {
                codes.add("success");
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                codes.add(errorCode);
            }
        });
        // register's result arrives through the main looper, so the looper is idled first; the
        // code is compared as the string form of NO_CONNECTION's int.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(String.valueOf(AccsErrorCode.NO_CONNECTION.getCodeInt())), codes);
    }

    @Test
    public void meizuRegisterOnAnotherBrandTakesTheUnsupportedDeviceBranch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms the process check passes, so the false result below comes from the device
        // branch.
        assertTrue(SysUtils.isTargetProcess(app));
        assertFalse(MeizuRegister.register(app, "id", "key"));
        String tag = staticField("cachedLogTag");
        // Only logs with this tag are counted; there must be exactly one.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals(staticField("cachedUnsupportedDeviceMsg"), logs.get(0).msg);
    }

    private static String staticField(String name) throws Exception {
        Field f = MeizuRegister.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(null);
    }
}
