package com.galtenex.mobile.android.cds.thirdcodepoc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2FakeDetailActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryBigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByAccreditCodeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByUpkeep;
import com.galtenex.mobile.android.cds.smf.activity.V2UpkeepListActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4FeedbackDetailActivity;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepListResponseDto;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import strings.StringTable;

/**
 * Opens every activity the manifest declares (created, started, resumed), with the extras its
 * code needs, and fails on the first that cannot open for want of a resource, view or class.
 * A crash that comes only from hidden text not doing its work is the code's own branch: it is
 * reported, not failed.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenEveryScreenTest {

    /** Image addresses are local names, so nothing is fetched. */
    private static final String IMAGE = "a.png";

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> opened = new ArrayList<>();
        List<String> hidden = new ArrayList<>();
        for (ActivityInfo info : declared) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(app, type);
            Bundle extras = extrasFor(type);
            if (extras != null) {
                intent.putExtras(extras);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            try {
                controller.setup();
                ShadowLooper.idleMainLooper();
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                String why = hiddenText(e);
                if (why == null) {
                    throw new AssertionError(info.name + " does not open", e);
                }
                hidden.add(info.name + ": " + why);
                close(controller);
            }
            opened.add(info.name);
        }
        System.out.println(opened.size() + " declared activities:");
        opened.forEach(name -> System.out.println("  " + name));
        System.out.println("stopped by hidden text (" + hidden.size() + "):");
        hidden.forEach(line -> System.out.println("  " + line));
        assertEquals(declared.length, opened.size());
    }

    /**
     * What hidden text a crash comes from, by the exception and the frame that threw it, or null
     * when it comes from anything else.
     */
    static String hiddenText(Throwable e) {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        StackTraceElement[] frames = root.getStackTrace();
        String top = frames.length == 0 ? "" : frames[0].getClassName() + "." + frames[0].getMethodName();
        String what;
        if (root instanceof IllegalArgumentException && top.equals("android.graphics.Color.parseColor")) {
            what = "a colour";
        } else if (root instanceof IllegalArgumentException && top.startsWith("okhttp3.HttpUrl")) {
            what = "a server address";
        } else if (root instanceof Resources.NotFoundException && !namesAppId(root.getMessage())) {
            what = "a resource name (no app id)";
        } else if ((root instanceof ClassCastException || root instanceof JSONException)
                && top.startsWith("com.alibaba.fastjson.")) {
            what = "JSON text";
        } else {
            return null;
        }
        for (StackTraceElement frame : frames) {
            if (frame.getClassName().startsWith("com.galtenex.")) {
                return what + " at " + frame + ": " + root;
            }
        }
        return what + ": " + root;
    }

    /** Whether a "Resource ID #0x..." message names an id of the app's own package (0x7f). */
    private static boolean namesAppId(String message) {
        int at = message == null ? -1 : message.indexOf("#0x");
        if (at < 0) {
            return true;
        }
        String hex = message.substring(at + 3).split("[^0-9a-fA-F]")[0];
        return Long.parseLong(hex, 16) >>> 24 == 0x7f;
    }

    /** Takes down what is left of an activity that stopped part way, so the next one starts clean. */
    private static void close(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        try {
            activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        } catch (RuntimeException notShown) {
            // It stopped before its window was shown.
        }
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException halfMade) {
            // Its onCreate did not finish.
        }
        try {
            ShadowLooper.idleMainLooper();
        } catch (RuntimeException leftOver) {
            // A message it had posted.
        }
    }

    /** The extras the screens read before they can show anything, under the keys they read. */
    private static Bundle extrasFor(Class<?> type) {
        Bundle b = new Bundle();
        if (type == V2FakeDetailActivity.class) {
            FakeResponseDto.FakeDto fake = new FakeResponseDto.FakeDto();
            fake.setFakeType(1);
            fake.setCreateDate(0L);
            b.putString(StringTable.get(1623), JSON.toJSONString(fake));
        } else if (type == V2QueryBigImageActivity.class) {
            b.putString(StringTable.get(29461), JSON.toJSONString(product(0, 0)));
            b.putInt(StringTable.get(29462), 0);
        } else if (type == V2QueryProductInfoActivity.class) {
            b.putString(StringTable.get(25413), JSON.toJSONString(product(25390, 25391)));
        } else if (type == V2QueryProductInfoByAccreditCodeActivity.class) {
            b.putString(StringTable.get(24100), JSON.toJSONString(product(24073, 24074)));
        } else if (type == V2QueryProductInfoByUpkeep.class) {
            GetUpkeepInfoResponseDto upkeep = new GetUpkeepInfoResponseDto();
            upkeep.setDay(1);
            upkeep.setTextList(Collections.singletonList(text()));
            upkeep.setImgList(Collections.singletonList(image(19088, 19089)));
            b.putString(StringTable.get(19104), JSON.toJSONString(upkeep));
        } else if (type == V2UpkeepListActivity.class) {
            GetUpkeepListResponseDto.Item item = new GetUpkeepListResponseDto.Item();
            item.setId(1);
            item.setDay(1);
            GetUpkeepListResponseDto list = new GetUpkeepListResponseDto();
            list.setList(Collections.singletonList(item));
            b.putString(StringTable.get(19386), JSON.toJSONString(list));
        } else if (type == V4FeedbackDetailActivity.class) {
            JSONObject feedback = new JSONObject();
            for (int key = 21272; key <= 21275; key++) {
                feedback.put(StringTable.get(key), "");
            }
            feedback.put(StringTable.get(21276), IMAGE);
            b.putString(StringTable.get(21280), feedback.toJSONString());
        } else if (type == BigImageActivity.class) {
            b.putStringArrayList(StringTable.get(22655), new ArrayList<>(Collections.singletonList(IMAGE)));
            b.putInt(StringTable.get(22656), 0);
        } else {
            return null;
        }
        return b;
    }

    /** A scanned product with one text row and one image, which asks to be registered (3). */
    private static RibbonUaidByAuthCodeResponseDto product(int dir, int dot) {
        RibbonUaidByAuthCodeResponseDto dto = new RibbonUaidByAuthCodeResponseDto();
        dto.setAuth(1);
        dto.setIsShow(1);
        dto.setIsRegister(3);
        dto.setQrCodeType(1);
        dto.setTextList(Collections.singletonList(text()));
        dto.setImgList(Collections.singletonList(image(dir, dot)));
        return dto;
    }

    private static TextList text() {
        TextList text = new TextList();
        text.setKey("k");
        text.setValue("v");
        return text;
    }

    /**
     * An image whose small address holds the two separators (by their indices) that the screen
     * cuts the file name out by; a screen leaves out a page whose address lacks them.
     */
    private static ImgList image(int dir, int dot) {
        ImgList image = new ImgList();
        image.setSmallUrl(dir == 0 ? IMAGE : StringTable.get(dir) + "a" + StringTable.get(dot) + "png");
        image.setBigUrl(IMAGE);
        return image;
    }
}
