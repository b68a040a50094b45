/*
 * Queries whether a scanned code is a gift code and continues the scan flow for the current user.
 * The identifier is extracted from the URL as in the type lookup and sent encoded. The decrypted
 * reply is parsed with flexjson, and server codes 146001 and 146002 become results 0 and -7. type,
 * 1 by default or set by the seven-argument constructor, picks the follow-up: a product query, an
 * accredit-code task, or V2AuthorizationCodeActivity started with request code 9 or 27, whose
 * result returns through the hosting activity's onActivityResult.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2AuthorizationCodeActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveAwayRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveAwayResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import flexjson.JSONDeserializer;

/************************************************************************************************
 * 满赠二维码查询
 ***********************************************************************************************/
public class IsGiftAsynchTask extends AsyncTask<Void, Void, Integer>{
	Activity activity;
	Context mContext;
	ProgressDialogHelper pdHelper;
	ToGiveAwayResponseDto responseDto;
	EncodeResponseDto encodeResponseDto;
	String url;
	String scanFormat;
	String username;
	String gps;
	String addressStr;
	private String response;
	String decodeStr;
	/**
	 * 1 unless the seven-argument constructor overrides it; GetQrCodeTypeAsynchTask passes 4 for
	 * its type-4 replies. Only 1 and 4 lead to a next step in onPostExecute.
	 */
	int type=1;
	
	/**************************************************************************
	 * @param context 上下文环境
	 * @param url 二维码URL
	 * @param scanFormat 扫码类型
	 * @param username 操作人
	 * @param gps 地理位置信息
	 * @param addressStr 地址信息
	 * @param type 查询类型
	 **************************************************************************/
	public IsGiftAsynchTask(Context context,String url, 
			String scanFormat,String username,String gps,String addressStr,int type){
		// Both constructors cast context to Activity and fetch the dialog helper; they differ only
		// in type and in which table entry seeds response and decodeStr.
		decodeStr = response = StringTable.get(4187);
		this.activity = (Activity) context;
		this.mContext = context;
		this.url = url;
		this.scanFormat = scanFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr=addressStr;
		this.type= type;
		pdHelper=ProgressDialogHelper.getInstance();
	}
	
	public IsGiftAsynchTask(Context context, String url,
			String scanFormat, String username, String gps,
			String addressStr) {
		decodeStr = response = StringTable.get(4186);
		this.activity = (Activity) context;
		this.mContext = context;
		this.url = url;
		this.scanFormat = scanFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr=addressStr;
		pdHelper=ProgressDialogHelper.getInstance();
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int errorcode = 0;
		String locale = "";
		try {
			locale = AndroidUtil.getLanguage(mContext);
			String key = StringTable.get(4189);
			String secrete = StringTable.get(4190);
			String jsonS;
			boolean isUaid =StringTable.get(4191).equals(scanFormat);
			String invalidValue = StringTable.get(4192);
			String scanUrl = invalidValue;
			if(isUaid){
				if(url!=null &&!invalidValue.equals(url.trim())){
					// Only two markers are tested here; a URL with neither keeps scanUrl at
					// invalidValue and gives -2.
					if(url.contains(StringTable.get(4193))||
							url.contains(StringTable.get(4194))){
						// As in the type lookup, a missing separator makes indexOf return -1, and
						// +1 turns that into 0, so the whole string is kept.
						String[] urlNew = url.substring(url
								.indexOf(StringTable.get(4195)) + 1).split(StringTable.get(4196));
						if (urlNew != null && urlNew.length > 0) {
							scanUrl = urlNew[0].substring(urlNew[0].indexOf(StringTable.get(4197)) + 1);
							if (scanUrl == null || invalidValue.equals(scanUrl.trim())) {
								scanUrl =invalidValue;
							}
						}
					}
				}
			}else if(StringTable.get(4198).equals(scanFormat)){
				scanUrl = url;
			}else{
				scanUrl = url;
			}
			Log.d(StringTable.get(4199), StringTable.get(4188) + scanUrl);
			if(scanUrl==null||invalidValue.equals(scanUrl)){
				errorcode = -2;
			}else{
				ToGiveAwayRequestDto mDto = new ToGiveAwayRequestDto();
				mDto.setUaid(scanUrl);
				mDto.setLocale(locale);
				jsonS = JSON.toJSONString(mDto);
				String n = AndroidUtil.getN();
				String encodeStr = AndroidUtility.getEncodeJsonByGeneral(jsonS, n, key, secrete, mContext);
				if(encodeStr != null && !invalidValue.equals(encodeStr.trim())){
					encodeResponseDto = JSON.parseObject(encodeStr, EncodeResponseDto.class);
					if(encodeResponseDto.getErrCode() == 0){
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),n);
						if( response!= null && !invalidValue.equals(response.trim())){
							// The reply is parsed with flexjson's JSONDeserializer rather than
							// fastjson; a parse failure lands in the catch block as -1.
							responseDto = new JSONDeserializer<ToGiveAwayResponseDto>().deserialize(response,ToGiveAwayResponseDto.class);
							// Success here is errCode 146001, not 0. 146002 gives -7, which
							// onPostExecute resolves by comparing the user with the reply's
							// accessName, and any other value gives -6 with the server's message.
							if(responseDto.getErrCode() == 146001){
								errorcode = 0;
							}else if (responseDto.getErrCode() ==146002){
								errorcode = -7; 
							}else{
								errorcode = -6;
							}
						}else{
							errorcode = -2;
						}
					}else{
						errorcode = -5;
					}
					}else{
						errorcode = -3;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorcode = -1;
		}
		return errorcode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// On 0 the code is free to use: type 1 starts a product query and type 4 an accredit-code
		// task, each with its own table tag.
		if(result == 0){
			pdHelper.cancleDialog();
			if(type==1){
				if(type==1){
					ProductInfoQueryAsynchTask productInfoQueryAsynchTask=
							new ProductInfoQueryAsynchTask(mContext, username, url, scanFormat, gps, addressStr,StringTable.get(4200));
							productInfoQueryAsynchTask.execute();
				}
		}else if(type==4){
			RibbonUaidByAccreditCodeAsynchTask RibbonUaidByAccreditCodeAsynchTask = 
					new RibbonUaidByAccreditCodeAsynchTask(mContext, username, 
							url, scanFormat, gps, addressStr,StringTable.get(4201));
					RibbonUaidByAccreditCodeAsynchTask.execute();	
			}
		}else if(result == -7){
			// -7 has three outcomes. If username is a real name that differs from accessName, or
			// is the invalid marker, then a set accessName shows msg_product_person and an unset
			// one opens V2AuthorizationCodeActivity. If username equals accessName, the flow
			// continues as on success but with other tags. Example: a matching username with type
			// 4 runs RibbonUaidByAccreditCodeAsynchTask with the 4206 tag.
			String invalidValue = StringTable.get(4202);
			String nameKey = StringTable.get(4203);
			String codeKey = StringTable.get(4204);
			if(!invalidValue.equals(username)&&!username.equals(responseDto.getAccessName())){
				pdHelper.cancleDialog();
				if(responseDto.getAccessName()!=null&&!invalidValue.equals(responseDto.getAccessName())){
					AndroidUtil.showToastMessage(mContext, R.string.msg_product_person);
				}else{
					if(type==1){
						Intent intent = new Intent(mContext,V2AuthorizationCodeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(codeKey, responseDto.getAccessCode());
						bundle.putString(nameKey, responseDto.getAccessName());
						intent.putExtras(bundle);
						// Request code 9 marks type-1 authorization so the hosting activity's
						// onActivityResult can tell it from 27, which is used for type 4; the
						// access code and name travel in the bundle under table keys.
						activity.startActivityForResult(intent, 9);
					}else if(type==4){
						Intent intent = new Intent(mContext,V2AuthorizationCodeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(codeKey, responseDto.getAccessCode());
						bundle.putString(nameKey, responseDto.getAccessName());
						intent.putExtras(bundle);
						activity.startActivityForResult(intent, 27);
					}	
				}
			}else if(invalidValue.equals(username)){
				pdHelper.cancleDialog();
				if(responseDto.getAccessName()!=null&&!invalidValue.equals(responseDto.getAccessName())){
					AndroidUtil.showToastMessage(mContext, R.string.msg_product_person);
				}else{
					if(type==1){
						Intent intent = new Intent(mContext,V2AuthorizationCodeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(codeKey, responseDto.getAccessCode());
						bundle.putString(nameKey, responseDto.getAccessName());
						responseDto.getAccessCode();
						intent.putExtras(bundle);
						activity.startActivityForResult(intent, 9);
					}else if(type==4){
						Intent intent = new Intent(mContext,V2AuthorizationCodeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(codeKey, responseDto.getAccessCode());
						bundle.putString(nameKey, responseDto.getAccessName());
						responseDto.getAccessCode();
						intent.putExtras(bundle);
						activity.startActivityForResult(intent, 27);
					}	
				}
			}else{
				// Reached when username is a real name equal to accessName, so the scan goes on as
				// if the code were free.
				pdHelper.cancleDialog();
				if(type==1){
					ProductInfoQueryAsynchTask productInfoQueryAsynchTask=new ProductInfoQueryAsynchTask(mContext, username, url, scanFormat, gps, addressStr,StringTable.get(4205));
					productInfoQueryAsynchTask.execute();
				}else if(type==4){
					RibbonUaidByAccreditCodeAsynchTask RibbonUaidByAccreditCodeAsynchTask=
					new RibbonUaidByAccreditCodeAsynchTask(mContext, username, 
							url, scanFormat, gps, addressStr,StringTable.get(4206));
					RibbonUaidByAccreditCodeAsynchTask.execute();	
				}
			
			}
			
		} else if( result == -2){
			// The remaining codes close the dialog and toast; -5 and -6 show the server's own
			// message from the envelope or from the reply.
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, R.string.scan_fail);
		} else if( result == -3){
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
		}else if( result == -6){
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		} else if(result == -5){
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		} else {
			pdHelper.cancleDialog();
			AndroidUtil.showToastMessage(mContext, R.string.fail);
		}
	}	
	
	/**
	 * Shows the query dialog on the UI thread; every branch of onPostExecute closes it before any
	 * next step starts.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext,
				mContext.getString(R.string.pd_query));
	}
	
}
