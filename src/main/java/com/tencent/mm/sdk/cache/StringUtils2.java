/*
 * Holds shared static text-helper data: a null-or-empty string test, two fixed four-value
 * patterns, a time zone looked up from an id, a set of markup and whitespace characters, and a
 * table of nine strings. The static initializer builds the zone id and each table entry, interns
 * them and stores them in order, so every constant is ready when the class is first used.
 */
package com.tencent.mm.sdk.cache;

import java.util.TimeZone;

public final class StringUtils2
{
  /**
   * Alternates 300 with 200; the short pattern below keeps the 300 values but shortens the gaps to
   * 50.
   */
  private static final long[] longVibratePattern = { 300L, 200L, 300L, 200L };
  private static final long[] shortVibratePattern = { 300L, 50L, 300L, 50L };
  private static String timeZoneId;
  private static final TimeZone GMT;
  private static final char[] htmlSpecialChars;
  private static String table0;
  private static String table1;
  private static String table2;
  private static String table3;
  private static String table4;
  private static String table5;
  private static String table6;
  private static String table7;
  private static String table8;
  private static final String[] stringTable;
  
  /**
   * Only null and the zero-length string count as empty; a string of spaces returns false.
   */
  public static boolean isEmpty(String str)
  {
    return (str == null) || (str.length() <= 0);
  }
  
  static
  {
    // Static fields without initializers are still null when this block runs, so each branch here
    // builds its string once.
    if (timeZoneId == null)
    {
      char[] cs = new char[3];
      cs[1] = ((char)(0x5550 ^ 0x551D));
      cs[2] = ((char)(cs[1] ^ 0x19));
      cs[0] = ((char)(cs[1] ^ 0xA));
      timeZoneId = new String(cs).intern();
    }
    // TimeZone.getTimeZone returns the GMT zone for an id it does not recognise, so this lookup
    // never yields null.
    GMT = TimeZone.getTimeZone(timeZoneId);
    // Markup-significant characters first, then carriage return, line feed, space and tab.
    htmlSpecialChars = new char[] { '<', '>', '"', '\'', '&', '\r', '\n', ' ', '\t' };
    // Filled slot by slot below; its length matches the nine characters above.
    String[] strings = new String[9];
    
    // Each block below follows the same steps: build a char array, intern it into its own static
    // field, then copy it into the matching slot.
    if (table0 == null)
    {
      char[] cs = new char[4];
      cs[3] = ((char)(0xFFFFA614 ^ 0xFFFFA62F));
      cs[2] = ((char)(cs[3] ^ 0x4F));
      cs[0] = ((char)(cs[3] ^ 0x1D));
      cs[1] = ((char)(cs[0] ^ 0x4A));
      table0 = new String(cs).intern();
    }
    strings[0] = table0;
    
    if (table1 == null)
    {
      char[] cs = new char[4];
      cs[2] = ((char)(0x3B27 ^ 0x3B53));
      cs[1] = ((char)(cs[2] ^ 0x13));
      cs[3] = ((char)(cs[2] ^ 0x4F));
      cs[0] = ((char)(cs[2] ^ 0x52));
      table1 = new String(cs).intern();
    }
    strings[1] = table1;
    
    if (table2 == null)
    {
      char[] cs = new char[6];
      cs[5] = ((char)(0x596 ^ 0x5AD));
      cs[1] = ((char)(cs[5] ^ 0x4A));
      cs[3] = ((char)(cs[5] ^ 0x54));
      cs[2] = ((char)(cs[5] ^ 0x4E));
      cs[0] = ((char)(cs[5] ^ 0x1D));
      cs[4] = ((char)(cs[1] ^ 0x5));
      table2 = new String(cs).intern();
    }
    strings[2] = table2;
    
    if (table3 == null)
    {
      char[] cs = new char[6];
      cs[4] = ((char)(0xFFFFF2C7 ^ 0xFFFFF2B4));
      cs[3] = ((char)(cs[4] ^ 0x1C));
      cs[2] = ((char)(cs[3] ^ 0x1F));
      cs[5] = ((char)(cs[4] ^ 0x48));
      cs[0] = ((char)(cs[4] ^ 0x55));
      cs[1] = ((char)(cs[2] ^ 0x11));
      table3 = new String(cs).intern();
    }
    strings[3] = table3;
    
    if (table4 == null)
    {
      char[] cs = new char[5];
      cs[3] = ((char)(0x75C8 ^ 0x75B8));
      cs[4] = ((char)(cs[3] ^ 0x4B));
      cs[0] = ((char)(cs[4] ^ 0x1D));
      cs[1] = ((char)(cs[4] ^ 0x5A));
      cs[2] = ((char)(cs[3] ^ 0x1D));
      table4 = new String(cs).intern();
    }
    strings[4] = table4;
    
    if (table5 == null)
    {
      char[] cs = new char[6];
      cs[4] = ((char)(0xFFFFD395 ^ 0xFFFFD3D1));
      cs[2] = ((char)(cs[4] ^ 0x3C));
      cs[3] = ((char)(cs[2] ^ 0x48));
      cs[0] = ((char)(cs[2] ^ 0x5E));
      cs[1] = ((char)(cs[4] ^ 0x67));
      cs[5] = ((char)(cs[2] ^ 0x43));
      table5 = new String(cs).intern();
    }
    strings[5] = table5;
    
    if (table6 == null)
    {
      char[] cs = new char[6];
      cs[1] = ((char)(0xFFFF91DF ^ 0xFFFF91FC));
      cs[4] = ((char)(cs[1] ^ 0x62));
      cs[5] = ((char)(cs[4] ^ 0x7A));
      cs[0] = ((char)(cs[1] ^ 0x5));
      cs[2] = ((char)(cs[4] ^ 0x39));
      cs[3] = ((char)(cs[1] ^ 0x13));
      table6 = new String(cs).intern();
    }
    strings[6] = table6;
    
    if (table7 == null)
    {
      char[] cs = new char[6];
      cs[2] = ((char)(0xFFFFF44A ^ 0xFFFFF432));
      cs[4] = ((char)(cs[2] ^ 0x48));
      cs[0] = ((char)(cs[2] ^ 0x5E));
      cs[3] = ((char)(cs[4] ^ 0x2));
      cs[5] = ((char)(cs[3] ^ 0x9));
      cs[1] = ((char)(cs[2] ^ 0x5B));
      table7 = new String(cs).intern();
    }
    strings[7] = table7;
    
    if (table8 == null)
    {
      char[] cs = new char[6];
      cs[5] = ((char)(0xFFFFED5B ^ 0xFFFFED60));
      cs[2] = ((char)(cs[5] ^ 0x43));
      cs[0] = ((char)(cs[2] ^ 0x5E));
      cs[3] = ((char)(cs[2] ^ 0x48));
      cs[4] = ((char)(cs[3] ^ 0x9));
      cs[1] = ((char)(cs[2] ^ 0x5B));
      table8 = new String(cs).intern();
    }
    strings[8] = table8;
    
    // Assigned only after all nine slots are set, so readers of stringTable never see a partly
    // filled array.
    stringTable = strings;
  }
}
