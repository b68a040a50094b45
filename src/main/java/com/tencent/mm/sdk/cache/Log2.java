/*
 * Forwards log messages from static methods to a pluggable Printer, dropping any message whose
 * per-method threshold is below the printer's reported level, and builds a device description once
 * at class load. Each logging method reads the printer, checks its level, substitutes a cached
 * string for null text, passes the tag through formatter when one is set, then reads printer again
 * and calls the matching Printer method. State is static and shared by all callers: the printer
 * slot, the optional tag formatter, and strings that are built on first use, interned and cached.
 * The static initializer installs a DefaultPrinter before any logging method can run.
 */
package com.tencent.mm.sdk.cache;

import android.os.Build;
import android.os.Looper;
import android.os.Process;

/**
 * Static logging facade: each call is gated on the installed printer's level and then forwarded to
 * it, with the tag optionally rewritten by formatter. Lower printer levels let more through. With
 * getLevel() == 3, debug, info and warn print while verbose is dropped.
 */
public final class Log2 {
   /**
    * Optional tag rewriter. When it is null, tags pass through unchanged. Otherwise every logged
    * tag is replaced by decoder.decode(tag) before it reaches the printer. It is public, so it can
    * be assigned from outside the class at any time.
    */
   public static PrefixedStringDecoder formatter;
   /**
    * The printer that all four logging methods forward to. A null value makes every call return
    * without output. It is initialized to the same instance as defaultPrinter.
    */
   private static Printer printer;
   /**
    * Holds the DefaultPrinter created in the static initializer, the same object first placed in
    * printer.
    */
   private static Printer defaultPrinter;
   /**
    * Package-visible level set to 6 at class load. The gates in this class compare against
    * printer.getLevel(), not this field.
    */
   static int level;
   /**
    * Built once in the static initializer by concatenating fourteen label-and-value pairs from
    * android.os.Build, ending with the user pair followed by separator. It is final, so it never
    * changes after class load.
    */
   private static final String deviceInfo;
   /**
    * Label strings for the Build fields. Each is filled in the static initializer only when it is
    * still null, then interned so that later equal strings share one instance.
    */
   private static String releaseLabel;
   private static String codenameLabel;
   private static String incrementalLabel;
   private static String boardLabel;
   private static String deviceLabel;
   private static String displayLabel;
   private static String fingerprintLabel;
   private static String hostLabel;
   private static String manufacturerLabel;
   private static String modelLabel;
   private static String productLabel;
   private static String tagsLabel;
   private static String typeLabel;
   private static String userLabel;
   /**
    * Per-level replacements for a null message. Each is created on the first null message at its
    * level from a zero-length char array and then interned. Each logging method keeps its own
    * cache, so they are filled independently.
    */
   private static String debugEmptyMessage;
   private static String verboseEmptyMessage;
   private static String warnEmptyMessage;
   private static String infoEmptyMessage;
   /**
    * One-character string appended after the user value, forming the last part of deviceInfo.
    */
   private static String separator;


   // Decodes the release label characters from the given seed.
   private static char[] unpackChars(int seed) {
      // Every entry is derived by XOR from chars[6], either directly or through a chain of other
      // entries, and only chars[6] depends on seed. A different seed therefore changes all
      // seventeen characters, while the fixed XOR constants keep their relative differences.
      // Assignment order matters, because each line reads only entries already set above it.
      char[] chars = new char[17];
      chars[6] = (char)(0xffffbd93 ^ seed);
      chars[1] = (char)(chars[6] ^ 11);
      chars[0] = (char)(chars[1] ^ 19);
      chars[3] = (char)(chars[1] ^ 22);
      chars[13] = (char)(chars[3] ^ 0);
      chars[16] = (char)(chars[1] ^ 30);
      chars[14] = (char)(chars[13] ^ 22);
      chars[4] = (char)(chars[14] ^ 12);
      chars[2] = (char)(chars[13] ^ 1);
      chars[9] = (char)(chars[4] ^ 12);
      chars[10] = (char)(chars[1] ^ 9);
      chars[11] = (char)(chars[13] ^ 22);
      chars[5] = (char)(chars[1] ^ 10);
      chars[15] = (char)(chars[9] ^ 127);
      chars[8] = (char)(chars[5] ^ 29);
      chars[12] = (char)(chars[2] ^ 19);
      chars[7] = (char)(chars[16] ^ 117);
      return chars;
   }

   public static void info(String tag, String message) {
      // Passes null varargs explicitly so the three-argument overload skips String.format. A
      // message such as "100%" is therefore printed as written rather than parsed as a format
      // string.
      info(tag, message, (Object[])null);
   }

   public static void info(String tag, String message, Object ... args) {
      Printer current = printer;
      // Info passes when the printer reports level 4 or lower. At level 5, only warn gets through.
      if(current != null && current.getLevel() <= 4) {
         String formatted = message;
         // Formatting happens only after the level check, so suppressed messages cost no
         // formatting. Example: message "%d items" with args {3} yields "3 items".
         if(args != null) {
            formatted = String.format(message, args);
         }

         String text = formatted;
         if(formatted == null) {
            if(infoEmptyMessage == null) {
               char[] empty = new char[0];
               infoEmptyMessage = (new String(empty)).intern();
            }

            text = infoEmptyMessage;
         }

         // Tag formatting also runs only for messages that pass the gate.
         String formattedTag = formatTag(tag);
         // Reads the printer slot again, so the message goes to whatever printer is installed at
         // this point, not necessarily the one whose level was checked above.
         current = printer;
         Process.myPid();
         Thread.currentThread().getId();
         Looper.getMainLooper().getThread().getId();
         // Info messages are delivered through print, not through a dedicated info method.
         current.print(formattedTag, text);
      }

   }

   public static void verbose(String tag, String message) {
      Printer current = printer;
      // Verbose has the strictest gate: the printer must report level 2 or lower. With getLevel()
      // == 2, all four methods print.
      if(current != null && current.getLevel() <= 2) {
         String text = message;
         // Unlike info, verbose takes no format arguments. The message is passed as given, with
         // only a null replaced.
         if(message == null) {
            if(verboseEmptyMessage == null) {
               char[] empty = new char[0];
               verboseEmptyMessage = (new String(empty)).intern();
            }

            text = verboseEmptyMessage;
         }

         String formattedTag = formatTag(tag);
         current = printer;
         Process.myPid();
         Thread.currentThread().getId();
         Looper.getMainLooper().getThread().getId();
         current.verbose(formattedTag, text);
      }

   }

   public static void warn(String tag, String message) {
      Printer current = printer;
      // The most lenient gate here: passes at printer level 5 or lower.
      if(current != null && current.getLevel() <= 5) {
         String text = message;
         // Example: a printer reporting 5 drops verbose, debug and info but still receives warn.
         // At 6, nothing in this class prints.
         if(message == null) {
            if(warnEmptyMessage == null) {
               char[] empty = new char[0];
               warnEmptyMessage = (new String(empty)).intern();
            }

            text = warnEmptyMessage;
         }

         String formattedTag = formatTag(tag);
         current = printer;
         Process.myPid();
         Thread.currentThread().getId();
         Looper.getMainLooper().getThread().getId();
         current.warn(formattedTag, text);
      }

   }

   public static void debug(String tag, String message) {
      Printer current = printer;
      // Debug needs level 3 or lower, one step more lenient than verbose and one step stricter
      // than info.
      if(current != null && current.getLevel() <= 3) {
         String text = message;
         if(message == null) {
            if(debugEmptyMessage == null) {
               char[] empty = new char[0];
               debugEmptyMessage = (new String(empty)).intern();
            }

            text = debugEmptyMessage;
         }

         String formattedTag = formatTag(tag);
         current = printer;
         Process.myPid();
         Thread.currentThread().getId();
         Looper.getMainLooper().getThread().getId();
         // Debug, verbose and warn each call the printer method of the same name with the
         // substituted text and the formatted tag.
         current.debug(formattedTag, text);
      }

   }

   /**
    * Shared by all four logging methods. It reads formatter once into a local, so a concurrent
    * reassignment cannot switch decoders between the null check and the call.
    */
   private static String formatTag(String tag) {
      PrefixedStringDecoder decoder = formatter;
      String result = tag;
      if(decoder != null) {
         result = decoder.decode(tag);
      }

      return result;
   }

   // Builds a description of the device from the Build fields, each behind its label.
   static {
      // Both slots start as the same DefaultPrinter instance, so printer is non-null for the first
      // logging call.
      Printer initial = new DefaultPrinter();
      defaultPrinter = initial;
      printer = initial;
      level = 6;
      StringBuilder builder = new StringBuilder();
      // Each label below follows the same pattern. It is built only when its field is still null,
      // from a char array whose entries start from one XOR-derived value and chain from there,
      // then interned and cached.
      if(releaseLabel == null) {
         char[] chars = unpackChars(465851456 - 221353602 + 31);
         releaseLabel = (new String(chars)).intern();
      }

      // Each Build value is appended directly after its label, and builder inserts nothing between
      // pairs, so the pairs are joined back to back.
      builder.append((new StringBuilder(releaseLabel)).append(Build.VERSION.RELEASE).toString());
      if(codenameLabel == null) {
         char[] chars = new char[20];
         chars[1] = (char)(0xffffdf2f ^ 0xffffdf0f);
         chars[14] = (char)(chars[1] ^ 110);
         chars[17] = (char)(chars[1] ^ 101);
         chars[4] = (char)(chars[17] ^ 23);
         chars[3] = (char)(chars[4] ^ 23);
         chars[11] = (char)(chars[14] ^ 1);
         chars[9] = (char)(chars[17] ^ 107);
         chars[18] = (char)(chars[4] ^ 104);
         chars[10] = (char)(chars[4] ^ 17);
         chars[8] = (char)(chars[10] ^ 13);
         chars[12] = (char)(chars[8] ^ 10);
         chars[15] = (char)(chars[12] ^ 5);
         chars[6] = (char)(chars[9] ^ 103);
         chars[0] = (char)(chars[18] ^ 103);
         chars[5] = (char)(chars[12] ^ 23);
         chars[13] = (char)(chars[12] ^ 1);
         chars[16] = (char)(chars[8] ^ 3);
         chars[7] = (char)(chars[13] ^ 10);
         chars[19] = (char)(chars[16] ^ 22);
         chars[2] = (char)(chars[12] ^ 18);
         codenameLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(codenameLabel)).append(Build.VERSION.CODENAME).toString());
      if(incrementalLabel == null) {
         char[] chars = new char[23];
         chars[3] = (char)(0x4d77 ^ 0x4d32);
         chars[17] = (char)(chars[3] ^ 11);
         chars[20] = (char)(chars[17] ^ 2);
         chars[21] = (char)(chars[20] ^ 118);
         chars[0] = (char)(chars[21] ^ 103);
         chars[12] = (char)(chars[21] ^ 121);
         chars[13] = (char)(chars[20] ^ 30);
         chars[4] = (char)(chars[21] ^ 104);
         chars[19] = (char)(chars[3] ^ 4);
         chars[15] = (char)(chars[0] ^ 16);
         chars[18] = (char)(chars[17] ^ 26);
         chars[10] = (char)(chars[18] ^ 29);
         chars[5] = (char)(chars[17] ^ 29);
         chars[1] = (char)(chars[10] ^ 105);
         chars[16] = (char)(chars[12] ^ 6);
         chars[6] = (char)(chars[18] ^ 29);
         chars[2] = (char)(chars[18] ^ 2);
         chars[7] = (char)(chars[13] ^ 29);
         chars[9] = (char)(chars[5] ^ 125);
         chars[22] = (char)(chars[18] ^ 15);
         chars[14] = (char)(chars[0] ^ 24);
         chars[8] = (char)(chars[18] ^ 26);
         chars[11] = (char)(chars[9] ^ 96);
         incrementalLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(incrementalLabel)).append(Build.VERSION.INCREMENTAL).toString());
      if(boardLabel == null) {
         char[] chars = new char[9];
         chars[1] = (char)(0xffff8d60 ^ 0xffff8d40);
         chars[8] = (char)(chars[1] ^ 123);
         chars[5] = (char)(chars[1] ^ 114);
         chars[2] = (char)(chars[8] ^ 25);
         chars[3] = (char)(chars[8] ^ 20);
         chars[4] = (char)(chars[5] ^ 19);
         chars[6] = (char)(chars[2] ^ 6);
         chars[7] = (char)(chars[5] ^ 104);
         chars[0] = (char)(chars[4] ^ 28);
         boardLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(boardLabel)).append(Build.BOARD).toString());
      if(deviceLabel == null) {
         char[] chars = new char[10];
         chars[2] = (char)(0x5241 ^ 0x5205);
         chars[5] = (char)(chars[2] ^ 13);
         chars[9] = (char)(chars[5] ^ 18);
         chars[0] = (char)(chars[9] ^ 6);
         chars[1] = (char)(chars[2] ^ 100);
         chars[3] = (char)(chars[0] ^ 24);
         chars[4] = (char)(chars[0] ^ 11);
         chars[7] = (char)(chars[9] ^ 30);
         chars[6] = (char)(chars[5] ^ 10);
         chars[8] = (char)(chars[4] ^ 108);
         deviceLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(deviceLabel)).append(Build.DEVICE).toString());
      if(displayLabel == null) {
         char[] chars = new char[11];
         chars[10] = (char)(0xffffe4a7 ^ 0xffffe4fc);
         chars[2] = (char)(chars[10] ^ 31);
         chars[4] = (char)(chars[2] ^ 23);
         chars[9] = (char)(chars[2] ^ 126);
         chars[1] = (char)(chars[9] ^ 26);
         chars[7] = (char)(chars[1] ^ 97);
         chars[0] = (char)(chars[10] ^ 6);
         chars[6] = (char)(chars[1] ^ 108);
         chars[3] = (char)(chars[1] ^ 105);
         chars[8] = (char)(chars[6] ^ 21);
         chars[5] = (char)(chars[4] ^ 3);
         displayLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(displayLabel)).append(Build.DISPLAY).toString());
      if(fingerprintLabel == null) {
         char[] chars = new char[15];
         chars[6] = (char)(0xffff9717 ^ 0xffff9752);
         chars[5] = (char)(chars[6] ^ 2);
         chars[2] = (char)(chars[6] ^ 3);
         chars[0] = (char)(chars[6] ^ 24);
         chars[3] = (char)(chars[6] ^ 12);
         chars[13] = (char)(chars[3] ^ 115);
         chars[11] = (char)(chars[3] ^ 7);
         chars[14] = (char)(chars[5] ^ 28);
         chars[12] = (char)(chars[11] ^ 26);
         chars[7] = (char)(chars[11] ^ 28);
         chars[4] = (char)(chars[2] ^ 8);
         chars[8] = (char)(chars[5] ^ 23);
         chars[9] = (char)(chars[2] ^ 20);
         chars[1] = (char)(chars[3] ^ 105);
         chars[10] = (char)(chars[12] ^ 29);
         fingerprintLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(fingerprintLabel)).append(Build.FINGERPRINT).toString());
      if(hostLabel == null) {
         char[] chars = new char[8];
         chars[1] = (char)(0x3a21 ^ 0x3a01);
         chars[4] = (char)(chars[1] ^ 115);
         chars[5] = (char)(chars[4] ^ 7);
         chars[2] = (char)(chars[4] ^ 27);
         chars[3] = (char)(chars[4] ^ 28);
         chars[7] = (char)(chars[2] ^ 19);
         chars[0] = (char)(chars[1] ^ 125);
         chars[6] = (char)(chars[3] ^ 117);
         hostLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(hostLabel)).append(Build.HOST).toString());
      if(manufacturerLabel == null) {
         char[] chars = new char[16];
         chars[6] = (char)(0x55e6 ^ 0x55a0);
         chars[8] = (char)(chars[6] ^ 5);
         chars[7] = (char)(chars[8] ^ 2);
         chars[10] = (char)(chars[7] ^ 20);
         chars[0] = (char)(chars[7] ^ 28);
         chars[3] = (char)(chars[6] ^ 7);
         chars[1] = (char)(chars[6] ^ 102);
         chars[13] = (char)(chars[3] ^ 19);
         chars[12] = (char)(chars[7] ^ 4);
         chars[11] = (char)(chars[7] ^ 19);
         chars[15] = (char)(chars[12] ^ 30);
         chars[5] = (char)(chars[10] ^ 0);
         chars[4] = (char)(chars[8] ^ 13);
         chars[9] = (char)(chars[1] ^ 116);
         chars[2] = (char)(chars[7] ^ 12);
         chars[14] = (char)(chars[0] ^ 103);
         manufacturerLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(manufacturerLabel)).append(Build.MANUFACTURER).toString());
      if(modelLabel == null) {
         char[] chars = new char[9];
         chars[7] = (char)(0xffff8980 ^ 0xffff89ba);
         chars[0] = (char)(chars[7] ^ 103);
         chars[6] = (char)(chars[7] ^ 118);
         chars[1] = (char)(chars[7] ^ 26);
         chars[5] = (char)(chars[7] ^ 127);
         chars[2] = (char)(chars[5] ^ 8);
         chars[8] = (char)(chars[6] ^ 23);
         chars[3] = (char)(chars[7] ^ 117);
         chars[4] = (char)(chars[2] ^ 9);
         modelLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(modelLabel)).append(Build.MODEL).toString());
      if(productLabel == null) {
         char[] chars = new char[11];
         chars[9] = (char)(0xffffefc2 ^ 0xffffeff8);
         chars[1] = (char)(chars[9] ^ 26);
         chars[2] = (char)(chars[1] ^ 112);
         chars[8] = (char)(chars[2] ^ 4);
         chars[0] = (char)(chars[2] ^ 13);
         chars[6] = (char)(chars[2] ^ 5);
         chars[10] = (char)(chars[0] ^ 6);
         chars[3] = (char)(chars[10] ^ 9);
         chars[5] = (char)(chars[2] ^ 20);
         chars[7] = (char)(chars[3] ^ 17);
         chars[4] = (char)(chars[5] ^ 11);
         productLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(productLabel)).append(Build.PRODUCT).toString());
      if(tagsLabel == null) {
         char[] chars = new char[8];
         chars[1] = (char)(0xffffb448 ^ 0xffffb468);
         chars[2] = (char)(chars[1] ^ 116);
         chars[0] = (char)(chars[2] ^ 9);
         chars[3] = (char)(chars[1] ^ 97);
         chars[7] = (char)(chars[2] ^ 15);
         chars[5] = (char)(chars[3] ^ 18);
         chars[4] = (char)(chars[5] ^ 20);
         chars[6] = (char)(chars[0] ^ 103);
         tagsLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(tagsLabel)).append(Build.TAGS).toString());
      if(typeLabel == null) {
         char[] chars = new char[8];
         chars[0] = (char)(0xfffff06c ^ 0xfffff031);
         chars[5] = (char)(chars[0] ^ 24);
         chars[7] = (char)(chars[0] ^ 6);
         chars[2] = (char)(chars[0] ^ 9);
         chars[1] = (char)(chars[5] ^ 101);
         chars[4] = (char)(chars[2] ^ 4);
         chars[6] = (char)(chars[2] ^ 110);
         chars[3] = (char)(chars[6] ^ 99);
         typeLabel = (new String(chars)).intern();
      }

      builder.append((new StringBuilder(typeLabel)).append(Build.TYPE).toString());
      if(userLabel == null) {
         char[] chars = new char[8];
         chars[4] = (char)(0xffffb1e5 ^ 0xffffb1a0);
         chars[7] = (char)(chars[4] ^ 30);
         chars[0] = (char)(chars[4] ^ 24);
         chars[5] = (char)(chars[7] ^ 9);
         chars[1] = (char)(chars[4] ^ 101);
         chars[2] = (char)(chars[4] ^ 16);
         chars[6] = (char)(chars[2] ^ 111);
         chars[3] = (char)(chars[5] ^ 1);
         userLabel = (new String(chars)).intern();
      }

      // The user pair is assembled separately because separator is appended to it before it joins
      // builder.
      StringBuilder userPart = (new StringBuilder(userLabel)).append(Build.USER);
      if(separator == null) {
         char[] chars = new char[]{(char)(0xffff928a ^ 0xffff92d7)};
         separator = (new String(chars)).intern();
      }

      // The pairs appear in the order of the appends above, release first and user last, with
      // separator as the final character.
      deviceInfo = builder.append(userPart.append(separator).toString()).toString();
   }

   /**
    * Level gates: verbose needs getLevel() <= 2, debug <= 3, info (delivered through print)
    * <= 4, and warn <= 5.
    */
   public interface Printer {

      /**
       * Called for verbose messages only after the gate passes, with the tag already passed
       * through formatter.
       */
      void verbose(String tag, String message);

      void warn(String tag, String message);

      void debug(String tag, String message);

      /**
       * Read before every forwarded call. A lower return value lets more levels through.
       */
      int getLevel();

      /**
       * Receives info messages, already run through String.format when arguments were given.
       */
      void print(String tag, String message);
   }
}
