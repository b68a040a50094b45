/*
 * Lets the user record upkeep for one scanned item: it shows the item's name and picture, takes or
 * picks a photo, sets a date and time, then uploads the photo and registers the upkeep. The
 * launching intent supplies the item id and its query response as JSON. A rescan replaces the item
 * through QueryUaidByUpkeepAsynchTask. The camera, album and scanner results all come back through
 * onActivityResult, told apart by request code. The photo always goes through getImageToView,
 * which writes it to a fixed local path built from temporaryPath and fileName. UploadAsynchTask
 * later reads that same path, uploads it, and then starts AddUpkeepAsynchTask.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.UaidQueryByUpkeepResponseDto;
import com.galtenex.mobile.android.cds.smf.task.AddUpkeepAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.DownloadPicAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.QueryUaidByUpkeepAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.DateTimePickDialogUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class V2UpkeepRegisterActivity extends Base1Activity {

    private ImageView back, iv_add_maintain, iv_preview, iv_rephotograph;

    private TextView tv_head, tv_sku_name, tv_right;
    private ImageView image;
    /**
     * Request code for the album picker and the first branch of onActivityResult. The camera, crop
     * and scanner use 0x04, 0x02 and 0x01, so this value must stay different from those.
     */
    public static final int RESULT_REQUEST_CODE = 0;

    public static final int TAKE_PHOTO = 0;

    public static final int ALBUM_PIC = 0;

    public static final int RESULT_EASY_LOGIN = 0;

    /**
     * Name of the local folder where photos are stored. temporaryPath starts with the same value
     * and is the one the save and upload paths use.
     */
    String path = StringTable.get(2046);
    String temporaryPath = path;

    private File mCurrentPhotoFileTemp = null;

    /**
     * Target file for the camera shot. It is set when the camera button is pressed and read again
     * when the camera returns.
     */
    File mCurrentPhotoFile = null;

    private View parentView;

    Intent tData;

    /**
     * Set from mCurrentPhotoFile when the camera returns. The crop branch (0x02) decodes its
     * result from this URI.
     */
    private Uri uriTemp;

    private EditText et_time;

    /**
     * Seed value for the date-time picker. It is overwritten with the field's current text before
     * the dialog opens.
     */
    private String initDateTime = StringTable.get(2047);// 初始化参数

    private RelativeLayout rl_rephotograph;

    private Button submit;

    /**
     * Name of the photo file. The same name is used by the camera target, the local save, the
     * preview and the upload, so all of them refer to one file.
     */
    private String fileName = StringTable.get(2047);// 照片文件名

    /**
     * Starts as an empty instance, so the views still fill in when the intent carries no extras.
     */
    UaidQueryByUpkeepResponseDto uaidQueryByUpkeepResponseDto = new UaidQueryByUpkeepResponseDto();

    /**
     * Raw JSON of the item query, taken from the launching intent.
     */
    String response = StringTable.get(2047);

    ProgressDialogHelper pdHelper;

    private String uaid = StringTable.get(2047);

    /**
     * Formats the date and time shown in et_time. The pattern comes from the string table.
     */
    SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(2048));

    private PopupWindow pop = null;

    private LinearLayout ll_popup;

    static {
        // 为本类初始化字符串表
        StringTable.register(V2UpkeepRegisterActivity.class, 870);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fresh time-based name is made first, so a saved name from a recreated activity can
        // then replace it.
        setContentView(R.layout.v_upkeep_register);
        mContext = this;// 传递上下文;
        pdHelper = ProgressDialogHelper.getInstance();
        fileName = getPhotoFileName();
        if (savedInstanceState != null) {
            String savedName = savedInstanceState.getString("fileName");
            if (savedName != null) {
                fileName = savedName;
            }
            String savedPhoto = savedInstanceState.getString("currentPhotoFile");
            if (savedPhoto != null) {
                mCurrentPhotoFile = new File(savedPhoto);
            }
        }
        // Without extras, uaid and response keep their table defaults and the DTO stays empty.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            uaid = extras.getString(StringTable.get(2070));
            response = extras.getString(StringTable.get(2071));
            uaidQueryByUpkeepResponseDto = JSON.parseObject(response, UaidQueryByUpkeepResponseDto.class);
        }
        // The inflated root is kept in parentView, because the photo popup is anchored to it.
        // Setting it as the content view again means later findViewById calls find views inside
        // this same tree.
        parentView = getLayoutInflater().inflate(R.layout.v_upkeep_register, null);
        setContentView(parentView);
        init();
        // Both checks only show an alert. The screen still opens when the camera is unusable or
        // write permission is missing.
        if (!AndroidUtil.isCameraUseable(mContext)) {
            AndroidUtil.cameraAlert(mContext);
        }
        if (mActivity.checkSelfPermission(StringTable.get(2072)) != PackageManager.PERMISSION_GRANTED) {
            AndroidUtil.writeAlert(mContext);
        }
    }

    /**
     * Keeps the photo name and camera target across recreation, for example while the camera app
     * is in front. The camera result can then still find the file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
        if (mCurrentPhotoFile != null) {
            outState.putString("currentPhotoFile", mCurrentPhotoFile.getAbsolutePath());
        }
    }

    /**
     * Finds all views, wires their listeners and loads the item picture. It needs
     * uaidQueryByUpkeepResponseDto and parentView to be set first, as onCreate does.
     */
    public void init() {
        tv_sku_name = (TextView) findViewById(R.id.tv_sku_name);
        tv_sku_name.setText(uaidQueryByUpkeepResponseDto.getName());
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.label_rescan);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AndroidUtil.isCameraUseable(mContext)) {
                    AndroidUtil.cameraAlert(mContext);
                } else {
                    Intent toIntent = new Intent(V2UpkeepRegisterActivity.this, CaptureActivityPortrait.class);
                    // The scanner result comes back to onActivityResult as request 0x01.
                    startActivityForResult(toIntent, 0x01);
                }
            }
        });

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                V2UpkeepRegisterActivity.this.finish();
            }
        });

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.upkeep_register_title);
        image = (ImageView) findViewById(R.id.image);
        // One popup serves both the add-photo and rephotograph buttons. Every choice inside it
        // dismisses the popup and stops the slide animation on ll_popup.
        pop = new PopupWindow(mContext);
        View v = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) v.findViewById(R.id.ll_popup);
        // 设置PopupWindow的宽高
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // 给PopuWindow设置背景图片
        // 注意点：要为popWindow设置背景图片，否则点他 无法关闭pop窗口
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置popwindow是否获取焦点
        pop.setFocusable(true);
        // 设置popwind是否外部点击关闭
        pop.setOutsideTouchable(true);
        // 设置popWindow的布局界面
        pop.setContentView(v);
        // 点击屏幕
        RelativeLayout parent = (RelativeLayout) v.findViewById(R.id.parent);
        Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's background closes it without choosing anything.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shot is written to a file named fileName under the public pictures folder.
                // The folder is created if it is missing, and the camera returns as request 0x04.
                try {
                    // 在图片目录下准备照片文件
                    File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + StringTable.get(20804));
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    mCurrentPhotoFile = new File(path, fileName);
                    Intent intent = getTakePickIntent(mCurrentPhotoFile);
                    startActivityForResult(intent, 0x04);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // 关闭popWindow
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 激活系统图库，选择一张图片
                Intent intent = new Intent(StringTable.get(20737), null);
                // 开启一个带有返回值的Activity，请求码为RESULT_REQUEST_CODE
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringTable.get(20738));
                // The picked image returns as request RESULT_REQUEST_CODE and is handled by the
                // album branch.
                startActivityForResult(intent, RESULT_REQUEST_CODE);
                // 关闭popWindow
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        iv_add_maintain = (ImageView) findViewById(R.id.iv_add_maintain);
        // Once a photo is saved, getImageToView makes this view unclickable. From then on the
        // popup can only be opened through iv_rephotograph.
        iv_add_maintain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出选择图片的菜单
                try {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in);
                    ll_popup.startAnimation(animation);
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        iv_preview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the photo's file name goes to V2InvoiceActivity, not its full path.
                Intent intent = new Intent(mContext, V2InvoiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringTable.get(20635), fileName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        iv_rephotograph = (ImageView) findViewById(R.id.iv_rephotograph);
        iv_rephotograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出选择图片的菜单
                try {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in);
                    ll_popup.startAnimation(animation);
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        rl_rephotograph = (RelativeLayout) findViewById(R.id.rl_rephotograph);

        et_time = (EditText) findViewById(R.id.et_time);
        // The field starts at the current time in formatDate's pattern.
        et_time.setText(formatDate.format(new Date(System.currentTimeMillis())));
        // 设置按钮监听,显示日期时间对话框
        et_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = et_time.getText().toString().trim();
                // If the text equals table entry 30108, initDateTime keeps its earlier value.
                // Otherwise the field's current text seeds the picker, which is given et_time.
                if (!StringTable.get(30108).equals(text)) {
                    initDateTime = et_time.getText().toString().trim();
                }
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(V2UpkeepRegisterActivity.this, initDateTime);
                dateTimePicKDialog.dateTimePicKDialog(et_time);
            }
        });

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts a new upload task. Nothing here stops a second tap while one is
                // already running.
                UploadAsynchTask task = new UploadAsynchTask();
                task.execute();
            }
        });

        // The item picture is handled in three ways. A null image name or one equal to entry 2058
        // shows the wutu placeholder. Otherwise the picture is read from its cached file under
        // FileUtils.SDPATH, or downloaded and shown from the callback when that file does not
        // exist.
        if (uaidQueryByUpkeepResponseDto.getImg() != null) {
            String img = uaidQueryByUpkeepResponseDto.getImg();
            if (!StringTable.get(2058).equals(img)) {
                File file = new File(FileUtils.SDPATH + StringTable.get(2059) + uaidQueryByUpkeepResponseDto.getImg());
                if (file.exists()) {
                    try {
                        image.setImageBitmap(FileUtils.readFile(mContext, StringTable.get(2060), uaidQueryByUpkeepResponseDto.getImg()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DownloadPicAsynchTask downloadPicAsynchTask = new DownloadPicAsynchTask(mContext, uaidQueryByUpkeepResponseDto.getImg());
                    downloadPicAsynchTask.setCallBack(new DownloadPicAsynchTask.CallBack() {
                        @Override
                        public void successAction(String picPath) {
                            try {
                                image.setImageBitmap(FileUtils.readFile(mContext, StringTable.get(30094), picPath));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    downloadPicAsynchTask.execute();
                }
            } else {
                image.setImageResource(R.drawable.wutu);
            }
        } else {
            image.setImageResource(R.drawable.wutu);
        }
    }

    /**
     * 根据系统时间和后缀生成一个文件名
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        // Each call makes a new name from the current time and a fixed suffix. A later call
        // therefore does not reuse an earlier photo's file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringTable.get(2053));
        return dateFormat.format(date) + StringTable.get(2054);
    }

    /**
     * 取照片
     */
    public Intent getTakePickIntent(File f) {
        Intent intent = new Intent(StringTable.get(2055), null);
        // The file is passed to the camera as a FileProvider content URI.
        // FileProvider.getUriForFile throws IllegalArgumentException if the file is outside the
        // paths configured for that authority.
        Uri cameraUri = FileProvider.getUriForFile(mContext, StringTable.get(2056), f);
        intent.putExtra(StringTable.get(2057), cameraUri);
        return intent;
    }

    /**
     * Starts a crop of uri. The 10:7 aspect matches the 600 by 420 output size, since 600 / 420 =
     * 10 / 7. The crop returns as 0x02, and that branch decodes uriTemp rather than output, so
     * output must be the same URI as uriTemp for the cropped image to show.
     */
    public void startPhotoZoom(Uri uri, Uri output) {
        Intent intent = new Intent(StringTable.get(2073));
        // 控制图片的URI地址和type类型
        intent.setDataAndType(uri, (StringTable.get(2074)));
        intent.putExtra(StringTable.get(2075), StringTable.get(2076));
        intent.putExtra(StringTable.get(2077), 10);
        intent.putExtra(StringTable.get(2078), 7);
        intent.putExtra(StringTable.get(2079), 600);
        intent.putExtra(StringTable.get(2080), 420);
        intent.putExtra(StringTable.get(2081), false);
        intent.putExtra(StringTable.get(2082), output);

        startActivityForResult(intent, 0x02);
    }

    /**
     * 显示图片并保存到临时目录
     *
     * @param bitmap
     */
    private void getImageToView(Bitmap bitmap) {
        // Shows the bitmap on the add button and writes it as PNG to SDPATH, temporaryPath and
        // fileName, joined with filePath. This is the only file that UploadAsynchTask uploads.
        String filePath = StringTable.get(2049);
        iv_add_maintain.setImageBitmap(bitmap);
        iv_add_maintain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With a photo in place, the add button stops opening the popup and the rephotograph row
        // appears instead.
        iv_add_maintain.setClickable(false);
        rl_rephotograph.setVisibility(View.VISIBLE);
        FileOutputStream fos = null;
        try {
            File filePathFile = new File(FileUtils.SDPATH + filePath + temporaryPath + filePath + fileName);
            // Anything already at the target path is removed first, whether it is a file or a
            // folder. A photo taken again therefore replaces the old file under the same name.
            if (filePathFile.exists()) {
                if (filePathFile.isDirectory()) {
                    FileUtils.deleteDirectory(filePathFile);
                } else {
                    FileUtils.forceDelete(filePathFile);
                }
            }
            String pictureFilename = username + StringTable.get(2050);
            File bitmapFile = new File(FileUtils.SDPATH + filePath + temporaryPath);
            if (!bitmapFile.exists()) {
                // mkdir creates only the last level, so the level above must already exist.
                // Otherwise opening the stream throws, the save is skipped and the preview is
                // reset.
                bitmapFile.mkdir();
            }
            fos = new FileOutputStream(filePathFile);
            // For PNG, Bitmap.compress ignores the quality value, so the 90 has no effect on the
            // output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // If the save fails, the form goes back to its no-photo state, so the user does not
            // see a photo that cannot be uploaded.
            iv_add_maintain.setImageResource(R.drawable.add_maintain);
            iv_add_maintain.setClickable(true);
            rl_rephotograph.setVisibility(View.GONE);
            AndroidUtil.showToastMessage(mContext, R.string.fail_error);
        } finally {
            // The close in finally also covers the case where compress or flush throws before the
            // close inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the bitmap under the path folder, named from username and a table suffix rather than
     * fileName. It changes no views, and failures are only logged.
     */
    private void getImageToView1(Bitmap bitmap) {
        String fileType = StringTable.get(2051);
        String filePath = StringTable.get(2052);
        FileOutputStream fos = null;
        try {
            File filePathFile = new File(FileUtils.SDPATH + filePath + path + filePath + username + fileType);
            if (filePathFile.exists()) {
                if (filePathFile.isDirectory()) {
                    FileUtils.deleteDirectory(filePathFile);
                } else {
                    FileUtils.forceDelete(filePathFile);
                }
            }
            String pictureFilename = username + fileType;
            File bitmapFile = new File(FileUtils.SDPATH + filePath + path);
            if (!bitmapFile.exists()) {
                bitmapFile.mkdir();
            }
            fos = new FileOutputStream(filePathFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on UploadAsynchTask's background thread because it does network I/O. It returns the
     * string from Utility.openUrl, or entry 2092 if that call throws.
     */
    public String uploadPhoto() {
        String result = null; // 在下面使用
        // This path must resolve to the same file that getImageToView wrote and that
        // doInBackground checked.
        String portraitUrl = FileUtils.SDPATH + StringTable.get(2083) + temporaryPath + StringTable.get(2083) + fileName;
        // Scheme, host and port come from saved preferences, with table defaults. AndroidUtil.HTTP
        // is the default scheme.
        String host = preferenceHelper.getSavedData(StringTable.get(2084), StringTable.get(2085));
        String port = preferenceHelper.getSavedData(StringTable.get(2086), StringTable.get(2087));
        String scheme = preferenceHelper.getSavedData(StringTable.get(2088), AndroidUtil.HTTP);
        String url = scheme + host + StringTable.get(2089) + port + AndroidUtil.CDSSERVER + StringTable.get(2090);
        try {
            result = Utility.openUrl(mContext, url, StringTable.get(2091), fileName,// 图片名
                    portraitUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // The error string returned here must match what UploadAsynchTask treats as failure
            // (entry 7042). Otherwise a thrown exception would be counted as a successful upload.
            result = StringTable.get(2092);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String mString = StringTable.get(2061);
        switch (requestCode) {
            case RESULT_REQUEST_CODE:// 直接从相册获取
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        // If the result carries no data URI, file stays null and the next calls
                        // throw. The catch swallows that, so the preview is left unchanged.
                        File file = null;
                        if (data != null && data.getData() != null) {
                            Uri imageFileUri = data.getData();
                            file = BitmapUtil.getFileFromMediaUri(mActivity, imageFileUri);
                        }
                        Bitmap bitmap = BitmapUtil.getBitmapFormUri(mActivity, Uri.fromFile(file));
                        // The bitmap is turned by the angle read from the file, so the preview and
                        // the saved PNG come out upright.
                        int pictureDegree = BitmapUtil.getBitmapDegree(file.getAbsolutePath());
                        bitmap = BitmapUtil.rotateBitmapByDegree(bitmap, pictureDegree);
                        getImageToView(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 0x02:// startPhotoZoom 返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Decodes the crop result from uriTemp, which the camera branch sets.
                    getImageToView(BitmapUtil.getBitmapFromUri(uriTemp, mContext));
                }

                break;
            case 0x04:
                if (resultCode == Activity.RESULT_OK) {  //返回数据施放
                    try {
                        // Only the camera result case sets uriTemp.
                        uriTemp = Uri.fromFile(mCurrentPhotoFile);
                        // mCurrentPhotoFile is set by the camera button and restored in onCreate
                        // from the saved state, so a recreated activity still finds the photo.
                        Bitmap bitmap = BitmapUtil.getSmallBitmap(mCurrentPhotoFile.getAbsolutePath());
                        getImageToView(bitmap);
                        Log.d(StringTable.get(2062), mString + System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 0x01:
                if (RESULT_OK == resultCode) {
                    // data is dereferenced here without a null check.
                    String qrCode = data.getStringExtra(StringTable.get(2063));
                    if (qrCode != null) {
                        // A code that equals entry 2064 after trimming, or contains neither
                        // marker, goes to the query unchanged.
                        if (!StringTable.get(2064).equals(qrCode.trim())) {
                            if (qrCode.contains(StringTable.get(2065)) || qrCode.contains(StringTable.get(2066))) {
                                // indexOf returns -1 when marker 2067 is absent, so the +1 gives 0
                                // and the whole string is kept.
                                String str = qrCode.substring(qrCode.indexOf(StringTable.get(2067)) + 1);
                                String[] arr = str.split(StringTable.get(2068));
                                // split returns an empty array when the text holds only
                                // delimiters. In that case the else branch sets the code to entry
                                // 2064.
                                if (arr != null && arr.length > 0) {
                                    String string = arr[0];
                                    str = string.substring(string.indexOf(StringTable.get(2069)) + 1);
                                } else {
                                    str = StringTable.get(2064);
                                }

                                // If the extracted part is blank, the code becomes entry 2064
                                // instead of the extracted text.
                                if (str != null && !StringTable.get(2064).equals(str.trim())) {
                                    qrCode = str;
                                } else {
                                    qrCode = StringTable.get(2064);
                                }
                            }
                        }
                    }
                    // The final copy lets the callback set uaid to the scanned code, but only
                    // after the query succeeds.
                    final String scanUaidFinal = qrCode;
                    QueryUaidByUpkeepAsynchTask task = new QueryUaidByUpkeepAsynchTask(mContext, qrCode, username, 1);
                    task.setCallBack(new QueryUaidByUpkeepAsynchTask.CallBack() {
                        @Override
                        public void successAction(String response) {
                            // The parsed DTO is local. The field uaidQueryByUpkeepResponseDto
                            // still holds the one from the launching intent.
                            UaidQueryByUpkeepResponseDto uaidQueryByUpkeepResponseDto = JSON.parseObject(response, UaidQueryByUpkeepResponseDto.class);
                            tv_sku_name.setText(uaidQueryByUpkeepResponseDto.getName());
                            uaid = scanUaidFinal;
                            rl_rephotograph.setVisibility(View.GONE);
                            // The form is reset for the new item. A new file name keeps the
                            // previous item's photo from being reused. The add button, time and
                            // picture also go back to their start state.
                            fileName = getPhotoFileName();
                            iv_add_maintain.setImageResource(R.drawable.add_maintain);
                            iv_add_maintain.setClickable(true);
                            et_time.setText(formatDate.format(new Date(System.currentTimeMillis())));
                            image.setImageResource(R.drawable.pic_loading);
                            // Same three-way picture handling as in init, with its own table
                            // entries, and pic_loading stays visible until the picture loads.
                            if (uaidQueryByUpkeepResponseDto.getImg() != null && !StringTable.get(30084).equals(uaidQueryByUpkeepResponseDto.getImg())) {
                                File file = new File(FileUtils.SDPATH + StringTable.get(30085) + uaidQueryByUpkeepResponseDto.getImg());
                                if (file.exists()) {
                                    try {
                                        image.setImageBitmap(FileUtils.readFile(mContext, StringTable.get(30086), uaidQueryByUpkeepResponseDto.getImg()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    DownloadPicAsynchTask downloadPicAsynchTask = new DownloadPicAsynchTask(mContext, uaidQueryByUpkeepResponseDto.getImg());
                                    downloadPicAsynchTask.setCallBack(new DownloadPicAsynchTask.CallBack() {
                                        @Override
                                        public void successAction(String picPath) {
                                            try {
                                                image.setImageBitmap(FileUtils.readFile(mContext, StringTable.get(2317), picPath));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    downloadPicAsynchTask.execute();
                                }
                            } else {
                                image.setImageResource(R.drawable.wutu);
                            }
                        }
                    });
                    task.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog, uploads the saved photo in the background, and on success passes
     * the upload result to AddUpkeepAsynchTask.
     */
    private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {

        /**
         * This field shadows the activity's response. Here it holds the upload result, not the
         * item query JSON.
         */
        private String response = StringTable.get(7040);

        @Override
        protected Integer doInBackground(Void... params) {
            // Result codes: 0 means uploaded, -7 means no saved photo, and -1 means the upload
            // returned the failure string or an exception occurred.
            Integer result = -1;
            try {
                // This path must match the one getImageToView wrote, or the result is -7 even
                // after a photo was taken.
                String path = FileUtils.SDPATH + StringTable.get(7041) + temporaryPath + StringTable.get(7041) + fileName;
                File file = new File(path);
                if (file.exists()) {
                    response = uploadPhoto();
                    if (!StringTable.get(7042).equals(response)) {
                        result = 0;
                    }
                } else {
                    result = -7;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(TAG, StringTable.get(7043) + result + StringTable.get(7044));
            if (result == 0) {
                // The dialog is not cancelled on this branch, so it stays open while
                // AddUpkeepAsynchTask runs. The upload result is sent along with the current uaid,
                // username and trimmed time text.
                AddUpkeepAsynchTask task = new AddUpkeepAsynchTask(mContext, uaid, username, response, et_time.getText().toString().trim());
                task.execute();
            } else if (result == -7) {
                AndroidUtil.showToastMessage(mContext, R.string.msg_not_invoice);
                pdHelper.cancleDialog();
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                pdHelper.cancleDialog();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opens on the UI thread before the upload starts.
            pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
        }
    }
}
