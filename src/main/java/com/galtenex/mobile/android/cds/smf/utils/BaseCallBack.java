package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Retrofit callback that hands a successful answer to onSuccess, and a failed call or an
 * unsuccessful HTTP status to onError.
 */
public abstract class BaseCallBack<T> implements Callback<T> {

	protected Context mContext;

	public BaseCallBack(Context context) {
		mContext = context;
	}

	public abstract void onSuccess(Call<T> call, Response<T> response);

	public abstract void onError(Call<T> call, Throwable t);

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response.isSuccessful()) {
			onSuccess(call, response);
		} else {
			onError(call, new HttpException(response));
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		onError(call, t);
	}
}
