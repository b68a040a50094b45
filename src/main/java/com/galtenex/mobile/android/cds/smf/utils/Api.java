package com.galtenex.mobile.android.cds.smf.utils;

import com.galtenex.mobile.android.cds.smf.entity.QKLInfoBean;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The server calls made through Retrofit ({@link HttpUtils#getApi()}). The endpoints' paths are not
 * part of the project, so each call goes to the base address itself.
 */
public interface Api {

	/** The blockchain record of a product. */
	@GET(".")
	Call<QKLInfoBean> GetQKLInfo(@Query("type") String type, @Query("uaid") String uaid);

	/** Uploads the user's portrait. */
	@Multipart
	@POST(".")
	Call<ResponseBody> upload(@Part MultipartBody.Part file);
}
