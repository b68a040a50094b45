/*
 * Static Android helpers for unit conversion, downscaled bitmap decoding, background cover loading
 * with a soft-reference cache, RSA and AES wrapping of JSON requests, HTTP posting, version
 * lookup, click throttling and debug-gated logging. The request builders getEncodeJson and
 * getEncodeJsonByGeneral follow the same path. They add the stored API token to the JSON, Base64
 * it, seal it with AESEncrypt, seal the AES key with an RSA certificate key, and send the DTO
 * through getHttpResponse. Server host, port and scheme come from PreferenceHelper, and most
 * literal strings come from StringTable lookups. debugBool switches most of the logging on or off.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.library.TokenBean;
import com.galtenex.library.YESsafeTokenSDK;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeBto;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.GetApiTokenAsynchTask;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;
import com.galtenex.vccard.algorithm.Base64;

import flexjson.JSONSerializer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Key;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AndroidUtility {
    /**
     * When false, logError and the log overloads without their own debug parameter write nothing;
     * overloads that take a debug flag ignore this field.
     */
    public static boolean debugBool;

    public static String path;
    public static String fakepath;
    public static String adpath;

    /**
     * Asset name from which RSAEncode deserializes an RSAPublicKey.
     */
    public static String PUBLICK_KEY;

    /**
     * Name of the JSON key under which getEncodeJson and getEncodeJsonByGeneral insert the API
     * token.
     */
    public static String API_TOKEN;
    public static final int MIN_DELAY_TIME = 0;
    /**
     * Time in milliseconds of the last click accepted by either isFastDoubleClick overload; it
     * starts at 0, so a first call is not treated as fast for any realistic interval.
     */
    private static long lastClickTime;

    // Sets up this class's entries in the string table
    static{
        StringTable.load(AndroidUtility.class, 149);
    }
    /**
     * log is the message and tag is the tag, the reverse of Log.e's argument order; nothing is
     * written unless debugBool is set.
     */
    public static void logError(String log, String tag) {
        if(debugBool){
            Log.e(tag,log);
        }
    }

    /**
     * Divides by the scaled font density and adds 0.5 before truncating, so the result rounds to
     * nearest; 30 px at scaledDensity 2.0 gives 15 + 0.5 = 15.5, cast to 15.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Parses the dp text as a double, adds 0.5, then multiplies by num before truncating; "48" at
     * density 2.0 with num 1.5 gives (96 + 0.5) * 1.5 = 144.75, returned as 144. Non-numeric text
     * throws NumberFormatException.
     */
    public static int dip2px(Context context, String dpValue, double num) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((Double.parseDouble(dpValue) * scale + 0.5) * num);
    }
    /**
     * Same rounding as the three-argument form without the extra factor; "48" at density 2.0 gives
     * 96.
     */
    public static int dip2px(Context context, String dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (Double.parseDouble(dpValue) * scale + 0.5);
    }

    /**
     * Inverse of dip2px, rounding to nearest by adding 0.5 before the cast.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Decodes in two passes. The first pass with inJustDecodeBounds only fills outWidth and
     * outHeight, and calculateInSampleSize then picks the divisor for the real decode. The body
     * holds the class lock, so it never runs at the same time as the resource or file decoders.
     */
    public static Bitmap decodeSampledBitmapFromInputStresam(InputStream fin, int reqWidth, int reqHeight) {
        synchronized (AndroidUtility.class) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass reads the stream, so it is marked first and rewound for the decode.
            fin = new BufferedInputStream(fin);
            // Integer.MAX_VALUE as the read limit lets the buffer grow to keep everything the
            // bounds pass consumed, so reset can return to the start.
            fin.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(fin, null, options);
            try {
                // If reset fails, the exception is only printed and the second decode continues
                // from wherever the stream stopped.
                fin.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // inPurgeable and inInputShareable are BitmapFactory options that newer Android
            // releases ignore.
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeStream(fin, null, options);
        }
    }

    /**
     * Same bounds-then-decode sequence for a drawable resource; decodeResource opens the resource
     * again on each pass, so no mark or reset is needed.
     */
    public static Bitmap decodeSampledBitmapFromInputStresam(Resources resources, int imageResource, int reqWidth,
            int reqHeight) {
        synchronized (AndroidUtility.class) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, imageResource, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeResource(resources, imageResource, options);
        }
    }

    /**
     * Returns 1 when the image already fits both limits. Otherwise it starts from the rounded
     * ratio of the shorter side to its limit, then raises the divisor until the decoded pixel
     * count is at most twice the requested area. Example: 1000x800 for 500x500 starts at
     * round(800/500) = 2, and 800000 / 4 = 200000 is not above 500000, so 2 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }
        // The ratio can round to 0. With a 2000x100 image and a 300x300 limit, round(100/300) = 0,
        // and the float division by zero gives infinity, so the loop lifts the divisor to 1. Then
        // 200000 > 180000 lifts it to 2, where 50000 stops it.
        if (width > height) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        } else {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        final float maxValue = width * height;
        final float minValue = reqWidth * reqHeight * 2;
        while ((maxValue / (inSampleSize * inSampleSize)) > minValue) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Same two-pass decode as the stream version, opening the file by path each time; if the file
     * is missing the divisor falls back to 1 and decodeFile returns null.
     */
    public static Bitmap decodeSampledBitmapFromFilePath(String imageFile, int reqWidth, int reqHeight) {
        synchronized (AndroidUtility.class) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imageFile, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeFile(imageFile, options);
        }
    }

    /**
     * Opens an HttpURLConnection to path and decodes the body directly, without downsampling; an
     * IOException during connect or read is printed and null is returned.
     */
    public static Bitmap getBitMap(String path) {
        Bitmap bitmap = null;
        InputStream in = null;
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();

        }
        try {
            HttpURLConnection httpconnection = (HttpURLConnection) url.openConnection();
            httpconnection.setDoInput(true);
            httpconnection.connect();
            in = httpconnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * On a cache hit the bitmap is returned at once. Otherwise null is returned immediately and
     * the bitmap is loaded on a new thread, then delivered through observer.onLoaderFinished. The
     * no-argument Handler binds to the caller's Looper, so call this from a thread that has one,
     * usually the main thread, where the callback then runs. A soft reference already cleared by
     * the garbage collector counts as a miss.
     */
    public static Bitmap getFakeCover(final Context context,final String pic, final String path,
            final ImageView coverView, final LoaderObserver observer) {
        if (imageCache.containsKey(path)) {
            SoftReference<Bitmap> softReference = imageCache.get(path);
            Bitmap bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            }
        }
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                observer.onLoaderFinished((Bitmap) msg.obj, coverView, path);
            }
        };
        
        // Uses the local file when present. When it is absent, downloadPic saves it first and the
        // same path is decoded. The observer is called only for a non-null bitmap, so a failed
        // decode or download gives no callback.
        Thread thread = new Thread() {
            String url = path;
            @Override
            public void run() {
                final Context myContext = context;
                File file = new File(url);
                boolean exists = file.exists();
                // Target width and height both come from this one string-table entry, converted
                // from dp to pixels.
                String size = StringTable.get(458);
                if (exists) {
                    Bitmap bitMap = decodeSampledBitmapFromFilePath(path, dip2px(myContext, size, 1.0),
                            dip2px(myContext, size, 1.0));
                    if (bitMap != null) {
                        // Caching before posting means a later call for the same path gets the
                        // bitmap synchronously.
                        imageCache.put(path, new SoftReference<Bitmap>(bitMap));
                        handler.obtainMessage(0, bitMap).sendToTarget();
                    }
                } else {
                    if (downloadPic(myContext, path, pic)) {
                        Bitmap bitMap = decodeSampledBitmapFromFilePath(path, dip2px(myContext, size, 1.0),
                                dip2px(myContext, size, 1.0));
                        if (bitMap != null) {
                            imageCache.put(path, new SoftReference<Bitmap>(bitMap));
                            handler.obtainMessage(0, bitMap).sendToTarget();
                        }
                    }
                }
            }
        };
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        return null;
    }
    
    /**
     * Shared static that downloadPic, getEncodeJson, getEncodeJsonByGeneral and getHttpResponse
     * reassign on every call, including from getFakeCover's worker thread.
     */
    public static PreferenceHelper preferenceHelper;

    /**
     * Looks up the record whose id is pic parsed as an integer; a non-numeric pic throws
     * NumberFormatException out of this method. Only a record with status 1 is downloaded; a
     * missing record or any other status returns false without network access.
     */
    public static boolean downloadPic(Context mContext, String savePath, String pic) {
        boolean isSuc = false;
        preferenceHelper = PreferenceHelper.getInstance(mContext);
       
            FakeBto fakeBto = SQLCipherDao.getCurrentFake(Integer.parseInt(pic));
            if(fakeBto!=null && fakeBto.getStatus() == 1){
                // Host, port and scheme come from saved preferences with string-table defaults;
                // the scheme defaults to AndroidUtil.HTTP, which also selects the plain HTTP
                // download below.
                String ip = preferenceHelper.getSavedData(StringTable.get(28447), StringTable.get(28448));
                String port = preferenceHelper.getSavedData(StringTable.get(28449), StringTable.get(28450));
                String http_s = preferenceHelper.getSavedData(StringTable.get(28451), AndroidUtil.HTTP);
                
                // Address layout: scheme + host + separator entry + port + AndroidUtil.CDSSERVER +
                // path entry + the record's picture name.
                String address = http_s + ip + StringTable.get(28452) + port + AndroidUtil.CDSSERVER
                        + StringTable.get(28453) + fakeBto.getPic();
                String folder = StringTable.get(28454);
                if (AndroidUtil.HTTP.equals(http_s)) {
                    isSuc = HttpUtil.downByHttp(address, folder, fakeBto.getPic());
                } else {
                    isSuc = HttpUtil.downByHttps(address, folder, fakeBto.getPic());
                }
                try {
                    // The status becomes 2 and is persisted only after a successful download; an
                    // exception from readFile or the update is printed, and the download result is
                    // still returned.
                    if(isSuc && readFile(fakeBto.getPic()) != null){
                        fakeBto.setStatus(2);
                        SQLCipherDao.updateFake(fakeBto);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSuc;
    }

    /**
     * Reads the file under FileUtils.SDPATH plus a string-table directory entry into an array
     * sized from File.length(); a missing file yields a zero-length array, since File.length()
     * returns 0 for it.
     */
    public static byte[] readFile(String string) throws Exception {
        File fileIn = new File(FileUtils.SDPATH + StringTable.get(28486) + string);
        BufferedInputStream in = null;
        byte[] buffer = new byte[(int) fileIn.length()];
        if (fileIn.exists()) {
            in = new BufferedInputStream(new FileInputStream(fileIn));

            in.read(buffer);
            in.close();
        }
        return buffer;

    }

    /**
     * Path-to-bitmap cache for getFakeCover. It is a ConcurrentHashMap because worker threads
     * write it while callers read it, and the soft references let the garbage collector drop
     * bitmaps under memory pressure.
     */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    /**
     * Callback for getFakeCover, invoked on the Handler's thread with the decoded bitmap and the
     * same view and path passed to that call.
     */
    public interface LoaderObserver {
        void onLoaderFinished(Bitmap bitMap, ImageView coverView, String path);
    }
    /**
     * PNG is lossless, so the quality value 100 has no effect; a null bitmap throws
     * NullPointerException.
     */
    public static byte[] Bitmap2Bytes(Bitmap data){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        data.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();

    }

    /**
     * Base64-decodes the input and runs it through the cipher named by a string-table entry, in
     * decrypt mode, with an RSAPublicKey deserialized from the PUBLICK_KEY asset. The output is
     * Base64-encoded again. A failure inside the try is printed and the input is returned
     * unchanged.
     */
    public static String RSAEncode(Context context, String toEncrypt) throws IOException {
        ObjectInputStream oin = null;
        try {

            oin = new ObjectInputStream(context.getResources().getAssets().open(PUBLICK_KEY));
            RSAPublicKey pk = (RSAPublicKey) oin.readObject();
            Cipher deCipher = Cipher.getInstance(StringTable.get(28434));
            deCipher.init(Cipher.DECRYPT_MODE, pk);
            byte[] cleartext = Base64.decode(toEncrypt);
            byte[] ciphertext = deCipher.doFinal(cleartext);
            toEncrypt = new String(Base64.encode(ciphertext));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            oin.close();
        }

        return toEncrypt;
    }
    /**
     * Picks the key source by name. Unless keyFileName equals a string-table entry, a serialized
     * Key is read from the shared key file on external storage; otherwise it is read from a
     * bundled asset.
     */
    private static Key getPrivateKey(Context context, String keyFileName) throws FileNotFoundException,
            IOException, ClassNotFoundException {
        ObjectInputStream ois;
        if(!StringTable.get(28477).equals(keyFileName)){
            String separator = StringTable.get(28478);
            ois = new ObjectInputStream(new FileInputStream(
                    FileUtils.SDPATH+separator+HttpUtil.PUBLIC_KEY_PATH+separator+HttpUtil.PUBLIC_KEY));
        
        }else{
            ois = new ObjectInputStream(context.getResources().getAssets().open(StringTable.get(28479)));
        }
        Key key = (Key) ois.readObject();
        ois.close();
        return key;
    }

    /**
     * Encrypts the string's bytes, in the string-table charset, with the key chosen by
     * getPrivateKey, and returns the ciphertext as hex via HexStringUtil.
     */
    public static String RSAEncrypt(Context context, String toEncrypt, String key) throws Exception {
        Cipher deCipher = Cipher.getInstance(StringTable.get(28435));
        deCipher.init(Cipher.ENCRYPT_MODE, getPrivateKey(context, key));
        byte[] cleartext = deCipher.doFinal(toEncrypt.getBytes(StringTable.get(28436)));
        return HexStringUtil.BytesHexString(cleartext);
    }

    /**
     * The key is padded by getKey to at least 16 characters. One string-table entry names both the
     * cipher transformation and the key algorithm. A longer key passes through unchanged, so its
     * byte length decides the AES key size. The output is hex, the form AESDecrypt reads.
     */
    public static String AESEncrypt(String seed, String keyStr) throws Exception {

        String algorithm = StringTable.get(28432);
        Cipher cipher = Cipher.getInstance(algorithm);
        String charset = StringTable.get(28433);
        keyStr = getKey(16, keyStr);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyStr.getBytes(charset), algorithm));
        byte[] result = cipher.doFinal(seed.getBytes(charset));
        return HexStringUtil.BytesHexString(result);

    }
    /**
     * Reverses AESEncrypt: hex-decodes, decrypts with the same padded key, then Base64-decodes the
     * plaintext bytes and builds the result with the platform default charset.
     */
    public static String AESDecrypt(String seed,String key)throws Exception {
        String algorithm = StringTable.get(28430);
        Cipher _cipher = Cipher.getInstance(algorithm);
        String charset = StringTable.get(28431);
        key = getKey(16, key);
        SecretKeySpec _key = new SecretKeySpec(key.getBytes(charset), algorithm);
        _cipher.init(Cipher.DECRYPT_MODE, _key);
        byte[] obj = _cipher.doFinal(HexStringUtil.hexStringToBytes(seed));
        seed = new String(obj,charset);
        return new String(Base64.decode(obj));
    }

    /**
     * Appends the string-table padding entry until the key has at least length characters; a key
     * already that long is returned as is, not cut.
     */
    private static String getKey(int length, String key) {
        while (key.length() < length)
            key = key + StringTable.get(28474);
        return key;
    }

    /**
     * Takes the RSA public key from an X.509 certificate, encrypts with it and returns hex. When
     * type equals a string-table entry, the certificate bundled as R.raw.public_key_1 is opened
     * through CustomersApplication.mContext and written over the file at the shared key path.
     * Otherwise that file must already exist, or FileInputStream throws FileNotFoundException.
     */
    public static String RSAEncrypt(Context context, String toEncrypt, String key,String type) throws Exception {
        File file;
        FileInputStream oin = null;
        
        boolean useBundledKey = StringTable.get(28437).equals(type);
        String separator = StringTable.get(28438);
        if(useBundledKey){
            InputStream open = CustomersApplication.mContext.getResources().openRawResource(R.raw.public_key_1); 
            // Missing directory and file are created, then whatever sits at the path, file or
            // directory, is deleted so FileOutputStream writes a fresh copy.
            if(!FileUtils.isFileExist(HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY)){
                FileUtils.createSDDir(HttpUtil.PUBLIC_KEY_PATH);
                FileUtils.createSDFile(HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
            }
            file = new File(FileUtils.SDPATH + separator +HttpUtil.PUBLIC_KEY_PATH +separator+HttpUtil.PUBLIC_KEY);
            if(file.exists()){
                if(file.isDirectory()){
                    FileUtils.deleteDirectory(file);
                }else{
                    FileUtils.forceDelete(file);
                }
            }
            
            FileOutputStream fo =new FileOutputStream(file);
            byte[] bb = new byte[1024];
           
            int ss;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while((ss = open.read(bb))!=-1){
                fo.write(bb, 0, ss);
            }
            open.close();
            fo.close();
            
            oin= new FileInputStream(FileUtils.SDPATH + separator +HttpUtil.PUBLIC_KEY_PATH +separator + HttpUtil.PUBLIC_KEY);
        }else{
            String path = FileUtils.SDPATH + separator + HttpUtil.PUBLIC_KEY_PATH +separator+HttpUtil.PUBLIC_KEY;
            oin = new FileInputStream(path);
            oin= new FileInputStream(FileUtils.SDPATH + separator + HttpUtil.PUBLIC_KEY_PATH +separator  + HttpUtil.PUBLIC_KEY);
        }
        // Certificate type, cipher transformation and charset are all string-table entries.
        CertificateFactory cf = CertificateFactory.getInstance(StringTable.get(28439));  
        X509Certificate cc = (X509Certificate) cf.generateCertificate(oin);  
        RSAPublicKey pk = (RSAPublicKey)cc.getPublicKey(); 
        
        Cipher deCipher = Cipher.getInstance(StringTable.get(28440));
        deCipher.init(Cipher.ENCRYPT_MODE, pk);
        
        byte[] cleartext = deCipher.doFinal(toEncrypt.getBytes(StringTable.get(28441)));
        return HexStringUtil.BytesHexString(cleartext);
    }
    
    /**
     * Same certificate-based encryption as the four-argument RSAEncrypt, but it always reads the
     * certificate under HttpUtil.ACCESSREAL_1 and never copies a bundled one; a missing file
     * throws FileNotFoundException.
     */
    public static String RSAEncryptByToken(Context context, String toEncrypt, String key,String type) throws Exception {
        String separator = StringTable.get(28442);
        String FILEPATH =FileUtils.SDPATH+separator+HttpUtil.ACCESSREAL_1+separator+HttpUtil.PUBLIC_KEY; 
        FileInputStream oin = null;
        oin = new FileInputStream(FILEPATH);
        CertificateFactory cf = CertificateFactory.getInstance(StringTable.get(28443));  
        X509Certificate cc = (X509Certificate) cf.generateCertificate(oin);  
        RSAPublicKey pk = (RSAPublicKey)cc.getPublicKey(); 
        
        Cipher deCipher = Cipher.getInstance(StringTable.get(28444));
        deCipher.init(Cipher.ENCRYPT_MODE, pk);
        
        byte[] cleartext = deCipher.doFinal(toEncrypt.getBytes(StringTable.get(28445)));
        return HexStringUtil.BytesHexString(cleartext);
    }
    
    /**
     * Builds and posts an encrypted request for the current token. The input JSON gets the first
     * stored API token, is Base64-encoded and is AES-encrypted with AESKey. AESKey itself is
     * RSA-encrypted with the certificate used by RSAEncryptByToken. userId and orgId go to
     * getHttpResponse as its url suffix and action. SQLCipherDao.getCurrentToken() must return a
     * record.
     */
    public static String getEncodeJson(String json, String AESKey, String time, String userId, String orgId,
            Context mContext, boolean cr) {

        List<ApiTokenBto> listToken = SQLCipherDao.getApiToken();
        String defaultValue = StringTable.get(28455);
        String apiToken = defaultValue;
        // With no stored token the JSON carries the string-table default instead.
        if (listToken != null && listToken.size() > 0) {
            apiToken = listToken.get(0).getApiToken();
        }
        JSONObject jsonObject = JSON.parseObject(json);
        jsonObject.put(API_TOKEN, apiToken);
        json = jsonObject.toJSONString();


        try {
            json = new String(Base64.encode(json.getBytes(StringTable.get(28456))));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        TokenBto toDo = SQLCipherDao.getCurrentToken();
        EncodeRequestDto encodeRequest = new EncodeRequestDto();
        encodeRequest.setPk_id(toDo.getPkId());
        encodeRequest.setSn(toDo.getSn());
        encodeRequest.setLocale(AndroidUtil.getLanguage(mContext));
        encodeRequest.setChallenge(defaultValue);
        encodeRequest.setTime(defaultValue);
        String OTPflag = preferenceHelper.getSavedData(StringTable.get(28457), StringTable.get(28458));
           
          // Challenge and time keep the default entry unless the saved flag equals a string-table
          // entry and cr is true. Then time is the caller's value and the challenge comes from
          // DecodingUtil.generateOTP().
          if(StringTable.get(28459).equals(OTPflag)&& cr){
                DecodingUtil.MD5Encrypt(json);
                toDo.getSn();
                encodeRequest.setTime(time);
                encodeRequest.setChallenge(DecodingUtil.generateOTP());
        }
        // If either encryption throws, the exception is printed and the request is still posted
        // with whichever fields were set.
        try {
            encodeRequest.setAes(RSAEncryptByToken(mContext, AESKey, defaultValue, defaultValue));
            encodeRequest.setValue(AESEncrypt(json, AESKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = getHttpResponse(userId, orgId, JSON.toJSONString(encodeRequest), mContext);
        // A non-null response that differs from the default entry after trimming is parsed as
        // EncodeResponseDto. Error code 100002 starts a GetApiTokenAsynchTask in the background,
        // while this call still returns the response it received.
        if (null != result && !defaultValue.equals(result.trim())) {
            EncodeResponseDto jsonB = JSON.parseObject(result, EncodeResponseDto.class);
            int returnCode = jsonB.getErrCode();
            if (returnCode == 100002) {
                new GetApiTokenAsynchTask(mContext).execute();
            }
        }

        return result;

    }
    /**
     * Unlike getEncodeJson, it does not read the current token record. pk_id comes from a saved
     * preference, and that same value is passed as type to the four-argument RSAEncrypt, so it
     * also decides whether the bundled certificate is copied out first. time and userId become
     * getHttpResponse's url suffix and action, and no challenge or time is set.
     */
    public static String getEncodeJsonByGeneral(String json, String AESKey, String time, String userId,
            Context context) {

        List<ApiTokenBto> listToken = SQLCipherDao.getApiToken();
        String defaultValue = StringTable.get(28460);
        String apiToken = defaultValue;
        if (listToken != null && listToken.size() > 0) {
            apiToken = listToken.get(0).getApiToken();
        }
        JSONObject jsonObject = JSON.parseObject(json);
        jsonObject.put(API_TOKEN, apiToken);
        json = jsonObject.toJSONString();

        try {
            json = new String(Base64.encode(json.getBytes(StringTable.get(28461))));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        preferenceHelper = PreferenceHelper.getInstance(context);
        String pkIdKey = StringTable.get(28462);
        String pkIdDefault = StringTable.get(28463);
        String  generateType = preferenceHelper.getSavedData(pkIdKey, pkIdDefault);
        EncodeRequestDto encodeRequest = new EncodeRequestDto();
        encodeRequest.setPk_id(preferenceHelper.getSavedData(pkIdKey, pkIdDefault));
        try {
            encodeRequest.setAes(RSAEncrypt(context, AESKey, defaultValue, generateType));
            encodeRequest.setValue(AESEncrypt(json, AESKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        encodeRequest.setLocale(AndroidUtil.getLanguage(context));
        String result = getHttpResponse(time, userId, JSON.toJSONString(encodeRequest), context);
        if (null != result && !defaultValue.equals(result.trim())) {
            EncodeResponseDto jsonB = JSON.parseObject(result, EncodeResponseDto.class);
            int returnCode = jsonB.getErrCode();
            if (returnCode == 100002) {
                new GetApiTokenAsynchTask(context).execute();
            }
        }

        return result;

    }
    /**
     * The address is scheme + host + separator + port + AndroidUtil.CDSSERVER + url. CDSSERVER is
     * left out when action equals a string-table entry. The address is logged at debug level
     * regardless of debugBool, and the response from postToServerByHttpClient is returned
     * unchanged.
     */
    public static String getHttpResponse(String url, String action, String value, Context mContext) {

        preferenceHelper = PreferenceHelper.getInstance(mContext);
        String ip = preferenceHelper.getSavedData(StringTable.get(28464), StringTable.get(28465));
        String port = preferenceHelper.getSavedData(StringTable.get(28466), StringTable.get(28467));
        String http_s = preferenceHelper.getSavedData(StringTable.get(28468), AndroidUtil.HTTP);
        String separator = StringTable.get(28469);
        String address = http_s + ip + separator + port + AndroidUtil.CDSSERVER + url;
        if(StringTable.get(28470).equals(action)){
            address = http_s + ip + separator + port +url;
        }
        String str = HttpUtil.postToServerByHttpClient(address, action, value);
        String pramInfo  = StringTable.get(28471)+address+StringTable.get(28472);
       
        Log.d(StringTable.get(28473),pramInfo);
        return str;
    }

    /**
     * Wraps AESDecrypt; any exception is printed and the string-table fallback entry is returned
     * instead of throwing.
     */
    public static String decryptByAESByte(String value, String key) {
        String json = "";
        try {
            json = AESDecrypt(value, key);
        } catch (Exception e1) {
            e1.printStackTrace();
            json = StringTable.get(28446);
        }
        return json;
    }
    
    /**
     * On API 28 and later reads the long version code, below that the int versionCode field;
     * returns 0 when the package is not found.
     */
    public static long getAppVersionCode_private(Context context) {
        long appVersionCode=0;
        Context appContext=context.getApplicationContext();
        try {
            PackageInfo packageInfo=appContext.getPackageManager().getPackageInfo(context.getPackageName(),0);
            if(Build.VERSION.SDK_INT >= 28){
                appVersionCode=packageInfo.getLongVersionCode();
            }else {
                appVersionCode=packageInfo.versionCode;
            }
            return appVersionCode;
        } 
        catch (PackageManager.NameNotFoundException e) {         
        }             
        return appVersionCode;
    }

    /**
     * True when the call comes within timeInterval ms of the last accepted click. lastClickTime
     * moves only on a false result, so rapid taps are measured from the accepted one. With last
     * 1000 and interval 500, a call at 1300 is true and keeps 1000, and a call at 1600 is false
     * and stores 1600. A negative gap, as after a clock change, counts as not fast and resets the
     * time.
     */
    public static boolean isFastDoubleClick(long timeInterval) {
        long currentTime = System.currentTimeMillis();
        long timeD = (currentTime - lastClickTime);
        if (0 <= timeD && timeD <= timeInterval) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    /**
     * Same rule with a fixed 500 ms window, sharing lastClickTime with the other overload.
     */
    public static boolean isFastDoubleClick() {
        try {
            long currentTime = System.currentTimeMillis();
            long timeD = (currentTime - lastClickTime);
            if (0 <= timeD && timeD <= 500){
                return true;
            } else {
                lastClickTime = currentTime;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deep-serializes the token to JSON with flexjson, excluding the field path named by a
     * string-table entry, and passes that text to YESsafeTokenSDK.generateTOTP; on any exception
     * the fallback entry is returned.
     */
    public static String getOTP(TokenBean toDo) {
        String otp = "";
        try {
            JSONSerializer jsonSerializer = new JSONSerializer().exclude(StringTable.get(28475));
            String text = jsonSerializer.deepSerialize(toDo);
            otp = YESsafeTokenSDK.generateTOTP(text);
        } catch (Exception e) {
            e.printStackTrace();
            otp = StringTable.get(28476);
        }
        return otp;
    
    }

    /**
     * logError's parameter order makes logs the tag of Log.e, with a string-table entry as the
     * message.
     */
    public static void writeLog(Context context, String logs) {
        logError(StringTable.get(28494), logs);
    }

    /**
     * As above, logs ends up as the tag and the string-table entry as the message.
     */
    public static void writeLog(String logs) {
        logError(StringTable.get(28496), logs);
    }
    /**
     * Here logs is the message and tag the tag, since logError reorders them for Log.e.
     */
    public static void writeLog(String logs, String tag) {
        logError(logs, tag);
    }
    /**
     * Here and in the overloads below, the first argument goes to Log's tag position and the
     * second to its message.
     */
    public static void writeLog(String logs, String tag,Exception e) {
        if(debugBool)
            Log.e(logs, tag,e);
    }
    public static void writeLogW(String logs, String tag) {
        if(debugBool){
            Log.w(logs, tag);
        }
    }
    public static void writeLogW(String logs, String tag,Exception e) {
        if(debugBool){
            Log.w(logs, tag,e);
        }
    }
    public static void writeLogW(String logs, String tag,Throwable e) {
        if(debugBool){
            Log.w(logs, tag,e);
        }
    }
    /**
     * Writes through Log.w; the Exception and Throwable forms below use Log.d.
     */
    public static void writeLogD(String logs, String tag) {
        if(debugBool){
            Log.w(logs, tag);
        }
    }
    public static void writeLogD(String logs, String tag,Exception e) {
        if(debugBool){
            Log.d(logs, tag,e);
        }
    }
    public static void writeLogD(String logs, String tag,Throwable e) {
        if(debugBool){
            Log.d(logs, tag,e);
        }
    }
    public static void writeLogI(String logs, String tag) {
        if(debugBool){
            Log.i(logs, tag);
        }
    }
    public static void writeLogI(String logs, String tag,Exception e) {
        if(debugBool){
            Log.i(logs, tag,e);
        }
    }
    public static void writeLogI(String logs, String tag,Throwable e) {
        if(debugBool){
            Log.i(logs, tag,e);
        }
    }
    /**
     * Resolves the string resource msg through context and logs it at info level under a
     * string-table tag.
     */
    public static void writeLogI(Context context, int msg) {
        if(debugBool){
            String logs = context.getResources().getString(msg);
            Log.i(StringTable.get(28498), logs);
        }
    }

    /**
     * Logs the resolved resource text at debug level under a string-table tag.
     */
    public static void writeLog(Context context, int logs) {
        if(debugBool){
            String print = context.getResources().getString(logs);
        Log.d(StringTable.get(28488), print);
        }
    }
    /**
     * The message joins ip, a string-table separator, port and the resolved resource text, logged
     * at error level.
     */
    public static void writeLog(Context context, int logs, String ip, int port) {
        if(debugBool){
            String print = ip+StringTable.get(28489)+port+context.getResources().getString(logs);

        Log.e(StringTable.get(28490), print);
        }
    }
    /**
     * This overload and the ones below check only their debug parameter and ignore debugBool.
     */
    public static void writeLog(Context context, String logs,boolean debug) {
        if(debug){
            Log.e(StringTable.get(28495), logs);
            }
    }
    public static void writeLog(String logs,boolean debug) {
        if(debug){
        Log.e(StringTable.get(28497), logs);
        }
    }
    public static void writeLog(String logs, String tag,boolean debug) {
        if(debug){
            Log.e(logs, tag);
        }
    }
    public static void writeLog(String logs, String tag,Exception e,boolean debug) {
        if(debug){
        Log.e(logs, tag,e);
        }
    }
    public static void writeLogW(String logs, String tag,boolean debug) {
        if(debug){
            Log.w(logs, tag);
        }
    }
    public static void writeLogW(String logs, String tag,Exception e,boolean debug) {
        if(debug){
            Log.w(logs, tag,e);
        }
    }
    public static void writeLogW(String logs, String tag,Throwable e,boolean debug) {
        if(debug){
            Log.w(logs, tag,e);
        }
    }
    /**
     * Also writes through Log.w, like the debugBool version.
     */
    public static void writeLogD(String logs, String tag,boolean debug) {
        if(debug){
            Log.w(logs, tag);
        }
    }
    public static void writeLogD(String logs, String tag,Exception e,boolean debug) {
        if(debug){
            Log.d(logs, tag,e);
        }
    }
    public static void writeLogD(String logs, String tag,Throwable e,boolean debug) {
        if(debug){
            Log.d(logs, tag,e);
        }
    }
    public static void writeLogI(String logs, String tag,boolean debug) {
        if(debug){
            Log.i(logs, tag);
        }
    }
    public static void writeLogI(String logs, String tag,Exception e,boolean debug) {
        if(debug){
            Log.i(logs, tag,e);
        }
    }
    public static void writeLogI(String logs, String tag,Throwable e,boolean debug) {
        if(debug){
            Log.i(logs, tag,e);
        }
    }
    public static void writeLogI(Context context, int msg,boolean debug) {
        if(debug){
            String logs = context.getResources().getString(msg);
            Log.i(StringTable.get(28499), logs);
        }
    }

    public static void writeLog(Context context, int logs,boolean debug) {
        if(debug){
            String print = context.getResources().getString(logs);
        Log.d(StringTable.get(28493), print);
        }
    }
    public static void writeLog(Context context, int logs, String ip, int port,boolean debug) {
        if(debug){
            String print = ip+StringTable.get(28491)+port+context.getResources().getString(logs);

        Log.e(StringTable.get(28492), print);
        }
    }
    
    /**
     * Reads only the int versionCode field on every API level; any exception leaves 0.
     */
    public static Integer getAppVersionCode(Context context) {
        Integer versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }
    /**
     * Decodes FileUtils.SDPATH/path/pictureName, downsampled to a width and height converted from
     * string-table dp entries. It logs whether the file was found and returns null when it is
     * absent.
     */
    public static Bitmap readAdFile(Context mContext, String path,String pictureName) throws Exception {
        Bitmap picture = null;
        String separator = StringTable.get(28480);
        File file = new File(FileUtils.SDPATH + separator + path + separator + pictureName);
        boolean exists = file.exists();
        String tag = StringTable.get(28481);
        if(exists){
            Log.d(tag, StringTable.get(28482)+file);
            picture = AndroidUtility.decodeSampledBitmapFromFilePath(FileUtils.SDPATH + separator + path + separator + pictureName, AndroidUtility.dip2px(mContext, StringTable.get(28483),1.0), AndroidUtility.dip2px(mContext, StringTable.get(28484),1.0));
        
        }else{
            Log.d(tag, StringTable.get(28485)+file);
            picture = null;
        }
        return picture;
    }
    /**
     * Compiles the pattern from a string-table entry on each call and requires the whole url to
     * match, not just part of it; a null url throws NullPointerException.
     */
    public static boolean verifyUrl(String url) {
        
        String regex = StringTable.get(28487);

        Pattern pattern = Pattern.compile(regex);

        return pattern.matcher(url).matches();
    }
}
