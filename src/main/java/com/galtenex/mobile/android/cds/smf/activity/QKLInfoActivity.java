/*
 * Shows a list of QKLInfoBean.DataBean items fetched from a remote API in a single-column
 * RecyclerView. onCreate sets the title from the current language, reads a type and uaid from
 * intent extras, and passes them to GetDatas. GetDatas enqueues a Retrofit call, so the result
 * arrives later in BaseCallBack. On success with the expected response code, the shared datas list
 * is refilled and a new adapter is attached. Any other code, a null body or an error leaves the
 * list without an adapter.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import strings.StringTable;

import com.gyf.immersionbar.ImmersionBar;
import com.galtenex.mobile.android.cds.smf.adapter.QklinfoiAdapter;
import com.galtenex.mobile.android.cds.smf.entity.QKLInfoBean;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BaseCallBack;
import com.galtenex.mobile.android.cds.smf.utils.HttpUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class QKLInfoActivity extends Base1Activity {
    RecyclerView recyclerView;
    /**
     * Assigned on each successful response; the mAdapter field below is never assigned here.
     */
    QklinfoiAdapter madapter;
    private String NewTpye;
    private String NewUaid;

    private QklinfoiAdapter mAdapter;
    /**
     * Created in onCreate before the request starts, so the callback can clear and refill it.
     */
    private List<QKLInfoBean.DataBean> datas;

    ImageView back;
    TextView tv_head;
    PreferenceHelper preferenceHelper = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testnewapi);
        // locale and mContext are inherited from Base1Activity; the locale picks the header text
        // below.
        locale= AndroidUtil.getLanguage(mContext);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        preferenceHelper = PreferenceHelper.getInstance(mContext);

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main_red).
                navigationBarColor(R.color.white).
                keyboardEnable(true).
                init();
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                QKLInfoActivity.this.finish();
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        // Two specific locale values get their own titles; every other locale gets the third one.
        if(StringTable.get(16920).equals(locale)){
            tv_head.setText(StringTable.get(16921));
        }else if(StringTable.get(16922).equals(locale)){
            tv_head.setText(StringTable.get(16923));
        }else {
            tv_head.setText(StringTable.get(16924));
        }
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        Intent intent = getIntent();
        // Either extra is null when absent and is passed to the request as is.
        NewTpye= intent.getStringExtra(StringTable.get(16925));
        NewUaid=intent.getStringExtra(StringTable.get(16926));
        datas = new ArrayList<>();

        // Runs after datas exists, because the asynchronous callback writes into it.
        GetDatas(NewTpye,NewUaid);

    }
    /**
     * Returns at once; the response is handled later on the callback, which updates the views.
     */
    private void GetDatas(final String type,final String uaid) {
        Call<QKLInfoBean> call =  HttpUtils.getApi().GetQKLInfo(type,uaid);
        call.enqueue(new BaseCallBack<QKLInfoBean>(this) {
            @Override
            public void onSuccess(Call<QKLInfoBean> call, Response<QKLInfoBean> response) {

                QKLInfoBean responses=response.body();
                // A null body, for example when the HTTP response carries none, leaves the screen
                // unchanged.
                if(responses !=null){
                    // Only a response code equal to this string table value is treated as success;
                    // any other code is ignored.
                    if(responses.getCode().equals(StringTable.get(1226))){
                        // Clearing first replaces the old items rather than appending to them.
                        datas.clear();;
                        datas.addAll(responses.getData());
                        madapter=new QklinfoiAdapter(QKLInfoActivity.this,datas);
                        //设置为1列
                        recyclerView.setLayoutManager(new GridLayoutManager(QKLInfoActivity.this, 1));
                        //设置适配器
                        recyclerView.setAdapter(madapter);

                        madapter.notifyDataSetChanged();
                    }

                }



            }

            // Failures are ignored here, so after an error the list stays empty.
            @Override
            public void onError(Call<QKLInfoBean> call, Throwable t) {

            }
        });
    }


}
