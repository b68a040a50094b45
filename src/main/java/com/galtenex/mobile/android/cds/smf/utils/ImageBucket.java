package com.galtenex.mobile.android.cds.smf.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the album.
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
