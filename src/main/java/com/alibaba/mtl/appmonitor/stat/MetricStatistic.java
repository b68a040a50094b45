/*
 * Collects the values reported for one metric, groups them by dimension value set into buckets,
 * and writes all the buckets out as JSON. fill must run first: it creates the bucket map and looks
 * up the metric config from the inherited module and monitorPoint. addValue then checks each
 * submission against that metric and routes it into its bucket. toJson reads each bucket's counts
 * and stored values, and clean recycles the pooled map keys and empties the map. The JSON and log
 * key strings are built on first use and cached in static fields shared by all instances.
 */
package com.alibaba.mtl.appmonitor.stat;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepo;
import com.alibaba.mtl.appmonitor.pool.DimensionMap;
import com.alibaba.mtl.appmonitor.pool.ExtraJson;
import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.log.network.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对一条Metric下面的数据进行统计
 *
 */
public class MetricStatistic extends AbstractStatistic {
	/**
	 * Maps each dimension value set to its bucket; the keys are pooled copies that clean recycles.
	 * It is null until fill runs, so addValue needs fill to have been called first.
	 */
	private Map<DimensionValueSet, ValueBucket> values;

	/**
	 * Metric config set by fill; while it is null, every addValue counts as a failure and no
	 * measure values are kept.
	 */
	private Metric metric;

	/**
	 * Static strings built once on first use, then interned and reused by every instance.
	 */
	private static String moduleName;
	private static String monitorName;
	private static String commitDetailKey;

	private static String valueKey;
	private static String offsetKey;

	/**
	 * Holds the counts and measure values for one dimension value set: in commit-detail mode every
	 * added set is kept as its own copy, otherwise only the first copy is stored and later sets
	 * are merged into it.
	 */
	public class ValueBucket {
		public void add(MeasureValueSet value) {
			if (value != null) {
				if(metric != null && metric.isCommitDetail()){
					measureSets.add(copyForMetric(value));
				}else{
					if(measureSets.isEmpty()){
						MeasureValueSet copied = copyForMetric(value);
						measureSets.add(copied);
					}else{
						MeasureValueSet subValueSet = measureSets.get(0);
						subValueSet.merge(value);
					}	
				}
			}
		}

		/**
		 * Builds a pooled set holding only the measures the metric declares, skipping any the
		 * input lacks; if the metric or its measure set is null the result is empty. Example:
		 * metric declares a and b, input has b and c, so the copy holds only b.
		 */
		private MeasureValueSet copyForMetric(MeasureValueSet value) {
			MeasureValueSet copiedValueSet = PoolManager.getInstance().obtain(MeasureValueSet.class);
			// 对于metric里面没有的值不再统计了
			if (metric != null && metric.getMeasureSet() != null) {
				List<Measure> measures = metric.getMeasureSet().getMeasures();

				if (measures != null) {
					int size = measures.size();

					for (int i = 0; i < size; i++) {
						Measure measure = measures.get(i);
						if (measure != null) {
							MeasureValue measureValue = value.getValue(measure.getName());
							if (measureValue == null) {
								continue;
							}
							MeasureValue copiedValue = PoolManager.getInstance().obtain(MeasureValue.class);
							// The offset is set only when the input has one; otherwise the pooled
							// value's offset is left as obtain returned it.
							if (measureValue.getOffset() != null) {
								copiedValue.setOffset(measureValue.getOffset());
							}

							copiedValue.setValue(measureValue.getValue());

							copiedValueSet.setValue(measure.getName(), copiedValue);
						}
					}
				}

			}

			return copiedValueSet;
		}

		/**
		 * Turns each stored set into measure name mapped to a map of value key and, when present,
		 * offset key. It returns null when nothing is stored, and skips null or empty sets, so the
		 * list can be shorter than measureSets. Example: one set with measure a, value 3.0 and
		 * offset 1.0 gives [{a: {valueKey: 3.0, offsetKey: 1.0}}].
		 */
		public List<Map<String, Map<String, Double>>> toMaps() {
			if (measureSets == null || measureSets.isEmpty()) {
				return null;
			}

			List<Map<String, Map<String, Double>>> maps = new ArrayList<Map<String, Map<String, Double>>>();
			int size = measureSets.size();

			for (int i = 0; i < size; i++) {
				MeasureValueSet subValueSet = measureSets.get(i);
				if (subValueSet != null) {
					Map<String, MeasureValue> valueMap = subValueSet.getMap();
					if (valueMap != null && (!valueMap.isEmpty())) {
						Map<String, Map<String, Double>> vMap = new HashMap<String, Map<String, Double>>();
						Set<Entry<String, MeasureValue>> entries = valueMap.entrySet();
						for (Entry<String, MeasureValue> entry : entries) {
							Map<String, Double> subMap = new HashMap<String, Double>();
							String key = entry.getKey();
							MeasureValue value = entry.getValue();
							// 值和offset都放入map
							Double subValue = value.getValue();

							
							// The value key is built once, interned and cached in the static
							// field.
							if(null == valueKey){
								  char[]  chars = new char [ 5 ] ; 
								 
								  chars [ 3 ] = ( char ) ( 0xffffeeae  ^ 0xffffeedb ) ; 
								  
								  chars [ 4 ] = ( char ) ( chars [ 3 ] ^ 0x10 ) ; 
								  
								  chars [ 1 ] = ( char ) ( chars [ 4 ] ^ 0x0004 ) ; 
								  
								  chars [ 2 ] = ( char ) ( chars [ 3 ] ^ 0x19 ) ; 
								  
								  chars [ 0 ] = ( char ) ( chars [ 1 ] ^ 0x17 ) ; 
								  
								 
								valueKey = new String(chars).intern() ;;
							}
							subMap.put(valueKey, subValue);

							// The offset entry is added only for a non-null offset, so a measure
							// without one carries only the value key.
							Double v = value.getOffset();
							if (v != null) {
								
								if(null ==offsetKey){
									  char[]  chars = new char [ 6 ] ; 
									 
									  chars [ 1 ] = ( char ) ( 0xffffe39a  ^ 0xffffe3fc ) ; 
									  
									  chars [ 4 ] = ( char ) ( chars [ 1 ] ^ 0x0003 ) ; 
									  
									  chars [ 0 ] = ( char ) ( chars [ 4 ] ^ 0x000a ) ; 
									  
									  chars [ 2 ] = ( char ) ( chars [ 0 ] ^ 0x0009 ) ; 
									  
									  chars [ 3 ] = ( char ) ( chars [ 2 ] ^ 0x15 ) ; 
									  
									  chars [ 5 ] = ( char ) ( chars [ 2 ] ^ 0x12 ) ; 
									  
									 
									offsetKey = new String(chars).intern() ;;
								}
								
								subMap.put(offsetKey, value.getOffset());
							}

							vMap.put(key, subMap);
						}

						maps.add(vMap);
					}
				}

			}

			return maps;
		}

		/**
		 * count counts submissions that passed metric.valid and failCount the rest; addValue and
		 * toJson read both fields directly.
		 */
		private int count = 0;
		private int failCount = 0;

		private List<MeasureValueSet> measureSets = new ArrayList<MeasureValueSet>();

		public void incrementCount() {
			count++;
		}

		public void incrementFailCount() {
			failCount++;
		}

	}

	// 主要根据dimensionValue来放bucket
	public synchronized void addValue(DimensionValueSet dimensionValues, MeasureValueSet value) {

		// A null dimension set is replaced by a fresh pooled set, so the map lookup below never
		// uses a null key.
		DimensionValueSet storedSet = dimensionValues;
		if (storedSet == null) {
		    storedSet=	PoolManager.getInstance().obtain(DimensionValueSet.class) ; 
			storedSet.addValues(dimensionValues);
			dimensionValues = storedSet;
		}

		ValueBucket bucket;
		// An existing bucket is reused; for a new one the map key is a pooled copy of the
		// dimensions, not the caller's instance, and clean later recycles that copy.
		if(values.containsKey(dimensionValues)){
			bucket = values.get(dimensionValues);
		}else{
			storedSet  = PoolManager.getInstance().obtain(DimensionValueSet.class);
		
			storedSet.addValues(dimensionValues);
			bucket = new ValueBucket();
			values.put(storedSet, bucket);
		}
		
		// A valid submission raises count and stores its values; an invalid one raises failCount
		// and keeps its values only in commit-detail mode. Example: non-detail metric, two valid
		// and one invalid submission gives count 2, failCount 1 and one merged set.
		if (metric != null && metric.valid(dimensionValues, value)) {
			bucket.incrementCount();
			bucket.add(value);
		} else {
			bucket.incrementFailCount();
			
			if(metric !=null && metric.isCommitDetail()){
				bucket.add(value);
			}
		}
		
		// The names used for the debug log below are built once and cached.
		if(null == moduleName){
			  char[]  chars = new char [ 9 ] ; 
			 
			  chars [ 6 ] = ( char ) ( 0x00003c66  ^ 0x00003c03 ) ; 
			  
			  chars [ 8 ] = ( char ) ( chars [ 6 ] ^ 0x0011 ) ; 
			  
			  chars [ 2 ] = ( char ) ( chars [ 6 ] ^ 0x0004 ) ; 
			  
			  chars [ 1 ] = ( char ) ( chars [ 6 ] ^ 0x0011 ) ; 
			  
			  chars [ 3 ] = ( char ) ( chars [ 1 ] ^ 0x0000 ) ; 
			  
			  chars [ 7 ] = ( char ) ( chars [ 2 ] ^ 0x000f ) ; 
			  
			  chars [ 4 ] = ( char ) ( chars [ 3 ] ^ 0x0031 ) ; 
			  
			  chars [ 0 ] = ( char ) ( chars [ 8 ] ^ 0x0027 ) ; 
			  
			  chars [ 5 ] = ( char ) ( chars [ 0 ] ^ 0x0025 ) ; 
			  
			 
			moduleName = new String(chars).intern() ;;
		}
		
		if(null == monitorName){
			  char[]  chars = new char [ 14 ] ; 
			 
			  chars [ 2 ] = ( char ) ( 0xffffc8ba  ^ 0xffffc8ce ) ; 
			  
			  chars [ 6 ] = ( char ) ( chars [ 2 ] ^ 0x0054 ) ; 
			  
			  chars [ 10 ] = ( char ) ( chars [ 6 ] ^ 0x0055 ) ; 
			  
			  chars [ 5 ] = ( char ) ( chars [ 6 ] ^ 0x0059 ) ; 
			  
			  chars [ 3 ] = ( char ) ( chars [ 5 ] ^ 0x0010 ) ; 
			  
			  chars [ 8 ] = ( char ) ( chars [ 10 ] ^ 0x0016 ) ; 
			  
			  chars [ 0 ] = ( char ) ( chars [ 6 ] ^ 0x0045 ) ; 
			  
			  chars [ 1 ] = ( char ) ( chars [ 6 ] ^ 0x004e ) ; 
			  
			  chars [ 4 ] = ( char ) ( chars [ 0 ] ^ 0x0011 ) ; 
			  
			  chars [ 12 ] = ( char ) ( chars [ 10 ] ^ 0x0001 ) ; 
			  
			  chars [ 9 ] = ( char ) ( chars [ 2 ] ^ 0x001b ) ; 
			  
			  chars [ 11 ] = ( char ) ( chars [ 1 ] ^ 0x0000 ) ; 
			  
			  chars [ 7 ] = ( char ) ( chars [ 4 ] ^ 0x0054 ) ; 
			  
			  chars [ 13 ] = ( char ) ( chars [ 12 ] ^ 0x004e ) ; 
			  
			  
			monitorName = new String(chars).intern();
		}
		
		if(null == countFieldName){
			  char[]  chars = new char [ 7 ] ; 
			 
			  chars [ 3 ] = ( char ) ( 0xffff95f6  ^ 0xffff959f ) ; 
			  
			  chars [ 1 ] = ( char ) ( chars [ 3 ] ^ 0x0007 ) ; 
			  
			  chars [ 4 ] = ( char ) ( chars [ 1 ] ^ 0x001d ) ; 
			  
			  chars [ 6 ] = ( char ) ( chars [ 1 ] ^ 0x0054 ) ; 
			  
			  chars [ 0 ] = ( char ) ( chars [ 6 ] ^ 0x001a ) ; 
			  
			  chars [ 2 ] = ( char ) ( chars [ 3 ] ^ 0x0006 ) ; 
			  
			  chars [ 5 ] = ( char ) ( chars [ 0 ] ^ 0x0045 ) ; 
			  
			  
			countFieldName = new String(chars).intern();
		}
		
		// Logs the bucket's running success and failure counts after every submission.
		DebugLogger.debug(moduleName, monitorName, bucket.count,countFieldName,bucket.failCount);
	}

	@Override
	public synchronized void clean() {
		super.clean();
		metric = null;
		for(DimensionValueSet dv : values.keySet()){
			PoolManager.getInstance().recycle(dv);
		}
		values.clear();
	}

	@Override
	public void fill(Object... argv) {
		super.fill(argv);
		if (values == null) {
			values = new HashMap<DimensionValueSet, ValueBucket>();
		}

		// 取配置信息
		metric = MetricRepo.getRepo().getMetric(module, monitorPoint);
	}
	
	private static String nullValuePlaceholder;
	private static String nullKeyPlaceholder;

	@Override
	public synchronized JSONObject toJson() {
		JSONObject root = super.toJson();
		try{
			if(metric!=null){
				
				if(null == commitDetailKey){
					  char[]  chars = buildFourthKey(1240005330 + 347085622 + 0x0053);
					 
					commitDetailKey = new String(chars).intern();
				}
				
				root.put(commitDetailKey , String.valueOf(metric.isCommitDetail()));
			}
			// The outer array and each per-bucket object are obtained from the pool rather than
			// constructed.
			JSONArray array = PoolManager.getInstance().obtain(DimensionMap.class);
			if(values!=null){
				Set<Entry<DimensionValueSet, ValueBucket>> entries = values.entrySet();
				for (Entry<DimensionValueSet, ValueBucket> entry : entries) {
					JSONObject json = PoolManager.getInstance().obtain(ExtraJson.class);
					
					DimensionValueSet vset = entry.getKey();
					ValueBucket b = entry.getValue();

					Integer successCount = b.count;
					Integer failCount = b.failCount;
					
					
					if(null == countKey){
						  char[]  chars = buildFirstKey(188574130 - 22154962 - 0x0051);
						 
						countKey = new String(chars).intern();
					}
					
					json.put(countKey, successCount);
					
					if(null == failCountKey){
						  char[]  chars = buildSeventhKey(-56 - 279054373 ^ 0xc5f5a816);
						 
						failCountKey = new String(chars).intern();
					}
					
					json.put(failCountKey, failCount);
					
					if(null == dimensionSetKey){
						  char[]  chars = buildSixthKey(-73 - 2138587782 ^ 0xbb805d49);
						 
						dimensionSetKey = new String(chars).intern();
					}
					
					
					// The dimension map is wrapped in a JSONObject; a null key is written as the
					// placeholder string instead.
					if(vset!=null){
						json.put(dimensionSetKey,	new JSONObject(vset.getMap())) ;
					}else{
						if(null == nullKeyPlaceholder){
							  char[]  chars = emptyCharsAlt(24 - 1469773396 ^ 0xf40b1d8e);
							 
							nullKeyPlaceholder = new String(chars).intern();
						}
						json.put(dimensionSetKey, nullKeyPlaceholder) ;
					}
					
					List<Map<String, Map<String, Double>>> maps = b.toMaps();
					JSONArray vArray = new JSONArray();
					
					// 没有明细的bucket返回null
					for(int i=0;maps!=null && i<maps.size();i++){
						JSONObject subObject = new JSONObject();
						Map<String, Map<String, Double>> subMap = maps.get(i);
						if (subMap != null) {
							Set<String> keys = subMap.keySet();
							if(keys!=null){
								Iterator<String> iter = keys.iterator();
								while(iter.hasNext()){
									String k = iter.next();
									if(subMap.get(k)!=null){
										subObject.put(k, new JSONObject(subMap.get(k)));
									}else{
										if(null == nullValuePlaceholder){
											  char[]  chars = emptyChars(120 - 422667163 ^ 0xa5923485);
											 
											nullValuePlaceholder = new String(chars).intern();
										}
										
										
										subObject.put(k	, nullValuePlaceholder);
									}
								}
							}
							
						}
						
						vArray.put(subObject);
					}
					
					
					if(null == measureListKey){
						  char[]  chars = buildThirdKey(398897283 - -338824183 - 0x0075);
						 
						measureListKey = new String(chars).intern();
					}
					
					
					json.put(measureListKey	, vArray);

					array.put(json);
				}	
			}
			// The key for the whole bucket array is built on first use and cached.
			if(null == statisticsKey){
				  char[]  chars = buildSecondKey(1974210283 - 102373861 - 0x0025);
				 
				statisticsKey = new String(chars).intern();
			}
			
			root.put(statisticsKey, array);
		}catch(Exception e){
		}
		
		return root;
	}
	
	/**
	 * Each key builder fills a fixed-length array: one character comes from argc XOR a constant,
	 * and every other character is XORed from an earlier entry. Callers pass constant expressions,
	 * so each cached key is the same on every call.
	 */
	private static char[] buildFirstKey(int argc){
		char[] chars = new char[5];
		chars[1] = (char) (0x00005ae0 ^ argc);
		chars[3] = (char) (chars[1] ^ 0x0001);
		chars[0] = (char) (chars[3] ^ 0x000d);
		chars[4] = (char) (chars[3] ^ 0x001a);
		chars[2] = (char) (chars[0] ^ 0x0016);
		return chars;
	}
	
	private static char[] buildSecondKey(int argc){
		char[] chars = new char[6];
		chars[0] = (char) (0xfffff497 ^ argc);
		chars[4] = (char) (chars[0] ^ 0x0013);
		chars[2] = (char) (chars[0] ^ 0x001a);
		chars[3] = (char) (chars[0] ^ 0x0003);
		chars[1] = (char) (chars[0] ^ 0x0017);
		chars[5] = (char) (chars[3] ^ 0x0006);
		return chars;
	}
	
	/**
	 * Ignores argc and returns a zero-length array.
	 */
	private static char[] emptyChars(int argc){
		return new char[0];
	}
	
	private static char[] buildThirdKey(int argc){
		char[] chars = new char[8];
		chars[0] = (char) (0xffffbc68 ^ argc);
		chars[3] = (char) (chars[0] ^ 0x001e);
		chars[7] = (char) (chars[0] ^ 0x001e);
		chars[5] = (char) (chars[3] ^ 0x0001);
		chars[2] = (char) (chars[5] ^ 0x0013);
		chars[4] = (char) (chars[5] ^ 0x0007);
		chars[1] = (char) (chars[3] ^ 0x0016);
		chars[6] = (char) (chars[5] ^ 0x0017);
		return chars;
	}
	
	private static char[] buildFourthKey(int argc){
		char[] chars = new char[14];
		chars[13] = (char) (0x1637 ^ argc);
		chars[6] = (char) (chars[13] ^ 0x0005);
		chars[8] = (char) (chars[13] ^ 0x0028);
		chars[5] = (char) (chars[8] ^ 0x0029);
		chars[9] = (char) (chars[5] ^ 0x0008);
		chars[11] = (char) (chars[9] ^ 0x0004);
		chars[7] = (char) (chars[8] ^ 0x0030);
		chars[4] = (char) (chars[5] ^ 0x0000);
		chars[12] = (char) (chars[7] ^ 0x001d);
		chars[1] = (char) (chars[6] ^ 0x001a);
		chars[3] = (char) (chars[8] ^ 0x002b);
		chars[10] = (char) (chars[9] ^ 0x0011);
		chars[2] = (char) (chars[10] ^ 0x0037);
		chars[0] = (char) (chars[12] ^ 0x0000);
		return chars;
	}
	
	/**
	 * Ignores argc and returns a zero-length array, like emptyChars.
	 */
	private static char[] emptyCharsAlt(int argc){
		return new char[0];
	}
	
	private static char[] buildSixthKey(int argc){
		char[] chars = new char[10];
		chars[2] = (char) (0xffffe015 ^ argc);
		chars[5] = (char) (chars[2] ^ 0x001e);
		chars[0] = (char) (chars[2] ^ 0x0009);
		chars[4] = (char) (chars[0] ^ 0x000a);
		chars[8] = (char) (chars[0] ^ 0x000a);
		chars[6] = (char) (chars[2] ^ 0x0004);
		chars[7] = (char) (chars[6] ^ 0x0006);
		chars[1] = (char) (chars[8] ^ 0x0007);
		chars[3] = (char) (chars[5] ^ 0x0016);
		chars[9] = (char) (chars[6] ^ 0x001a);
		return chars;
	}
	
	private static char[] buildSeventhKey(int argc){
		char[] chars = new char[5];
		chars[3] = (char) (0x00005fc6 ^ argc);
		chars[2] = (char) (chars[3] ^ 0x001a);
		chars[1] = (char) (chars[2] ^ 0x0006);
		chars[4] = (char) (chars[2] ^ 0x000c);
		chars[0] = (char) (chars[2] ^ 0x0007);
		return chars;
	}

	/**
	 * Cached key strings, null until toJson or addValue first builds them.
	 */
	private static String countKey, failCountKey, dimensionSetKey, measureListKey, statisticsKey, countFieldName;
}
