/*
 * Gathers app-wide static settings and helpers: groups of constants in nested interfaces,
 * selection of the app id and key, building the server address, toasts and alert dialogs, QR
 * bitmap creation, Base64 file conversion, RSA and AES encryption of request text, UAID extraction
 * from scanned codes, permission prompts and bitmap decoding. Mutable static fields are shared by
 * every caller, so a call to setAPPID, setHttp or getAndroidId changes what later calls read.
 * These fields include APPID, APPKEY, HTTP, STRHTTP, SECRET_ID, preferenceHelper and
 * lastClickTime. Strings are fetched from StringTable.get by index rather than written as
 * literals. Several helpers assign PreferenceHelper.getInstance(context) to the shared
 * preferenceHelper before they read saved settings through it.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import strings.StringTable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.galtenex.mobile.android.cds.gmp.content.model.RequestBacisDto;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.QRCodeParam;
import com.galtenex.scan.utils.PreferenceHelper;
import com.galtenex.vccard.algorithm.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

import javax.crypto.Cipher;

/**
 * Has no instance state: every field, method and nested interface here is static.
 */
public class AndroidUtil {
  public static final String NATURE_PIC = null;
  public static final String COMPANY_CODE = null;
	public static final String ABOUT_URL = null;
	public static final String pp_cn = null;
	public static final String pp_en = null;

	//手机系统
	public static final String OS = null;
	public static final String SAFE_MODE = null;
	public static final String PUBLICKEY_STATUS = null;

	private static final String PACKAGE_URL_SCHEME = null;
	private static final int BLACK = 0;

		public static final String IP = null;
		public static final String IP_QA = null;
	public static final String IP_95 = null;
	public static final String IP_QA_52_175_20_204 = null;
  public static final String IP_AR2 = null;
  public static final String IP_PE = null;
  public static final String PORT = null;

	public static final String IP_AR2_DEMO = null;
	public static final String IP_QA_218 = null;
  public static final String IP_AWSPOC = null;
  public static final String HOSTNAME_ACCESSREAL = null;
  public static final String HOSTNAME_AXBINFOSEC = null;
  public static final String APPID_AR2 = null;

	public static final String APP_CODE = null;

	public static final int FAKE_KEY = 0;
	public static final int PRODUCT_KEY = 0;
	public static final int BOTTOM_LAYOUT = 0;
	public static final int PERSON_KEY = 0;
	public static final int SETTING_KEY = 0;
	public static final int SCANNER_KEY = 0;

	public static final int HANDLER_MSG = 0;
	public static final int HANDLER_MSG2 = 0;
	public static final int HANDLER_MSG3 = 0;
	public static final int HANDLER_MSG4 = 0;
	public static final int HANDLER_MSG5 = 0;
	public static final int HANDLER_MSG6 = 0;
	public static final int TOAST_HEIGHT = 0;
	public static final int WHITE_BLOCK = 0;
	public static final int HISTORY_KEY = 0;
	public static final int SMS_CODE = 0;
	public static final int EMAIL_CODE = 0;
	public static final int LIGHT_ON = 0;
	public static final int LIGHT_OFF = 0;
	public static final int WRONG_TIME = 0;
	public static final int CHANGE_CODE = 0;
	public static final int RESET_CODE = 0;
	public static final int USERTYPE = 0;
	/**
	 * Not final, unlike the other id and key fields; setAPPID copies this and APPID_95 for one
	 * customer, so they must be assigned before that call or the copy is null.
	 */
	public static String APPKEY_95;
	public static final String APPKEY_AR2 = null;
  public static final String APPKEY_PE = null;
	public static final String APPKEY_QA_52_175_20_204 = null;
	public static final String APPKEY_QA_218 = null;
  public static final String APPID_QA_52_175_20_204 = null;
	public static final String APPID_QA_218 = null;
  public static final String APPKEY_AWSPOC = null;
  public static final String APPKEY_QA = null;
	public static String APPID_95;
  public static final String APPID_QA = null;
  public static final String APPID_AWSPOC = null;
  public static final String APPKEY_DEMO = null;
  public static final String APPID_PE = null;

	public final static String limitedLiabilityWarrantyRegister = null;
	public final static String limitedLiabilityWarrantyProduct = null;
	public final static long DURATION = 0;
	public static final int MIN_DELAY_TIME = 0;
	/**
	 * Time in milliseconds of the last click accepted by either isFastDoubleClick overload; it
	 * starts at 0, so the first call never counts as a double click.
	 */
	private static long lastClickTime;

	public static final String t_s_cn = null;
	public static final String t_s_en = null;
	public static final int IV_TITLE = 0;
	public static final int IV_TITLE_CN = 0;
	public final static String APPID_DEMO = null;

	/**
	 * Hold whatever setAPPID last chose and stay null until setAPPID runs.
	 */
	public static String APPID;
	public static String APPKEY;

	// registers this class's strings with the string table before the fields below are set
	static {
		StringTable.init(AndroidUtil.class, 179);
	}

	/**
	 * 对象转化为map
	 */
	 public static HashMap objectToMap(Object obj){
		// A null bean yields null rather than an empty map, so callers must check before
		// iterating.
		if(obj==null){
			return null;
		}
		//inside which is the definition of add objectToMap method
		HashMap<String, String> map= new HashMap<String, String>();
		Class clazz=obj.getClass();                    //get bean's class
		// getDeclaredFields covers only fields declared on the runtime class itself, so fields
		// inherited from a superclass are not put in the map.
		Field[] fs=clazz.getDeclaredFields();          //get the attributes of bean
		for (Field field : fs) {
			field.setAccessible(true);                 //**** Setting the level of attributes, vital! ****
			try {
				// Fields whose value is null are skipped, so the map holds only non-null entries,
				// each stored as its toString text.
				if(field.get(obj)!=null)
				map.put(field.getName(), field.get(obj).toString());
			} catch (Exception e) {
				// A field that cannot be read is printed and skipped, and the loop goes on with
				// the remaining fields.
				e.printStackTrace();
			} 
		} 
		return map;
		
	}

	//请求方式
	public interface ReqType{
		public static final int GET = 0;
		public static final int POST = 0;
		public static final int DEL = 0;
		/**
		 * Reading this non-constant field triggers initialization of the interface, which runs
		 * initialize and its StringTable.init call with this interface's class and number. Every
		 * nested interface below repeats the pattern with its own number.
		 */
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(ReqType.class, 882);
			return true;
		}
	}

	//颜色
	public static int HEAD_COCOR = R.color.sky_blue;
	/**
	 * Colour resource ids that are not final, so any caller may reassign them; getTextWhite
	 * rewrites TEXT_WHITE.
	 */
	public static int BODY_COCOR = R.color.sky_blue1;
	public static int WINE_HEAD_COCOR = R.color.red_wine;
	public static int WINE_BODY_COCOR = R.color.red_wine_body;
	public static int TEXT_WHITE = R.color.white;
	//皮肤
	public static int SKIN;
	//logo
	public static int LOGO;
	//是否是demo
	public static boolean isDemo;
	public interface LogoUtil {
		public final static int LOGO_0 = 0;
		public static final int LOGO_1 = 0;
		public static final int LOGO_2 = 0;
		public static final int LOGO_3 = 0;
		public final static String GESTURE_1 = null;
		public final static String DEMO_1 = null;
		public final static String GESTURE_0 = null;
		public final static String DEMO_0 = null;
		public final static String PASSWORD_1 = null;
		public final static String PASSWORD_2 = null;
		public final static String GIFT_1 = null;
		public final static String GIFT_0 = null;
		public final static int SKIN_0 = 0;
		public final static int SKIN_1 = 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(LogoUtil.class, 614);
			return true;
		}
	}

	public interface SMFLink{
		public final static String LINK1 = null;
		public final static String TITLE1 = null;

		public final static String LINK2 = null;
		public final static String TITLE2 = null;

		public final static String LINK3 = null;
		public final static String TITLE3 = null;

		public final static String LINK4 = null;
		public final static String TITLE4 = null;

		public final static String LINK5 = null;
		public final static String TITLE5 = null;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(SMFLink.class, 327);
			return true;
		}
	}

	//防伪协议类型
	public interface AxRAuth{
		public final static int AUTH_UNCERTAIN = 0;
		public final static int AUTH_TRUE = 0;
		public final static int AUTH_FAKE = 0;
		public final static int AUTH_NOT_VERIFY = 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(AxRAuth.class, 693);
			return true;
		}
	}

	//QR-code类型
	public interface QRCodeType{
		public final static int SHELF = 0;
		public final static int CE_TYPE = 0;
		public final static int PLAIN_AUTH = 0;
		public final static int PLAIN_VERIFICATION = 0;
		public final static int PLAIN_ARGOT = 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(QRCodeType.class, 1);
			return true;
		}
	}

	public interface ARResult{
		public final static int QRRESULTFAKE = 0;
		public final static int QRRESULTNORM = 0;
		public final static int NOTDATA = 0;
		public final static int QRRESULTREAL = 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(ARResult.class, 355);
			return true;
		}
	}

	public interface UrlUtil{
		public final static String SCANFCODE = null;
		public final static String USERSCANFCODE = null;
		public final static String SCAN_UAID = null;
		public final static String PRODREGISTER = null;
		public final static String PRODREGISTERS = null;
		public final static String TURNIN = null;
		public final static String BWL = null;
		public final static String GETDATA = null;
		public final static String GETTDATA = null;
		public final static String AUTOSHIP = null;
		public final static String GETPK = null;
		public final static String REGISTER = null;
		public final static String LOGIN = null;
		public final static String CHECKPWD = null;
		public final static String QUERYWAREHOUSELIST = null;
		public final static String FINDTOANDFRO = null;
		public final static String HISTORYVERIFY = null;
		public final static String HISTORYDEL = null;
		public final static String HISTORYQUERY = null;
		public final static String INSERTFRIEND = null;
		public final static String DELETEFRIEND = null;
		public final static String GETFRIENDLIST = null;
		public final static String MESSAGETOKEN = null;
		public final static String DOWNLOADTOKEN = null;
		public final static String DOWNLOADIMG = null;
		public final static String DOWNLOADVIDEO = null;
		public final static String GETTOKEN = null;
		public final static String UPLOADIMG = null;
		public final static String DOWNLOAD = null;
		public final static String VSS = null;
		public final static String BARCODEGETURL = null;
		public final static String HIGHTLIGHTRECEIVE = null;
		public final static String REFRESHTOKEN = null;
		public final static String BADGEFINDPAGE = null;
		public final static String ADFINDPAGE = null;
		public final static String BADGESAVE = null;
		public final static String BADGEDELETE = null;
		public final static String BADGEEXPORTCVS = null;
		public final static String GETNEWS = null;
		public final static String MESSAGERECEIVE = null;
		public final static String SENDGIFT = null;
		public final static String SCANFAXRCODE = null;
		public final static String USERSCANFAXRCODE = null;
		public final static String GETTHIRDIDBYQRCODE = null;
		public final static String CHANGEPWDBYOLDPWD = null;
		public final static String CHANGEPWDBYCODE = null;
		public final static String MESSAGEHISTORY = null;
		public final static String DELMSG = null;
		public final static String RECOMMEND = null;
		public final static String FEEDBACK = null;
		public final static String FEEDBACKPERSONALPAGE = null;
		public final static String UAIDFEEDBACK = null;
		public final static String UAIDFEEDBACKGET = null;
		public final static String VERSIONCHECK = null;
		public final static String VERSIONUPDATING = null;
		public final static String GETUSERFUN = null;
		public final static String REGISTERUSER = null;
		public final static String GETUSERPOINT = null;

		public final static String PACK = null;
		public final static String APPLYTRANSFER = null;
		public final static String RECEIVEUAID = null;
		public final static String FINDWAREHOUSESHELFLIST = null;
		public final static String FINDWAREHOUSEPOSITIONLIST = null;
		public final static String STORAGE = null;
		public final static String HASNOTREADPRODUCT = null;
		public final static String USER = null;
		public final static String SCAN_UAID_BY_STAFF = null;
		public final static String PRODMAINTAIN = null;
		public final static String PRODMAINTAINGET = null;
		public final static String PRODMAINTAINHISTORY = null;
		public final static String PRODREGISTERSGET = null;

		public final static String MAILVERIFYCODE = null;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(UrlUtil.class, 55);
			return true;
		}

	}
	//URL String
	public interface UrlParameter{
		//服务器
      public final static String SERVER_NAME = null;  //服务器名称
      public final static String SERVER_URL = null; //服务器地址

		public final static String USER_INFO_REGISTER_PARAMETER = null;
		public final static String USER_INFO_REGISTER_URL_RESFUL = null;

		/** login */
		public final static String USER_LOGIN_QUERY_PARAMETER = null;
		public final static String USER_LOGIN_URL_RESFUL = null;

		public final static int ANDROID_PLATFORM = 0;
		public final static String USER_QUERY_PARAMETER = null;
		public final static String USER_QUERY_URL_RESFUL = null;
		public final static String USER_QUERY_URL = null;

		//未知
		public final static String UNKNOW_STR = null;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(UrlParameter.class, 30);
			return true;
		}
	}

	public interface UserQuery{
    public final static String RESPONSE_DTO = null;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(UserQuery.class, 1067);
			return true;
		}
	}

	public interface UserFun{
    public final static String BARCHODE_SCAN = null;
    public final static String NAME_CARD_SCAN = null;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(UserFun.class, 923);
			return true;
		}
	}


	public interface ActionType{
		public final static int LOGIN 								= 0;
		public final static int REGISTER							= 0;
		public final static int RESETPWD							= 0;
		public final static int ENG_LOGIN							= 0;
		public final static int SCAN_SKU							= 0;
		public final static int SCAN_UAID							= 0;
		public final static int BIND_UAID							= 0;

		public final static int MESSAGE							    = 0;
		public final static int FEEDBACK							= 0;
		public final static int EDIT								= 0;
		public final static int PARTNER								= 0;

		public final static int SCAN_QUERY							= 0;
		public final static int RECEIVE_BACK						= 0;
		public final static int POINT_BACK							= 0;
		public final static int BIND_ORDER							= 0;
		public final static int BIND_ORDER_USER						= 0;


		public final static int WAREHOUSE 							= 0;
		public final static int SEARCH_COUNTRY						= 0;
		public final static int SEARCH_AREA							= 0;
		public final static int COLLECT_QUERY						= 0;
		public final static int STAFF_SCAN							= 0;
		public final static int SCAN_RECEIVE						= 0;
		public final static int SCAN_REGISTER						= 0;
		public final static int SCAN_EXCHANGE_BACK                  = 0;
		public final static int SCAN_REGISTER_BACK 					= 0;
		public final static int GMP_PRODUCT_REGISTER = 0;
		public final static int GMP_PRODUCT_WARRANTY = 0;
		public final static int SCAN_SN								= 0;


		public final static int LANGUAGE 							= 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(ActionType.class, 256);
			return true;
		}

	}

	public interface ResultCode{
		public final static int BACK_SCAN 							= 0;
		public final static int BACK_LIST 							= 0;
		public final static int BACK_HOME							= 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(ResultCode.class, 533);
			return true;
		}
	}
	//Intent extra
	public interface IntentUtil{
		public final static String SCAN_TYPE 								= null;
		public final static int SCAN_BORROW_CODE							= 0;
		public final static int SCAN_RETURN_CODE							= 0;
		public final static int SCAN_TOKEN_CODE 							= 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(IntentUtil.class, 656);
			return true;
		}
	}

	public interface DialogParameter{
		public final static int NO_INTERNET									= 0;
		public final static int SHOW_WAITING_DIALOG							= 0;
		public final static int HIDDEN_WAITING_DIALOG						= 0;
		public final static int CLEAR_LISTVIEW_ADAPTER						= 0;
		public final static int OFFLINE_MODEL						        = 0;
		public final static int REFRESH_LAYOUT								= 0;
		public final static int BORROW_SUCCESS								= 0;
		public final static int BORROW_FAIL									= 0;
		public final static int DOWNLOAD_TOKEN_FAIL							= 0;
		public final static int DOWNLOAD_TOKEN_SUCCESS						= 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(DialogParameter.class, 365);
			return true;
		}
	}

	public interface HttpResponseUtil{
		public final static int SUCCESS = 0;
		public final static int WRONG_FORMAT = 0;
		public final static int NOT_RESPONSE = 0;

		public final static int DECODE_RESPONSE = 0; //use for decode the json string
		public final static int ENCODE_RESPONSE = 0; //use for encode the json string
		public final static int NOT_PUBLIC_KEY = 0;
		public final static int DEFAULT = 0;

		public final static int SPECIAL1 = 0;
		public final static int SPECIAL2 = 0;
		boolean INITIALIZED = initialize();

		static boolean initialize() {
			StringTable.init(HttpResponseUtil.class, 127);
			return true;
		}


	}

  /**
   * 根据传入客户名，设置appid 和 appkey
   * @param customer
   */
	public static void setAPPID(String customer) {
    // The customer is compared with a run of table strings in order, and the first match sets both
    // APPID and APPKEY from the table entries paired with it. Because each test calls equals on
    // the table string, a null customer matches nothing and takes the default pair.
    boolean isDefault = StringTable.get(19899).equals(customer);
    String defaultKey = StringTable.get(19900);
    String defaultId = StringTable.get(19901);
    if (isDefault) {
      AndroidUtil.APPID = defaultId;
      AndroidUtil.APPKEY = defaultKey;
    }else if (StringTable.get(19902).equals(customer)) {
      AndroidUtil.APPID = StringTable.get(19903);
      AndroidUtil.APPKEY = StringTable.get(19904);
    }else if (StringTable.get(19905).equals(customer)) {
      AndroidUtil.APPID = StringTable.get(19906);
      AndroidUtil.APPKEY = StringTable.get(19907);
    }else if (StringTable.get(19908).equals(customer)) {
      AndroidUtil.APPID = StringTable.get(19909);
      AndroidUtil.APPKEY = StringTable.get(19910);
    }else if (StringTable.get(19911).equals(customer)) {
      AndroidUtil.APPID = StringTable.get(19912);
      AndroidUtil.APPKEY = StringTable.get(19913);
    }else if (StringTable.get(19914).equals(customer)) {
      AndroidUtil.APPID = StringTable.get(19915);
      AndroidUtil.APPKEY = StringTable.get(19916);
    }else if (StringTable.get(19917).equals(customer)) {
      AndroidUtil.APPID = StringTable.get(19918);
      AndroidUtil.APPKEY = StringTable.get(19919);
    }else if (StringTable.get(19920).equals(customer)) {
      // This branch copies the mutable APPID_95 and APPKEY_95, so the result is whatever they hold
      // at call time.
      AndroidUtil.APPID = AndroidUtil.APPID_95;
      AndroidUtil.APPKEY = AndroidUtil.APPKEY_95;
      }else{
      //默认
      AndroidUtil.APPID = defaultId;
      // Any unmatched customer gets the same default pair as the first branch.
      AndroidUtil.APPKEY = defaultKey;
    }
  }
	//导航栏颜色
	public static int getTextWhite(){
		// SKIN 0 selects white and SKIN 1 black. Any other value leaves TEXT_WHITE unchanged,
		// which is R.color.white unless something reassigned it.
		if(SKIN==0){
			TEXT_WHITE=R.color.white;
		}
		else if(SKIN==1){
			TEXT_WHITE=R.color.black;
		}
		return TEXT_WHITE;
	}
	public static int getIcon(int icon){
		// The icon argument is ignored; the result is the current TEXT_WHITE, whatever was last
		// stored there.
		return TEXT_WHITE;
	}
	/**
	 * These initializers run in source order after the static block that calls StringTable.init,
	 * so the table is set up before these get calls.
	 */
	public static String HTTP = StringTable.get(19859);
	public static String HTTPS = StringTable.get(19860);
	public static String STRHTTP = StringTable.get(19861);
	public static String STRHTTPS = StringTable.get(19862);
	public static boolean isHttps = false;
	public static void setHttp(){
		// Each call flips isHttps and swaps HTTP and STRHTTP to the other pair of table strings.
		// The values come from entries 19922 to 19925, not the 19859 to 19862 used by the
		// initializers, so even after two calls the strings need not match their starting values.
		if(isHttps){
			HTTP = StringTable.get(19922);
			STRHTTP = StringTable.get(19923);
			isHttps = false;
		}
		else{
			HTTP = StringTable.get(19924);
			STRHTTP = StringTable.get(19925);
			isHttps = true;
		}
	}
	public static String CDSSERVER = StringTable.get(19863);

	/**
	 * Reassigned by apiBuild, RSAEncrypt, getQRCodeParam and getSkinPath each time they run, and
	 * null until one of them does.
	 */
	public static PreferenceHelper preferenceHelper = null;

	//构建原始
	public static String apiBuild(Context context, String port){
		// The address is the concatenation of a saved scheme, a saved name part, a fixed table
		// separator, a saved path part and the port. Each saved piece falls back to a default when
		// nothing is stored, and the scheme falls back to the current value of the HTTPS field.
		preferenceHelper = PreferenceHelper.getInstance(context);
		String str_http = preferenceHelper.getSavedData(StringTable.get(19871), HTTPS);
		String str_name = preferenceHelper.getSavedData(StringTable.get(19872), StringTable.get(19873));
		String str_cds = preferenceHelper.getSavedData(StringTable.get(19875), StringTable.get(19876));
		String str = str_http + str_name + StringTable.get(19874) + str_cds + port;
		return str;
	}
	/**
	 * Starts as a table string; getAndroidId replaces it with the device id while it still equals
	 * entry 19881.
	 */
	public static String SECRET_ID = StringTable.get(19864);


	/**
	 * base64加密
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized from file.length() cast to int, and one read call is used to fill it
		// before the stream is closed.
		byte[] buffer = new byte[(int)file.length()];
		inputFile.read(buffer);
		inputFile.close();
		String encodedString = Base64.encode(buffer).toString();
		return encodedString;
	}

	/**
	 * base64解密
	 * @param base64Code
	 * @param targetPath
	 * @throws Exception
	 */
	public static void decoderBase64File(String base64Code,String targetPath) throws Exception {
		// The whole string is decoded in memory, then targetPath is created or overwritten with
		// those bytes.
		byte[] buffer = Base64.decode(base64Code);
		FileOutputStream out = new FileOutputStream(targetPath);
		out.write(buffer);
		out.close();
	}

	public static String getAndroidId(Context context){
		// SECRET_ID serves as a cache, and Settings.Secure is queried only while it still equals
		// entry 19881. After the first lookup the stored id is returned directly. If the lookup
		// returns null, SECRET_ID becomes null, the equals test then fails, and null is returned
		// from then on.
		if(StringTable.get(19881).equals(AndroidUtil.SECRET_ID)) {
		   String mAndroidId = Settings.Secure.getString(context.getContentResolver(),
					  StringTable.get(19882));
			AndroidUtil.SECRET_ID = mAndroidId;
		}
		return AndroidUtil.SECRET_ID;

	}
	public static boolean isLargeScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float density = dm.density;
		// The diagonal in pixels divided by density times 160 gives inches, because density is the
		// ratio to a 160 dpi screen. For example, 1080x1920 at density 3.0 gives about 2203 / 480
		// ≈ 4.59 inches and so false. 1200x1920 at density 1.5 gives about 2264 / 240 ≈ 9.43
		// inches and so true.
		double screenDiagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		double widthInches = screenDiagonal / (density * 160);
		if (widthInches > 6) {
			return true;
		}
		return false;
	}
	public static void setDialogShow(DialogInterface dialog, boolean show) {
		try {
			// Reflection sets a field declared in the dialog's superclass, named by a table
			// string, to the given flag. Any failure, such as the field missing on that class, is
			// printed and ignored.
			Field field = dialog.getClass().getSuperclass().getDeclaredField(StringTable.get(19921));
			field.setAccessible(true);
			field.set(dialog, show);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void showToastMessage(String message){
		// Both of these overloads use the application-wide CustomersApplication.mContext rather
		// than a caller's context, and show the toast at the default position.
		Toast.makeText(CustomersApplication.mContext, message, Toast.LENGTH_LONG).show();
	}
	public static void showToastMessage(int message){
		Toast.makeText(CustomersApplication.mContext, message, Toast.LENGTH_LONG).show();
	}
	public static void showToastMessage(Context context, int message){
		// The resource id is resolved to text first, so a bad id throws here before any toast is
		// built.
		String msg = context.getString(message);
        showToastDialog(context, msg);
	}	
	public static void showToastMessage(Context context, String message){
        showToastDialog(context, message);
	}	
	private static void showToastDialog(Context context,String message){
            Toast toastStart = Toast.makeText(context, message, Toast.LENGTH_LONG);  
            // Gravity.TOP with a y offset of 450 places the toast 450 pixels below the top edge,
            // unlike the overloads without a context, which use the default position.
            toastStart.setGravity(Gravity.TOP, 0, 450);    
            toastStart.show();
	}	

	public static Bitmap createQRCode(String str,int widthAndHeight) throws WriterException {  
	         Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
	         hints.put(EncodeHintType.CHARACTER_SET, StringTable.get(19880));  

	         // ZXing may return a matrix larger than requested when the code needs more modules,
	         // so width and height are read back from the matrix instead of reusing
	         // widthAndHeight.
	         BitMatrix matrix = new MultiFormatWriter().encode(str,  
	                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);  

	         int width = matrix.getWidth();  
	         int height = matrix.getHeight();  

	         // A new int array is all zero, which in ARGB is fully transparent, so unset modules
	         // stay transparent and only set modules become opaque black. The index is row-major:
	         // x=3, y=2 at width 200 lands at 403.
	         int[] pixels = new int[width * height];  
	         for (int y = 0; y < height; y++) {  
	          for (int x = 0; x < width; x++) {  
	              if(matrix.get(x, y)){  
	                  pixels[y * width + x] = 0xff000000;  
	              }  
	          }  
	         }  

	         Bitmap bitmap = Bitmap.createBitmap(width, height,  
	                   Bitmap.Config.ARGB_8888);  
	         bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
	         return bitmap;  
	     } 

	public static void showAlertDialog(Context context, String title, String msg, Boolean shouldFinish){
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		};
		// The only button has an empty listener, so a click just closes the dialog through
		// AlertDialog's usual dismissal; shouldFinish is not read.
		alertDialog.setButton(StringTable.get(19926), onClickListener);
		alertDialog.show();
	}
	
	public static BitmapFactory.Options setOptions(BitmapFactory.Options opt){
		// The Options object passed in is changed in place and returned. inSampleSize 1 decodes at
		// full size, and RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha.
		opt.inJustDecodeBounds = false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = 0x00000001;
		return opt;
	}
	//two random eight-digit numbers joined by a separator
	public static String getN(){
		Random rand = new Random();
		// nextInt(89999999) gives 0 to 89999998, so adding 10000000 yields 10000000 to 99999998,
		// always eight digits. For example, a draw of 12345 becomes 10012345.
		int N = rand.nextInt(89999999) + 10000000;
		return N + StringTable.get(19890) + (rand.nextInt(89999999) + 10000000);
	}

	/**
	 * 获取语言
	 * @param context 上下文
	 * @return
	 */
	public static String getLanguage(Context context){
		 Resources resources = context.getResources();
         Configuration config = resources.getConfiguration(); 
         String language = config.locale.getLanguage();
         String logMsg = StringTable.get(19883) + language + StringTable.get(19884);
			Log.d(StringTable.get(19885), logMsg);
         // The language code is matched with contains against table entries. The first match maps
         // to entry 19887, and every other code, whether or not it matches the second test, maps
         // to entry 19889, so only two results are possible.
         if (language.contains(StringTable.get(19886))) {
 			language = StringTable.get(19887);
         }else{
       if (language.contains(StringTable.get(19888))) {
 				 language = StringTable.get(19889);
			}else {
				 language = StringTable.get(19889);
			}
     }
		 return language;
	}


	/**
	 * json 加密
	 * @param jsonStr
	 * @return
	 */
	public static String enCodeJson(String jsonStr,String PK) throws Exception {
		// Delegates to AESCipher with PK as the key, and any exception it throws reaches the
		// caller.
		String encodedJsonString = AESCipher.aesEncryptString(jsonStr,PK);
		return encodedJsonString;
	}

	/**
	 * 解析加密的json
	 * @param encodedJsonString
	 * @return
	 */
	public static String deCodeJson(String encodedJsonString,String PK) {
		// Unlike enCodeJson this declares no checked exception, so failure handling is whatever
		// aesDecryptString does.
		String jsonString = AESCipher.aesDecryptString(encodedJsonString,PK);
		return jsonString ;
	}
	/**
	 * 字符串加密
	 * @param content
	 * @return
	 * @throws Exception 
	 */
	public static String RSAEncrypt(Context context, String content) throws Exception{
		String RSAResource;
		FileInputStream fis;
		// An X.509 certificate is read from a key file, its RSA public key encrypts the bytes of
		// content, and the result is returned Base64-encoded. A saved status decides the source:
		// at its default value the bundled raw resource public_key_1 is first copied over the key
		// file on storage, and otherwise the existing file is read as it is.
		preferenceHelper = PreferenceHelper.getInstance(context);
		String statusKey = StringTable.get(19865);
		String defaultStatus = StringTable.get(19866);
		String savedData = preferenceHelper.getSavedData(statusKey, defaultStatus);
		String separator = StringTable.get(19867);
		if (defaultStatus.equals(savedData)) {
			InputStream in = context.getResources().openRawResource(R.raw.public_key_1);
			// The directory and file are created if absent, and then whatever sits at the path,
			// even a directory, is deleted so that the output stream writes a fresh file.
			if (!FileUtils.isFileExist(HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY)) {
				FileUtils.createSDDir(HttpUtil.PUBLIC_KEY_PATH);
				FileUtils.createSDFile(HttpUtil.PUBLIC_KEY_PATH,HttpUtil.PUBLIC_KEY);
			}
			File file = new File(FileUtils.SDPATH + separator + HttpUtil.PUBLIC_KEY_PATH + separator + HttpUtil.PUBLIC_KEY);
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				}else {
					FileUtils.forceDelete(file);
				}
			}
			FileOutputStream outStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = -1;
			// The copy runs in 1024-byte chunks until read returns -1 at the end of the stream,
			// then both streams are closed before the file is reopened for reading.
			while ((length = in.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}
			in.close();
			outStream.close();
			fis = new FileInputStream(FileUtils.SDPATH + separator + HttpUtil.PUBLIC_KEY_PATH + separator + HttpUtil.PUBLIC_KEY );
		}else {
			RSAResource = FileUtils.SDPATH+separator+HttpUtil.PUBLIC_KEY_PATH+separator+HttpUtil.PUBLIC_KEY;
			// Opening the file once before the real open makes a missing key file throw
			// FileNotFoundException here, before any certificate parsing.
			fis = new FileInputStream(RSAResource);
			fis.close();
			fis = new FileInputStream(FileUtils.SDPATH + separator + HttpUtil.PUBLIC_KEY_PATH + separator + HttpUtil.PUBLIC_KEY);
		}
		
		CertificateFactory cf = CertificateFactory.getInstance(StringTable.get(19868));
		X509Certificate c;
		// The finally block closes the key stream whether or not certificate parsing succeeds.
		try {
			c = (X509Certificate) cf.generateCertificate(fis);
		} finally {
			fis.close();
		}
		// The cast throws ClassCastException if the certificate carries a non-RSA key.
		RSAPublicKey pk = (RSAPublicKey)c.getPublicKey();
		Cipher cipher = Cipher.getInstance(StringTable.get(19869));
		cipher.init(Cipher.ENCRYPT_MODE,pk);
		// One doFinal call accepts only a limited number of bytes, a bound set by the key size and
		// the padding of the table-named transformation, so over-long content throws here.
		byte[] eccode =cipher.doFinal(content.getBytes(StringTable.get(19870)));
		String encryptString = new String(Base64.encode(eccode));
		return encryptString;
	}

	/**
	 * 解析UAID
	 * @param qrCode 含UAID的码
	 * @return
	 */
	public static String getUaid(String qrCode) {
		// qrCode is returned unchanged when checkUaid rejects it, when parsing throws, or when the
		// extracted value trims to the placeholder string.
		String uaidStr = qrCode;
		if (checkUaid(qrCode)) {
			try {
				// Parsing starts just after the first occurrence of one marker, or at index 0 if
				// it is absent, because indexOf gives -1. The rest is split on a second table
				// string, which split treats as a regex, and the first piece keeps only the text
				// after a third marker, or all of it when that marker is missing.
				String pramStr = qrCode.substring(qrCode.indexOf(StringTable.get(19894)) + 1);
				String[] uaidPram = pramStr.split(StringTable.get(19895));
				String placeholder = StringTable.get(19896);
				String uaid = placeholder;
				if (uaidPram != null && uaidPram.length > 0) {
					String uaidS = uaidPram[0];
					uaid = uaidS.substring(uaidS.indexOf(StringTable.get(19897))+1);
				}
				if (uaid != null && !placeholder.equals(uaid.trim())) {
					uaidStr = uaid;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
		return uaidStr;
	}
	/**
	 * 判断UAID 的合法性
	 * @param qrCode
	 * @return
	 */
	public static boolean checkUaid(String qrCode) {
		boolean isQr = false;
		// Null, or text that trims to table entry 19877, is rejected; any other text must contain
		// one of two table substrings.
		if (qrCode != null && !StringTable.get(19877).equals(qrCode.trim())) {
			if (qrCode.contains(StringTable.get(19878)) || qrCode.contains(StringTable.get(19879))) {
				isQr = true;
			}
		}
		return isQr;
		
	}

	/**
	 * 判断camera是否可用，权限已被开启
	 *
	 * @param context
	 *            _this
	 * @return true代表可用，false代表异常无法使用
	 */
	public static boolean isCameraUseable(Context context) {
		// Only the runtime permission is checked; whether the hardware opens is tested by
		// isCameraUseable1.
		return isCameraGranted(context);
	}

	public static boolean isCameraGranted(Context context) {
		// The permission name comes from the table, and only PERMISSION_GRANTED counts as true.
		return ContextCompat.checkSelfPermission(context, StringTable.get(19898)) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isCameraUseable1() {
		// The default camera is actually opened and its parameters read and written back, and any
		// exception gives false. Camera.open returns null on a device without a back camera, so
		// the following getParameters call throws and is caught. Whenever the open succeeded, the
		// camera is released on both paths.
		boolean canUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			canUse = false;
		}
		if (mCamera != null) {
			mCamera.release();
		}
		return canUse;
	}

	/**
	 * The cancel button only dismisses. The other button starts an intent whose action is a table
	 * string and whose data is a table prefix followed by this app's package name, then dismisses.
	 */
	public static void cameraAlert(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.title_camera_permission);
		builder.setMessage(R.string.msg_camera_permission);
		// 拒绝, 关闭对话框
		builder.setNegativeButton(R.string.btn_camera_permission_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});

		builder.setPositiveButton(R.string.btn_camera_permission_settings,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(StringTable.get(16895));
						Uri uri = Uri.parse(StringTable.get(16896) + context.getPackageName());
						intent.setData(uri);
						context.startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Same layout as cameraAlert, with the write-permission title and message and its own table
	 * entries for the intent action and URI prefix.
	 */
	public static void writeAlert(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.title_write_permission);
		builder.setMessage(R.string.msg_write_permission);
		// 拒绝, 关闭对话框
		builder.setNegativeButton(R.string.btn_camera_permission_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});

		builder.setPositiveButton(R.string.btn_camera_permission_settings,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(StringTable.get(16559));
						Uri uri = Uri.parse(StringTable.get(16560) + context.getPackageName());
						intent.setData(uri);
						context.startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Same layout as cameraAlert, with the audio-recording title and message and its own table
	 * entries for the intent.
	 */
	public static void recordAudioAlert(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.title_record_audio_permission);
		builder.setMessage(R.string.msg_record_audio_permission);
		// 拒绝, 关闭对话框
		builder.setNegativeButton(R.string.btn_camera_permission_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});

		builder.setPositiveButton(R.string.btn_camera_permission_settings,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(StringTable.get(16536));
						Uri uri = Uri.parse(StringTable.get(16537) + context.getPackageName());
						intent.setData(uri);
						context.startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.show();
	}


	public static QRCodeParam getQRCodeParam(Context context) {
		// Returns a fresh default QRCodeParam; the only other effect is replacing the shared
		// preferenceHelper.
		preferenceHelper = PreferenceHelper.getInstance(context);
		QRCodeParam qrCodeParam = new QRCodeParam();
		return qrCodeParam;
	}
	/*
	将模版和请求参数整合
	 */
	public static <T extends RequestBacisDto> T setData(T dto){
		// The same dto is changed and returned, so calls can be chained. It gets os 2, the
		// version, brand and model from SystemUtil, and the value V2HomeActivity.gpsStatic holds
		// at this moment.
		dto.setOs(2);
		dto.setVersion(SystemUtil.getSystemVersion());
		dto.setBrand(SystemUtil.getDeviceBrand());
		dto.setModel(SystemUtil.getSystemModel());

		dto.setGps(V2HomeActivity.gpsStatic);
		return dto;
	}
	/*****************防止快速重复点击********************/
	public static boolean isFastDoubleClick(long duration) {
		try {
			long time = System.currentTimeMillis();
			long timeD = time - lastClickTime;
			// A click counts as a double click when it comes at most duration ms after the last
			// accepted click, and lastClickTime is then left unchanged, so a burst is measured
			// from its first click. With duration 500, clicks at 1000, 1300 and 1600 give false,
			// true and false, and lastClickTime goes from 1000 to 1600. A negative gap, as after
			// the clock moves back, resets the time.
			if ( 0 <=timeD && timeD <= duration) {
				return true;
			}
			lastClickTime = time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public static boolean isFastDoubleClick() {
		try {
			long time = System.currentTimeMillis();
			long timeD = time - lastClickTime;
			// Same rule with the window fixed at 500 ms. Both overloads share lastClickTime, so a
			// call to one affects the next call to the other.
			if ( 0 <=timeD && timeD <= 500) {
				return true;
			}
			lastClickTime = time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public static Drawable getImageDrawable(Context context, String imgPath) {
		Drawable d = null;
		try {
			// decodeFile returns null for an unreadable path rather than throwing, so the result
			// can be a BitmapDrawable holding no bitmap rather than null.
			Bitmap bm = fileToBtimap1(imgPath);
			d = new BitmapDrawable(context.getResources(),bm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	public static Bitmap fileToBtimap1(String realPath) {
		Bitmap bitmap = BitmapFactory.decodeFile(realPath);
		return bitmap;
	}
	public static Bitmap fileToBitmap(String realPath) throws IOException {
		final int REQUIRED_SIZE = 600;
		File f = new File(realPath);
		// Decode the image's dimension
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass decodes only the bounds into outWidth and outHeight, without allocating
		// pixels.
		o.inJustDecodeBounds = true;

		FileInputStream inStream = new FileInputStream(f);
		BitmapFactory.decodeStream(inStream, null, o);
		inStream.close();

		// Find the correct scale value
		int scale = 1;
		// scale is 2 raised to the rounded log2 of the longer side divided by 600. A 2400 px side
		// gives 2400/600 = 4, log2 4 = 2, so scale 4. A 1000 px side gives log2 of about 1.67 ≈
		// 0.74, which rounds to 1, so scale 2. Because of the rounding, a 1300 px side also gets
		// scale 2 and decodes to 650 px, above 600.
		if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
			scale = (int) Math
					.pow(2,
							(int) Math.round(Math.log(REQUIRED_SIZE
											/ (double) Math.max(o.outHeight, o.outWidth))
									/ Math.log(0.5)));
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// The second pass decodes the pixels with that power-of-two sample size through a new
		// stream, since the first stream was already read and closed.
		o2.inSampleSize = scale;
		FileInputStream inStream1 = new FileInputStream(f);

		Bitmap bitmap = BitmapFactory.decodeStream(inStream1, null, o2);
		inStream1.close();

		return bitmap;
	}

	public static String getSkinPath(Context context, String picName){
		//通过context这个上下文，取得应用files目录下的皮肤图片路径
		preferenceHelper = PreferenceHelper.getInstance(context);
		// The path joins the files directory, a table separator, the saved id (a table default
		// when unset) and picName, with no separator added between the id and picName.
		String absolutePath = context.getApplicationContext().getFilesDir().getAbsolutePath();
		String l_id =  preferenceHelper.getSavedData(StringTable.get(19892), StringTable.get(19893));
		return absolutePath+StringTable.get(19891)+l_id+ picName;
}

	public static synchronized String getPackageName(Context context) {
		try {
			// Looks up PackageInfo for the context's own package and returns its packageName, or
			// null after printing any exception; synchronized locks on AndroidUtil.class.
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			String packageName = packageInfo.packageName;
			return packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
