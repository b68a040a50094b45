/*
 * Sends HTTP and HTTPS requests, downloads response bodies into local files, uploads files as
 * multipart form data and rounds the corners of bitmaps, all through static methods. Header names
 * and values, charsets, separators and log texts come from StringTable, which the static
 * initializer loads for this class before any method can run. Saved header values come from the
 * shared preferenceHelper. Request methods either build an Apache HttpClient, ad hoc or from
 * getHttpClient, or open an HttpURLConnection, and most read a 200 body through
 * convertStreamToString. Download methods stream into files whose paths start with
 * FileUtils.SDPATH, a shared static that downloadByHttps reassigns to the app's internal files
 * directory. Most failures are printed and reported through a null, false or fallback return
 * rather than thrown.
 */
package com.galtenex.mobile.android.cds.smf.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;
import com.galtenex.vccard.algorithm.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.security.cert.CertificateException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class HttpUtil {
	public static final String TAG = null;
	public static String PUBLIC_KEY_PATH;
	public static String PUBLIC_KEY;
	public static boolean downloadPicStatus;
	/**
	 * Milliseconds, the same waits as getHttpClient's: 15,000 to connect and 20,000 between reads.
	 */
	private static int timeoutConnection = 15000;
	private static int timeoutSocket = 20000;
	/**
	 * Read only by postToCheckUrl, which bounds both connecting and reading with this value and
	 * the one below.
	 */
	private static int timeoutConnectionForCheck = 15000;
	private static int timeoutSocketForCheck = 20000;

	public static String SKIN_PATH;
	public static String ZIP_NAME;
	public static String ACCESSREAL;
	public static String ACCESSREAL_1;

	static {
		// 加载本类的字符串表
		StringTable.load(HttpUtil.class, 67);
	}

	/**
	 * Built when the class is first loaded, after the static block above because static
	 * initializers run in textual order, so CustomersApplication.mContext must already be set by
	 * then. The same instance supplies the saved header values for the request methods that send
	 * them.
	 */
	private static PreferenceHelper preferenceHelper = PreferenceHelper
			.getInstance(CustomersApplication.mContext);

	/*
	 * Description 利用HTTP POST请求服务器数据 Parameters serverUrl 要访问的url地址 params
	 * 要传到后台的json格式的数据 Return 服务器返回的查询结果
	 */
	public static String postDataAtUrl(String serverUrl, JSONObject params) {
		HttpPost post = new HttpPost(serverUrl);
		String result = null;
		try {
			// The JSON is serialized with toString and encoded with the table charset. A null
			// params throws inside the try, so it is only printed and null is returned.
			StringEntity se = new StringEntity(params.toString(), StringTable
					.get(10274));
			post.setEntity(se);
			post.setHeader(StringTable.get(10275), StringTable.get(10276));

			HttpParams params2 = new BasicHttpParams();
			// Only the socket timeout is set, so connecting is not bounded.
			// A new client is built for every call.
			HttpConnectionParams.setSoTimeout(params2, timeoutSocket);
			HttpClient httpClient = new DefaultHttpClient(params2);
			HttpResponse response = httpClient.execute(post);

			int status = response.getStatusLine().getStatusCode();

			// Only a 200 reply yields a body. Other statuses and caught exceptions both leave
			// result null.
			if (status == 200) {
				try {
					InputStream content = response.getEntity().getContent();
					result = convertStreamToString(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * Description 网络链接测试 Parameters checkUrl 要访问的url地址 Return 是否可以连接到服务器
	 */
	public static Boolean postToCheckUrl(String checkUrl) {
		// Sends a POST with one header and no body, and reports true only for a 200 status. Any
		// exception, including a timeout after 15,000 ms to connect or 20,000 ms between reads,
		// yields false.
		HttpPost post = new HttpPost(checkUrl);
		Boolean isSuccess = false;
		try {
			post.setHeader(StringTable.get(10278), StringTable.get(10279));
			HttpParams params2 = new BasicHttpParams();
			// Both connecting and reading are bounded, so a host that does not answer counts as
			// unreachable.
			HttpConnectionParams.setSoTimeout(params2, timeoutSocketForCheck);
			HttpConnectionParams.setConnectionTimeout(params2,
					timeoutConnectionForCheck);

			HttpClient httpClient = new DefaultHttpClient(params2);
			HttpResponse response = httpClient.execute(post);

			int status = response.getStatusLine().getStatusCode();
			Log.d(StringTable.get(10280), StringTable.get(10277) + status);
			if (status == 200) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/*
	 * Description 将流转换成字符串 Parameters is 流 Return 返回字符串
	 */
	private static String convertStreamToString(InputStream is) {
		// Reads the stream line by line with the table charset and appends the table separator
		// after each line, so the separator replaces the original line endings, including after
		// the last line. On an IOException the text read so far is returned, and the stream is
		// closed in finally, so callers must not reuse it.
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			// 8192 is the reader's buffer size in chars. An unsupported charset name throws
			// UnsupportedEncodingException, which is an IOException, so the result is then an
			// empty string.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, StringTable.get(10199)), 8192);
			while ((line = reader.readLine()) != null) {
				sb.append(line + StringTable.get(10200));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/*
	 * Description 利用HTTP GET请求服务器数据 Parameters serverUrl 服务器地址 Return 服务器返回数据
	 */
	public static String getDataFromUrl(String serverUrl) {
		String result = null;
		try {
			// A new default client is made per call, and both limits are set on its own
			// parameters: 15,000 ms to connect and 20,000 ms between reads.
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);

			// This sets a JVM-wide system property before the request, so it stays set for the
			// rest of the process and is seen by any code that reads it, not just this request.
			System.setProperty(StringTable.get(10258),
					StringTable.get(10259));

			HttpGet httpGet = new HttpGet(serverUrl);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();

			// The status code is not examined, so an error page's body is returned like a success.
			// Null comes back only when there is no entity or one of the caught exceptions occurs.
			if (httpEntity != null) {
				String str = convertStreamToString(httpEntity.getContent());
				result = str;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	/*
	 * Description 通过HttpURLConnection请求数据 Parameters jsonPostUrl 请求地址 Return
	 * 后台返回的请求信息
	 */
	public static String postToServerByHttpcon(String jsonPostUrl) {
		// The result starts from a table string, and every response line is appended to it with no
		// separator, so line breaks are lost. If reading fails part way, the partial text is
		// returned.
		String result = StringTable.get(10364);
		URL url;
		BufferedReader br = null;
		HttpURLConnection conn = null;
		try {
			System.setProperty(StringTable.get(10365),
					StringTable.get(10366));
			url = new URL(jsonPostUrl);
			Log.d(StringTable.get(10367), jsonPostUrl);
			// No request method, body or timeout is set, so the connection uses
			// HttpURLConnection's defaults: a GET with no time limit.
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The reader is closed before the disconnect. Each is null-checked because a failure
			// may occur before either one is assigned.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/*
	 * Description 按主机、端口和路径请求数据 Parameters jsonPostUrl 主机地址 postpath 端口
	 * JsonString 文件路径 Return 后台返回的请求信息
	 */
	public static String postToServerByParas(String jsonPostUrl, int postpath,
			String JsonString) {
		String propertyValue = StringTable.get(10368);
		HttpURLConnection con = null;
		BufferedReader br = null;
		String result = StringTable.get(10369);
		try {
			System.setProperty(StringTable.get(10370),
					StringTable.get(10371));

			URL URL = new URL(StringTable.get(10372), jsonPostUrl, postpath,
					JsonString);
			con = (HttpURLConnection) URL.openConnection();

			// 30,000 ms for connecting and the same for each read, longer than the class fields
			// used by the other methods.
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);
			con.setRequestProperty(StringTable.get(10373),
					StringTable.get(10374));
			// Two different header names receive the same propertyValue.
			con.setRequestProperty(StringTable.get(10375), propertyValue);
			con.setRequestProperty(StringTable.get(10376), propertyValue);
			con.connect();

			br = new BufferedReader(new InputStreamReader(
					con.getInputStream(), StringTable.get(10377)));
			String line = null;
			while ((line = br.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (br != null) {

				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}

	/*
	 * Description 通过HTTPS下载文件到应用目录 Parameters urlAddr url地址 ret 失败时的返回值
	 * Return 是否下载成功
	 */
	public static boolean downloadByHttps(String urlAddr, boolean ret) {
		// Returns true once the whole body has been copied. The ret argument is returned unchanged
		// on any failure, so the caller chooses what a failed download reports.
		String LOG_PREFIX = StringTable.get(10247);
		InputStream is = null;
		FileOutputStream fos = null;
		HttpsURLConnection conn = null;
		try {
			URL url = new URL(urlAddr);
			conn = (HttpsURLConnection) url.openConnection();
			conn.connect();
			// The code is only logged. For a 4xx or 5xx reply, getInputStream throws, the catch
			// handles it, and ret is returned.
			int responseCode = conn.getResponseCode();
			Log.d(StringTable.get(10248), LOG_PREFIX + responseCode);
			is = conn.getInputStream();
			// Reassigns the shared FileUtils.SDPATH to the app's internal files directory. Every
			// method here that builds a path from SDPATH then writes under that directory until
			// something assigns it again.
			FileUtils.SDPATH = CustomersApplication.mContext
					.getApplicationContext().getFilesDir().getAbsolutePath();

			// save the file
			File file = new File(FileUtils.SDPATH + StringTable
					.get(10249));
			// A missing file is created together with its parent directories. An existing one is
			// deleted first, and the FileOutputStream below creates it again, empty.
			if (!file.exists()) { // 不存在？
				if (!file.getParentFile().exists()) { // 文件目录不存在？
					file.getParentFile().mkdirs();
				}
				try {
					file.createNewFile(); // 创建文件
				} catch (IOException e) {
					// Returning here still runs the finally block, which closes the input stream
					// and disconnects.
					return ret;
				}
			} else {
				FileUtils.forceDelete(file);
			}
			fos = new FileOutputStream(file);
			FileUtils.copy(is, fos);
			// Set only after the copy has finished, so a failure during copying leaves the
			// caller's ret value.
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/*
	 * Description 下载http文件 Parameters httpAddr http文件网址 folder 文件夹 filename
	 * 文件名 Return 是否下载成功
	 */
	public static boolean downByHttp(String httpAddr, String folder,
			String filename) {
		InputStream inputStream = null;
		FileOutputStream fos = null;
		int counts = 0;

		String SEPARATOR = StringTable.get(10201);
		String URL_PREFIX = StringTable.get(10202);
		String LOG_TAG = StringTable.get(10205);

		Log.d(LOG_TAG, StringTable.get(10203) + filename
				+ StringTable.get(10204));
		// The first table suffix is appended when the lower-cased name ends with none of the five
		// table suffixes. A name such as report becomes report plus that suffix, while a name
		// already ending in one of them, in any case, is kept.
		if (!filename.toLowerCase().endsWith(StringTable
				.get(10206))
				&& !filename.toLowerCase().endsWith(StringTable
						.get(10207))
				&& !filename.toLowerCase().endsWith(StringTable
						.get(10208))
				&& !filename.toLowerCase().endsWith(StringTable
						.get(10209))
				&& !filename.toLowerCase().endsWith(
						StringTable.get(10210))) {
			filename = filename + StringTable.get(10206);
		}
		try {

			URL url = new URL(httpAddr);// 建立一个URL连接

			Log.d(LOG_TAG, URL_PREFIX + httpAddr + StringTable
					.get(10204));
			URLConnection urlConn = url.openConnection();// 打开连接
			// Only the connect timeout is set, so reading is not bounded.
			urlConn.setConnectTimeout(timeoutConnection);
			urlConn.connect();// 打开链接

			inputStream = urlConn.getInputStream();
			// The advertised length is only logged next to the byte count. It is -1 when the
			// server sends none, and it is never compared with the count.
			int length = urlConn.getContentLength();
			// When the path is absent, FileUtils creates the folder and the file first. The path
			// is then rebuilt here from SDPATH, the table separator, folder and filename.
			if (!FileUtils.isFileExist(folder, filename)) {
				FileUtils.createSDDir(folder);
				FileUtils.createSDFile(folder, filename);
			}
			File file = new File(FileUtils.SDPATH + SEPARATOR + folder + SEPARATOR
					+ filename);

			// Whatever is at the path, even a directory of the same name, is removed, so the
			// FileOutputStream below starts from an empty file.
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else {
					FileUtils.forceDelete(file);
				}
			}
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len = 0;

			Log.d(LOG_TAG, StringTable.get(10211));
			// Copies in 1,024-byte chunks and counts the bytes written; that count decides the
			// return value.
			while ((len = inputStream.read(buf)) != -1) {

				fos.write(buf, 0, len);
				counts += len;
			}

			Log.d(LOG_TAG, StringTable.get(10212) + counts
					+ StringTable.get(10204));
			Log.d(LOG_TAG, StringTable.get(10213) + length
					+ StringTable.get(10204));
			// Both streams are closed here on success and again in finally. Closing an already
			// closed stream has no effect.
			inputStream.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception returns false after the finally block closes whatever was opened.
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// An empty body counts as failure: zero bytes written gives false even when the request
		// itself succeeded.
		return counts > 0;
	}

	/*
	 * Description 通过HTTPS下载文件到SD卡 Parameters urlAddr url地址 folder 文件夹
	 * filename 文件名 Return 是否下载成功
	 */
	public static boolean downByHttps(String urlAddr, String folder,
			String filename) {
		InputStream is = null;
		FileOutputStream fos = null;
		HttpsURLConnection conn = null;
		int counts = 0;

		String SEPARATOR = StringTable.get(10214);
		String LOG_TAG = StringTable.get(10217);

		Log.d(LOG_TAG, StringTable.get(10215) + filename
				+ StringTable.get(10216));
		// Same suffix rule as downByHttp with this method's own table strings: a name ending in
		// none of the five gets the first one appended.
		if (!filename.toLowerCase().endsWith(StringTable
				.get(10218))
				&& !filename.toLowerCase().endsWith(StringTable
						.get(10219))
				&& !filename.toLowerCase().endsWith(StringTable
						.get(10220))
				&& !filename.toLowerCase().endsWith(StringTable
						.get(10221))
				&& !filename.toLowerCase().endsWith(StringTable
						.get(10222))) {
			filename = filename + StringTable.get(10218);
		}
		try {

			URL url = new URL(urlAddr);// 建立一个URL连接

			conn = (HttpsURLConnection) url.openConnection();
			// 15,000 ms to connect and 20,000 ms between reads, so a stalled transfer ends in the
			// catch rather than waiting without limit.
			conn.setConnectTimeout(timeoutConnection);
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			int length = conn.getContentLength();
			if (!FileUtils.isFileExist(folder, filename)) {
				FileUtils.createSDDir(folder);
				FileUtils.createSDFile(folder, filename);
			}
			File file = new File(FileUtils.SDPATH + SEPARATOR + folder + SEPARATOR
					+ filename);
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else {
					FileUtils.forceDelete(file);
				}
			}
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len = 0;
			String threadName = Thread.currentThread().getName();

			Log.d(LOG_TAG, filename + StringTable
					.get(10223) + threadName + StringTable.get(10216));
			// 开始读取
			while ((len = is.read(buf)) != -1) {

				fos.write(buf, 0, len);
				counts += len;
			}

			Log.d(LOG_TAG, StringTable.get(10224) + counts
					+ StringTable.get(10216));
			Log.d(LOG_TAG, StringTable.get(10225) + length
					+ StringTable.get(10216));
			is.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The disconnect sits outside the stream-closing try, so a failure while closing a
			// stream does not skip it.
			if (conn != null) {
				conn.disconnect();
			}
		}

		// As in downByHttp, a zero-byte body returns false.
		return counts > 0;
	}

	/*
	 * Description 保存圆角图片到SD卡 Parameters filePath 文件路径 name 文件名称 Return
	 */
	public static void saveRoundPic(String filePath, String name)
			throws IOException {
		// The source is read from SDPATH plus a table separator plus name. filePath only selects
		// the folder the rounded copy is written to.
		File file = new File(FileUtils.SDPATH + StringTable.get(10378)
				+ name);
		int size = (int) file.length();

		byte[] buffer = new byte[size];
		// A missing source file throws FileNotFoundException out of the method through the
		// declared IOException, before any logging.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				file));

		String errorLog = null;

		int read;
		try {
			read = in.read(buffer);
		} finally {
			in.close();
		}
		// read returns -1 only at the end of the stream. An empty file gives a zero-length buffer
		// and read returns 0; the decode then yields null, and the method logs and returns through
		// the null check below.
		if (read == -1) {
			errorLog = StringTable.get(10379) + name;
			Log.e(StringTable.get(10380), errorLog);
			in.close();
		} else {
			in.close();
			// Decoding uses options prepared by AndroidUtil.setOptions. Bytes that are not an
			// image decode to null, and getRoundedCornerBitmap passes that null through.
			Bitmap photo = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
                    AndroidUtil.setOptions(new BitmapFactory.Options()));
			Bitmap myBitmap = getRoundedCornerBitmap(photo);
			if (myBitmap == null) {
				errorLog = StringTable.get(10379) + name;
				Log.e(StringTable.get(10380), errorLog);
				return;
			}

			// The output folder and file are created through FileUtils when missing, before a
			// stream is opened on the path built with the table separator.
			if (!FileUtils.isFileExist(filePath, name)) {
				FileUtils.createSDDir(filePath);
				FileUtils.createSDFile(filePath, name);
			}
			File myPhoto = new File(FileUtils.SDPATH + StringTable.get(10381) + filePath + StringTable.get(10381)
					+ name);

			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(myPhoto));
			try {
				// PNG keeps the transparent corners. Android ignores the quality argument for this
				// lossless format.
				myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}

		}

	}

	/*
	 * Description 获取圆角图片 Parameters bitmap 源bitmap Return 返回bitmap
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Log.d(StringTable.get(10265), StringTable.get(10263) + bitmap + StringTable.get(10264));
		// A null source returns null, which saveRoundPic treats as a failed decode.
		if (bitmap == null) {
			return null;
		}
		try {

			// The output is an ARGB_8888 bitmap of the same size, so it can hold transparent
			// pixels whatever the source's config is.
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
					.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			canvas.drawColor(0);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
					.getHeight());
			final RectF rectF = new RectF(rect);
			// The corner radius is (width + height) / 25 in integer arithmetic, widened to float
			// afterwards. A 200 by 300 bitmap gives 500 / 25 = 20 pixels, and a 30 by 30 bitmap
			// gives 60 / 25 = 2.
			final float roundPx = (bitmap.getWidth() + bitmap.getHeight()) / 25;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// The rounded rectangle is drawn in opaque paint onto the cleared canvas. Only its
			// alpha matters, because the next draw keeps source pixels just where this shape
			// covers the destination.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN draws the source only where the destination already has alpha, so the corners
			// outside the rounded shape stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			return output;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * Description 利用HttpClient方式向服务器请求数据 Parameters checkUrl url地址 source 未使用
	 * parmas 存放参数的hashmap Method 请求的方法（1为POST，0为GET） Return 服务器返回的数据
	 */
	public static String postToServerByHttpClient(String checkUrl,
			String source, HashMap<String, String> parmas, int Method) {
		// Method 1 sends the pairs as a POST body and 0 appends them to the URL of a GET. The body
		// is returned only for a 200 status, otherwise null, and the client from getHttpClient is
		// shut down in finally whatever happens.
		String TAG = StringTable.get(10316);
		Log.d(TAG, StringTable.get(10317) + checkUrl);
		String response = null;
		HttpClient httpClient = null;
		try {
			httpClient = getHttpClient(CustomersApplication.mContext);

			HttpResponse httpResponse;

			HttpPost httpPost = null;
			if (Method == 1) {
				httpPost = new HttpPost(checkUrl);
				// The body is a table prefix, then for each entry a table separator, the raw key,
				// a table assignment string and the value URL-encoded with the table charset. Keys
				// are not encoded, so the value a b&c becomes a+b%26c while the key is sent as is.
				// HashMap iteration order decides the order of the pairs.
				StringBuilder buf = new StringBuilder();
				buf.append(StringTable.get(10328));
				for (Map.Entry<String, String> entry : parmas.entrySet()) {
					buf.append(StringTable.get(10326));
					buf.append(entry.getKey());
					buf.append(StringTable.get(10323));
					buf.append(URLEncoder.encode(entry.getValue(), StringTable
							.get(10320)));
				}
				String sendUrl = new String(buf.toString());
				StringEntity entity;
				// No charset is passed, so the library default is used. Only the values are
				// reduced to ASCII by URL encoding.
				entity = new StringEntity(sendUrl);
				httpPost.setEntity(entity);
				// addHeader adds another value under the same name, while setHeader replaces any
				// existing one. The saved header falls back to a table default when the
				// preferences return it.
				httpPost.addHeader(StringTable.get(10325),
						StringTable.get(10324));
				httpPost.setHeader(StringTable.get(10322), StringTable
						.get(10321));
				httpPost.addHeader(StringTable.get(10327),
						preferenceHelper.getSavedData(StringTable.get(10327),
								StringTable.get(10319)));
				httpPost.addHeader(StringTable.get(10318),
						AndroidUtil.getLanguage(CustomersApplication.mContext));
				httpResponse = httpClient.execute(httpPost);
			} else if (Method == 0) {
				StringBuilder buf = new StringBuilder();
				// For GET, the same pairs follow checkUrl and a table separator; each pair begins
				// with the pair separator, exactly as in the POST body.
				buf.append(checkUrl + StringTable.get(10329));
				for (Map.Entry<String, String> entry : parmas.entrySet()) {
					buf.append(StringTable.get(10326));
					buf.append(entry.getKey());
					buf.append(StringTable.get(10323));
					buf.append(URLEncoder.encode(entry.getValue(), StringTable
							.get(10320)));
				}
				String sendUrl = new String(buf.toString());
				HttpGet httpGet = new HttpGet(sendUrl);
				httpGet.addHeader(StringTable.get(10325),
						StringTable.get(10324));
				httpGet.setHeader(StringTable.get(10322), StringTable
						.get(10321));
				httpGet.addHeader(StringTable.get(10327),
						preferenceHelper.getSavedData(StringTable.get(10327),
								StringTable.get(10319)));
				httpGet.addHeader(StringTable.get(10318),
						AndroidUtil.getLanguage(CustomersApplication.mContext));
				httpResponse = httpClient.execute(httpGet);
			} else {
				httpResponse = null;
			}
			int stateCode = httpResponse.getStatusLine().getStatusCode();
			Log.d(StringTable.get(10330), StringTable
					.get(10331) + stateCode);
			if (stateCode != 200) {
				return null;
			} else {
				InputStream content = httpResponse.getEntity().getContent();
				response = convertStreamToString(content);
				Log.d(TAG, StringTable.get(10332) + response + StringTable
						.get(10333));
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				// Shutting down the connection manager closes its connections, so each call opens
				// a fresh connection. The body is read into a String before this runs.
				httpClient.getConnectionManager().shutdown();
			}
		}

		return response;
	}

	/*
	 * Description 利用HttpClient方式向服务器请求数据 Parameters checkUrl 请求地址 parmasKey
	 * 参数字段key parmasValue 参数字段value headerValue 附加请求头的值 Method 请求的方法（1为POST，
	 * 0为GET，2为DELETE） Return 服务器返回的数据
	 */
	public static String postToServerByHttpClient(String checkUrl,
			String parmasKey, String parmasValue, String headerValue, int Method) {
		// Method 1 POSTs one encoded pair followed by a table suffix, and 0 and 2 put the pair
		// into the query string of a GET or DELETE. Each sent request carries both saved
		// preference values, the device language and headerValue.
		String SUFFIX = StringTable.get(10291);
		String LOG_TAG = StringTable.get(10292);
		String DEBUG_TAG = StringTable.get(10293);
		String RESULT_PREFIX = StringTable.get(10294);
		String STATUS_PREFIX = StringTable.get(10295);
		String METHOD_PREFIX = StringTable.get(10296);
		String CODE_PREFIX = StringTable.get(10297);
		String SECOND_SAVED_PREFIX = StringTable.get(10298);
		String URL_PREFIX = StringTable.get(10299);
		String FIRST_SAVED_PREFIX = StringTable.get(10300);
		String response = null;
		HttpClient httpClient = null;
		try {
			httpClient = getHttpClient(CustomersApplication.mContext);

			String SEPARATOR = StringTable.get(10301);
			String VALUE_HEADER = StringTable.get(10302);
			String LANGUAGE_HEADER = StringTable.get(10303);
			String SET_HEADER_VALUE = StringTable.get(10304);
			String SET_HEADER = StringTable.get(10305);
			String ADD_HEADER_VALUE = StringTable.get(10306);
			String ADD_HEADER = StringTable.get(10307);
			String CHARSET = StringTable.get(10308);
			String ASSIGN = StringTable.get(10309);
			String FIRST_DEFAULT = StringTable.get(10310);
			String SECOND_DEFAULT = StringTable.get(10311);
			String FIRST_SAVED = StringTable.get(10312);
			String SECOND_SAVED = StringTable.get(10313);

			HttpResponse httpResponse;
			if (Method == 1) {
				HttpPost httpPost = new HttpPost(checkUrl);
				// With key k and value a b, the body is k, the assignment string, a+b and the
				// table suffix, in that order. The key itself is not encoded.
				String sendUrl = new String(parmasKey + ASSIGN
						+ URLEncoder.encode(parmasValue, CHARSET)
						+ StringTable.get(10314));
				StringEntity entity;
				entity = new StringEntity(sendUrl);
				httpPost.setEntity(entity);
				httpPost.addHeader(ADD_HEADER, ADD_HEADER_VALUE);
				httpPost.setHeader(SET_HEADER, SET_HEADER_VALUE);
				httpPost.addHeader(FIRST_SAVED,
						preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
				httpPost.addHeader(SECOND_SAVED,
						preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT));
				httpPost.addHeader(LANGUAGE_HEADER,
						AndroidUtil.getLanguage(CustomersApplication.mContext));
				httpPost.addHeader(VALUE_HEADER, headerValue);
				Log.d(SECOND_SAVED,
						preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT)
								+ SEPARATOR + checkUrl);
				httpResponse = httpClient.execute(httpPost);
			} else {
				String QUERY_START = StringTable.get(10315);
				if (Method == 0) {
					// The pair follows checkUrl and the query start string. Unlike the POST body,
					// it has no trailing table suffix.
					HttpGet httpGet = new HttpGet(checkUrl + QUERY_START
							+ parmasKey + ASSIGN
							+ URLEncoder.encode(parmasValue, CHARSET));
					httpGet.addHeader(ADD_HEADER, ADD_HEADER_VALUE);
					httpGet.setHeader(SET_HEADER, SET_HEADER_VALUE);
					httpGet.addHeader(FIRST_SAVED,
							preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
					httpGet.addHeader(SECOND_SAVED,
							preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT));
					httpGet.addHeader(LANGUAGE_HEADER,
							AndroidUtil.getLanguage(CustomersApplication.mContext));
					httpGet.addHeader(VALUE_HEADER, headerValue);
					Log.d(SECOND_SAVED,
							preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT)
									+ SEPARATOR + checkUrl);
					httpResponse = httpClient.execute(httpGet);
				} else if (Method == 2) {
					HttpDelete httpDelete = new HttpDelete(checkUrl + QUERY_START
							+ parmasKey + ASSIGN
							+ URLEncoder.encode(parmasValue, CHARSET));
					httpDelete.addHeader(ADD_HEADER, ADD_HEADER_VALUE);
					httpDelete.setHeader(SET_HEADER, SET_HEADER_VALUE);
					httpDelete.addHeader(FIRST_SAVED,
							preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
					httpDelete.addHeader(SECOND_SAVED,
							preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT));
					httpDelete.addHeader(LANGUAGE_HEADER,
							AndroidUtil.getLanguage(CustomersApplication.mContext));
					httpDelete.addHeader(VALUE_HEADER, headerValue);
					Log.d(SECOND_SAVED,
							preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT)
									+ SEPARATOR + checkUrl);
					httpResponse = httpClient.execute(httpDelete);
				} else {
					// An unknown Method leaves httpResponse null. The null check below then skips
					// all reading, so the method returns null.
					httpResponse = null;
				}
			}

			if (httpResponse != null) {
				int stateCode = httpResponse.getStatusLine().getStatusCode();
				Log.d(DEBUG_TAG, FIRST_SAVED_PREFIX
						+ preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
				Log.d(DEBUG_TAG, URL_PREFIX + checkUrl);
				Log.d(DEBUG_TAG, SECOND_SAVED_PREFIX
						+ preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT));
				Log.d(DEBUG_TAG, CODE_PREFIX + stateCode);
				Log.d(DEBUG_TAG, METHOD_PREFIX + Method);
				Log.d(LOG_TAG, STATUS_PREFIX + stateCode + SUFFIX);
				// Only 200 yields a body; any other status is logged and null is returned.
				if (stateCode == 200) {
					InputStream content = httpResponse.getEntity().getContent();
					response = convertStreamToString(content);
					Log.d(LOG_TAG, RESULT_PREFIX + response + SUFFIX);
				}
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return response;
	}

	/*
	 * Description 利用HttpClient方式以POST向服务器请求数据 Parameters checkUrl 请求地址
	 * parmasKey 参数字段key parmasValue 参数字段value Return 服务器返回的数据
	 */
	public static String postToServerByHttpClient(String checkUrl,
			String parmasKey, String parmasValue) {
		// A plain POST of one encoded pair plus a table suffix, with two fixed headers. Unlike the
		// other overloads, it sends no saved preference values and no language header. Non-200
		// replies and caught exceptions both return null.
		String RESULT_PREFIX = StringTable.get(10281);
		String response = null;
		HttpClient httpClient = null;
		try {
			httpClient = getHttpClient(CustomersApplication.mContext);

			HttpPost httpPost = new HttpPost(checkUrl);
			// Key k and value a b produce k, the assignment string, a+b and the suffix. buf is
			// already a String, so the toString and copy below yield equal text.
			String buf = parmasKey + StringTable.get(10282)
					+ URLEncoder.encode(parmasValue, StringTable
							.get(10283)) + StringTable
					.get(10284);
			String sendUrl = new String(buf.toString());
			StringEntity entity;
			entity = new StringEntity(sendUrl);
			httpPost.setEntity(entity);
			httpPost.addHeader(StringTable.get(10285),
					StringTable.get(10286));
			httpPost.setHeader(StringTable.get(10287),
					StringTable.get(10288));
			HttpResponse httpResponse;
			httpResponse = httpClient.execute(httpPost);
			int stateCode = httpResponse.getStatusLine().getStatusCode();
			if (stateCode == 200) {
				InputStream content = httpResponse.getEntity().getContent();
				response = convertStreamToString(content);
				Log.d(StringTable.get(10289), RESULT_PREFIX + response
						+ StringTable.get(10290));
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return response;
	}

	/*
	 * Description 得到一个httpclient Parameters context 上下文 Return httpClient
	 */
	public static synchronized HttpClient getHttpClient(Context context)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException, KeyManagementException,
			UnrecoverableKeyException {
		// A new client is built on every call, so synchronized only serializes construction. Every
		// caller here shuts the client's connection manager down after one request.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, StringTable.get(10260));
		// Expect-continue makes entity-enclosing requests such as POST send an Expect:
		// 100-continue header and wait briefly for the server before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);

		// 10,000 ms is the longest wait for a free connection from the manager. This is separate
		// from the 15,000 ms connect limit and the 20,000 ms read limit set next.
		ConnManagerParams.setTimeout(params, 10000L);
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 20000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// The first table scheme uses plain sockets with default port 80, and the second uses the
		// library's default SSL socket factory with 443. A URL whose scheme is registered under
		// neither name cannot be executed by this client.
		schemeRegistry.register(new Scheme(StringTable.get(10261),
				PlainSocketFactory.getSocketFactory(), 80));

		SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();

		schemeRegistry.register(new Scheme(StringTable.get(10262), sslFactory,
				443));

		// ThreadSafeClientConnManager lets one client serve several threads, though each client
		// built here serves a single request.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		DefaultHttpClient demoClient = new DefaultHttpClient(manager, params);

		return demoClient;

	}

	/*
	 * Description 获得HTTPS访问的证书 Parameters context 上下文 resourceId 证书位置 Return
	 * 证书
	 */
	public static Certificate getCertificate(Context context, int resourceId)
			throws Exception {
		// Parses one certificate from a raw resource with a CertificateFactory of the table type.
		// Failures propagate to the caller, and the resource stream is closed in finally either
		// way.
		InputStream in = null;
		Certificate ca = null;
		try {
			in = context.getResources().openRawResource(resourceId);
			CertificateFactory cf = CertificateFactory.getInstance(StringTable
					.get(10257));
			ca = cf.generateCertificate(in);
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return ca;
	}

	/*
	 * Description 根据请求的url读取对应的HTTPS的证书 Parameters url 请求的地址 Return 证书的位置
	 */
	public static int setHttps(String url) {
		// Returns the raw resource id for the first table substring found in url, testing them in
		// the order written. A url containing two of them gets the earlier one's resource, a url
		// with none keeps R.raw.tomcat, and a null url throws NullPointerException.
		int raw = R.raw.tomcat;

		if (url.contains(StringTable.get(10382))) {
			raw = R.raw.tomcat;
		} else if (url.contains(StringTable.get(10383))) {
			raw = R.raw.tomcat_accessreal;
		} else if (url.contains(StringTable.get(10384))) {
			raw = R.raw.tomcat_aizhenpin;
		} else if (url.contains(StringTable.get(10385))) {
			raw = R.raw.tomcat_1038;
		} else if (url.contains(StringTable.get(10386))) {
			raw = R.raw.tomcat_accessreal;
		} else if (url.contains(StringTable.get(10387))) {
			raw = R.raw.tomcat_111;
		} else if (url.contains(StringTable.get(10388))) {
			raw = R.raw.tomcat_accessreal;
		} else if (url.contains(StringTable.get(10389))) {
			raw = R.raw.tomcat_145236;
		} else if (url.contains(StringTable.get(10390))) {
			raw = R.raw.tomcat_189;
		}
		return raw;
	}

	/*
	 * Description 下载文件并读取响应头中的令牌 Parameters tokenAddr 访问的地址 folder 存放的地址
	 * filename 文件名 Return 下载成功且响应头与预设值相同时返回该响应头，否则返回令牌
	 */
	public static String downTokenByHttp(String tokenAddr, String folder,
			String filename) {
		InputStream is = null;
		FileOutputStream fos = null;
		int counts = 0;

		String msg = null;
		String SEPARATOR = StringTable.get(10236);
		String SUFFIX = StringTable.get(10237);
		String keyValue = StringTable.get(10238);
		String URL_PREFIX = StringTable.get(10239);
		String START_MSG = StringTable.get(10240);

		String TAG = StringTable.get(10241);
		Log.d(TAG, START_MSG);
		// The token starts as a table string. It is replaced by the decoded header only when the
		// marker header read below differs from keyValue.
		String token = StringTable.get(10242);
		try {

			URL url = new URL(tokenAddr);// 建立一个URL连接

			Log.d(TAG, URL_PREFIX + tokenAddr + SUFFIX);
			URLConnection urlConn = url.openConnection();// 打开连接
			urlConn.setConnectTimeout(timeoutConnection);
			urlConn.connect();// 打开链接
			is = urlConn.getInputStream();
			// msg is the marker header. When it equals keyValue the token header is not decoded,
			// and a non-empty download then returns msg itself.
			msg = urlConn.getHeaderField(StringTable.get(10243));
			// The decoded bytes become a String in the platform default charset, which is UTF-8 on
			// Android.
			if (!keyValue.equals(msg))
				token = new String(Base64.decode(urlConn
						.getHeaderField(StringTable.get(10244))));

			urlConn.getContentLength();
			if (!FileUtils.isFileExist(folder, filename)) {
				FileUtils.createSDDir(folder);
				FileUtils.createSDFile(folder, filename);
			}
			File file = new File(FileUtils.SDPATH + SEPARATOR + folder + SEPARATOR
					+ filename);

			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else {
					FileUtils.forceDelete(file);
				}
			}
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len = 0;

			Log.d(TAG, StringTable.get(10245));
			// Each 1,024-byte chunk's length is logged, so large files produce many log lines.
			while ((len = is.read(buf)) != -1) {

				fos.write(buf, 0, len);
				Log.d(TAG, StringTable.get(10246) + len + SUFFIX);
				counts += len;
			}
			is.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Failures return the token as it stood at that moment: the initial table value if the
			// failure came before decoding, the decoded value after.
			return token;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With the marker equal to keyValue and 500 bytes written, msg is returned. The same
		// marker with an empty body returns the untouched initial token, and a different marker
		// returns the decoded token whatever the download did.
		if ((counts > 0) && keyValue.equals(msg)) {
			return msg;
		}
		return token;

	}

	/*
	 * Description 通过HTTPS下载文件并读取响应头中的令牌 Parameters urlAddr 请求的地址 ret 未使用
	 * file 存放的目录 filename 文件名 Return 下载成功且响应头与预设值相同时返回该响应头，否则返回令牌
	 */
	public static String downloadTokenByHttps(String urlAddr, boolean ret,
			String file, String filename) {
		// Same return rule as downTokenByHttp, over HttpsURLConnection and with FileUtils.copy.
		// The copied flag replaces the byte count, so an empty body still counts as success here.
		InputStream is = null;
		FileOutputStream fos = null;
		HttpsURLConnection conn = null;
		String SEPARATOR = StringTable.get(10250);

		String keyValue = StringTable.get(10251);
		String LOG_PREFIX = StringTable.get(10252);
		String code = StringTable.get(10253);
		String msg = null;
		boolean copied = false;
		try {
			URL url = new URL(urlAddr);
			conn = (HttpsURLConnection) url.openConnection();

			conn.connect();
			int responseCode = conn.getResponseCode();
			Log.d(StringTable.get(10254), LOG_PREFIX + responseCode);
			// The header is read before getInputStream. The decoded value is kept even if the body
			// later fails, and every failure path after this returns it.
			msg = conn.getHeaderField(StringTable.get(10255));
			if (!keyValue.equals(msg))
				code = new String(Base64.decode(conn
						.getHeaderField(StringTable.get(10256))));
			is = conn.getInputStream();

			// The path is SDPATH, the table separator, file, the separator and filename. A missing
			// parent chain is created with mkdirs, and an existing file is deleted before writing.
			File myPhoto = new File(FileUtils.SDPATH + SEPARATOR + file
					+ SEPARATOR + filename);
			if (!myPhoto.exists()) {
				if (!myPhoto.getParentFile().exists()) {
					myPhoto.getParentFile().mkdirs();
				}
				try {
					myPhoto.createNewFile();
				} catch (IOException e) {
					return code;
				}
			} else {
				FileUtils.forceDelete(myPhoto);
			}
			fos = new FileOutputStream(myPhoto);
			FileUtils.copy(is, fos);

			copied = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (copied && keyValue.equals(msg)) {
			return msg;
		}
		return code;
	}

	/*
	 * Description 通过HTTPS GET请求数据 Parameters urlAddr 请求的地址 Return 服务器返回的数据
	 */
	public static String httpsGet(String urlAddr) {
		// There are three outcomes: the body for a 200 status, a table string for any other
		// status, and null when an exception occurs, including one thrown by getHttpClient.
		HttpGet httpGet = null;
		String RESULT_PREFIX = StringTable.get(10266);
		String result = null;
		HttpClient httpClient = null;
		try {
			httpClient = getHttpClient(CustomersApplication.mContext);

			HttpResponse httpResponse;
			httpGet = new HttpGet(urlAddr);
			httpGet.addHeader(StringTable.get(10267), StringTable
					.get(10268));
			httpGet.setHeader(StringTable.get(10269),
					StringTable.get(10270));

			String response = null;
			httpResponse = httpClient.execute(httpGet);

			int stateCode = httpResponse.getStatusLine().getStatusCode();
			// Assigned only after execute returns, so reaching this line means a reply arrived.
			// The body replaces it only for 200.
			result = StringTable.get(10271);

			if (stateCode == 200) {
				InputStream content = httpResponse.getEntity().getContent();
				response = convertStreamToString(content);
				result = response;
				Log.d(StringTable.get(10272), RESULT_PREFIX + response
						+ StringTable.get(10273));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	/**
	 * Posts each path in files as one part of a multipart request delimited by a random UUID
	 * boundary. One table string is returned for a 200 status and another for anything else,
	 * including caught failures. Every file is read in full, so one unreadable path aborts the
	 * whole upload with a FileNotFoundException, which is an IOException, and the failure string
	 * is returned.
	 */
	public static String uploadFile(String[] files, String urlServer) {

		String prefix = StringTable.get(10391);
		String boundaryPrefix = StringTable.get(10392);
		// A fresh UUID per call is written both into the request header and between the parts.
		String boundary = UUID.randomUUID().toString();
		String end = StringTable.get(10393);
		String MULTIPART_FORM_DATA = StringTable.get(10394);

		HttpURLConnection connection = null;
		DataOutputStream request = null;
		try {
			connection = (HttpURLConnection) new URL(
					urlServer).openConnection();
			// 100,000,000 ms, about 27.8 hours, for both connecting and each read.
			connection.setReadTimeout(100000000);
			connection.setConnectTimeout(100000000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod(StringTable.get(10395));

			connection.setRequestProperty(StringTable.get(10396),
					MULTIPART_FORM_DATA);
			connection.setRequestProperty(StringTable.get(10397),
					StringTable.get(10398));
			// The boundary is announced in a request header as one table prefix string followed by
			// the UUID. The body lines below put a different prefix string before the same UUID.
			connection.setRequestProperty(StringTable.get(10399),
					boundaryPrefix + boundary);

			OutputStream output = connection.getOutputStream();
			request = new DataOutputStream(output);
			// String.getBytes uses the platform default charset here, while writeBytes below keeps
			// only the low eight bits of each char.
			request.write(new StringBuffer(prefix).append(boundary)
					.append(end).toString().getBytes());
			// Two table strings, each ended by end, follow the opening boundary line.
			request.writeBytes(StringTable.get(10400));
			request.writeBytes(end);
			request.writeBytes(StringTable.get(10401));
			request.writeBytes(end);
			// Each part is the prefix and boundary, a disposition line built from table strings
			// with the index i and the file's name, a content-type line, an empty line, the raw
			// bytes in 8,192-byte chunks, and finally end. The first file is numbered 0.
			for (int i = 0; i < files.length; i++) {
				File file = new File(files[i]);
				request.write(new StringBuffer()
						.append(prefix)
						.append(boundary)
						.append(end)
						.append(
								StringTable.get(10402)
										+ i
										+ StringTable.get(10403)
										+ file.getName()
										+ StringTable.get(10404)
										+ end)
						.append(StringTable.get(10405) + MULTIPART_FORM_DATA + end)
						.append(end).toString().getBytes());
				// The input file is closed in finally even when writing to the connection fails.
				InputStream input = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int siResult = 0;
					while ((siResult = input.read(buffer)) != -1) {

						request.write(buffer, 0, siResult);
					}
				} finally {
					input.close();
				}

				request.write(end.getBytes());

			}

			// The closing delimiter repeats the prefix after the boundary. An empty files array
			// still sends the opening lines and this closing line.
			request.write((prefix + boundary + prefix + end).getBytes());

			request.flush();

			// getResponseCode finishes sending the body and waits for the reply. Any code other
			// than 200 falls through to the failure string.
			int responseCode = connection.getResponseCode();

			Log.d(StringTable.get(10406), StringTable
					.get(10407) + responseCode);
			if (responseCode == 200) {

				// Returning here still runs finally, which closes the stream and disconnects.
				return StringTable.get(10408);

			}

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {
			try {
				if (request != null) {
					request.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return StringTable.get(10409);

	}

	/*
	 * Description 通过HTTPS下载文件 Parameters urlAddr 请求的地址 folder 文件夹 filename 文件名
	 * Return 是否下载成功
	 */
	public static boolean downFileByHttps(String urlAddr, String folder,
			String filename) {
		// Returns true once the body is copied and false on any failure. It sets no timeouts, only
		// logs the response code and adds no suffix to filename.
		InputStream is = null;
		FileOutputStream fos = null;
		HttpsURLConnection conn = null;
		String code = StringTable.get(10233);
		String LOG_PREFIX = StringTable.get(10234);
		try {
			URL url = new URL(urlAddr);
			conn = (HttpsURLConnection) url.openConnection();

			conn.connect();
			int responseCode = conn.getResponseCode();
			Log.d(StringTable.get(10235), LOG_PREFIX + responseCode);
			is = conn.getInputStream();

			// The path is SDPATH, the table string held in code, folder, code again and filename,
			// so code acts as the separator.
			File myPhoto = new File(FileUtils.SDPATH + code + folder + code
					+ filename);
			if (!myPhoto.exists()) {
				if (!myPhoto.getParentFile().exists()) {
					myPhoto.getParentFile().mkdirs();
				}
				try {
					myPhoto.createNewFile();
				} catch (IOException e) {
					return false;
				}
			} else {
				FileUtils.forceDelete(myPhoto);
			}
			fos = new FileOutputStream(myPhoto);
			FileUtils.copy(is, fos);

			// This true is returned after finally closes both streams and disconnects. A close
			// failure there is only printed and does not change the result.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/*
	 * Description 下载http文件到SD卡 Parameters urlAddr url地址 folder 文件夹 filename 文件名
	 * Return 是否下载成功
	 */
	public static boolean downFileByHttp(String urlAddr, String folder,
			String filename) {
		// Same flow as downByHttp but without the suffix rule and without logging the advertised
		// length. Every chunk's length is logged instead, and an empty body returns false.
		InputStream is = null;
		FileOutputStream fos = null;
		int counts = 0;

		String SEPARATOR = StringTable.get(10226);
		String SUFFIX = StringTable.get(10227);
		String URL_PREFIX = StringTable.get(10228);
		String START_MSG = StringTable.get(10229);
		String LOG_TAG = StringTable.get(10230);

		Log.d(LOG_TAG, START_MSG);

		try {

			URL url = new URL(urlAddr);// 建立一个URL连接

			Log.d(LOG_TAG, URL_PREFIX + urlAddr + SUFFIX);
			URLConnection urlConn = url.openConnection();// 打开连接
			// Only connecting is bounded, by 15,000 ms; reads can wait without limit.
			urlConn.setConnectTimeout(timeoutConnection);
			urlConn.connect();// 打开链接
			is = urlConn.getInputStream();

			urlConn.getContentLength();
			if (!FileUtils.isFileExist(folder, filename)) {
				FileUtils.createSDDir(folder);
				FileUtils.createSDFile(folder, filename);
			}
			File file = new File(FileUtils.SDPATH + SEPARATOR + folder + SEPARATOR
					+ filename);

			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else {
					FileUtils.forceDelete(file);
				}
			}
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len = 0;

			Log.d(LOG_TAG, StringTable
					.get(10231));
			while ((len = is.read(buf)) != -1) {

				fos.write(buf, 0, len);
				Log.d(LOG_TAG, StringTable
						.get(10232) + len + SUFFIX);
				counts += len;

			}
			is.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return counts > 0;
	}

	/*
	 * Description 携带令牌利用HttpClient方式向服务器请求数据 Parameters checkUrl 请求地址
	 * parmasKey 参数字段key parmasValue 参数字段value headerValue 附加请求头的值 Method
	 * 请求的方法（1为POST，0为GET，2为DELETE） token 令牌 Return 服务器返回的数据
	 */
	public static String postToServerByHttpClientWithToken(String checkUrl,
			String parmasKey, String parmasValue, String headerValue,
			int Method, String token) {
		// Same request shapes as the five-argument postToServerByHttpClient, except that the POST
		// body has no trailing table suffix and the POST may send token instead of the first saved
		// value. GET and DELETE always send the saved value and ignore token. Any other Method
		// leaves the response null, and null is returned.
		String LOG_TAG = StringTable.get(10334);
		String DEBUG_TAG = StringTable.get(10335);
		String RESULT_PREFIX = StringTable.get(10336);
		String HEADER_VALUE_PREFIX = StringTable.get(10337);
		String METHOD_PREFIX = StringTable.get(10338);
		String TOKEN_PREFIX = StringTable.get(10339);
		String CODE_PREFIX = StringTable.get(10340);
		String SECOND_SAVED_PREFIX = StringTable.get(10341);
		String URL_PREFIX = StringTable.get(10342);
		String FIRST_SAVED_PREFIX = StringTable.get(10343);
		String response = null;
		HttpClient httpClient = null;
		try {
			httpClient = getHttpClient(CustomersApplication.mContext);

			String VALUE_HEADER = StringTable.get(10344);
			String LANGUAGE_HEADER = StringTable.get(10345);
			String SET_HEADER_VALUE = StringTable.get(10346);
			String SET_HEADER = StringTable.get(10347);
			String ADD_HEADER_VALUE = StringTable.get(10348);
			String ADD_HEADER = StringTable.get(10349);
			String CHARSET = StringTable.get(10350);
			String ASSIGN = StringTable.get(10351);
			String SECOND_DEFAULT = StringTable.get(10352);
			String FIRST_DEFAULT = StringTable.get(10353);
			String FIRST_SAVED = StringTable.get(10354);
			String SECOND_SAVED = StringTable.get(10355);
			String SENT_FIRST_PREFIX = StringTable.get(10356);

			HttpResponse httpResponse = null;
			int stateCode;
			if (Method == 1) {
				HttpPost httpPost = new HttpPost(checkUrl);
				// Key k and value a b give k, the assignment string and a+b, with nothing after
				// them.
				String sendUrl = new String(parmasKey + ASSIGN
						+ URLEncoder.encode(parmasValue, CHARSET));
				StringEntity entity;
				entity = new StringEntity(sendUrl);
				httpPost.setEntity(entity);
				httpPost.addHeader(ADD_HEADER, ADD_HEADER_VALUE);
				httpPost.setHeader(SET_HEADER, SET_HEADER_VALUE);
				httpPost.addHeader(SECOND_SAVED,
						preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT));
				httpPost.addHeader(LANGUAGE_HEADER,
						AndroidUtil.getLanguage(CustomersApplication.mContext));
				httpPost.addHeader(VALUE_HEADER, headerValue);
				// 未保存时使用传入的令牌，否则使用已保存的值
				if (FIRST_DEFAULT.equals(preferenceHelper.getSavedData(
						StringTable.get(10357), FIRST_DEFAULT))) {
					httpPost.addHeader(StringTable.get(10358), token);
				} else
					httpPost.addHeader(FIRST_SAVED,
							preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
				// The token itself is masked in the log: a non-null token appears as ***, and a
				// null one as null.
				Log.d(LOG_TAG, TOKEN_PREFIX + (token == null ? null : "***"));
				Log.d(LOG_TAG, SENT_FIRST_PREFIX
						+ preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
				httpResponse = httpClient.execute(httpPost);

			} else {
				String SEPARATOR = StringTable.get(10359);
				String QUERY_START = StringTable.get(10360);
				String REQUEST_TAG = StringTable.get(10361);
				String VALUE_PREFIX = StringTable.get(10362);
				if (Method == 0) {
					HttpGet httpGet = new HttpGet(checkUrl + QUERY_START
							+ parmasKey + ASSIGN
							+ URLEncoder.encode(parmasValue, CHARSET));
					httpGet.addHeader(ADD_HEADER, ADD_HEADER_VALUE);
					httpGet.setHeader(SET_HEADER, SET_HEADER_VALUE);
					httpGet.addHeader(FIRST_SAVED,
							preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
					httpGet.addHeader(SECOND_SAVED,
							preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT));
					httpGet.addHeader(LANGUAGE_HEADER,
							AndroidUtil.getLanguage(CustomersApplication.mContext));
					httpGet.addHeader(VALUE_HEADER, headerValue);

					Log.d(SECOND_SAVED,
							preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT)
									+ SEPARATOR + checkUrl);
					Log.d(REQUEST_TAG, SENT_FIRST_PREFIX
							+ preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
					Log.d(REQUEST_TAG, VALUE_PREFIX + headerValue);
					httpResponse = httpClient.execute(httpGet);

				} else if (Method == 2) {
					HttpDelete httpDelete = new HttpDelete(checkUrl + QUERY_START
							+ parmasKey + ASSIGN
							+ URLEncoder.encode(parmasValue, CHARSET));
					httpDelete.addHeader(ADD_HEADER, ADD_HEADER_VALUE);
					httpDelete.setHeader(SET_HEADER, SET_HEADER_VALUE);
					httpDelete.addHeader(FIRST_SAVED,
							preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
					httpDelete.addHeader(SECOND_SAVED,
							preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT));
					httpDelete.addHeader(LANGUAGE_HEADER,
							AndroidUtil.getLanguage(CustomersApplication.mContext));
					httpDelete.addHeader(VALUE_HEADER, headerValue);

					Log.d(SECOND_SAVED,
							preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT)
									+ SEPARATOR + checkUrl);
					Log.d(REQUEST_TAG, SENT_FIRST_PREFIX
							+ preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
					Log.d(REQUEST_TAG, VALUE_PREFIX + headerValue);
					httpResponse = httpClient.execute(httpDelete);
				}
			}

			// The status is read only when a request was sent, and only 200 yields a body.
			if (httpResponse != null) {
				stateCode = httpResponse.getStatusLine().getStatusCode();
				Log.d(DEBUG_TAG, FIRST_SAVED_PREFIX
						+ preferenceHelper.getSavedData(FIRST_SAVED, FIRST_DEFAULT));
				Log.d(DEBUG_TAG, URL_PREFIX + checkUrl);
				Log.d(DEBUG_TAG, SECOND_SAVED_PREFIX
						+ preferenceHelper.getSavedData(SECOND_SAVED, SECOND_DEFAULT));
				Log.d(DEBUG_TAG, CODE_PREFIX + stateCode);
				Log.d(DEBUG_TAG, METHOD_PREFIX + Method);
				Log.d(DEBUG_TAG, HEADER_VALUE_PREFIX + headerValue);
				if (stateCode == 200) {
					InputStream content = httpResponse.getEntity().getContent();
					response = convertStreamToString(content);

					Log.d(DEBUG_TAG, RESULT_PREFIX + response
							+ StringTable.get(10363));
				}
			}

		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				// The connection manager is shut down in every outcome, so the body must be read
				// fully before this runs, as it is above.
				httpClient.getConnectionManager().shutdown();
			}
		}

		return response;
	}

}
