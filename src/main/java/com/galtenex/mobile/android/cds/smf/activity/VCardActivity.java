/*
 * Shows a contact read from scanned text, parsed either as a MeCard or as a vCard, and lets the
 * user add it to the device contacts or send it to a server. onCreate calls getData, which picks
 * the parser from the text's prefix and fills card together with meCard or props. init then copies
 * the parsed values into the name, phone, address and other fields, and hides most rows whose
 * value is null or equals the header text. The confirm button opens a dialog whose options build
 * contact intents or the save request from those same fields, so getData must run before init.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.BadgeSaveReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.MeCardParser;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import it.auron.library.mecard.MeCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are filled during onCreate and are only read afterwards, by the dialog handlers and by
 * badgeSaveAsynchTask.
 */
public class VCardActivity extends Base1Activity {
    private TextView tv_head;
    private ImageView back;
    private Button cancel, ok;

    /**
     * In the vCard branch this collects every accepted number. In the MeCard branch it is replaced
     * by the parser's own list.
     */
    private List<String> tels = new ArrayList<String>();
    private LinearLayout ll_mobile, ll_phone, ll_adr, ll_email, ll_org,
            ll_url, ll_note;
    private View v_note;

    private TextView tv_name, tv_work, tv_mobile_value, tv_phone_value,
            tv_adr_value, tv_email_value, tv_org_value,
            tv_url_value, tv_note_value;

    /**
     * workTel feeds the phone row and homeTel feeds the mobile row. These are also the two numbers
     * the intents and the save request send.
     */
    private String workTel = StringTable.get(19434), homeTel = StringTable.get(19434),
            cellTel = StringTable.get(19434);
    /**
     * Properties of the vCard chosen in getData. It stays null for a MeCard, a missing bundle or a
     * parse failure, and the vCard loop then does nothing.
     */
    private ArrayList<PropertyNode> props;

    /**
     * The name and address parts are appended to these starting values, while the other fields are
     * overwritten. position is set only from a vCard title.
     */
    private String name = StringTable.get(19434), adr = StringTable.get(19434),
            email = StringTable.get(19434), org = StringTable.get(19434),
            url = StringTable.get(19434), mobile = StringTable.get(19434),
            phone = StringTable.get(19434), note = StringTable.get(19434),
            position = StringTable.get(19434);

    /**
     * 0 selects the vCard branch in init and 1 selects the MeCard branch. It is decided in
     * getData.
     */
    private int card = 0;
    private MeCard meCard;
    /**
     * Raw scanned text. It is parsed in getData and sent unchanged as the card content when
     * saving.
     */
    private String uaid = StringTable.get(19434);
    /**
     * Read from the extras. Only 0 enables the save option in the dialog.
     */
    private int historyType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_vcard);
        // init reads card, props and meCard, so the parse has to happen first.
        getData();
        init();
    }

    /**
     * Holds the dialog that is currently shown, so each option's click handler can close it after
     * acting.
     */
    AlertDialog dialog;

    private void init() {
        tv_head = (TextView) findViewById(R.id.tv_head);
        // str is both the header text and the value that every parsed field is compared against to
        // decide whether it counts as absent.
        String str = StringTable.get(19443);
        tv_head.setText(str);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is inflated on every click. Its three options all read the fields
                // init filled.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                View view = getLayoutInflater().inflate(
                        R.layout.dialog_custom3, null);
                View cc = view.findViewById(R.id.tv_1);
                cc.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first option puts the two numbers, name, email, organization and
                        // note into an intent and starts it, then closes the dialog.
                        Uri localUri = Uri.withAppendedPath(Uri.parse(StringTable.get(30178)),
                                StringTable.get(30179));
                        Intent intent = new Intent(StringTable.get(30180), localUri);
                        intent.setType(StringTable.get(30181));
                        intent.setType(StringTable.get(30182));
                        intent.setType(StringTable.get(30183));
                        intent.putExtra(
                                StringTable.get(30184),
                                homeTel);
                        intent.putExtra(
                                StringTable.get(30185),
                                workTel);
                        intent.putExtra(
                                StringTable.get(30186),
                                name);
                        intent.putExtra(
                                StringTable.get(30187),
                                email);
                        intent.putExtra(
                                StringTable.get(30188),
                                org);
                        intent.putExtra(
                                StringTable.get(30189),
                                note);
                        startActivity(intent);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                View lxr = view.findViewById(R.id.tv_2);
                lxr.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second option sends homeTel with type code 1 and workTel with type
                        // code 3. It starts only if some activity resolves the intent, and the
                        // dialog is closed either way.
                        Intent intent = new Intent(StringTable.get(30167));
                        intent.setType(StringTable.get(30168));
                        intent.putExtra(StringTable.get(30169), homeTel);
                        intent.putExtra(StringTable.get(30170), 1);
                        intent.putExtra(StringTable.get(30171), workTel);
                        intent.putExtra(StringTable.get(30172), 3);
                        intent.putExtra(StringTable.get(30173), name);
                        intent.putExtra(StringTable.get(30174), email);
                        intent.putExtra(StringTable.get(30175), org);
                        intent.putExtra(StringTable.get(30176), note);
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // The save option exists only when historyType is 0. Otherwise the row is removed
                // with GONE so it takes no space.
                if (historyType == 0) {
                    View inputSuiJi = view.findViewById(R.id.tv_3);
                    inputSuiJi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            badgeSaveAsynchTask();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    view.findViewById(R.id.tv_3).setVisibility(View.GONE);
                }
                builder.setView(view);
                // show() both displays the dialog and returns it. Storing it here is what lets the
                // option handlers dismiss it.
                dialog = builder.show();
            }
        });

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_work = (TextView) findViewById(R.id.tv_work);
        tv_mobile_value = (TextView) findViewById(R.id.tv_mobile_value);
        tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);
        tv_adr_value = (TextView) findViewById(R.id.tv_adr_value);
        tv_email_value = (TextView) findViewById(R.id.tv_email_value);
        tv_org_value = (TextView) findViewById(R.id.tv_org_value);
        tv_url_value = (TextView) findViewById(R.id.tv_url_value);
        tv_note_value = (TextView) findViewById(R.id.tv_note_value);
        v_note = findViewById(R.id.v_note);

        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_adr = (LinearLayout) findViewById(R.id.ll_adr);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        ll_org = (LinearLayout) findViewById(R.id.ll_org);
        ll_url = (LinearLayout) findViewById(R.id.ll_url);
        ll_note = (LinearLayout) findViewById(R.id.ll_note);

        // Each property is tested against every known property name. A card with repeated
        // properties therefore updates the matching field once per occurrence.
        if (card == 0) {
            if (props != null) {
                for (PropertyNode pr : props) {
                    // The name value is split on the separator, and each part not equal to str is
                    // appended in order with nothing between parts. For example, the parts Doe and
                    // John add DoeJohn to name.
                    if (StringTable.get(19444).equals(pr.propName) && !str.equals(pr.propValue)) {
                        String[] sNames = pr.propValue.split(StringTable.get(19445));
                        for (int i = 0; i < sNames.length; i++) {
                            if (!str.equals(sNames[i])) {
                                name += sNames[i];
                            }
                        }
                    }
                    // The title both sets position for the save request and fills the work row,
                    // with a localized prefix in front. A title equal to str just puts str into
                    // that row.
                    if (StringTable.get(19446).equals(pr.propName)) {
                        if (!str.equals(pr.propValue)) {
                            position = pr.propValue;
                            String tempjob = getString(R.string.vcard_title) + pr.propValue;
                            tv_work.setText(tempjob);
                        } else {
                            tv_work.setText(str);
                        }
                    }
                    // Every non-blank number is collected. The TYPE text is checked for the work
                    // marker first, then the cell marker, and anything else counts as home. A cell
                    // number also goes to homeTel, the number the mobile row shows and the save
                    // sends as the cell number. A later number overwrites an earlier one in the
                    // same field.
                    if (StringTable.get(19447).equals(pr.propName) && !str.equals(pr.propValue)) {
                        tels.add(pr.propValue);
                        if (pr.paramMap_TYPE.toString().contains(StringTable.get(19448))) {
                            workTel = pr.propValue;
                        } else if (pr.paramMap_TYPE.toString().contains(StringTable.get(19449))) {
                            homeTel = pr.propValue;
                        } else {
                            homeTel = pr.propValue;
                        }
                    }
                    // The row is filled here and again by the final check below. Hiding it here
                    // only lasts if the final check also finds email null or equal to str.
                    if (StringTable.get(19450).equals(pr.propName)) {
                        if (!str.equals(pr.propValue)) {
                            tv_email_value.setText(pr.propValue);
                            email = pr.propValue;
                        } else {
                            ll_email.setVisibility(View.GONE);
                        }
                    }
                    // Parts not equal to str are joined with the 19452 text placed after every
                    // part except the last index. For example, parts A, B and C give A, sep, B,
                    // sep, C. If the last part equals str, the joined text ends with a separator.
                    if (StringTable.get(19451).equals(pr.propName)) {
                        if (!str.equals(pr.propValue)) {
                            String[] sAddresss = pr.propValue
                                    .split(StringTable.get(19445));
                            for (int i = 0; i < sAddresss.length; i++) {
                                if (!str.equals(sAddresss[i])) {
                                    if (i == sAddresss.length - 1) {
                                        adr += sAddresss[i];
                                    } else {
                                        adr += sAddresss[i] + StringTable.get(19452);
                                    }
                                }
                            }
                        } else {
                            ll_adr.setVisibility(View.GONE);
                        }
                    }
                    // For the organization, URL and note, a later property replaces an earlier
                    // one.
                    if (StringTable.get(19453).equals(pr.propName)
                            && !str.equals(pr.propValue)) {
                        org = pr.propValue;
                    }
                    if (StringTable.get(19454).equals(pr.propName)
                            && !str.equals(pr.propValue)) {
                        url = pr.propValue;
                    }
                    if (StringTable.get(19455).equals(pr.propName)
                            && !str.equals(pr.propValue)) {
                        note = pr.propValue;
                    }
                }
            }
        } else if (card == 1) {
            // The MeCard getters overwrite the fields directly. A missing value can come back
            // null, and the checks after the branch treat null as absent.
            name = meCard.getName();
            adr = meCard.getAddress();
            tels = meCard.getTelephones();
            // The first number goes to homeTel and the second to workTel, and any further numbers
            // are ignored. Three numbers t1, t2 and t3 give homeTel t1 and workTel t2.
            if (tels != null && tels.size() > 0) {
                try {
                    switch (tels.size()) {
                        case 0:
                            break;
                        case 1:
                            homeTel = tels.get(0);
                            break;
                        default:
                            homeTel = tels.get(0);
                            workTel = tels.get(1);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            url = meCard.getUrl();
            email = meCard.getEmail();
            org = meCard.getOrg();
            note = meCard.getNote();
        }

        // These checks run after either branch and decide row visibility from the final field
        // values. v_note is hidden both when the note is absent and when the URL is absent.
        if (note == null || str.equals(note)) {
            ll_note.setVisibility(View.GONE);
            v_note.setVisibility(View.GONE);
        } else {
            tv_note_value.setText(note);
        }

        if (email == null || str.equals(email)) {
            ll_email.setVisibility(View.GONE);
        } else {
            tv_email_value.setText(email);
        }

        if (url == null || str.equals(url)) {
            ll_url.setVisibility(View.GONE);
            v_note.setVisibility(View.GONE);
        } else {
            tv_url_value.setText(url);
        }

        if (adr == null || str.equals(adr)) {
            ll_adr.setVisibility(View.GONE);
        } else {
            tv_adr_value.setText(adr);
        }

        // The name row is never hidden. When the name is absent, the text from the layout stays in
        // place.
        if (name != null && !str.equals(name)) {
            tv_name.setText(name);
        }
        if (org == null || str.equals(org)) {
            ll_org.setVisibility(View.GONE);
        } else {
            tv_org_value.setText(org);
        }

        // The phone row shows workTel and the mobile row shows homeTel, which also holds a
        // cell number. cellTel is never displayed.
        if (workTel == null || str.equals(workTel)) {
            ll_phone.setVisibility(View.GONE);
        } else {
            tv_phone_value.setText(workTel);
        }
        if (homeTel == null || str.equals(homeTel)) {
            ll_mobile.setVisibility(View.GONE);
        } else {
            tv_mobile_value.setText(homeTel);
        }
    }

    private void getData() {
        // With no extras, card stays 0 and props stays null, so init fills no field from the scan.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uaid = bundle.getString(StringTable.get(19439));
            historyType = bundle.getInt(StringTable.get(19440));
            // The prefix test alone chooses the format. Any text without that prefix is handed to
            // the vCard parser.
            if (uaid.startsWith(StringTable.get(19441))) {
                meCard = MeCardParser.parse(uaid);
                card = 1;
            } else {
                card = 0;
                VCardParser parser = new VCardParser();
                VDataBuilder builder = new VDataBuilder();
                try {
                    // The parse uses the 19442 character set. On a VCardException or an
                    // IOException the stack trace is printed and props keeps whatever it held
                    // before.
                    parser.parse(uaid, StringTable.get(19442), builder);
                    List<VNode> pimContacts = builder.vNodeList;
                    // Only the properties of the last parsed card are kept
                    for (VNode contact : pimContacts) {
                        props = contact.propList;
                    }
                } catch (VCardException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void badgeSaveAsynchTask() {
        // The endpoint path is built from the 19435 name through AndroidUtil.apiBuild.
        String apiPath = AndroidUtil.apiBuild(mContext, StringTable.get(19435));

        BadgeSaveReqDto badgeSaveReqDto = new BadgeSaveReqDto();

        badgeSaveReqDto.setName(name);
        badgeSaveReqDto.setAddress(adr);
        badgeSaveReqDto.setEmail(email);
        badgeSaveReqDto.setPosition(position);
        badgeSaveReqDto.setOrganization(org);
        badgeSaveReqDto.setUrl(url);
        badgeSaveReqDto.setWorkTel(workTel);
        // The cell number sent is homeTel, which holds a cell-typed or untyped vCard number, or
        // the first MeCard number.
        badgeSaveReqDto.setCellTel(homeTel);
        badgeSaveReqDto.setCardContent(uaid);
        badgeSaveReqDto.setNote(note);
        // The user id comes from saved preferences, with 19437 used when nothing has been stored.
        badgeSaveReqDto.setUserId(preferenceHelper.getSavedData(StringTable.get(19436), StringTable.get(19437)));

        String nonce = AndroidUtil.getN();
        // The DTO is serialized to JSON and passed with a fresh nonce, the path and the true flag
        // to the encoding task, which performs the request.
        BaseEncodeAsynchTask badgeSaveAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(badgeSaveReqDto), StringTable.get(19438), apiPath, nonce, true);

        badgeSaveAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void doSomething() {

            }

            @Override
            public void setStr(String str) {
                // The reply text is parsed as a ResponseBasicEncodeDto, and its message is shown
                // as a toast whether the save succeeded or not.
                ResponseBasicEncodeDto responseDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
            }

            @Override
            public void setErr() {

            }
        });

        // execute starts the task asynchronously, so this method returns before the reply arrives.
        // The dialog has already been dismissed by the caller.
        badgeSaveAsynchTask.execute();
    }
}
