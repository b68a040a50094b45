/*
 * Activates a token delivered as an archive, then produces one-time passwords from the stored
 * result. decoding unpacks the archive into the HttpUtil.ACCESSREAL directory under
 * FileUtils.SDPATH. It has getToken activate the token file with the activation code and password,
 * and writes the token fields and the JSON-serialized custom attributes as one database row. It
 * then copies the named certificate through storagecert and a public key file through copyFile,
 * and clears the unpacked directory. generateOTP and generateOTPByChallenge later read the current
 * token back through SQLCipherDao and rebuild a token JSON for the SDK, while readCert, copyFile
 * and MD5Encrypt are standalone helpers.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import strings.StringTable;

import com.galtenex.library.FileBean;
import com.galtenex.library.TokenBean;
import com.galtenex.library.YESsafeTokenSDK;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

public class DecodingUtil {
    public static final String TAG = null;

    public static final int keyIter = 0;
    public static final int algorithmType = 0;

    static {
        // Every StringTable.get call in this class depends on this table, and class initialization
        // runs it before any static method can execute.
        StringTable.load(DecodingUtil.class, 240);
    }

    /**
     * 解包并激活令牌文件，把令牌信息保存到数据库
     * 
     * @param code1
     *            激活码
     * @param code2
     *            密码
     * @param context
     *            上下文
     * @return 保存成功并复制证书返回true,否则返回false
     */
    public static boolean decoding(String code1, String code2,Context context)
            throws Exception {
        // userPathKey serves twice: as the key read from the custom attributes and as the column
        // name written at the insert. barterDir is appended to the user name and also marks a
        // certificate name that is not copied.
        String excludeField = StringTable.get(17112);
        String barterDir = StringTable.get(17113);
        String userPathKey = StringTable.get(17114);
        String tokenLogPrefix = StringTable.get(17115);
        String separator = StringTable.get(17116);
        // Only a stored row plus a successful certificate copy set this to true; every other path,
        // including any exception caught below, returns false.
        boolean state = false;
        
	 	// This call sits outside the try, so its exceptions leave decoding through the declared
	 	// throws instead of being printed. It fills the ACCESSREAL directory that getToken reads
	 	// next.
	 	YESsafeTokenSDK.unPackageToken(FileUtils.SDPATH + separator + HttpUtil.ACCESSREAL + separator + HttpUtil.ZIP_NAME, FileUtils.SDPATH + separator  + HttpUtil.ACCESSREAL + separator );
        try {
        	
            // getToken returns null on any activation failure; the next dereference then throws,
            // and the outer catch turns that into a false result.
            FileBean fileBean = getToken(FileUtils.SDPATH + separator
                    + HttpUtil.ACCESSREAL + StringTable.get(17117), code1,
                    code2);
            String style = fileBean.getStyleJSONString();
            String token = fileBean.getTokenJSONString();
            String userName = (String) fileBean.getCustomAttributes().get(userPathKey);
            userName = userName + barterDir;
            TokenBean bean = YESsafeTokenSDK.parseTokenFromJSON(token);
            String field2 = bean.getTokenSN();
            String field3 = bean.getTOTPTokenSeed();
            String field4 = bean.getTokenType();
            String field5 = bean.getOTPLength();
            String field6 = bean.getCounter();
            String field7 = bean.getServerTime();
            String field8 = bean.getTimeDrift();
            String field9 = bean.getTimeInterval();
            String field10 = bean.getOCRATokenSuite();
            String field11 = bean.getOCRATokenSN();
            String field12 = bean.getOCRATokenSeed();
            String field13 = (String) fileBean.getCustomAttributes()
                    .get(StringTable.get(17118));
            String field14 = (String) fileBean.getCustomAttributes()
                    .get(StringTable.get(17119));

            String cername = (String) fileBean.getCustomAttributes().get(
                    StringTable.get(17120));
            // 只记录令牌序列号，不把种子写进日志
            Log.d(StringTable.get(17121), new StringBuilder(tokenLogPrefix).append(field2)
                    .append(StringTable.get(17122)).toString());
            // All custom attributes are stored as one deep-serialized JSON column, minus the field
            // named by excludeField.
            String attrs = new JSONSerializer().exclude(excludeField).deepSerialize(fileBean.getCustomAttributes());
            SQLCipherHelper db = SQLCipherHelper.getInstance();
            ContentValues cValues = new ContentValues();
            cValues.put(StringTable.get(17123), attrs);
            cValues.put(StringTable.get(17124), style);
            cValues.put(StringTable.get(17125), field2);
            cValues.put(StringTable.get(17126), field3);
            cValues.put(StringTable.get(17127), field4);
            cValues.put(StringTable.get(17128), field5);
            cValues.put(StringTable.get(17129), field6);
            cValues.put(StringTable.get(17130), field7);
            cValues.put(StringTable.get(17131), field8);
            cValues.put(StringTable.get(17132), field9);
            cValues.put(StringTable.get(17133), field10);
            cValues.put(StringTable.get(17134), field11);
            cValues.put(StringTable.get(17135), field12);
            cValues.put(StringTable.get(17136), field13);
            String cernameColumn = StringTable.get(17137);
            // A missing certificate name is written as an explicit null column value.
            if (cername == null) {
                cValues.putNull(cernameColumn);
            } else {
                cValues.put(cernameColumn, cername);
            }
            cValues.put(StringTable.get(17138), field14);
            cValues.put(userPathKey, userName);
            long re = db.insert(StringTable.get(17139), cValues);
            // Only a positive insert result counts as stored, so the certificate copy is skipped
            // when the insert fails.
            if (re > 0) {
                // The copy runs only when a name exists and, after trimming, differs from
                // barterDir.
                if(cername != null && !barterDir.equals(cername.trim())){
                    // storagecert rethrows copy failures, so state stays false when the
                    // certificate file did not arrive; the steps below still run.
                    try {
                        storagecert(field2, cername);
                        state = true;
                    } catch (Exception e) {
                        // storagecert has printed it.
                    }
                }
            }
            // The user name preference and the public key copy run whether or not the row or
            // certificate was stored, and neither affects the return value.
            PreferenceHelper helper = PreferenceHelper
                    .getInstance(context);
            helper.setDataSave(StringTable.get(17140), userName);
            
            //把公钥文件复制到公钥目录
            copyFile(
            		FileUtils.SDPATH + separator + HttpUtil.ACCESSREAL + separator + HttpUtil.PUBLIC_KEY,
            		FileUtils.SDPATH + separator + HttpUtil.PUBLIC_KEY_PATH + separator + HttpUtil.PUBLIC_KEY);
            // This must stay last, because the certificate and public key are copied out of the
            // ACCESSREAL directory that it clears.
            ClearData.cleanFilesByPath(CustomersApplication.mContext, HttpUtil.ACCESSREAL);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 激活口令
     * 
     * @param usbPath
     *            令牌文件路径
     * @param activationCode
     *            激活码
     * @param password
     *            密码
     * @return 激活结果,失败返回null
     * @throws Exception
     */
    public static FileBean getToken(String usbPath, String activationCode,
            String password) throws Exception {
        FileInputStream f = null;
        FileBean retbean = null;
        try {
            // The buffer is sized by available() and filled by one read call.
            f = new FileInputStream(usbPath);
            byte[] token = new byte[f.available()];
            f.read(token);
            FileBean bean = YESsafeTokenSDK.activateToken(token,
                    activationCode, password);
            retbean = bean;
            Log.d(StringTable.get(17143), bean.toString());
        } catch (Exception e) {
            e.printStackTrace();
            retbean = null;
        } finally {
            if (null != f) {
                f.close();
            }
        }
        return retbean;
    }

    public static void storagecert(String cern, String cername)
            throws Exception {
        String separator = StringTable.get(17156);
        String msg = new StringBuilder(
                StringTable.get(17157)).append(cern)
                .append(StringTable.get(17158)).append(cername).append(StringTable.get(17159))
                .toString();
        Log.d(StringTable.get(17160), msg);

        FileInputStream src = null;
        FileOutputStream ot = null;
        // The created directory is the token serial plus a suffix from the table. The copy target
        // is SDPATH/serial/cername.
        StringBuilder path = new StringBuilder(cern);
        // The directory is created before the copy. Copy errors are printed and rethrown to the
        // caller.
        FileUtils.createSDDir(path.append(StringTable.get(17161))
                .toString());
        try {
            src = new FileInputStream(FileUtils.SDPATH + separator
                    + HttpUtil.ACCESSREAL + separator + cername);
            ot = new FileOutputStream(FileUtils.SDPATH + separator
                    + cern.toString() + separator + cername);
            FileUtils.copy(src, ot);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close errors are printed and swallowed so they cannot replace an exception rethrown
            // from the copy.
            try {
                if (src != null) {
                    src.close();
                }
                if (ot != null) {
                    ot.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到证书公钥
     * 
     * @param userdir
     *            证书所在目录
     * @param cername
     *            证书名称
     * @return 证书不存在时返回null
     */
    public static Map readCert(String userdir, String cername) {
        Map<String, Object> retMap = new HashMap<String, Object>();
        String separator = StringTable.get(17144);
        String str = FileUtils.SDPATH + separator + userdir + separator + cername;

        File f = new File(str);
        // A missing file gives null. A file that fails to parse, or whose key is not RSA, gives an
        // empty map instead, because the puts come after those steps.
        if (!f.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance(StringTable.get(17145));
            // Generate Certificate
            fis = new FileInputStream(str);
            X509Certificate cert = (X509Certificate) cf.generateCertificate(fis);
            String name = cert.getIssuerDN().getName();
            // Issuer DN parts are checked in order, and the first part containing either marker of
            // one of three pairs wins. The first two pairs strip 3 leading characters and the
            // third strips 2, so a 10-character part yields its last 7 or 8. If no part matches, a
            // null name is stored.
            String[] items = name.split(StringTable.get(17146));
            String cername1 = null;
            for (int i = 0; i < items.length; i++) {
                if (items[i].indexOf(StringTable.get(17147)) >= 0
                        || items[i].indexOf(StringTable.get(17148)) >= 0) {
                    cername1 = items[i].substring(3, items[i].length());
                    break;
                } else if (items[i].indexOf(StringTable.get(17149)) >= 0
                        || items[i].indexOf(StringTable.get(17150)) >= 0) {
                    cername1 = items[i].substring(3, items[i].length());
                    break;
                } else if (items[i].indexOf(StringTable.get(17151)) >= 0
                        || items[i].indexOf(StringTable.get(17152)) >= 0) {
                    cername1 = items[i].substring(2, items[i].length());
                    break;
                }
            }
            RSAPublicKey publicKey1 = (RSAPublicKey) cert.getPublicKey();
            retMap.put(StringTable.get(17154), publicKey1);
            retMap.put(StringTable.get(17153), cername1);
            retMap.put(StringTable.get(17155), cert.getNotAfter());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retMap;
    }

    public static TokenBean getTokenBean(String sn, String tableName) {
        TokenBean bean = new TokenBean();
        String qrcode = sn;
        // A null serial falls back to the current token's OCRA serial, and stays null when there
        // is no current token.
        if (qrcode == null) {
            TokenBto tb = SQLCipherDao.getCurrentToken();
            if (tb != null)
                qrcode = tb.getOcrasn();
        }
        // Only the OCRA serial is set on the returned bean.
        bean.setOCRATokenSN(qrcode);
        return bean;
    }

    /**
     * 计算QRTOPT：OCRA格式产生口令
     * 
     * @param msg
     * @return
     */
    public static String generateOTPByChallenge(String msg) {
        // This requires a current token. The lookup is outside the try, so a missing token reaches
        // the caller as a NullPointerException rather than a null result.
        TokenBto bto = SQLCipherDao.getCurrentToken();
        // Only the OCRA seed, serial and suite are copied; the SDK combines them with the
        // challenge text.
        TokenBean cbean = new TokenBean();
        cbean.setOCRATokenSeed(bto.getOcraseed());
        cbean.setOCRATokenSN(bto.getOcrasn());
        cbean.setOCRATokenSuite(bto.getOcrasuite());
        String tokenJSONString = new JSONSerializer().exclude(StringTable.get(17142))
                .deepSerialize(cbean);
        try {
            return YESsafeTokenSDK.generateOTPByChallenge(tokenJSONString, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 产生TOTP口令
     * 
     * @return
     */
    public static String generateOTP() {
        // Like generateOTPByChallenge, this reads the current token outside the try. Any SDK
        // failure is printed and yields null.
        TokenBto bto = SQLCipherDao.getCurrentToken();
        TokenBean cbean = new TokenBean();
        cbean.setOCRATokenSeed(bto.getOcraseed());
        cbean.setOCRATokenSN(bto.getOcrasn());
        cbean.setOCRATokenSuite(bto.getOcrasuite());
        // Beyond the OCRA fields, the TOTP seed, time interval, token serial and OTP length are
        // copied for time-based generation.
        cbean.setTOTPTokenSeed(bto.getSeed());
        cbean.setTimeInterval(bto.getX());
        cbean.setTokenSN(bto.getSn());
        cbean.setOTPLength(bto.getPasswordLength());
        String tokenJSONString = new JSONSerializer().exclude(StringTable.get(17141))
                .deepSerialize(cbean);
        try {
            return YESsafeTokenSDK.generateTOTP(tokenJSONString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 复制单个文件
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath){
    	boolean state = false;

    	try {
    	int byteread = 0;
    	
    	File oldfile = new File(oldPath);
    	File newFile = new File(newPath);
    	// When the target is absent, the directory named by HttpUtil.ACCESSREAL_1 is created; the
    	// parent of newPath is not derived.
    	if(!(newFile.exists())){ //目标文件不存在时新建目录
    		FileUtils.createSDDir(HttpUtil.ACCESSREAL_1);
    	}
	    	// A missing source returns false without throwing. Otherwise the file is copied in
	    	// 1024-byte chunks, closing output before input.
	    	if (oldfile.exists()) { //文件存在时
		    InputStream inStream = new FileInputStream(oldPath); //读入原文件
		    try {
		    FileOutputStream fs = new FileOutputStream(newPath);
		    try {
		    byte[] buffer = new byte[1024];
		    while ( (byteread = inStream.read(buffer)) != -1) {
		    fs.write(buffer, 0, byteread);
		    }
		    fs.flush();
		    } finally {
		    fs.close();
		    }
		    } finally {
		    inStream.close();
		    }
		    state = true;
	    }
		    
	    } catch (Exception e) {
	    	state = false;
	    }
		String msg = new StringBuilder().append(state).append(StringTable.get(17110)).toString();
		Log.d(StringTable.get(17111), msg);
		return state;
    }
    
    /**
    * 说明：md5加密  
    */
    public static String MD5Encrypt(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance(StringTable.get(17106));
            md5.update(str.getBytes(StringTable.get(17107)));
            byte [] bytes = md5.digest();
            StringBuffer buf = new StringBuffer(StringTable.get(17108));  
            for (int offset = 0; offset < bytes.length; offset++) {  
              // Java bytes are signed, so negatives are lifted by 256: byte -6 becomes 250 and
              // prints as fa.
              int i = bytes[offset];  
              if (i < 0)  
                i += 256;  
              // Values below 16 get an extra prefix from the table before their single hex digit.
              if (i < 16)  
                buf.append(StringTable.get(17109));  
              buf.append(Integer.toHexString(i));  
            }
           return buf.toString();
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

}
