/*
 * Opens the home screen through Jobs.home and checks the news tab, its ad banner and the
 * recommended tab in a run without Wi-Fi. Before each test, AsyncTask's executor is replaced with
 * Runnable::run, so background work finishes on the calling thread before a tap returns. After
 * each test, reset puts the executor back. Fragments are looked up by their container id in the
 * home activity's fragment manager. Toasts are reset right before the tap under test, so the
 * latest toast comes from that tap.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import static com.galtenex.mobile.android.cds.smf.activity.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Content jobs 51, 52 and 54: the news list, the ad banner and the recommended products. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * The cast is unchecked: the caller's assignment picks the type, and a wrong type fails with
     * ClassCastException at that assignment.
     */
    static <T> T fragment(V2HomeActivity home, int id) {
        @SuppressWarnings("unchecked")
        T found = (T) home.getSupportFragmentManager().findFragmentById(id);
        return found;
    }

    @Test
    public void job51_newsTabWithoutWifiShowsTheEmptyListFooterAndTheWifiToast() throws Exception {
        V2HomeActivity home = home();
        FourFragment news = fragment(home, R.id.fragment_four);
        // Tapping the recommended tab first makes the news tap that follows a real switch of tabs.
        tap(home.findViewById(R.id.rl_nice));
        // Clears the toast the recommended tab raised, so the toast read next comes from the news
        // tap.
        ShadowToast.reset();
        tap(home.findViewById(R.id.rl_news));
        assertFalse(news.isHidden());
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, news.footer.getVisibility());
    }

    @Test
    public void job52_adBannerKeepsItsPlaceholderWhenNoAdListArrives() {
        FourFragment news = fragment(home(), R.id.fragment_four);
        // With no ad list, the banner stays gone and its placeholder stays visible.
        assertEquals(View.GONE, news.banner.getVisibility());
        assertEquals(View.VISIBLE, news.getView().findViewById(R.id.iv_banner_placeholder).getVisibility());
    }

    @Test
    public void job54_recommendedTabWithoutWifiLoadsNothingAndAPullEndsInTheFailureBranch() throws Exception {
        V2HomeActivity home = home();
        OneFragment nice = fragment(home, R.id.fragment_one);
        ShadowToast.reset();
        tap(home.findViewById(R.id.rl_nice));
        assertFalse(nice.isHidden());
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());

        ViewGroup list = nice.getView().findViewById(R.id.refresh_view);
        // The pull ends in the failure branch, which raises the failure toast and sets the
        // header's state text.
        pullDown(list);
        assertEquals(text(R.string.fail_error), ShadowToast.getTextOfLatestToast());
        // The state label is found by position, as the second child of the list's first child; a
        // layout that moves it breaks this line.
        TextView state = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(text(R.string.refresh_fail), state.getText().toString());
    }
}
