/*
 * Decodes strings that start with a one-character marker by decrypting a length-delimited leading
 * part and appending the plain remainder, storing results in an LRU cache keyed by the full input.
 * Unmarked input passes through unchanged, and any failure yields a fixed prefix followed by the
 * input.
 */
package com.tencent.mm.sdk.cache;

import com.tencent.mm.crypto.Base64Decryptor;

public final class PrefixedStringDecoder
{
  private static String splitDelimiter;
  private static String errorPrefix;
  private static String markerPrefix;
  private Base64Decryptor decoder;
  private LruCache<String, String> cache;
  
  // After the one-character marker: <length><delimiter><encoded part of that length><plain rest>
  public final String decode(String str)
  {
    String fallback = str;
    try
    {
      if (markerPrefix == null)
      {
        char[] cs = { (char)(0xFFFFE25A ^ 0xFFFFE27B) };
        markerPrefix = new String(cs).intern();
      }
      if (!str.startsWith(markerPrefix))
      {
        return str;
      }
      if (this.cache.contains(str))
      {
        return this.cache.get(str);
      }
      String body = str.substring(1);
      fallback = body;
      if (splitDelimiter == null)
      {
        char[] cs = { (char)(0xFFFFDBCC ^ 0xFFFFDB8C) };
        splitDelimiter = new String(cs).intern();
      }
      // split treats the delimiter as a regular expression and drops trailing empty parts.
      String[] parts = body.split(splitDelimiter);
      // Example: the body "3<delimiter>abcXYZ" gives length 3, encoded "abc" and rest "XYZ"; a
      // body with no delimiter is returned as is.
      if (parts.length > 1)
      {
        String lengthText = parts[0];
        int length = Integer.valueOf(lengthText);
        String encoded = body.substring(lengthText.length() + 1, lengthText.length() + 1 + length);
        String rest = body.substring(lengthText.length() + 1 + length);
        String result = this.decoder.decrypt(encoded) + rest;
        this.cache.put(str, result);
        return result;
      }
      return body;
    }
    catch (Exception e)
    {
      // Non-numeric lengths and lengths running past the end land here; fallback is the input or,
      // once the marker is stripped, the body.
      e.printStackTrace();
    }
    if (errorPrefix == null)
    {
      char[] cs = new char[4];
      cs[3] = (char)(0x24E7 ^ 0x24BA);
      cs[2] = (char)(cs[3] ^ 0x39);
      cs[0] = (char)(cs[3] ^ 0x6);
      cs[1] = (char)(cs[2] ^ 0x10);
      errorPrefix = new String(cs).intern();
    }
    return new StringBuilder(errorPrefix).append(fallback).toString();
  }
}
