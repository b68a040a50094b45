/*
 * Builds the request body string for a log upload. buildRequest joins the sorted api parameters
 * into one signing input, then hands off to buildSignedBody. That method collects app, user and
 * device values and picks sign flags from the request auth type. It gets a signature from the auth
 * over the encoded content and fills a format template with URL-encoded values. Constant strings
 * are built lazily from XOR-chained char arrays and cached in static fields. buildRequest finally
 * appends an encoded message id when one is set.
 */
package com.alibaba.mtl.log.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mtl.log.LogContext;
import com.alibaba.mtl.log.config.LogConfig;
import com.alibaba.mtl.log.model.LogField;
import com.alibaba.mtl.log.sign.BaseRequestAuth;
import com.alibaba.mtl.log.sign.IRequestAuth;
import com.alibaba.mtl.log.sign.SecurityRequestAuth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class RequestBuilder {

    private final static String TAG = "u";

    /**
     * String caches shared by all methods. Each is filled on its first null check and then reused
     * as an interned string.
     */
    private static String encoding = null;
    private static String signatureTag = null;
    private static String formatTemplate = null;
    private static String encodeFlag = null;
    private static String emptyString = null;
    private static String separator = null;
    private static String emptyPlaceholder = null;
    private static String plainFlag = null;
    private static String paramsPrefix = null;
    private static String urlCharset = null;
    private static String nullValue = null;
    private static String extraSuffix = null;
    private static String constantTag = null;


    /**
     * 创建请求体
     */
    public static String buildRequest(String message, Map<String,Object> signedParams,Map<String,Object> apiparams) throws Exception {

        // The body starts from the cached prefix and grows by one key and encoded value per api
        // parameter.
        if(paramsPrefix == null) {
            char[] cTemp = new char[0];
            paramsPrefix = new String(cTemp).intern();
        }
        String body = paramsPrefix;

        // This branch runs only for a non-empty map. Each value must be a byte[]; any other type
        // throws ClassCastException, which reaches the caller because it is outside the try. Keys
        // go through KeySorter first, so the body does not follow the map's iteration order. For
        // keys sorted as k1, k2 the body is prefix + k1 + encode(v1) + k2 + encode(v2).
        if(null != apiparams && apiparams.size() > 0) {
            Set<String> keys = apiparams.keySet();
            String args_1[] = new String[keys.size()];
            keys.toArray(args_1);
            for(String key : KeySorter.getInstance().sort(args_1,true)){
                byte[] value = (byte[]) apiparams.get(key);
                body = body + key + ByteEncoder.encode(value);
            }
        }

        // If building with the caller's message throws anything, it is rebuilt once with
        // LogConfig's default message and the same body. A second failure propagates.
        try {
            message = buildSignedBody(message,null,null,body);
        }catch (Throwable e){
            message = buildSignedBody(LogConfig.getDefaultMessage(),null,null,body);
        }

        String msgid = LogConfig.msgId;
        // The message id is added only when non-empty. It follows the separator and is URL-encoded
        // with the cached charset name.
        if(!TextUtils.isEmpty(msgid)){
            if(separator == null ) {
                char[] cTemp = new char[4];
                cTemp[3] = (char) (0x4066 ^ 0x405b);
                cTemp[0] = (char) (cTemp[3] ^ 0x1b);
                cTemp[2] = (char) (cTemp[3] ^ 0x56);
                cTemp[1] = (char) (cTemp[2] ^ 0xf);
                separator = new String(cTemp).intern();
            }
            String sepstr = separator;

            if(encoding == null ) {
                char[] cTemp = new char[5];
                cTemp[3] = (char) (0x232e ^ 0x2303);
                cTemp[2] = (char) (cTemp[3] ^ 0x6b);
                cTemp[4] = (char) (cTemp[3] ^ 0x15);
                cTemp[1] = (char) (cTemp[2] ^ 0x12);
                cTemp[0] = (char) (cTemp[4] ^ 0x6d);
                encoding = new String(cTemp).intern();
            }
            String enc = encoding;
            message += sepstr + URLEncoder.encode(msgid,enc);
        }

        return message;
    }

    /**
     * 封装请求体
     */
    private static String buildSignedBody(String message, String openApiParams, String ortherParams,  String params) throws Exception {

        // The openApiParams and ortherParams arguments may be null. Null ortherParams is replaced
        // by the cached empt value in the signed content.
        Context context = LogContext.getContext();

        String appKey = ClientInfo.getAppkey();
        String userNick = ClientInfo.getUserNick();
        if(emptyString == null) {
            char[] cTemp = decodeEmptyString(1947211913 - 995237432 - 117);
            emptyString = new String(cTemp).intern();
        }
        String empt = emptyString;

        // A null nick is swapped for the cached empt value, so neither the signed string nor the
        // body gets the text "null".
        userNick = userNick == null ? empt : userNick;
        // getInfo is called once per field. Each looked-up value is cast to String, so a
        // non-String entry throws.
        String appVersion = (String) DeviceInfo.getInfo(context).get(LogField.APPVERSION.toString());
        String osVersion = (String) DeviceInfo.getInfo(context).get(LogField.OS.toString());
        String utDID = (String) DeviceInfo.getInfo(context).get(LogField.UTDID.toString());
        // One timestamp is taken and used in both the signed content and the body, so the two
        // always carry the same time.
        String requestTime = String.valueOf(System.currentTimeMillis());


        IRequestAuth auth = LogContext.getRequestAuth();
        boolean security = auth instanceof SecurityRequestAuth;
        if(encodeFlag == null) {
            char[] cTemp = decodeEncodeFlag(-87 - 929953409 ^ 0xe01f34ec);
            encodeFlag = new String(cTemp).intern();
        }
        String encFlag = encodeFlag;


        if(plainFlag == null ) {
            char[] cTemp = decodePlainFlag((0x6f82c09d ^ 0x8b4994a) + 39);
            plainFlag = new String(cTemp).intern();
        }
        String signType = null;
        String signStr = null;
        String plnFlag = plainFlag;

        // The SecurityRequestAuth check runs first. A BaseRequestAuth picks its flags from
        // isEncode, and any other auth, null included, gets plain flags for both.
        if(security){
            signType = encFlag;
            signStr  = plnFlag;

        }else if(auth instanceof BaseRequestAuth) {
            BaseRequestAuth baseRequestAuth = (BaseRequestAuth) auth;
            if(!baseRequestAuth.isEncode()){
                signType = plnFlag;
                signStr  = plnFlag;
            }else{
                signType = plnFlag;
                signStr  = encFlag;
            }
        } else {
            signType = plnFlag;
            signStr  = plnFlag;
        }


        if(constantTag == null ) {
            char[] cTemp = decodeConstantTag((0x4109932 ^ 0x10088d8f) - 82);
            constantTag = new String(cTemp).intern();
        }
        String constTag = constantTag;

        if(signatureTag == null ) {
            char[] cTemp = decodeSignatureTag(1372561589 - 296010425 + 116);
            signatureTag = new String(cTemp).intern();
        }

        // The concatenation order fixes the string that gets signed. Reordering or adding a part
        // changes what getSign receives. Null ortherParams or params contribute the empt value.
        String signContent = ""
                + appKey
                + userNick
                + appVersion
                + osVersion
                + constTag
                + utDID
                + requestTime
                + signatureTag
                + signType
                + ((ortherParams == null) ? empt : ortherParams)
                + ((params == null) ? empt : params);


        // The content's bytes use the platform default charset and are encoded before signing. A
        // null auth throws a NullPointerException here.
        String sign = auth.getSign(ByteEncoder.encode(signContent.getBytes()));

        // With non-empty openApiParams, empt is reused to carry those params plus the suffix into
        // the template.
        if(!TextUtils.isEmpty(openApiParams)){
            if(extraSuffix == null ) {
                char[] cTemp = decodeExtraSuffix((0x3cb2d753 ^ 0x211fd153) + 120);
                extraSuffix = new String(cTemp).intern();
            }
            empt = openApiParams + extraSuffix;
        }

        // Values are URL-encoded for the body. A null value becomes the cached nullValue instead
        // of throwing.
        String vaIkey = encodeValue(appKey);
        String appVerKey = encodeValue(appVersion);
        String userKey = encodeValue(userNick);
        String sTagKey = encodeValue(signatureTag);
        String vaISignKey = encodeValue(sign);
        String utdidKey = encodeValue(utDID);
        if(emptyPlaceholder == null ) {
            char[] cTemp = decodeEmptyPlaceholder((0x2cd5fa80 ^ 0xe14c995) - 101);
            emptyPlaceholder = new String(cTemp).intern();
        }
        String placeholder = emptyPlaceholder;

        if(formatTemplate == null ) {
            char[] cTemp = decodeFormatTemplate(2060182364 - 1958222436 - 2);
            formatTemplate = new String(cTemp).intern();
        }

        // The fourteen arguments are passed in a fixed order that the template's placeholders
        // consume. Reordering them shifts values into the wrong fields.
        String msgBody = String.format(formatTemplate,
                message,
                empt,

                vaIkey,
                appVerKey,
                userKey,
                sTagKey,
                vaISignKey,
                utdidKey,

                constTag,
                osVersion,
                requestTime,
                placeholder,
                signType,
                signStr
        );

        return msgBody;
    }

    /**
     * url编码
     */
    private static String encodeValue(String value) {
        // A null input returns the cached string at once without touching the charset.
        if (value == null) {
            if(nullValue == null) {
                char[] cTemp = new char[0];
                nullValue = new String(cTemp).intern();
            }
            return nullValue;
        }else {
            try {
                if(urlCharset == null) {
                    char[] cTemp = new char[5];
                    cTemp[0] = (char) (0xffff882f ^ 0xffff887a);
                    cTemp[3] = (char) (cTemp[0] ^ 0x78);
                    cTemp[1] = (char) (cTemp[0] ^ 1);
                    cTemp[4] = (char) (cTemp[0] ^ 0x6d);
                    cTemp[2] = (char) (cTemp[3] ^ 0x6b);
                    urlCharset = new String(cTemp).intern();
                }
                return URLEncoder.encode(value, urlCharset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return value;
            }
        }
    }

    private static char[] decodeEncodeFlag(int key){
        // Returns a single char taken from a constant XOR the key.
        return new char[]{(char) (0x3df5 ^ key)};
    }

    private static char[] decodeFormatTemplate(int key){
        // Only s[26] uses key directly. Each of the other 67 slots XORs an already filled slot, so
        // the assignment order must stay as written.
        char[] s = new char[68];
        s[26] = (char) (0xffffc8d0 ^ key);
        s[21] = (char) (s[26] ^ 0);
        s[2] = (char) (s[21] ^ 0x19);
        s[4] = (char) (s[21] ^ 0x55);
        s[18] = (char) (s[2] ^ 2);
        s[27] = (char) (s[2] ^ 0x4c);
        s[22] = (char) (s[21] ^ 0x50);
        s[49] = (char) (s[27] ^ 0x4e);
        s[6] = (char) (s[49] ^ 0x56);
        s[46] = (char) (s[2] ^ 0x4c);
        s[39] = (char) (s[2] ^ 2);
        s[41] = (char) (s[2] ^ 0x4c);
        s[0] = (char) (s[26] ^ 3);
        s[7] = (char) (s[26] ^ 0x1b);
        s[13] = (char) (s[41] ^ 0x4e);
        s[5] = (char) (s[13] ^ 0x5c);
        s[35] = (char) (s[6] ^ 0x18);
        s[16] = (char) (s[46] ^ 0x55);
        s[51] = (char) (s[2] ^ 0x4c);
        s[9] = (char) (s[13] ^ 0x4e);
        s[61] = (char) (s[9] ^ 0x56);
        s[3] = (char) (s[22] ^ 0x53);
        s[57] = (char) (s[0] ^ 3);
        s[23] = (char) (s[13] ^ 0);
        s[63] = (char) (s[49] ^ 0x1b);
        s[50] = (char) (s[46] ^ 0x56);
        s[10] = (char) (s[51] ^ 0x55);
        s[15] = (char) (s[22] ^ 5);
        s[38] = (char) (s[10] ^ 0x50);
        s[36] = (char) (s[49] ^ 0x1b);
        s[40] = (char) (s[2] ^ 0x1a);
        s[8] = (char) (s[10] ^ 3);
        s[48] = (char) (s[41] ^ 7);
        s[47] = (char) (s[48] ^ 0x52);
        s[54] = (char) (s[36] ^ 0x1b);
        s[19] = (char) (s[4] ^ 0x56);
        s[53] = (char) (s[50] ^ 0x50);
        s[11] = (char) (s[27] ^ 0x12);
        s[1] = (char) (s[3] ^ 0x56);
        s[28] = (char) (s[57] ^ 0x1b);
        s[14] = (char) (s[36] ^ 3);
        s[30] = (char) (s[21] ^ 0x55);
        s[62] = (char) (s[28] ^ 0x4e);
        s[32] = (char) (s[28] ^ 0x59);
        s[64] = (char) (s[57] ^ 0x4d);
        s[60] = (char) (s[10] ^ 0x1b);
        s[67] = (char) (s[2] ^ 0x4c);
        s[66] = (char) (s[32] ^ 0x41);
        s[24] = (char) (s[38] ^ 0x53);
        s[56] = (char) (s[32] ^ 0x17);
        s[25] = (char) (s[24] ^ 0x56);
        s[20] = (char) (s[57] ^ 0x55);
        s[12] = (char) (s[10] ^ 0x50);
        s[29] = (char) (s[15] ^ 0x56);
        s[17] = (char) (s[64] ^ 8);
        s[59] = (char) (s[46] ^ 0);
        s[34] = (char) (s[64] ^ 0x4e);
        s[31] = (char) (s[6] ^ 0x4d);
        s[52] = (char) (s[54] ^ 0x1b);
        s[42] = (char) (s[57] ^ 0);
        s[37] = (char) (s[10] ^ 0x55);
        s[33] = (char) (s[23] ^ 0);
        s[58] = (char) (s[26] ^ 0x4f);
        s[45] = (char) (s[19] ^ 0);
        s[55] = (char) (s[2] ^ 0x1a);
        s[43] = (char) (s[36] ^ 0x56);
        s[65] = (char) (s[66] ^ 0x18);
        s[44] = (char) (s[0] ^ 0x18);
        return s;
    }

    private static char[] decodeConstantTag(int key){
        // The 15 chars are chained from s[10], which is the only slot that uses key.
        char[] s = new char[15];
        s[10] = (char) (0x1404 ^ key);
        s[13] = (char) (s[10] ^ 0xd);
        s[7] = (char) (s[13] ^ 0x53);
        s[14] = (char) (s[13] ^ 1);
        s[2] = (char) (s[14] ^ 0x55);
        s[5] = (char) (s[14] ^ 0x4d);
        s[8] = (char) (s[7] ^ 0x6e);
        s[4] = (char) (s[14] ^ 0x57);
        s[11] = (char) (s[8] ^ 0x2d);
        s[3] = (char) (s[5] ^ 0);
        s[1] = (char) (s[2] ^ 0x18);
        s[9] = (char) (s[3] ^ 0x48);
        s[6] = (char) (s[13] ^ 0x53);
        s[12] = (char) (s[1] ^ 0x71);
        s[0] = (char) (s[6] ^ 3);
        return s;
    }

    private static char[] decodePlainFlag(int key){
        // Returns a single char, the constant XOR the key.
        return new char[]{(char) (0x59ce ^ key)};
    }

    private static char[] decodeSignatureTag(int key){
        // s[1] comes from the key; s[0] and s[2] follow from it in that order.
        char[] s = new char[3];
        s[1] = (char) (0xffffde5e ^ key);
        s[0] = (char) (s[1] ^ 0x1d);
        s[2] = (char) (s[0] ^ 3);
        return s;
    }

    private static char[] decodeEmptyPlaceholder(int key){
        // Ignores key and returns a zero-length array.
        return new char[0];
    }

    private static char[] decodeEmptyString(int key){
        // Also ignores key and returns a zero-length array.
        return new char[0];
    }

    private static char[] decodeExtraSuffix(int key){
        // Returns a single char built from the constant and the key.
        return new char[]{(char) (0x65e ^ key)};
    }
}
