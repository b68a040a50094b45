/*
 * Opens product pages directly with Robolectric, each from an intent carrying a
 * fastjson-serialized record under a StringTable key, and checks dialogs, started activities and
 * services, pagers and key handling. As in the list tests, the @Before hook runs AsyncTasks inline
 * so requests finish inside the call that starts them. productPage builds a minimal record of
 * picture entries plus qrCodeType 1 for any of the three pages in PRODUCT_PAGES. Two table-driven
 * tests loop over those pages with the StringTable indexes each page uses for its payload key,
 * refresh broadcast, picture-name separators and the preference that makes back ask first.
 * clickableImage walks a view tree depth first to find the invoice thumbnail.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegiserDetailActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.GMPProductRegisterActivity;
import com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp.ProductInfoConsumerActivity;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import strings.StringTable;

/**
 * Orphan product pages opened directly (jobs 80, 81, 83, 86, 87). The product record arrives as
 * JSON under the extras key each screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanProductPagesTest {

    /**
     * The application context builds every intent here and, through its shadow, records started
     * services and grants permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Runnable::run executes each AsyncTask on the submitting thread, so a request started by
        // a click or a result has ended before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Job 80: an open prize draw is offered at once; after registering, success is confirmed. */
    @Test
    public void productPageOffersPrizeDraw() {
        RibbonUaidInfoByRecordResponseDto product = new RibbonUaidInfoByRecordResponseDto();
        // isRegister 3 with qrCodeType 1 is the state in which the page offers the prize draw, so
        // the draw dialog is already showing when setup returns.
        product.setIsRegister(3);
        product.setQrCodeType(1);
        product.setUaid("UAID-80");
        Intent i = new Intent(app, V2QueryProductInfoActivity.class).putExtra(StringTable.get(25413), JSON.toJSONString(product));
        V2QueryProductInfoActivity a = Robolectric.buildActivity(V2QueryProductInfoActivity.class, i).setup().get();
        assertEquals(a.getString(R.string.registration_lottery_tille), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Confirming the draw dialog starts RegistrationLotteryActivity rather than registering in
        // place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(RegistrationLotteryActivity.class.getName(), form.getComponent().getClassName());
        // A RESULT_OK with no data is enough for the page to show the success dialog.
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.registration_lottery_success_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // responseDto is read straight from the activity field: registering moves isRegister from
        // 3 to 0.
        assertEquals(Integer.valueOf(0), a.responseDto.getIsRegister());
    }

    /** Job 81: a product waiting for its accredit code scans it and sends it; the server fails. */
    @Test
    public void accreditCodeScanEndsInFailure() throws Exception {
        RibbonUaidByAuthCodeResponseDto product = new RibbonUaidByAuthCodeResponseDto();
        // auth 2 is the waiting-for-accredit-code state, in which the like button scans for the
        // code.
        product.setAuth(2);
        product.setUaid("UAID-81");
        Intent i = new Intent(app, V2QueryProductInfoByAccreditCodeActivity.class)
                .putExtra(StringTable.get(24100), JSON.toJSONString(product));
        V2QueryProductInfoByAccreditCodeActivity a =
                Robolectric.buildActivity(V2QueryProductInfoByAccreditCodeActivity.class, i).setup().get();
        // The camera permission is granted before the click so the click reaches the scanner
        // instead of a permission request.
        shadowOf(app).grantPermissions(StringTable.get(19898));
        a.findViewById(R.id.like).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivityPortrait.class.getName(), scan.getComponent().getClassName());
        Intent scanned = Jobs.capture("CODE-81");
        // This page reads the scanned code under its own extra key, different from the upkeep
        // list's.
        assertEquals("CODE-81", scanned.getStringExtra(StringTable.get(24090)));
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, scanned);
        ShadowLooper.idleMainLooper();
        // With no server reachable, sending the code ends in R.string.fail.
        assertEquals(a.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }

    /** Job 83: the gallery opens at the image asked for, asks for the big images, and back closes it. */
    @Test
    public void bigImagesOpenAtChosenImage() {
        RibbonUaidInfoByRecordResponseDto product = new RibbonUaidInfoByRecordResponseDto();
        List<ImgList> images = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            ImgList image = new ImgList();
            // Only the big URLs are set; the gallery pages on those.
            image.setBigUrl("file:///product/" + k + ".png");
            images.add(image);
        }
        product.setImgList(images);
        String json = JSON.toJSONString(product);
        // The second extra is the start index: 1 opens on the middle of the three images.
        Intent i = new Intent(app, V2QueryBigImageActivity.class).putExtra(StringTable.get(29461), json)
                .putExtra(StringTable.get(29462), 1);
        V2QueryBigImageActivity a = Robolectric.buildActivity(V2QueryBigImageActivity.class, i).setup().get();
        ViewPager pager = a.findViewById(R.id.tuijian_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The service receives the serialized payload unchanged, so it is compared with the exact
        // JSON string sent in.
        assertEquals(json, shadowOf(app).getNextStartedService().getStringExtra(StringTable.get(29457)));
        // Jobs.press dispatches the key to the activity; a volume key is not handled as back and
        // leaves the gallery open.
        Jobs.press(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(a.isFinishing());
        Jobs.press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    // With one picture of the list missing, the gallery keeps a page per picture and stays on the last one.
    @Test
    public void bigImagesKeepAPageForAMissingPicture() {
        RibbonUaidInfoByRecordResponseDto product = new RibbonUaidInfoByRecordResponseDto();
        List<ImgList> images = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            ImgList image = new ImgList();
            image.setBigUrl("file:///product/" + k + ".png");
            // The middle entry is null, so the serialized list keeps a null in position 1 and the
            // pager still counts three pages.
            images.add(k == 1 ? null : image);
        }
        product.setImgList(images);
        Intent i = new Intent(app, V2QueryBigImageActivity.class).putExtra(StringTable.get(29461), JSON.toJSONString(product))
                .putExtra(StringTable.get(29462), 1);
        V2QueryBigImageActivity a = Robolectric.buildActivity(V2QueryBigImageActivity.class, i).setup().get();
        ViewPager pager = a.findViewById(R.id.tuijian_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to the last page and idling must keep index 2, so the null entry neither shortens
        // the pager nor stops the move.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Row k of each keys table in the two tests below belongs to PRODUCT_PAGES[k].
     */
    private static final Class<?>[] PRODUCT_PAGES =
            {V2QueryProductInfoActivity.class, V2QueryProductInfoByAccreditCodeActivity.class, V2QueryProductInfoByUpkeep.class};

    // A picture whose address lacks the name separators gets no page. The three product pages
    // open with some or all of their pictures left out, and a refresh then keeps them open.
    @Test
    public void productPagesOpenWhenPicturesGetNoPage() {
        // Per page: payload key, refresh broadcast action, and the two separators a picture name
        // needs to get a page.
        int[][] keys = {{25413, 25418, 25390, 25391}, {24100, 24105, 24073, 24074}, {19104, 19114, 19088, 19089}};
        for (int k = 0; k < PRODUCT_PAGES.length; k++) {
            // paged is the first separator, "a", the second separator and "png", which qualifies;
            // "plain.png" has neither separator.
            String paged = StringTable.get(keys[k][2]) + "a" + StringTable.get(keys[k][3]) + "png";
            // Two cases per page: a qualifying and a plain address, expecting one page; and a
            // plain address alone, expecting none.
            for (String[] urls : new String[][] {{paged, "plain.png"}, {"plain.png"}}) {
                Activity a = productPage(PRODUCT_PAGES[k], keys[k][0], urls);
                // The broadcast is limited to the app's package and starts the page's refresh;
                // idling delivers it before the pager is read.
                app.sendBroadcast(new Intent(StringTable.get(keys[k][1])).setPackage(app.getPackageName()));
                ShadowLooper.idleMainLooper();
                ViewPager pager = a.findViewById(R.id.tuijian_pager);
                // A page with no qualifying picture may leave the pager without an adapter, so a
                // null adapter counts as zero pages.
                assertEquals(urls.length == 2 ? 1 : 0, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
            }
        }
    }

    // A volume key leaves a product page open; back closes it, or only asks for the user it asks.
    @Test
    public void productPagesCloseOnBackAloneAndAskFirstWhenTheyShould() {
        // Per page: payload key, then the preference key and value that make back ask before
        // closing.
        int[][] keys = {{25413, 25411, 25417}, {24100, 24098, 24104}, {19104, 19102, 19113}};
        for (int k = 0; k < PRODUCT_PAGES.length; k++) {
            // The first instance opens before the preference is written, so back closes it at
            // once.
            Activity a = productPage(PRODUCT_PAGES[k], keys[k][0]);
            Jobs.press(a, KeyEvent.KEYCODE_VOLUME_DOWN);
            assertFalse(a.isFinishing());
            Jobs.press(a, KeyEvent.KEYCODE_BACK);
            assertTrue(a.isFinishing());
            // Written between the two openings, so only the second instance starts with it set.
            PreferenceHelper.getInstance(app).setDataSave(StringTable.get(keys[k][1]), StringTable.get(keys[k][2]));
            a = productPage(PRODUCT_PAGES[k], keys[k][0]);
            Jobs.press(a, KeyEvent.KEYCODE_BACK);
            // Back now shows the sure_exit confirmation instead of finishing the page.
            assertEquals(a.getString(R.string.sure_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertFalse(a.isFinishing());
        }
    }

    /** A product page on a record of the given pictures' small addresses, under the key it reads. */
    private Activity productPage(Class<?> type, int jsonKey, String... smallUrls) {
        // Each small URL becomes an entry with the same fixed big URL, so only the small addresses
        // differ between cases.
        List<ImgList> images = new ArrayList<>();
        for (String url : smallUrls) {
            ImgList image = new ImgList();
            image.setSmallUrl(url);
            image.setBigUrl("file:///product/big.png");
            images.add(image);
        }
        // The record is a raw JSONObject with only imgList and qrCodeType, one payload shape that
        // each of the three page types is fed.
        Intent i = new Intent(app, type).putExtra(StringTable.get(jsonKey),
                new JSONObject().fluentPut("imgList", images).fluentPut("qrCodeType", 1).toJSONString());
        // asSubclass checks the class at run time so the generic buildActivity accepts it.
        return Robolectric.buildActivity(type.asSubclass(Activity.class), i).setup().get();
    }

    /** Job 86: the record's invoice opens the invoice screen, which shows the loading picture for a name it cannot read. */
    @Test
    public void upkeepDetailOpensInvoice() {
        GetUpkeepInfoResponseDto record = new GetUpkeepInfoResponseDto();
        // invoice-86.png names no picture the invoice screen can read, so it falls back to its
        // loading picture.
        record.setImg("invoice-86.png");
        Intent i = new Intent(app, V2QueryProductInfoByUpkeep.class).putExtra(StringTable.get(19104), JSON.toJSONString(record));
        V2QueryProductInfoByUpkeep a = Robolectric.buildActivity(V2QueryProductInfoByUpkeep.class, i).setup().get();
        // The invoice thumbnail is located as the first clickable ImageView under ll_product.
        clickableImage((ViewGroup) a.findViewById(R.id.ll_product)).performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(V2InvoiceActivity.class.getName(), show.getComponent().getClassName());
        // The invoice screen is built from the very intent the detail page started, so it reads
        // the extras the page put there.
        V2InvoiceActivity invoice = Robolectric.buildActivity(V2InvoiceActivity.class, show).setup().get();
        ImageView image = invoice.findViewById(R.id.tuijian_header_img);
        // getCreatedFromResId reports which drawable resource the bitmap was decoded from;
        // pic_loading means the placeholder is shown.
        assertEquals(R.drawable.pic_loading,
                shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    /**
     * Depth-first search in child order: an ImageView with a click listener is returned at once,
     * otherwise a nested group is searched fully before the next sibling; null means the subtree
     * has none, which would make the caller's click throw.
     */
    private static ImageView clickableImage(ViewGroup group) {
        for (int k = 0; k < group.getChildCount(); k++) {
            View v = group.getChildAt(k);
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                return (ImageView) v;
            }
            ImageView found = v instanceof ViewGroup ? clickableImage((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Job 87: an unregistered product offers registration; a completed registration opens its detail. */
    @Test
    public void consumerPageRegistersProduct() {
        // Built with no extras; the page then shows the register row and hides ll_register_shift.
        ProductInfoConsumerActivity a = Robolectric.buildActivity(ProductInfoConsumerActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_product_register).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_register_shift).getVisibility());
        a.findViewById(R.id.ll_product_register).performClick();
        Intent register = shadowOf(a).getNextStartedActivity();
        assertEquals(GMPProductRegisterActivity.class.getName(), register.getComponent().getClassName());
        // A RESULT_OK from the register screen makes the page start
        // GMPProductRegiserDetailActivity and finish itself.
        shadowOf(a).receiveResult(register, Activity.RESULT_OK, new Intent());
        assertEquals(GMPProductRegiserDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Job 91: the uncertain-code page stops at its status bar height, whose resource name is hidden. */
    @Test
    public void uncertainCodePageStopsAtItsHiddenStatusBarName() {
        // setup() is expected to stop with Resources.NotFoundException while the page looks up
        // that height, so nothing after creation is checked.
        assertThrows(Resources.NotFoundException.class,
                () -> Robolectric.buildActivity(SRQCuncertainActivity.class).setup());
    }
}
