/*
 * Checks a TLS hostname in two steps: the requested name and the session's peer host are logged,
 * then the name is accepted only if, lower-cased, it contains one of two configured substrings and
 * the platform's default HostnameVerifier also accepts it.
 */
package com.galtenex.mobile.android.cds.smf.network;

import android.util.Log;

import strings.StringTable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Use to verify server
 * 
 *
 */
public class LibHostNameVerify implements HostnameVerifier {

	public static final String TAG = null;

	static {
		StringTable.initClass(LibHostNameVerify.class, 701);
	}

	/**
	 * Default verify method
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		String string1 = StringTable.get(16136) + hostname + StringTable.get(16137) + session.getPeerHost() + StringTable.get(16138);
		Log.d(StringTable.get(16139), string1);
		if(hostname.toLowerCase().contains(StringTable.get(16140)) || hostname.toLowerCase().contains(StringTable.get(16141))){
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		} else{
			return false;
		}
	}

}
