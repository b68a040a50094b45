/*
 * Reports whether a file exists at any of six paths, each formed by appending one shared suffix to
 * one of six prefix strings. Each string is assembled from a char array on first use, interned and
 * kept in a static field, so later calls reuse it. The outcome is stored in cachedResult as 1 or
 * 0, and later calls return it without probing again. An exception while probing ends the search
 * and gives a false result, which is cached the same way.
 */
package com.tencent.wxop.stat.device;

import java.io.File;

/**
 * Checks for a file with a fixed name under several candidate prefixes.
 */
final class FileProbe {
	
	/**
	 * Three states: -1 means no check has finished yet, 1 means a candidate was found and 0 means
	 * none was; only the final steps of anyCandidateExists set it.
	 */
	private static int cachedResult = -1;
	
	/**
     * Tells whether the file exists under any of the candidate prefixes.
     * The first answer is cached.
     * 
     * @return true if one of the candidates exists
     */
	public static boolean anyCandidateExists() {
		// Once any check has finished, the cached value answers every later call and the
		// filesystem is not consulted again.
		if (FileProbe.cachedResult == 1) {
			return true;
		} else if (FileProbe.cachedResult == 0) {
			return false;
		} 
		// Six slots, matching the loop bound of 6 below; adding a prefix means changing both.
		String[] candidates = new String[6];
		// Built only while the field is null; after the first call the interned string is reused.
		if(candidatePrefix0 == null){
			char[] chs = new char[4];
			// The first char comes from XORing two constants, and each later char is derived from
			// one already set, so the assignments must stay in this order.
			chs[1] = (char)(0x7f58 ^ 0x7f3a);
			
			chs[3] = (char)(chs[1] ^ 12);
			chs[2] = (char)(chs[1] ^ 11);
			chs[0] = (char)(chs[2] ^ 70);
			candidatePrefix0 = new String(chs).intern();
			
		}
		candidates[0] = candidatePrefix0;
		if(candidatePrefix1 == null){
			char[] chs = new char[12];
			chs[0] = (char)(0xffff8d1f ^ 0xffff8d30);

			chs[9] = (char)(chs[0] ^ 70);
			chs[5] = (char)(chs[9] ^ 12);
			chs[8] = (char)(chs[0] ^ 77);
			chs[10] = (char)(chs[8] ^ 12);
	
			chs[11] = (char)(chs[5] ^ 74);
			chs[1] = (char)(chs[5] ^ 22);

			chs[6] = (char)(chs[11] ^ 66);
			chs[3] = (char)(chs[11] ^ 92);
			chs[7] = (char)(chs[10] ^ 65);
			chs[4] = (char)(chs[9] ^ 29);
			chs[2] = (char)(chs[0] ^ 86);
			candidatePrefix1 = new String(chs).intern();
			
		}
		candidates[1] = candidatePrefix1;
		if(candidatePrefix2 == null){
			char[] chs = new char[13];
			chs[3] = (char)(0x7b88 ^ 0x7bfb);

			chs[8] = (char)(chs[3] ^ 11);
			chs[7] = (char)(chs[3] ^ 92);
			chs[1] = (char)(chs[7] ^ 92);
			chs[5] = (char)(chs[3] ^ 22);
			chs[10] = (char)(chs[3] ^ 26);
			chs[11] = (char)(chs[7] ^ 65);
			chs[6] = (char)(chs[11] ^ 3);
			chs[0] = (char)(chs[6] ^ 66);
			chs[12] = (char)(chs[7] ^ 0x0);
			chs[9] = (char)(chs[1] ^ 17);

			chs[4] = (char)(chs[3] ^ 0x7);
			chs[2] = (char)(chs[8] ^ 0x1);
			candidatePrefix2 = new String(chs).intern();
			
		}
		candidates[2] = candidatePrefix2;
		if(candidatePrefix3 == null){
			char[] chs = new char[13];
			chs[0] = (char)(0xffffb771 ^ 0xffffb75e);

			chs[5] = (char)(chs[0] ^ 74);
			chs[10] = (char)(chs[5] ^ 12);
			chs[7] = (char)(chs[0] ^ 0x0);
			chs[12] = (char)(chs[0] ^ 0x0);

			chs[9] = (char)(chs[5] ^ 7);
			chs[6] = (char)(chs[5] ^ 8);
			chs[1] = (char)(chs[0] ^ 0x5c);
			chs[4] = (char)(chs[0] ^ 0x5b);
			chs[3] = (char)(chs[1] ^ 0x0);

			chs[2] = (char)(chs[0] ^ 0x56);
			chs[11] = (char)(chs[9] ^ 12);

			chs[8] = (char)(chs[9] ^ 17);
			candidatePrefix3 = new String(chs).intern();
			
		}
		candidates[3] = candidatePrefix3;
		if(candidatePrefix4 == null){
			char[] chs = new char[6];
			chs[1] = (char)(0x4d2 ^ 0x4a1);

			chs[2] = (char)(chs[1] ^ 0x11);
			chs[3] = (char)(chs[2] ^ 0xb);
			chs[4] = (char)(chs[3] ^ 7);
			chs[0] = (char)(chs[2] ^ 77);
			chs[5] = (char)(chs[1] ^ 0x5c);

			candidatePrefix4 = new String(chs).intern();
			
		}
		candidates[4] = candidatePrefix4;
		if(candidatePrefix5 == null){
			char[] chs = new char[12];
			chs[5] = (char)(0xffffd8ad ^ 0xffffd8c2);

			chs[1] = (char)(chs[5] ^ 0x19);
			chs[2] = (char)(chs[1] ^ 0x13);
			chs[11] = (char)(chs[5] ^ 64);
			chs[0] = (char)(chs[1] ^ 0x59);
			chs[3] = (char)(chs[0] ^ 65);
			chs[7] = (char)(chs[11] ^ 0x0);
			chs[8] = (char)(chs[2] ^ 7);
			chs[6] = (char)(chs[2] ^ 23);
			chs[4] = (char)(chs[0] ^ 75);
			chs[10] = (char)(chs[2] ^ 0xb);


			chs[9] = (char)(chs[10] ^ 0x7);
			candidatePrefix5 = new String(chs).intern();
			
		}
		candidates[5] = candidatePrefix5;

		// Any exception, such as a SecurityException from File.exists, leaves the loop early and
		// falls through to a cached false, even if a later candidate would have matched.
		try {
			for (int i = 0; i < 6; ++i) {
				String prefix = candidates[i];
				// Built lazily inside the loop, so only the first pass of the first call actually
				// assembles it.
				if(fileSuffix == null){
					char[] chs = new char[2];
					chs[1] = (char)(0x3a89 ^ 0x3afc);
					
					chs[0] = (char)(chs[1] ^ 6);
					fileSuffix = new String(chs).intern();
					
				}
				// The path is plain string concatenation, with no separator inserted between
				// prefix and suffix.
				if (new File((prefix + fileSuffix)).exists()) {
					// The first hit ends the search, so the remaining candidates are not checked.
					FileProbe.cachedResult = 1;
					return true;
				}
			}
		} catch (Exception e) {}

		// Reached when no candidate exists or probing threw; this negative answer is cached too,
		// so a file that appears later is not noticed.
		FileProbe.cachedResult = 0;
		return false;
	}
	
	private static String candidatePrefix0;
	private static String candidatePrefix1;
	private static String candidatePrefix2;
	private static String candidatePrefix3;
	private static String candidatePrefix4;
	private static String candidatePrefix5;
	private static String fileSuffix;
}
