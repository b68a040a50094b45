/*
 * Starts each of three picture services with a command number and a JSON list under the keys they
 * read. Each then runs its worker looper, and the test checks that the list was parsed and that
 * nothing was broadcast or written. start builds an explicit intent to the service class, creates
 * the service and delivers one start command. assertDroppedWithoutWifi idles the worker again and
 * checks that no broadcast was sent and that the files directory is still empty.
 */
package com.galtenex.mobile.android.cds.smf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.StringTable;

/**
 * Jobs 74-76: the background picture downloads take the command's list in, and drop the command
 * when the device is not on Wi-Fi, as it is not here: nothing is fetched and nothing announced.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

    /**
     * Both extras go under keys the caller supplies; startCommand(0, 1) passes flags 0 and start
     * id 1.
     */
    static <T extends Service> T start(Class<T> type, int cmd, String cmdKey, String jsonKey, String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(cmdKey, cmd).putExtra(jsonKey, json);
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    static void assertDroppedWithoutWifi(Looper worker) {
        // A second idle runs anything the first pass queued, so a download queued after the parse
        // would show up here.
        shadowOf(worker).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        File[] files = RuntimeEnvironment.getApplication().getFilesDir().listFiles();
        // listFiles returns null when the directory does not exist, which counts as zero files.
        assertEquals(0, files == null ? 0 : files.length);
    }

    @Test
    public void job74_productPicturesCommandIsTakenInAndDroppedWithoutWifi() {
        ProductService service = start(ProductService.class, 1, StringTable.get(24825), StringTable.get(24828),
                "{\"imgList\":[{\"smallUrl\":\"http://pics.invalid/s/a.png\",\"bigUrl\":\"http://pics.invalid/b/a.png\"}]}");
        shadowOf(service.mWorker.getLooper()).idle(); // the worker takes the command's list in
        assertEquals(1, service.imgList.size());
        assertEquals("http://pics.invalid/b/a.png", service.imgList.get(0).getBigUrl());
        assertDroppedWithoutWifi(service.mWorker.getLooper());
    }

    @Test
    public void job75_listPicturesCommandIsTakenInAndDroppedWithoutWifi() {
        FriendService service = start(FriendService.class, 1, StringTable.get(27388), StringTable.get(27390),
                "{\"rows\":[{\"id\":3,\"name\":\"Ann\",\"img\":\"ann.png\"}]}");
        shadowOf(service.mWorker.getLooper()).idle(); // the worker takes the command's list in
        assertEquals(1, service.items.size());
        assertEquals("ann.png", service.items.get(0).getImg());
        assertDroppedWithoutWifi(service.mWorker.getLooper());
    }

    @Test
    public void job76_newsPicturesCommandIsTakenInAndDroppedWithoutWifi() {
        FakeService service = start(FakeService.class, 1, StringTable.get(1614), StringTable.get(1616),
                "{\"totals\":1,\"detail\":[{\"id\":9,\"pic\":\"fake.png\"}]}");
        // The list is read before any idle, so FakeService has already parsed it by the time
        // startCommand returns.
        assertEquals(1, service.rResponseDto.getDetail().size());
        assertEquals("fake.png", service.rResponseDto.getDetail().get(0).getPic());
        assertDroppedWithoutWifi(service.mWorker.getLooper());
    }
}
