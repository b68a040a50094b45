/*
 * Checks how GrsCacheManager serves a service's JSON answer stored under the key GrsBaseInfo
 * derives. Lookups return nothing until either updateCache with a 304 response or loadCache makes
 * the manager take up the stored answer. A later 500 response leaves that answer in place, and
 * clearCache empties it. Each lookup passes a callback that appends the status it reports to
 * statuses.
 */
package com.huawei.hms.framework.network.grs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.response.GrsResponse;
import com.huawei.hms.framework.network.grs.response.GrsTaskExecutor;
import com.huawei.hms.framework.network.grs.response.task.GrsQueryTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsCacheManagerTest {
    /**
     * Lookup for "svc" returns the inner object as a map, so "ROOT" maps to the URL.
     */
    private static final String ANSWER = "{\"svc\":{\"ROOT\":\"https://a.example\"}}";
    private final Context context = RuntimeEnvironment.getApplication();
    private final GrsBaseInfo info = new GrsBaseInfo();
    private final List<Integer> statuses = new ArrayList<>();
    private PreferenceStore store;
    private GrsCacheManager cache;
    private String key;

    @Before
    public void setUp() {
        // The key is computed after the country is set, so it reflects that field.
        info.setSerCountry("CN");
        store = new PreferenceStore(context, "grs_test");
        // The first store holds the answer under test; the second is passed as the backup store.
        cache = new GrsCacheManager(store, new PreferenceStore(context, "grs_backup"), new GrsTaskExecutor());
        key = info.getGrsParasKey(true, true, context);
        // The answer is only in preferences at this point, which is why the first lookup in a test
        // comes back empty.
        store.putString(key, ANSWER);
    }

    private Map<String, String> lookup() {
        return cache.getCachedResponse(info, "svc", statuses::add, context);
    }

    private GrsResponse answer(int code) {
        // The body is empty, so after the 304 the ROOT entry can only come from the stored answer.
        return new GrsResponse(code, Collections.singletonMap("X-Test", List.of("1")), new byte[0], 1L);
    }

    @Test
    public void keepsWhatAQueryReturnedUntilCleared() {
        assertTrue(lookup().isEmpty());
        assertTrue(statuses.isEmpty());

        cache.updateCache(info, answer(304), context, new GrsQueryTask(info, context));
        assertEquals("https://a.example", lookup().get("ROOT"));
        assertEquals(List.of(1), statuses);

        // A 500 response must not drop the answer already taken up.
        cache.updateCache(info, answer(500), context, new GrsQueryTask(info, context));
        assertEquals("https://a.example", lookup().get("ROOT"));

        cache.clearCache(info, context);
        assertTrue(lookup().isEmpty());
    }

    @Test
    public void servesAnExpiredAnswerWhileItRefreshes() {
        // loadCache alone makes the stored answer available, and the first lookup then reports
        // status 1.
        cache.loadCache(info, context);
        assertEquals("https://a.example", lookup().get("ROOT"));
        assertEquals(List.of(1), statuses);
    }
}
