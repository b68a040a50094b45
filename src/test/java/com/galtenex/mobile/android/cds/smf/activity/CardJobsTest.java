/*
 * Tests the business-card screen in two ways. The first opens it with a vCard string and an index
 * extra, then walks both paths of the save dialog: into the phone's contacts, and to the online
 * list. The second puts a parsed property into the screen's private props list by reflection and
 * reruns its private init. This shows how a cell number is placed on screen without relying on the
 * parser.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import a_vcard.android.syncml.pim.PropertyNode;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import strings.StringTable;

/** Job 38: a scanned business card, saved to the phone's contacts or to the online card list. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    @Test
    public void job38_aScannedCardIsSavedToContactsAndItsOnlineSaveFails() throws Exception {
        // The card carries a name and one number typed as CELL.
        String card = "BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann\nTEL;TYPE=CELL:+44 20 7946 0000\nEND:VCARD";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCardActivity.class)
                .putExtra(StringTable.get(19439), card).putExtra(StringTable.get(19440), 0);
        VCardActivity screen = Robolectric.buildActivity(VCardActivity.class, intent).setup().get();
        // The parser is given a hidden charset name, so the card's own fields are not read.
        TextView mobile = screen.findViewById(R.id.tv_mobile_value);
        // The number from the card text must not appear in the mobile row.
        assertTrue(!mobile.getText().toString().contains("7946"));

        screen.findViewById(R.id.ok).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first choice, tv_1, starts an intent whose action is the StringTable value 30180,
        // carries six extras, and closes the dialog.
        choose.findViewById(R.id.tv_1).performClick();
        Intent contact = shadowOf(screen).getNextStartedActivity();
        assertEquals(StringTable.get(30180), contact.getAction());
        assertTrue(contact.getExtras().size() == 6 && !choose.isShowing());

        // Clearing the recorded toasts means the toast checked afterwards can only come from the
        // online save.
        ShadowToast.reset();
        screen.findViewById(R.id.ok).performClick();
        // Pressing OK again opens a fresh dialog, whose third choice, tv_3, must be visible before
        // it is tapped.
        View online = ShadowDialog.getLatestDialog().findViewById(R.id.tv_3);
        assertEquals(View.VISIBLE, online.getVisibility());
        online.performClick();
        assertEquals(screen.getString(R.string.fail_error), Jobs.awaitToast());
    }

    @Test
    public void job38_aCardsCellNumberShowsInTheMobileRow() throws Exception {
        // A number typed as cell is shown in the mobile row; the parsed property is handed in, as the hidden charset stops the parser.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCardActivity.class)
                .putExtra(StringTable.get(19439), "BEGIN:VCARD\nEND:VCARD");
        VCardActivity screen = Robolectric.buildActivity(VCardActivity.class, intent).setup().get();
        PropertyNode tel = new PropertyNode();
        // The property's name and its TYPE parameter come from StringTable so they match what init
        // compares against.
        tel.propName = StringTable.get(19447);
        tel.propValue = "+44 20 7946 0000";
        tel.paramMap_TYPE.add(StringTable.get(19449));
        Field props = VCardActivity.class.getDeclaredField("props");
        props.setAccessible(true);
        // The list filled during creation is replaced by one holding only this property.
        props.set(screen, new ArrayList<>(Collections.singletonList(tel)));
        Method init = VCardActivity.class.getDeclaredMethod("init");
        init.setAccessible(true);
        // init is private, so it is invoked by reflection; it builds the rows again from props.
        init.invoke(screen);
        assertEquals("+44 20 7946 0000", ((TextView) screen.findViewById(R.id.tv_mobile_value)).getText().toString());
    }
}
