/*
 * Collects a feedback report (title, content, email, phone and a captcha answer) with optional
 * photos, checks it, and posts it to a server. onCreate fills the contact fields from saved user
 * data and sets up the captcha image, a popup for choosing camera or album, and a grid that shows
 * the shared Bimp.selectBitmap list. submitReport needs Wi-Fi and runs checkReport. With no photos
 * it posts straight through feedbackToken; otherwise UploadAsynchTask first uploads each photo and
 * joins the returned names into the request's image field. Bimp.selectBitmap is static shared
 * state, cleared when this screen is created and when it is destroyed, so photos do not carry over
 * between reports.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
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
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.smf.feedback.FeedbackReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.mobile.android.cds.smf.widget.MyClearEditText;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends Base1Activity and overrides setSkin to recolor the submit button from saved preferences.
 */
public class V2ReportActivity extends Base1Activity {

    static {
        // Runs once when the class loads, which is before any instance field initializer below
        // calls StringTable.get.
        StringTable.register(V2ReportActivity.class,861);
    }

    private ImageView btnBack;
    public static final String TAG = null;
    TextView tv_head;
    private Button rep_ok;
    private EditText rep_tel;
    private EditText rep_eamil;
    private EditText rep_title;
    ProgressDialogHelper pdHelper;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    RelativeLayout ll_email;
    TextView eamil_label;
    RelativeLayout ll_tel;
    TextView tel_label;
    Context mContext;
    /**
     * Static text of the captcha currently on screen. It is refreshed in onCreate, when the image
     * is tapped, and by myHandler after a wrong answer; checkReport compares the lowercased input
     * against it.
     */
    static String getCode;
    private ImageView code_img;


    /**
     * Both fields start at the same table entry. onCreate replaces username from preferences, and
     * uploadPhoto sends it with each photo.
     */
    String username= StringTable.get(3921);
    String locations= StringTable.get(3921);
    AMapLocationListener mAMapLocationListener;
    private LocationManagerProxy mLocationManagerProxy;
    String addressStr= StringTable.get(3921);
    private View parentView;
    private static final int TAKE_PICTURE = 0;

    public static Bitmap bimap ;
    String provider;

    LocationListener llistener;
    LocationManager locationManager;
    ImageView img_back;

    PreferenceHelper preferenceHelper=null;
    private MyClearEditText rep_content;
    private EditText code;
    /**
     * Replaced in onCreate when the launching intent carries extras, then sent as the UaidId of
     * the request.
     */
    String uaid = StringTable.get(3921);
    private String user = StringTable.get(3921);
    private String useremail = StringTable.get(3921);
    private String usertel = StringTable.get(3921);
    private LinearLayout ll_popup;
    private PopupWindow pop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
        parentView = getLayoutInflater().inflate(R.layout.v_report, null);
        setContentView(parentView);
        // Clears the shared selection so a new report starts with an empty grid, even if an
        // earlier screen left photos in the static list.
        Bimp.selectBitmap.clear();
        mContext=V2ReportActivity.this;
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper=PreferenceHelper.getInstance(mContext);
        //获取当前用户名
        username = preferenceHelper.getSavedData(StringTable.get(3930), StringTable.get(3931));
        // The saved user record is a JSON string. It is parsed only when it is non-null and
        // differs from the default entry passed to getSavedData, so a missing record leaves
        // useremail and usertel at their initial values.
        user = preferenceHelper.getSavedData(StringTable.get(3932), StringTable.get(3931));
        if(user != null && !StringTable.get(3931).equals(user)){
            JSONObject jsobj1 = JSON.parseObject(user);
            useremail = jsobj1.getString(StringTable.get(3933));
            usertel = jsobj1.getString(StringTable.get(3934));
        }
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            uaid = extras.getString(StringTable.get(3935));
        }
        code = (EditText)findViewById(R.id.code);
        code_img=(ImageView)findViewById(R.id.code_img);
        // The bitmap is read before the code, the same order used in the tap listener and in
        // myHandler, so the stored text matches the image on screen.
        code_img.setImageBitmap(Code.getInstance().getBitmap());
        getCode=Code.getInstance().getCode();
        code_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code_img.setImageBitmap(Code.getInstance().getBitmap());
                getCode=Code.getInstance().getCode();
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.title_feedback);
        btnBack =(ImageView)findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        rep_eamil = (EditText) findViewById(R.id.rep_eamil);
        eamil_label = (TextView) findViewById(R.id.eamil_label);
        ll_email = (RelativeLayout) findViewById(R.id.ll_email);
        tel_label = (TextView) findViewById(R.id.tel_label);
        ll_tel = (RelativeLayout) findViewById(R.id.ll_tel);
        rep_tel = (EditText) findViewById(R.id.rep_tel);
        rep_title = (EditText) findViewById(R.id.rep_title);

        // Email and phone are filled in only when a saved username exists, meaning it differs from
        // the default entry.
        if(!StringTable.get(3931).equals(username)){
            rep_eamil.setText(useremail);
            rep_tel.setText(usertel);
        }

        rep_content = (MyClearEditText) findViewById(R.id.rep_content);
        rep_content.setNestedpParent((ViewGroup) rep_content.getParent());
        rep_ok = (Button) findViewById(R.id.rep_ok);
        rep_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });

        //-- 圖片 --
        pop = new PopupWindow(mContext);

        View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.FILL_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set alongside setOutsideTouchable. On older platform versions a
        // PopupWindow without a background does not dismiss on outside touches.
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
        // Tapping the popup's root area dismisses it, the same as cancel, and stops the slide-in
        // animation on ll_popup.
        parent.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clears tempSelectBitmap and refills it with the current selection, so the album
                // screen opens with the photos already chosen.
                Bimp.tempSelectBitmap.clear();

                //点击相册选择照片
                Bimp.tempSelectBitmap.addAll(Bimp.selectBitmap);
                Intent inpp = new Intent(mContext, V2AlbumActivity.class);
                startActivity(inpp);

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
        // update starts the background loop in GridAdapter.loading, which posts refresh messages
        // until Bimp.max matches the selection size.
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Log.d(StringTable.get(336), StringTable.get(335) + position);
                // Only the trailing cell, whose index equals the selection size, opens the popup.
                // For example, with 2 photos, positions 0 and 1 are photos and position 2 is the
                // add cell.
                if (position==Bimp.selectBitmap.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * Works only on Wi-Fi; otherwise it shows the is_wifi_close toast and sends nothing.
     */
    public void submitReport(){
        if (NetWorkUtil.isWifiConnected()) {

            String title = rep_title.getText().toString().trim();
            String content = rep_content.getText().toString().trim();
            String email = rep_eamil.getText().toString().trim();
            String tel = rep_tel.getText().toString().trim();
            // The answer is trimmed and lowercased before checkReport compares it with getCode.
            String codeStr=code.getText().toString().trim().toLowerCase();
            String checkStr = checkReport(title, email, tel, content,codeStr);
            // A checkStr equal to this table entry means validation passed. Any other value is an
            // error message and is shown as a toast.
            if (StringTable.get(3941).equals(checkStr)) {
                // With photos attached, UploadAsynchTask uploads them first and calls
                // feedbackToken only if every upload succeeds. Without photos, the image field
                // gets a fixed table entry.
                if(Bimp.selectBitmap.size()>0){//含有圖片
                    new UploadAsynchTask().execute();
                }else{//未添加圖片
                    feedbackToken(title, content, email, tel,StringTable.get(3942));
                }

            } else {
                AndroidUtil.showToastMessage(V2ReportActivity.this, checkStr);
            }
        } else {
            // 提示開啟網絡連接
            AndroidUtil.showToastMessage(this, R.string.is_wifi_close);
        }
    }
    /**
     * Fills a FeedbackReqDto with locale, device id, model, brand, the form values, uaid, the GPS
     * value kept in V2HomeActivity.gpsStatic, and the image names. It sends the DTO as JSON
     * through BaseEncodeAsynchTask.
     */
    private void feedbackToken(String title,String content,String email,String tel,String img){
        String requestUrl = null;
        requestUrl = AndroidUtil.apiBuild(mContext,StringTable.get(3926));
        FeedbackReqDto requestDto = new FeedbackReqDto();
        requestDto.setLocale(AndroidUtil.getLanguage(mContext));
        requestDto.setUdid(CustomersApplication.udid);
        requestDto.setModel(Build.MODEL);
        requestDto.setBrand(Build.MANUFACTURER);
        requestDto.setContent(content);
        requestDto.setTel(tel);
        requestDto.setTitle(title);
        requestDto.setEmail(email);
        requestDto.setUaidId(uaid);
        requestDto.setGps(V2HomeActivity.gpsStatic);
        requestDto.setImgs(img);
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = AndroidUtil.objectToMap(requestDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same randomStr goes to the task and to deCodeJson in the callback, so each request's
        // reply is decoded with the value that request was sent with.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask asynchTask = new BaseEncodeAsynchTask(
                mContext, JSON.toJSONString(requestDto), StringTable.get(3927), requestUrl, randomStr, true, true);

        asynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                // The server message is always shown as a toast. The screen closes only when the
                // reply code equals the success entry, so a rejected report keeps the form filled
                // for another try.
                ResponseBasicEncodeDto devicesListDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                AndroidUtil.deCodeJson(devicesListDto.getData(), randomStr);

                AndroidUtil.showToastMessage(mContext, devicesListDto.getMessage());

                if (StringTable.get(307).equals(devicesListDto.getCode())) {
                    finish();
                }

            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });

        asynchTask.execute();
    }
    /**
     * Checks run in a fixed order: phone, email, title, content, empty captcha, then captcha
     * mismatch. Only the first failure is reported; for example, a bad phone number together with
     * an empty title yields only the phone message.
     */
    public String checkReport(String title, String email, String tel, String content,String codeStr) {
        String checkStr = null;
        if (!checkTel(tel)) {
            checkStr = getString(R.string.msg_report_tel);
        } else if (!checkEmail(email) ) {
            checkStr = getString(R.string.msg_email);
        }else if (TextUtils.isEmpty(title)) {
            checkStr = getString(R.string.title_empty);
        } else if (TextUtils.isEmpty(content)) {
            checkStr = getString(R.string.msg_empty);
        } else if(StringTable.get(3928).equals(codeStr)||codeStr==null){
            checkStr = getResources().getString(R.string.verify_be_empty);
        }else if(!getCode.equals(codeStr)){
            checkStr = getResources().getString(R.string.verify_be_wrong);
            Message message=new Message();
            message.what=1;
            myHandler.sendMessage(message);
        } else {
            checkStr = StringTable.get(3928);
        }
        return checkStr;
    }

    /**
     * Compiles the pattern on each call and requires a whole-string match. Any exception,
     * including the NullPointerException that Pattern.matcher throws on null, returns false.
     */
    public static boolean checkEmail(String email) {
        boolean tag = true;
        final String pattern1 = StringTable.get(3922);
        try {
            final Pattern pattern = Pattern.compile(pattern1);
            final Matcher mat = pattern.matcher(email);
            if (!mat.matches()) {
                tag = false;
            }
        } catch (Exception e) {
            tag = false;
        }
        return tag;
    }
    /**
     * Null input, or input equal to the table entry, returns false before any matching. Otherwise
     * the whole string must match the pattern, and any exception also returns false.
     */
    public static boolean checkTel(String phoneText) {
        boolean tag = true;
        final String pattern1 = StringTable.get(3924);
        if(null == phoneText || StringTable.get(3923).equals(phoneText)){
            return false;
        }
        try {
            final Pattern pattern = Pattern.compile(pattern1);
            final Matcher mat = pattern.matcher(phoneText);
            if (!mat.matches()) {
                tag = false;
            }
        } catch (Exception e) {
            tag = false;
        }
        return tag;
    }

    /**
     * Works like checkEmail with its own pattern: false on a mismatch or on any exception,
     * including null input.
     */
    public static boolean checkTitle(String phoneText) {
        boolean tag = true;
        final String pattern1 = StringTable.get(3925);
        try {
            final Pattern pattern = Pattern.compile(pattern1);
            final Matcher mat = pattern.matcher(phoneText);
            if (!mat.matches()) {
                tag = false;
            }
        } catch (Exception e) {
            tag = false;
        }
        return tag;
    }


    @Override
    protected void onPause() {
        // Stops location updates before pausing, but only when a location proxy has been assigned.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(mAMapLocationListener);
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Refreshes the grid when returning from another activity, such as the album screen,
        // because the shared selection may have changed meanwhile.
        adapter.notifyDataSetChanged();
        super.onRestart();
    }
    /**
     * Starts the intent whose action comes from the string table, with request code 1; the result
     * is handled in case 1 of onActivityResult.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(StringTable.get(3936));
        startActivityForResult(openCameraIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Accepts the returned bitmap only when the result is OK and fewer than 4 photos
                // are selected. The extras value is cast to Bitmap, saved to a file named after
                // the current milliseconds, and added to the shared list.
                if (Bimp.selectBitmap.size() < 4 && resultCode == RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get(StringTable.get(3929));
                    FileUtils.saveBitmap(bm, fileName);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    Bimp.selectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Request code 19 is not started in this class. When such a result arrives, this
            // screen passes RESULT_OK to its own caller and closes.
            case 19:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Shows one cell per selected photo plus a trailing add cell, reading Bimp.selectBitmap
     * directly rather than holding its own copy.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private boolean shape;

        private int selectedPosition = -1;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        /**
         * Examples: 0 photos give 1 cell (add only), 2 photos give 3 cells, and 3 photos give 3
         * cells with no add cell.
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

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Reuses cell views through the ViewHolder stored as the view's tag, so findViewById runs
         * only when a new cell is inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.del = (ImageView) convertView.findViewById(R.id.item_grida_image_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.d(StringTable.get(6228), StringTable.get(6226) + position + StringTable.get(6227) + Bimp.selectBitmap.size());
            // The cell at the selection size is the add cell: it shows the add icon and hides the
            // delete icon. Cells below that index show their photo with delete visible.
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

            // The listener is bound again on every getView call, so it captures this call's
            // position. Tapping it removes that photo from the shared list and redraws the grid.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
         * The no-argument Handler is tied to the looper of the thread that creates the adapter,
         * the main thread in onCreate, so notifyDataSetChanged runs on the UI thread.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Raises Bimp.max one step at a time until it equals the selection size, posting a refresh
         * message at each step and once more on equality. For example, with max 0 and 2 photos, it
         * sets max to 1 and then 2, sending three messages in all.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.selectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Created as an instance field, so it handles messages on the thread that constructed the
     * activity. Message 1 shows a fresh captcha, stores its text, and sets the answer field to a
     * table entry.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                code_img.setImageBitmap(Code.getInstance().getBitmap());
                getCode=Code.getInstance().getCode();
                code.setText(StringTable.get(10519));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the static selection so the next report screen starts empty.
        Bimp.selectBitmap.clear();
        super.onDestroy();
    }
    /**
     * Called from doInBackground, off the main thread. It posts one bitmap together with username;
     * if openUrl throws, the stack trace is printed and the default table entry is returned in
     * place of a server reply.
     */
    public String uploadPhoto(Bitmap b) {
        String url = AndroidUtil.apiBuild(mContext,StringTable.get(3943));
        String result = StringTable.get(3945);
        try {
            result = Utility.openUrl(mContext, url, StringTable.get(3944), username, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Shows a progress dialog, uploads every selected photo in turn, and collects the stored name
     * from each reply.
     */
    private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {
        ResponseBasicDto responseDto;
        private String response=StringTable.get(11842);
        String img=response;
        List<String> picNames = new ArrayList<String>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
        }


        @Override
        protected Integer doInBackground(Void... params) {
            int re;
            boolean falg = true;
            try {
                for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
                    // A reply equal to the sentinel entry marks failure. Otherwise it is parsed as
                    // JSON: the first element of one array field is kept as the picture name, and
                    // a code field other than the success entry marks failure. The loop goes on
                    // after a failure, so result 0 means every photo succeeded, and any exception,
                    // such as a reply that is not JSON, gives -1.
                    response = uploadPhoto(Bimp.selectBitmap.get(i).getBitmap());
                    Log.d(StringTable.get(11843), StringTable.get(11844) + response);
                    if(!StringTable.get(11845).equals(response)) {
                        String code=JSON.parseObject(response).get(StringTable.get(11846)).toString();
                        picNames.add(JSON.parseArray(JSON.parseObject(response).getString(StringTable.get(11847))).get(0).toString());
                        if (!StringTable.get(11848).equals(code))
                            falg = false;
                    }else{
                        falg = false;
                    }
                }
                re = falg ? 0 : -1;
            } catch (Exception e) {
                e.printStackTrace();
                re = -1;
            }
            return re;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(StringTable.get(11851), StringTable.get(11849) + result + StringTable.get(11850));
            if (result == 0) {
                String title = rep_title.getText().toString().trim();
                String content = rep_content.getText().toString().trim();
                String email = rep_eamil.getText().toString().trim();
                String tel = rep_tel.getText().toString().trim();
                // Appends each name followed by the separator entry to the starting entry, then
                // drops the final character. That character is the trailing separator when the
                // separator is one character long.
                String pics = StringTable.get(11852);
                if(picNames != null){
                    for (int j = 0; j < picNames.size(); j++) {
                        pics = pics + picNames.get(j) + StringTable.get(11853);
                    }
                    pics = pics.substring(0, pics.length() - 1);
                }
                feedbackToken(title, content, email, tel,pics);
            } else {

                // On failure the dialog is closed and the fail_upload toast is shown; no feedback
                // request is sent.
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.fail_upload);
            }

        }
    }
    //皮肤设置
    @Override
    public void setSkin(){
        // Recolors the submit button only when the saved download-directory value differs from its
        // default. A saved color that Color.parseColor cannot read throws
        // IllegalArgumentException.
        super.setSkin();
        String downloadDir =
                preferenceHelper.getSavedData(StringTable.get(3937), StringTable.get(3938));
        if(!StringTable.get(3938).equals(downloadDir)){
            String color =preferenceHelper.getSavedData(StringTable.get(3939), StringTable.get(3940));
            rep_ok.setBackgroundColor(Color.parseColor(color));
        }
    }
}
