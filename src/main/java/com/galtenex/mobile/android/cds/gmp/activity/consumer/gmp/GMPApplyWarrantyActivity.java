/*
 * Builds a warranty application form where the user enters a description, picks mail or phone as
 * the contact channel and attaches photos, then submits everything to the server. Photos live in
 * the shared static list Bimp.selectBitmap, which is cleared when the screen is created and
 * destroyed. Photos are added from a camera result, or from the album screen, which is seeded from
 * that list. A grid adapter shows the list with a trailing add tile. On submit, the description is
 * checked first. UploadAsynchTask then sends each photo and collects the returned names before
 * feedbackAsynchTask posts the request; with no photos, the request is posted directly. The
 * progress dialog opened before either path is closed by the upload failure branch or the request
 * callback.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPApplyWarrantyReqDto;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.V2AlbumActivity;
import com.galtenex.mobile.android.cds.smf.adapter.PopAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.UserBto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 【说明】申请保修
 */
public class GMPApplyWarrantyActivity extends Base1Activity {
    /**
     * Root view of the inflated layout; the photo-source popup is anchored to it at the bottom of
     * the screen.
     */
    private View parentView;
    private TextView tv_mail, tv_tel, tv_type_label, tv_type,tv_title;
    private RelativeLayout rl_main_contact_type;
    private TextView tv_main_contact_type;
    private EditText et_interpretation;
    private Button btn_feedback;
    /**
     * Starts as a string table value and is replaced in onCreate when the launching intent carries
     * extras.
     */
    private String regId = StringTable.get(1043);
    private String imagePath = StringTable.get(1044);
    /**
     * Kept in a field so the item listener can dismiss the same contact-type popup that showed it.
     */
    private PopupWindow sexPopupWindow;
    private LinearLayout ll_popup;
    private PopupWindow pop = null;
    /**
     * Contact channel sent in the request: 1 for mail, 0 for phone; the default 1 matches tv_type,
     * which init fills with the mail address.
     */
    private int contactType = 1;
    //用户信息
    private UserBto userBto = new UserBto();
    /**
     * Filled in init with mail at index 0 and phone at index 1; the contact-type listener relies
     * on this order when it maps index 0 to mail.
     */
    private List<String> typeList = new ArrayList<>();

    static {
        // Runs once when the class loads, so the registration happens before any instance code of
        // this class reads from StringTable.
        StringTable.register(GMPApplyWarrantyActivity.class, 1201);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Static placeholder bitmap for the add tile, decoded once per creation of the screen.
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
        parentView = getLayoutInflater().inflate(R.layout.activity_gmp_apply_warranty, null);
        setContentView(parentView);
        String userKey = StringTable.get(1053);
        String defaultUser = StringTable.get(1054);
        // The default value marks that no user is saved; only a differing value is parsed,
        // otherwise the empty UserBto created at declaration stays in use.
        String userObj = preferenceHelper.getSavedData(userKey, defaultUser);
        if (!defaultUser.equals(userObj)) {
            userBto = JSON.parseObject(userObj, UserBto.class);
        }
        Bundle bl = getIntent().getExtras();
        // Extras may be absent; when present, the value under the table key replaces the default,
        // and Bundle.getString yields null if that key is missing.
        if (null != bl) {
            regId = bl.getString(StringTable.get(1055));
        }
        //在activity开启时重置已选图片列表。
        Bimp.selectBitmap.clear();
        // init reads userBto to fill tv_type, so it must run after the saved user is loaded above.
        init();
    }

    private void init() {
        tv_title = (TextView) $(R.id.tv_head);
        tv_title.setText(R.string.title_gmp_apply_warranty);
        pop = new PopupWindow(GMPApplyWarrantyActivity.this);

        //拍照   相册   取消。
        final View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with setOutsideTouchable, taps outside
        // the popup can dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's root area outside the buttons closes it the same way as the cancel
        // button.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // photo() starts an activity for result with request code 1; the picture is taken up in
        // onActivityResult.
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The album screen gets a copy of the current selection through tempSelectBitmap, so it
        // opens with the photos already chosen.
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bimp.tempSelectBitmap.clear();
                Bimp.tempSelectBitmap.addAll(Bimp.selectBitmap);
                Intent intent = new Intent(mContext, V2AlbumActivity.class);
                startActivity(intent);
                pop.dismiss();
                ll_popup.clearAnimation();

            }

        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });


        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        // Starts the adapter's background loop, which posts refresh messages back to the UI
        // thread.
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        // Only the cell at index equal to the selection size is the add tile, so only it opens the
        // photo-source popup; with 2 photos that is position 2, while positions 0 and 1 just hide
        // the keyboard.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Log.d(StringTable.get(12951), StringTable.get(12950) + position);
                //隐藏软键盘。
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(StringTable.get(12952));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                if (position == Bimp.selectBitmap.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        tv_mail = (TextView) $(R.id.tv_mail);
        tv_tel = (TextView) $(R.id.tv_tel);
        tv_mail.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
        et_interpretation = (EditText) $(R.id.et_interpretation);
        tv_type_label = (TextView) $(R.id.tv_type_label);
        tv_type = (TextView) $(R.id.tv_type);
        // Mail is shown first because contactType starts at 1.
        tv_type.setText(userBto.getMail());
        btn_feedback = (Button) $(R.id.btn_feedback);
        btn_feedback.setOnClickListener(this);

        //联系方式
        rl_main_contact_type = (RelativeLayout) $(R.id.rl_main_contact_type);
        tv_main_contact_type = (TextView) $(R.id.tv_main_contact_type);
        typeList.add(getString(R.string.tv_mail));
        typeList.add(getString(R.string.tv_tel));
        rl_main_contact_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘。
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(StringTable.get(12880));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                PopAdapter adapter = new PopAdapter(mContext, typeList);
                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (sexPopupWindow != null
                                && sexPopupWindow.isShowing()) {
                            sexPopupWindow.dismiss();
                        }
                        tv_main_contact_type.setText(typeList.get(i));
                        // Index 0 (mail) sets contactType to 1 and shows the mail address; any
                        // other index (phone) sets 0 and shows the phone number, mirroring the
                        // tv_mail and tv_tel branches of onClick.
                        if (i == 0) {
                            tv_type_label.setText(R.string.tv_mail);
                            tv_type.setText(userBto.getMail());
                            contactType = 1;
                        } else {
                            tv_type_label.setText(R.string.tv_tel);
                            tv_type.setText(userBto.getPhoneNum());
                            contactType = 0;
                        }
                    }
                };
                // The returned window is stored so the listener above can close it once an entry
                // is picked.
                sexPopupWindow = PopWindowUtils.showListPopWindow(mContext,
                        R.layout.pop_list_layout, view, listener, adapter,
                        typeList.size() + 1, 0, 1, 0);
            }
        });
    }

    /**
     * Overloads the framework's int-based getString; the calls in this class pass resource ids, so
     * they resolve to the framework method, not this one. For null input it returns a string table
     * entry.
     */
    public String getString(String s) {
        String path = null;
        if (s == null) {
            return StringTable.get(1051);
        }
        for (int i = s.length() - 1; i > 0; i++) {
            s.charAt(i);
        }
        return path;
    }

    @Override
    protected void onRestart() {
        // Redraws the grid when the screen comes back from being stopped, so changes to the shared
        // selection list made meanwhile are shown.
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    public static Bitmap bimap;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    private static final int TAKE_PICTURE = 0x000000;

    public void photo() {
        Intent openCameraIntent = new Intent(StringTable.get(1056));
        // Request code 1 must match the first case in onActivityResult.
        startActivityForResult(openCameraIntent, 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A camera result is kept only when fewer than 4 photos are selected and the
                // result code is -1, the value of RESULT_OK. The file name is the current time in
                // milliseconds, so shots taken in different milliseconds get different names.
                if (Bimp.selectBitmap.size() < 4 && resultCode == -1) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get(StringTable.get(1052));
                    FileUtils.saveBitmap(bm, fileName);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    Bimp.selectBitmap.add(takePhoto);
                }
                break;
            // A result for request code 19 closes this screen and reports OK to its caller,
            // whatever resultCode came back.
            case 19:
                //返回结果并关闭本页面。
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static list so the next screen that uses it does not inherit this
        // screen's photos.
        Bimp.selectBitmap.clear();
        super.onDestroy();
    }

    /**
     * 已选图片的网格适配器
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * Adapter that renders Bimp.selectBitmap as thumbnails with delete buttons, plus an add
         * tile after the last photo.
         */
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void update() {
            loading();
        }

        /**
         * One extra cell is reserved for the add tile: 2 photos give 3 cells (photos at 0 and 1,
         * add tile at 2), while exactly 3 photos give 3 cells with no add tile.
         */
        public int getCount() {
            if (Bimp.selectBitmap.size() == 3) {
                return 3;
            }
            return (Bimp.selectBitmap.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells keep their ViewHolder in the tag, so the child views are looked up
            // only when a cell is first inflated.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.del = (ImageView) convertView
                        .findViewById(R.id.item_grida_image_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.d(StringTable.get(27229), StringTable.get(27227) + position + StringTable.get(27228) + Bimp.selectBitmap.size());
            // The cell just past the last photo shows the add icon with no delete button; at index
            // 3 its image view is hidden.
            if (position == Bimp.selectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                holder.del.setVisibility(View.GONE);
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.selectBitmap.get(position).getBitmap());
                holder.del.setVisibility(View.VISIBLE);
            }

            // The listener removes the photo at the position bound to this cell; the refresh that
            // follows re-binds every cell, so the remaining photos move down one index.
            holder.del.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bimp.selectBitmap.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView del;
        }

        /**
         * Raises Bimp.max one step at a time until it equals the selection size, posting a refresh
         * for each step and one more at the end. For example, max 0 and 2 photos give two
         * increments and three messages.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (Bimp.max != Bimp.selectBitmap.size()) {
                        Bimp.max += 1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }

        /**
         * A Handler built with no Looper binds to the thread that creates it; the adapter is built
         * in onCreate, so notifyDataSetChanged runs on the UI thread even though the messages come
         * from the loading thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Shared click handler for the mail and phone toggles and the submit button; the toggles swap
     * background and text color and set contactType the same way as the contact-type popup.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_mail) {
                tv_mail.setBackgroundResource(R.drawable.btn_gmp_white1);
                tv_mail.setTextColor(getResources().getColor(R.color.schaeffler_header_color));
                tv_tel.setBackgroundResource(R.drawable.btn_gmp_white2);
                tv_tel.setTextColor(getResources().getColor(R.color.gaido_text_gray));
                tv_type_label.setText(R.string.tv_mail);
                tv_type.setText(userBto.getMail());
                contactType = 1;
        } else if (id == R.id.tv_tel) {
                tv_mail.setBackgroundResource(R.drawable.btn_gmp_white2);
                tv_mail.setTextColor(getResources().getColor(R.color.gaido_text_gray));
                tv_tel.setBackgroundResource(R.drawable.btn_gmp_white1);
                tv_tel.setTextColor(getResources().getColor(R.color.schaeffler_header_color));
                tv_type_label.setText(R.string.tv_tel);
                tv_type.setText(userBto.getPhoneNum());
                contactType = 0;
        } else if (id == R.id.btn_feedback) {
                String interpretation = et_interpretation.getText().toString().trim();
                if (checkParme(interpretation)) {
                    // With photos, the upload task shows the dialog itself and chains into the
                    // request; without photos, the dialog is shown here and the request is sent
                    // with null names.
                    if (Bimp.selectBitmap.size() > 0) {
                        UploadAsynchTask task = new UploadAsynchTask(interpretation);
                        task.execute();
                    } else {
                        pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
                        feedbackAsynchTask(interpretation, null);
                    }
                }
        }
    }

    /**
     * 校验
     *
     * @param interpretation 用户填写的说明
     * @return true || false
     */
    private boolean checkParme(String interpretation) {
        // The description is trimmed before this check, so input of only spaces is rejected with a
        // toast too.
        if (TextUtils.isEmpty(interpretation)) {
            AndroidUtil.showToastMessage(mContext, R.string.msg_explain);
            return false;
        }
        return true;
    }

    /**
     * 逐张上传已选图片
     */
    private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Runs on the UI thread after the uploads. On 0 it sends the request and leaves the dialog
         * open for that request's callback to close; on anything else it closes the dialog and
         * reports the upload failure.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(TAG, StringTable.get(1724) + result + StringTable.get(1725));
            if (result == 0) {
                feedbackAsynchTask(content, picNames);
            } else {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.fail_upload);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts, so the dialog covers the whole
            // upload loop.
            pdHelper.showDialog(mContext, getString(R.string.loadingmsg));

        }

        ResponseBasicDto responseDto;
        private String response;
        String img = response = StringTable.get(1717);
        /**
         * Filled in upload order with the first name from each server reply, then passed to
         * feedbackAsynchTask.
         */
        List<String> picNames = new ArrayList<>();
        String content;

        public UploadAsynchTask(String content) {
            this.content = content;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 0;
            try {
                boolean success = true;
                // Each photo is uploaded even after an earlier one fails; a reply equal to entry
                // 1720, or with a code other than entry 1723, only marks the batch as failed. For
                // example, if the second of 3 photos returns a bad code, all 3 are still sent and
                // the result is -1. A thrown exception, such as a parse error, ends the loop at
                // once.
                for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
                    response = uploadPhoto(Bimp.selectBitmap.get(i).getBitmap());
                    Log.d(StringTable.get(1718), StringTable.get(1719) + response);

                    if(!StringTable.get(1720).equals(response)){
                        String code = JSON.parseObject(response).get(StringTable.get(1721)).toString();
                        picNames.add(JSON.parseArray(JSON.parseObject(response).getString(
                                StringTable.get(1722))).get(0).toString());
                        if(!StringTable.get(1723).equals(code)){
                            success = false;
                        }
                    }else{
                        success = false;
                    }
                }
                result = success?0:-1;     //-1 为失败，0为成功。

            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
            return result; //-1 为失败，0为成功。
        }
    }

    /**
     * 上传图片到服务器并返回服务器响应。
     *
     * @param bm
     * @return
     */
    public String uploadPhoto(Bitmap bm) {
        //上传图片
        String url = AndroidUtil.apiBuild(mContext, StringTable.get(1061));
        String response;
        try {
            //上传图片
            response = Utility.openUrl(mContext, url,
                    StringTable.get(1062),
                    CustomersApplication.userName, bm);
        } catch (Exception e) {
            e.printStackTrace();
            response = StringTable.get(1063);
        }

        return response;
    }

    /**
     * 反馈到服务器
     */
    private void feedbackAsynchTask(String interpretation, List<String> picNames) {
        // Builds the request DTO: both the mail and the phone number are sent, and contactType
        // tells the server which one to use.
        String url = AndroidUtil.apiBuild(mContext,StringTable.get(1045));
        GMPApplyWarrantyReqDto requestDto = AndroidUtil.setData(new GMPApplyWarrantyReqDto());
        requestDto.setMail(userBto.getMail());
        requestDto.setContactType(contactType);
        requestDto.setPhone(userBto.getPhoneNum());
        requestDto.setRegId(regId);
        requestDto.setUserRemark(interpretation);
        // Each image name is appended with a separator after it, and the last character is cut off
        // afterwards, which removes the trailing separator when it is one character long. When
        // picNames is null, only the starting value is sent.
        String approvePrint = StringTable.get(1046);
        if(picNames!=null){
            for (int i = 0; i < picNames.size(); i++) {
                approvePrint += picNames.get(i) + StringTable.get(1047);
            }
            approvePrint = approvePrint.substring(0, approvePrint.length() - 1);
        }
        requestDto.setImages(approvePrint);
        final String jsonString = JSON.toJSONString(requestDto);
        Log.d(StringTable.get(1049), StringTable.get(1048) + JSON.toJSONString(requestDto));

        // The same random value is given to the encoding task and later used to decode the reply
        // data, so both must come from this one call.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask loginTask = new BaseEncodeAsynchTask(mContext, jsonString, StringTable.get(1050), url, randomStr,false);
        loginTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String result) {
                String TAG = StringTable.get(12280);
                Log.d(StringTable.get(12281), result);
                try {
                    ResponseBasicEncodeDto encodeDto = JSON.parseObject(result, ResponseBasicEncodeDto.class);
                    // On the success code, the reply data is decoded with randomStr, the server
                    // message is shown, the decoded JSON is passed to the detail screen, and this
                    // screen finishes.
                    if (StringTable.get(12282).equals(encodeDto.getCode())) {
                        String json = AndroidUtil.deCodeJson(encodeDto.getData(), randomStr);
                        Log.d(StringTable.get(12283), TAG + json);
                        AndroidUtil.showToastMessage(mContext, encodeDto.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putString(StringTable.get(12284), AndroidUtil.deCodeJson(encodeDto.getData(), randomStr));
                        ActivityUtils.startActivity(mContext, GMPWarrantyDetailActivity.class, bundle);
                        finish();
                    } else {
                        //请求失败，提示服务器返回的信息
                        AndroidUtil.showToastMessage(mContext, encodeDto.getMessage());
                    }

                } catch (Exception e) {
                    // Any parse or decode failure ends in a generic error toast. On this request
                    // path, the progress dialog is closed only in doSomething.
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                }
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {
                pdHelper.cancleDialog();
            }
        });
        loginTask.execute();
    }

    /**
     * 切换皮肤
     */
    @Override
    public void setSkin() {
        // A stored skin name that differs from the default makes the button use the stored color
        // string. Otherwise the button uses main_red. A string that Color.parseColor rejects
        // throws, and the catch below leaves the button's color unchanged.
        String TAG = StringTable.get(1057);
        String defSkin = StringTable.get(1058);
        super.setSkin();
        try {
            String skinName = preferenceHelper.getSavedData(StringTable.get(1059), defSkin);
            if (!defSkin.equals(skinName)) {
                String rgb = preferenceHelper.getSavedData(TAG, StringTable.get(1060));
                Log.d(TAG, rgb + defSkin);
                btn_feedback.setBackgroundColor(Color.parseColor(rgb));
            } else {
                btn_feedback.setBackgroundColor(getResources().getColor(R.color.main_red));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
