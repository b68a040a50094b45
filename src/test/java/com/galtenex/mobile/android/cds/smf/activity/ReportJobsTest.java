/*
 * Exercises the report form and its gallery picker with Robolectric. Picked photos live in Bimp's
 * static lists: ticks in the gallery go into tempSelectBitmap, and the bottom button moves them
 * into selectBitmap, which the form's grid shows again after it resumes. openGallery registers the
 * Gallery provider under the media store authority so the album helper reads four photos in one
 * Camera folder, loads the bucket list, then opens the gallery. The limit tests rest on that count
 * of four, one more than the three photos a report may carry.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.galtenex.mobile.android.cds.smf.utils.AlbumHelper;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import strings.StringTable;

/** Jobs 36 and 37: reporting a product with photos picked from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Before
    public void setUp() {
        // Bimp's lists are static and outlive each test, so leftover picks would change the counts
        // asserted here.
        Bimp.selectBitmap.clear();
        Bimp.tempSelectBitmap.clear();
        ShadowToast.reset();
    }

    @Test
    public void job36_aReportOffersPhotosAndIsSentOnlyOverWifi() {
        V2ReportActivity report = Robolectric.buildActivity(V2ReportActivity.class).setup().get();
        GridView photos = report.findViewById(R.id.noScrollgridview);
        // While nothing is picked, position 0 is the add tile.
        photos.performItemClick(null, 0, 0); // the add tile
        // The chooser is a PopupWindow, read from the application shadow rather than as a dialog.
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choose.isShowing());
        choose.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = shadowOf(report).getNextStartedActivity();
        assertEquals(V2AlbumActivity.class.getName(), album.getComponent().getClassName());

        ((TextView) report.findViewById(R.id.rep_title)).setText("Label looks reprinted");
        ((TextView) report.findViewById(R.id.rep_content)).setText("Bought at a market stall");
        // With title and content filled, submitting stops at the Wi-Fi check: the toast shows and
        // no progress dialog opens.
        report.findViewById(R.id.rep_ok).performClick();
        assertEquals(report.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void job37_atMostThreeGalleryPhotosArePicked() {
        ActivityController<V2ReportActivity> report = Robolectric.buildActivity(V2ReportActivity.class).setup();
        // The form is paused and stopped to stand behind the gallery, and restarted later so its
        // resume reloads the grid.
        report.pause().stop();
        V2AlbumActivity album = openGallery();
        GridView grid = album.findViewById(R.id.myGrid);
        // The provider's four rows give four tiles.
        assertEquals(4, grid.getAdapter().getCount());
        // Ticking all four: the fourth is refused with only_choose_num, leaving three in
        // tempSelectBitmap.
        for (int i = 0; i < 4; i++) {
            grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
        }
        assertEquals(album.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
        assertEquals(3, Bimp.tempSelectBitmap.size());
        // The bottom bar confirms: the three picks move to selectBitmap, the temporary list
        // empties, and the gallery finishes.
        album.findViewById(R.id.bottom_layout).performClick();
        assertEquals(3, Bimp.selectBitmap.size());
        assertTrue(Bimp.tempSelectBitmap.isEmpty() && album.isFinishing());
        // Back on the form the three photos fill the grid and the add tile is gone.
        report.restart().start().resume();
        GridView photos = report.get().findViewById(R.id.noScrollgridview);
        // Three photos fill the grid and no add tile is counted, so the count is 3, not 4.
        assertEquals(3, photos.getAdapter().getCount());

        V2AlbumActivity again = Robolectric.buildActivity(V2AlbumActivity.class).setup().get();
        // rl_back on a second gallery opens the folder list, built from the same provider rows.
        again.findViewById(R.id.rl_back).performClick();
        Intent folders = shadowOf(again).getNextStartedActivity();
        assertEquals(V2ImageFileActivity.class.getName(), folders.getComponent().getClassName());
        V2ImageFileActivity list = Robolectric.buildActivity(V2ImageFileActivity.class, folders).setup().get();
        View folder = ((ListView) list.findViewById(R.id.fileGridView)).getChildAt(0);
        // All four rows share one folder, so a single Camera entry lists the count 4.
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.name)).getText().toString());
        assertEquals("4", ((TextView) folder.findViewById(R.id.filenum)).getText().toString());
    }

    @Test
    public void atTheLimitAPickedPhotoCanStillBeUnticked() {
        GridView grid = openGallery().findViewById(R.id.myGrid);
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
        }
        // Unticking the middle pick at the limit shows no toast and drops the count to 2; a new
        // tick is then accepted, back to 3.
        grid.getChildAt(1).findViewById(R.id.toggle_button).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, Bimp.tempSelectBitmap.size());
        grid.getChildAt(3).findViewById(R.id.toggle_button).performClick();
        assertEquals(3, Bimp.tempSelectBitmap.size());
    }

    // A gallery closed with Cancel no longer listens for the refresh broadcast once destroyed.
    @Test
    public void aClosedGalleryStopsListeningForRefreshes() {
        ActivityController<V2AlbumActivity> album = Robolectric.buildActivity(V2AlbumActivity.class).setup();
        album.get().findViewById(R.id.tv_cancel).performClick();
        // The receiver check runs only after destroy, once the gallery has been taken down fully.
        album.pause().stop().destroy();
        // No receiver remains for the refresh action named by the StringTable entry.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(StringTable.get(22817))));
    }

    private static V2AlbumActivity openGallery() {
        // Registering this provider under MediaStore.AUTHORITY routes media store queries to it.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        AlbumHelper.getHelper().init(RuntimeEnvironment.getApplication());
        // The bucket list is loaded before the gallery opens, so its grid has the four photos from
        // the start.
        AlbumHelper.getHelper().getImagesBucketList(true);
        return Robolectric.buildActivity(V2AlbumActivity.class).setup().get();
    }

    /** The device's media store (a system provider), holding four photos of one folder. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The caller's projection must have exactly three columns, as addRow rejects a row of
            // another length; each row gives id 1, folder Camera and photo path 1 to 4.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 1; i <= 4; i++) {
                cursor.addRow(new Object[] {"1", "Camera", "/sdcard/DCIM/Camera/photo" + i + ".jpg"});
            }
            return cursor;
        }

        /**
         * Type lookups and writes return null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
