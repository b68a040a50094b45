/*
 * Integer error codes, one per failure category, with a trailing comment naming each category.
 * Callers see only the numbers, so changing a value changes what receivers of that code get.
 */
package com.galtenex.library;

public class YESTokenAPIConstant {

	public final static int PARAMETER_NULL_ERROR = 100001;// 参数空
	public final static int DECRYPT_ERROR = 100002;// 解密错误
	public final static int ENCRYPT_ERROR = 100003;// 加密错误
	public final static int OTP_GENERATION_ERROR = 100004;// otp生成错误
	public final static int IO_ERROR = 100005;// IO错误
	public final static int SD_ERROR = 100006;// sd卡错误
	public final static int OTHER_ERROR = 100007;// 其他错误
	public final static int NET_ERROR = 100008;// 网络错误
	public final static int DATA_ERROR = 10009;// 数据错误
	public final static int RQ_FORMATTER_ERROR = 100010;// 数据格式错误
}
