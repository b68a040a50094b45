/*
 * Binds QKLInfoBean.DataBean records into item_testnewapi rows through BaseQuickAdapter, which
 * calls convert for each bound row. Each row shows the owner, the owner-since value and the
 * transaction id, an indicator and nick hint that depend on position, a hint label in the current
 * language taken from a JSON-decoded localBean, an avatar, and a reformatted date. The language
 * read into locale when the adapter is built chooses the hint label; convert reads it again into
 * the same field before choosing the date format, so later rows use the updated value. The static
 * helpers parse and format that date and return an empty string when parsing failed.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.entity.QKLInfoBean;
import com.galtenex.mobile.android.cds.smf.entity.localBean;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.GsonUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QklinfoiAdapter extends BaseQuickAdapter<QKLInfoBean.DataBean, BaseViewHolder> {
    private Context context;
    /**
     * Created once when the class loads, from CustomersApplication.mContext, and shared by all
     * instances.
     */
    private static PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(CustomersApplication.mContext);
    String locale = AndroidUtil.getLanguage(CustomersApplication.mContext);
    /**
     * Holds the first 11 characters of the current row's owner-since value and is rewritten for
     * each row.
     */
    String DateStr;

    /**
     * Rows use item_testnewapi, and context is kept for the Picasso loads in convert.
     */
    public QklinfoiAdapter(Context context, List<QKLInfoBean.DataBean> data) {
        super(R.layout.item_testnewapi,data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, QKLInfoBean.DataBean item) {
        // Decodes the bctxnid name as JSON into a localBean with GsonUtils; its per-language
        // getters supply the hint id text below, and they are read only when that name is not
        // empty.
        localBean qklInfo = GsonUtils.GsonToBean(item.getBctxnidName(),localBean.class);

        // tv_id is shown only when a transaction id exists.
        if (!TextUtils.isEmpty(item.getBctxnId())){
            helper.setGone(R.id.tv_id,false);
        }else {
            helper.setGone(R.id.tv_id,true);
        }

        // With no name the hint id view is gone. Position 0 gets origin_item_1 and the plain nick
        // hint, and every later position gets origin_item_0 and the redly nick hint; e.g. the
        // third row, position 2, takes the second branch.
        if(TextUtils.isEmpty(item.getBctxnidName())){
            helper.setGone(R.id.tv_hint_id,true);
            if (helper.getAdapterPosition()==0){
                helper.setBackgroundResource(R.id.v_indicator,R.drawable.origin_item_1);
                helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick);
                helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                helper.setText(R.id.tv_hint_id,R.string.qkl_tv_hint_id);
            }else{
                helper.setBackgroundResource(R.id.v_indicator,R.drawable.origin_item_0);
                helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick_redly);
                helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                helper.setText(R.id.tv_hint_id,R.string.qkl_tv_hint_id);
            }
        }else {
            // With a name the hint id view is shown. Its text comes from the localBean field
            // picked by locale: the three StringTable codes select getZh_CN, getZh_TW and
            // getEn_US, and any other language falls back to getVi_VN.
            helper.setGone(R.id.tv_hint_id,false);
            if (helper.getAdapterPosition()==0){
                helper.setBackgroundResource(R.id.v_indicator,R.drawable.origin_item_1);

                if(StringTable.get(9787).equals(locale)){
                    helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick);
                    helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                    helper.setText(R.id.tv_hint_id,qklInfo.getZh_CN());
                }else if( StringTable.get(9786).equals(locale)){
                    helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick);
                    helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                    helper.setText(R.id.tv_hint_id,qklInfo.getZh_TW());
                }else if( StringTable.get(9788).equals(locale)){
                    helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick);
                    helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                    helper.setText(R.id.tv_hint_id,qklInfo.getEn_US());
                }else {
                    helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick);
                    helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                    helper.setText(R.id.tv_hint_id,qklInfo.getVi_VN());
                }
            }else{
                helper.setBackgroundResource(R.id.v_indicator,R.drawable.origin_item_0);

                if(StringTable.get(9787).equals(locale)){
                    helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick_redly);
                    helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                    helper.setText(R.id.tv_hint_id,qklInfo.getZh_CN());
                }else if(StringTable.get(9786).equals(locale)){
                    helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick_redly);
                    helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                    helper.setText(R.id.tv_hint_id,qklInfo.getZh_TW());
                }else if(StringTable.get(9788).equals(locale)){
                    helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick_redly);
                    helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                    helper.setText(R.id.tv_hint_id,qklInfo.getEn_US());
                }else {
                    helper.setText(R.id.tv_hint_nick,R.string.qkl_tv_hint_nick_redly);
                    helper.setText(R.id.tv_hint_since,R.string.qkl_tv_hint_since);
                    helper.setText(R.id.tv_hint_id,qklInfo.getVi_VN());
                }

            }
        }
        // Owner, since and id text are set on every row, so a recycled row shows only the current
        // item's values.
        helper.setText(R.id.tv_nick,item.getOwner());

        helper.setText(R.id.tv_since,item.getOwnerSince());

        helper.setText(R.id.tv_id,item.getBctxnId());

        RoundedImageView img = (RoundedImageView) helper.getView(R.id.iv_avatar);
        // getUserPortrait must not be null, since equals is called on it. A value equal to a
        // StringTable marker shows the local photo drawable, a value that AndroidUtility.verifyUrl
        // accepts is loaded as is, and anything else is appended as a file name to an apiBuild
        // path.
        if(item.getUserPortrait().equals(StringTable.get(9789))){
            helper.setImageResource(R.id.iv_avatar,R.drawable.photo);
        }else if (AndroidUtility.verifyUrl(item.getUserPortrait())) {
            Picasso.with(context).load(item.getUserPortrait()).fit().centerCrop().into(img);
        }else {

            String path = AndroidUtil.apiBuild(getContext(), StringTable.get(9790));
            String filename = item.getUserPortrait();
            Picasso.with(context).load(path +filename).fit().centerCrop().into(img);
        }

        // substring(0,11) needs at least 11 characters or it throws
        // StringIndexOutOfBoundsException; for a 19-character value, indexes 0 to 10 are kept.
        DateStr = item.getOwnerSince().substring(0,11);

        // The assignment inside the condition reads the language again into the locale field. The
        // first two codes use dateToString and any other language uses dateToStringInEnglish. A
        // failed parse gives null, and both formatters then return an empty string.
        if(StringTable.get(9787).equals(locale= AndroidUtil.getLanguage(getContext()))){
            helper.setText(R.id.tv_date_time,dateToString(stringToDate(DateStr)));
        }else if(StringTable.get(9786).equals(locale)){
            helper.setText(R.id.tv_date_time,dateToString(stringToDate(DateStr)));
        }else {
            helper.setText(R.id.tv_date_time,dateToStringInEnglish(stringToDate(DateStr)));
        }
    }

    /**
     * Parses with a StringTable pattern in the default locale; a ParseException is logged and null
     * is returned. Each call builds its own SimpleDateFormat, so calls share no formatter state.
     */
    public static Date stringToDate(String dateStr){
        DateFormat sdf = new SimpleDateFormat( StringTable.get(9785));
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Returns an empty string for null; otherwise formats with a StringTable pattern in the
     * default locale.
     */
    public static String dateToString(Date date){
        if (date == null) return "";
        SimpleDateFormat sdf= new SimpleDateFormat( StringTable.get(9783));
        return sdf.format(date);

    }
    /**
     * Works like dateToString but with its own pattern and Locale.ENGLISH, so any month or day
     * names in the pattern come out in English whatever the device language.
     */
    public static String dateToStringInEnglish(Date date){
        if (date == null) return "";
        SimpleDateFormat sdf= new SimpleDateFormat( StringTable.get(9784),Locale.ENGLISH);
        return sdf.format(date);

    }

}
