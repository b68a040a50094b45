/*
 * Gathers device values by running two fixed external commands and by reading a fixed file and a
 * fixed directory. readPrimaryValue and readSecondaryValue follow the same steps: build a
 * two-element argument array from lazily built static strings, start the process and collect its
 * standard output in 24-byte chunks. They then trim the output, parse it as an int and scale it by
 * 1000, and any failure is logged through DeviceInfo2.logger and yields 0. readFirstLineFields
 * returns part of a file's first line, and countMatchingFiles counts directory entries accepted by
 * FileNamePatternFilter.
 */
package com.tencent.wxop.stat.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

final class SystemReader {

	/**
	 * Starting text of the output accumulator for the primary command.
	 */
	private static String primaryInitialOutput;
	/**
	 * Program name passed as the first ProcessBuilder argument.
	 */
	private static String primaryProgram;
	private static String primaryArgument;

	/**
	 * Runs the primary command and returns its integer output multiplied by 1000,
	 * or 0 when it fails or prints nothing.
	 */
	static int readPrimaryValue() {
		// rc stays 0 unless parsing succeeds, so any failure or empty output returns 0 * 1000 = 0.
		int rc;

		rc = 0;

		String result = null;
		try {

			if (primaryInitialOutput == null) {
				char[] chs = new char[0];
				primaryInitialOutput = new String(chs).intern();

			}
			result = primaryInitialOutput;

			// Exactly two elements, the program followed by its single argument; ProcessBuilder
			// runs the program directly, not through a shell.
			String[] args = new String[2];

			if (primaryProgram == null) {
				char[] chs = new char[15];
				chs[7] = (char) (0x346e ^ 0x3441);

				chs[4] = (char) (chs[7] ^ 0x5b);
				chs[5] = (char) (chs[4] ^ 17);
				chs[14] = (char) (chs[4] ^ 0x0);
				chs[9] = (char) (chs[5] ^ 0xc);
				chs[0] = (char) (chs[5] ^ 0x4a);
				chs[3] = (char) (chs[14] ^ 0x7);
				chs[10] = (char) (chs[4] ^ 0x1a);
				chs[11] = (char) (chs[5] ^ 0x4a);
				chs[1] = (char) (chs[10] ^ 0x1d);
				chs[12] = (char) (chs[1] ^ 0x10);
				chs[8] = (char) (chs[14] ^ 0x16);
				chs[2] = (char) (chs[8] ^ 0x1b);
				chs[13] = (char) (chs[8] ^ 0x3);
				chs[6] = (char) (chs[2] ^ 0x14);
				primaryProgram = new String(chs).intern();

			}
			args[0] = primaryProgram;
			if (primaryArgument == null) {
				char[] chs = new char[53];
				chs[13] = (char) (0x311c ^ 0x316f);

				chs[33] = (char) (chs[13] ^ 0x1);
				chs[12] = (char) (chs[33] ^ 0x5d);
				chs[22] = (char) (chs[12] ^ 0x5a);
				chs[47] = (char) (chs[33] ^ 28);
				chs[16] = (char) (chs[33] ^ 0x6);
				chs[52] = (char) (chs[33] ^ 0x3);
				chs[11] = (char) (chs[12] ^ 0x5c);
				chs[31] = (char) (chs[47] ^ 27);
				chs[5] = (char) (chs[47] ^ 0xa);
				chs[23] = (char) (chs[22] ^ 0x5a);
				chs[30] = (char) (chs[52] ^ 0x1);
				chs[36] = (char) (chs[52] ^ 0x5e);
				chs[6] = (char) (chs[5] ^ 0x1);
				chs[44] = (char) (chs[36] ^ 0x70);
				chs[9] = (char) (chs[13] ^ 0x10);
				chs[35] = (char) (chs[11] ^ 0x2);
				chs[1] = (char) (chs[9] ^ 0x10);
				chs[19] = (char) (chs[35] ^ 0x5e);
				chs[42] = (char) (chs[36] ^ 0x49);
				chs[38] = (char) (chs[13] ^ 0x3);
				chs[26] = (char) (chs[13] ^ 0x6);
				chs[7] = (char) (chs[22] ^ 0x3);
				chs[20] = (char) (chs[23] ^ 76);
				chs[43] = (char) (chs[52] ^ 0x1e);
				chs[40] = (char) (chs[9] ^ 0xa);
				chs[25] = (char) (chs[26] ^ 0x5);
				chs[8] = (char) (chs[19] ^ 70);
				chs[50] = (char) (chs[16] ^ 0x6);
				chs[0] = (char) (chs[33] ^ 0x5d);
				chs[18] = (char) (chs[38] ^ 0x1d);
				chs[10] = (char) (chs[47] ^ 0xb);
				chs[3] = (char) (chs[30] ^ 0x3);
				chs[46] = (char) (chs[30] ^ 25);
				chs[28] = (char) (chs[40] ^ 70);
				chs[21] = (char) (chs[7] ^ 0x6);
				chs[37] = (char) (chs[26] ^ 22);
				chs[48] = (char) (chs[11] ^ 44);

				chs[2] = (char) (chs[20] ^ 26);
				chs[51] = (char) (chs[36] ^ 74);
				chs[41] = (char) (chs[23] ^ 65);
				chs[15] = (char) (chs[48] ^ 44);
				chs[49] = (char) (chs[0] ^ 73);
				chs[14] = (char) (chs[3] ^ 0xa);
				chs[29] = (char) (chs[35] ^ 18);
				chs[4] = (char) (chs[1] ^ 0x5c);
				chs[45] = (char) (chs[41] ^ 0x3);
				chs[24] = (char) (chs[2] ^ 26);
				chs[39] = (char) (chs[23] ^ 0x5a);
				chs[17] = (char) (chs[20] ^ 0x6);
				chs[27] = (char) (chs[35] ^ 65);
				chs[34] = (char) (chs[37] ^ 0x6);
				chs[32] = (char) (chs[38] ^ 22);
				primaryArgument = new String(chs).intern();

			}
			args[1] = primaryArgument;

			ProcessBuilder cmd;

			cmd = new ProcessBuilder(args);

			// start throws an IOException when the program cannot be run; the catch below turns
			// that into a result of 0.
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			try {

				// Each chunk of up to 24 bytes is decoded on its own with the platform default
				// charset and appended to the result.
				byte[] re = new byte[24];
				int n;
				// Reads until end of stream, which comes when the process closes its standard
				// output; standard error is never read.
				while ((n = in.read(re)) != -1) {

					result = result + new String(re, 0, n);

				}
			} finally {
				// Runs in finally, so the stream is closed and the process destroyed even if
				// reading throws.
				in.close();
				process.destroy();
			}

			// trim strips the trailing newline; for example, output "1200\n" becomes "1200", so rc
			// is 1200 and the method returns 1200000.
			result = result.trim();
			if (result.length() > 0) {
				// Non-integer text such as "1.5" makes Integer.valueOf throw
				// NumberFormatException, which is caught, leaving rc at 0.
				rc = Integer.valueOf(result);

			}

		} catch (Throwable e) {
			// The catch takes any Throwable, so Errors are also logged and swallowed instead of
			// propagating.
			DeviceInfo2.logger.error(e);

		}

		// int multiplication: a parsed value above 2147483 (Integer.MAX_VALUE / 1000) overflows
		// and wraps around.
		return rc * 1000;

	}

	/**
	 * Program name and argument for the second command, built lazily like the primary ones.
	 */
	private static String secondaryProgram;
	private static String secondaryInitialOutput;
	private static String secondaryArgument;

	/**
	 * Runs the secondary command and returns its integer output multiplied by 1000,
	 * or 0 when it fails or prints nothing.
	 */
	static int readSecondaryValue() {

		// Same steps as readPrimaryValue: 0 is returned unless the output parses as an int.
		int rc = 0;
		String result = null;

		try {

			if (secondaryInitialOutput == null) {
				char[] chs = new char[0];
				secondaryInitialOutput = new String(chs).intern();

			}
			result = secondaryInitialOutput;

			String[] args = new String[2];

			if (secondaryProgram == null) {
				char[] chs = new char[15];
				chs[4] = (char) (0xffffb48e ^ 0xffffb4fa);

				chs[9] = (char) (chs[4] ^ 29);
				chs[13] = (char) (chs[9] ^ 0x8);
				chs[0] = (char) (chs[9] ^ 0x46);
				chs[3] = (char) (chs[13] ^ 0x12);
				chs[8] = (char) (chs[3] ^ 0x11);
				chs[7] = (char) (chs[3] ^ 0x5c);
				chs[14] = (char) (chs[7] ^ 0x5b);
				chs[6] = (char) (chs[8] ^ 0xf);
				chs[12] = (char) (chs[0] ^ 0x4c);
				chs[5] = (char) (chs[3] ^ 0x16);
				chs[10] = (char) (chs[4] ^ 26);
				chs[1] = (char) (chs[0] ^ 0x5c);
				chs[11] = (char) (chs[4] ^ 0x5b);
				chs[2] = (char) (chs[7] ^ 86);
				secondaryProgram = new String(chs).intern();

			}
			args[0] = secondaryProgram;

			if (secondaryArgument == null) {
				char[] chs = new char[53];
				chs[40] = (char) (0xffffb24d ^ 0xffffb224);

				chs[13] = (char) (chs[40] ^ 26);
				chs[38] = (char) (chs[13] ^ 0x3);
				chs[34] = (char) (chs[40] ^ 0xc);
				chs[50] = (char) (chs[34] ^ 0x17);
				chs[39] = (char) (chs[13] ^ 0x6);
				chs[42] = (char) (chs[34] ^ 0x3);
				chs[26] = (char) (chs[40] ^ 28);

				chs[17] = (char) (chs[39] ^ 16);
				chs[0] = (char) (chs[34] ^ 74);
				chs[49] = (char) (chs[26] ^ 19);

				chs[32] = (char) (chs[26] ^ 19);
				chs[1] = (char) (chs[38] ^ 0x3);
				chs[4] = (char) (chs[50] ^ 0x5d);
				chs[3] = (char) (chs[49] ^ 21);
				chs[12] = (char) (chs[40] ^ 70);
				chs[11] = (char) (chs[4] ^ 0x5c);
				chs[7] = (char) (chs[1] ^ 0x5);
				chs[28] = (char) (chs[39] ^ 0x5a);
				chs[52] = (char) (chs[0] ^ 0x5e);
				chs[22] = (char) (chs[34] ^ 16);
				chs[14] = (char) (chs[42] ^ 31);
				chs[18] = (char) (chs[13] ^ 30);
				chs[41] = (char) (chs[52] ^ 31);
				chs[24] = (char) (chs[3] ^ 16);
				chs[20] = (char) (chs[22] ^ 22);
				chs[5] = (char) (chs[17] ^ 0x1);
				chs[29] = (char) (chs[24] ^ 0);
				chs[51] = (char) (chs[50] ^ 23);
				chs[47] = (char) (chs[32] ^ 30);
				chs[30] = (char) (chs[40] ^ 25);
				chs[37] = (char) (chs[26] ^ 22);
				chs[21] = (char) (chs[0] ^ 0x5f);
				chs[36] = (char) (chs[20] ^ 76);
				chs[33] = (char) (chs[36] ^ 0x5d);
				chs[2] = (char) (chs[38] ^ 0x9);
				chs[48] = (char) (chs[40] ^ 54);
				chs[6] = (char) (chs[3] ^ 22);
				chs[15] = (char) (chs[34] ^ 22);
				chs[35] = (char) (chs[40] ^ 24);
				chs[16] = (char) (chs[37] ^ 23);
				chs[44] = (char) (chs[7] ^ 0x29);
				chs[19] = (char) (chs[50] ^ 0x5d);
				chs[43] = (char) (chs[33] ^ 29);
				chs[23] = (char) (chs[52] ^ 0x5e);
				chs[31] = (char) (chs[16] ^ 0x1);
				chs[8] = (char) (chs[5] ^ 0xd);
				chs[27] = (char) (chs[34] ^ 0x55);
				chs[9] = (char) (chs[51] ^ 0x6);
				chs[45] = (char) (chs[31] ^ 24);
				chs[46] = (char) (chs[45] ^ 0xc);
				chs[25] = (char) (chs[48] ^ 47);
				chs[10] = (char) (chs[18] ^ 0x8);
				secondaryArgument = new String(chs).intern();

			}
			args[1] = secondaryArgument;

			ProcessBuilder cmd;

			cmd = new ProcessBuilder(args);

			// As in the primary method, a program that cannot be started throws here and the
			// result stays 0.
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			try {
				byte[] re = new byte[24];
				int n;
				while ((n = in.read(re)) != -1) {

					result = result + new String(re, 0, n);

				}
			} finally {
				in.close();
				process.destroy();
			}

			result = result.trim();
			if (result.length() > 0) {
				rc = Integer.valueOf(result);

			}

		} catch (Exception e) {
			// This catch takes only Exception, unlike readPrimaryValue, so an Error thrown here
			// propagates to the caller.
			DeviceInfo2.logger.error(e);

		}
		// Same scaling by 1000, with the same overflow limit of 2147483 for the parsed value.
		return rc * 1000;

	}

	/**
	 * Path of the file whose first line readFirstLineFields reads.
	 */
	private static String lineFilePath;

	/**
	 * Reads the first line of a file, splits it and joins the fields from the
	 * third one on, each followed by a separator.
	 */
	static String readFirstLineFields() {
		
		if (lineFilePath == null) {
			char[] chs = new char[13];
			chs[12] = (char) (0x42bf ^ 0x42d0);

			chs[6] = (char) (chs[12] ^ 0xc);
			chs[10] = (char) (chs[12] ^ 0x1);
			chs[3] = (char) (chs[12] ^ 0);
			chs[8] = (char) (chs[12] ^ 26);
			chs[2] = (char) (chs[12] ^ 29);
			chs[5] = (char) (chs[8] ^ 90);
			chs[11] = (char) (chs[8] ^ 19);
			chs[9] = (char) (chs[10] ^ 7);
			chs[1] = (char) (chs[8] ^ 0x5);
			chs[4] = (char) (chs[3] ^ 0xc);
			chs[7] = (char) (chs[4] ^ 19);
			chs[0] = (char) (chs[3] ^ 64);
			lineFilePath = new String(chs).intern();

		}

		// Only element 0 collects fields and is returned.
		String[] result = new String[2];
		
		if(emptyString == null){
			char[] chs = new char[0];
			emptyString = new String(chs).intern();
			
		}
		// Starts empty, so a missing or unreadable file returns an empty string rather than null.
		result[0] = result[1] = emptyString;
		try {

			// A missing file makes FileReader throw FileNotFoundException, an IOException, which
			// the empty catch below swallows.
			FileReader fstream = new FileReader(lineFilePath);
			BufferedReader in = new BufferedReader(fstream, 8192);

			String line;
			
			// readLine returns null for an empty file; line.split then throws
			// NullPointerException, which is not an IOException and so reaches the caller.
			line = in.readLine();
			if(splitRegex == null){
				char[] chs = new char[3];
				chs[0] = (char) (0x1b8c ^ 0x1bd0);
				chs[2] = (char) (chs[0] ^ 0x77);
				chs[1] = (char) (chs[0] ^ 0x2f);
				splitRegex = new String(chs).intern();
				
			}
			// The split pattern is a regular expression, built on first use like the other
			// strings.
			String[] strArray = line.split(splitRegex);
			// Fields 0 and 1 are skipped; for example, fields [a, b, c, d] give "c" + separator +
			// "d" + separator, and fewer than three fields leave the result empty.
			for (int i = 2; i < strArray.length; i++) {
				result[0] += strArray[i];
				
				if(separator == null){
					char[] chs = {(char) (0xfffffbac ^ 0xfffffb8c)};
					separator = new String(chs).intern();
					
				}
				// Appended after every kept field, including the last, so a non-empty result
				// always ends with the separator.
				result[0] += separator;
				
			}

			// Closing the BufferedReader also closes the wrapped FileReader.
			in.close();

		} catch (IOException e) {

		}

		return result[0];
	}
	private static String emptyString;
	private static String splitRegex;
	private static String separator;
	private static String directoryPath;

	/**
	 * Counts the entries of a directory accepted by {@link FileNamePatternFilter}.
	 * 
	 * @return the count, or 1 on failure
	 */
	static int countMatchingFiles() {
		// Any exception, including one from listFiles, makes this method return 1 instead of a
		// count.
		try {

			if (directoryPath == null) {
				char[] chs = new char[24];
				chs[16] = (char) (0x1ff6 ^ 0x1f82);

				chs[12] = (char) (chs[16] ^ 0x5b);
				chs[2] = (char) (chs[12] ^ 0x56);
				chs[3] = (char) (chs[16] ^ 0x7);
				chs[18] = (char) (chs[12] ^ 66);
				chs[1] = (char) (chs[3] ^ 0);
				chs[22] = (char) (chs[3] ^ 6);
				chs[23] = (char) (chs[12] ^ 0x0);
				chs[7] = (char) (chs[22] ^ 0x3);
				chs[5] = (char) (chs[16] ^ 16);
				chs[0] = (char) (chs[5] ^ 75);
				chs[4] = (char) (chs[12] ^ 0x0);
				chs[20] = (char) (chs[5] ^ 7);
				chs[11] = (char) (chs[18] ^ 30);
				chs[15] = (char) (chs[0] ^ 0x5c);
				chs[8] = (char) (chs[20] ^ 0xa);
				chs[14] = (char) (chs[23] ^ 0x56);
				chs[9] = (char) (chs[3] ^ 16);
				chs[17] = (char) (chs[7] ^ 19);
				chs[19] = (char) (chs[17] ^ 74);
				chs[6] = (char) (chs[7] ^ 19);
				chs[13] = (char) (chs[2] ^ 0xa);
				chs[21] = (char) (chs[4] ^ 95);
				chs[10] = (char) (chs[15] ^ 22);
				
				directoryPath = new String(chs).intern();

			}
			String path = directoryPath;
			// Only entries accepted by the filter are listed
			File dir = new File(path);
			// listFiles returns null when the path is not a readable directory; files.length then
			// throws NullPointerException, caught below, and the method returns 1.
			File[] files = dir.listFiles(new FileNamePatternFilter());

			// The number of accepted entries, which can be 0 when the directory exists but nothing
			// matches.
			return files.length;
		} catch (Exception e) {
			// Print exception
			e.printStackTrace();
			// Default to 1
			return 1;
		}
	}

}
