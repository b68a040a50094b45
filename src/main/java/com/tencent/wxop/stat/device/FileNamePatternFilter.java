package com.tencent.wxop.stat.device;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts files whose names match a fixed regular expression.
 */
final class FileNamePatternFilter implements FileFilter {

    /**
     * The pattern is built once and cached. Pattern.matches compiles it on every call and requires
     * the whole file name to match, not just a part of it.
     */
    @Override
    public final boolean accept(File file) {
		if(fileNamePattern == null){
			char[] chs = new char[8];
			chs[4] = (char)(0xffff9e01 ^ 0xffff9e31);
			
			chs[5] = (char)(chs[4] ^ 29);
			chs[2] = (char)(chs[4] ^ 69);
			chs[1] = (char)(chs[2] ^ 0x5);
			chs[0] = (char)(chs[5] ^ 78);
			chs[3] = (char)(chs[2] ^ 46);
			chs[6] = (char)(chs[0] ^ 90);
			chs[7] = (char)(chs[4] ^ 109);
			fileNamePattern = new String(chs).intern();
			
		}
		String path = fileNamePattern;
        //Check if the file name matches the pattern
        if(Pattern.matches(path, file.getName())) {
            return true;
        }

        //Default to return false
        return false;		
    }
    
    private static String fileNamePattern;
}
