/*
 * Turns parameter maps into text for URLs. convertObjectToString renders any value as a string,
 * and encodeParams builds a new map with URL-encoded keys and values. buildQueryString joins each
 * entry as key, separator character, value, with another separator character between pairs, in the
 * map's iteration order. The separator and charset strings are built on first use and cached in
 * static fields.
 */
package com.alibaba.mtl.log.network;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlParams {
    private static String separator; private static String keyValueSeparator; private static String emptyString; private static String charsetName;
    /**
     * A null object gives an empty string. Boxed numbers go through concatenation with the empty
     * string, so Integer 5 gives "5" and Double 1.0 gives "1.0"; any other type uses its own
     * toString.
     */
    public static String convertObjectToString(Object obj) {
        if (emptyString == null) {
            char[] tmp = new char[0];
            emptyString = new String(tmp).intern();
        }
        String ret = emptyString;
        if (obj == null) {
            return ret;
        }

        if (obj instanceof String) {
            return ((String)obj).toString();
        } else if (obj instanceof Integer) {
            return ret + ((Integer)obj).intValue();
        } else if (obj instanceof Long) {
            return ret + ((Long)obj).longValue();
        } else if (obj instanceof Double) {
            return ret + ((Double)obj).doubleValue();
        } else if (obj instanceof Float) {
            return ret + ((Float)obj).floatValue();
        } else if (obj instanceof Short) {
            return ret + ((Short)obj).shortValue();
        } else if (obj instanceof Byte) {
            return ret + ((Byte)obj).byteValue();
        } else if (obj instanceof Boolean) {
            return ((Boolean)obj).toString();
        } else if (obj instanceof Character) {
            return ((Character)obj).toString();
        }

        return obj.toString();
    }

    public static Map<String, String> encodeParams(Map<String, String> params) {
        if (charsetName == null){char[] tmp=new char[5];tmp[1]=(char)(0x65c9^0x659d);tmp[2]=(char)(tmp[1]^0x12);tmp[0]=(char)(tmp[1]^1);tmp[4]=(char)(tmp[1]^0x6c);tmp[3]=(char)(tmp[1]^0x79);
            charsetName=new String(tmp).intern();}
        String charset = charsetName;
        if (params == null) {
            return params;
        }

        // The result is a new HashMap, so it does not keep the input's order, and the input map is
        // left unchanged.
        Map<String, String> hashMap = new HashMap<String, String>();
        Object keyIterator = params.keySet().iterator();
        do {
            if (!((Iterator<?>) keyIterator).hasNext()) {
                return hashMap;
            }
            Object obj = ((Iterator<?>) keyIterator).next();
            // Non-String keys can only appear through raw-typed maps and are skipped.
            if (!(obj instanceof String)) {
                continue;
            }

            Object value = params.get(obj);

            // Entries with an empty or null key or value are dropped rather than encoded.
            if (TextUtils.isEmpty((String)obj) || TextUtils.isEmpty((String)value)) {
                continue;
            }
            try {
                hashMap.put(URLEncoder.encode((String)obj, charset), URLEncoder.encode((String)value, charset));
            } catch (UnsupportedEncodingException e) {
                // An encoding failure prints the trace and leaves that entry out of the result.
                e.printStackTrace();
            }
        } while (true);
    }

    public static String buildQueryString(Map<String, String> params) {
        // Returns null for a null map and an empty string for an empty one.
        if (params == null) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        boolean newParam = true;
        Iterator<?> keyIterator = params.keySet().iterator();
        do {
            if (!keyIterator.hasNext()) {
                String queryString = stringBuffer.toString();
                return queryString;
            }

            Object key = keyIterator.next();

            // A null value is rendered as an empty string, so its pair still appears with nothing
            // after the key-value separator.
            String param_1 = convertObjectToString(params.get(key));
            String param_2 = convertObjectToString(key);

            if (param_1 != null && param_2 != null) {
                if (keyValueSeparator == null){char[] tmp={(char)(0xfffff3cf^0xfffff3f2)};keyValueSeparator=new String(tmp).intern();}
                String str = keyValueSeparator;
                // The pair separator goes before every pair except the first, so the text never
                // begins or ends with it; two entries give key1, kv-separator, value1,
                // pair-separator, key2, kv-separator, value2.
                if (!newParam) {
                    if (separator==null){char[] tmp={(char)(0x70b1^0x709d)};separator=new String(tmp).intern();}
                    stringBuffer.append(separator).append(param_2 + str + param_1);
                } else {
                    stringBuffer.append(param_2 + str + param_1);
                    newParam = false;
                }
            }
        } while (true);
    }
}
