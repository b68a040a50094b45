/*
 * Holds one module's sampling thresholds, a foreground and a background rate, plus a map of named
 * groups that can override them. updateConfig reads the base values and both rates from JSON, then
 * rebuilds the group map from the rules array, creating one RuleSet per distinct id and seeding it
 * with the module rates. shouldSampleNamed logs its inputs and hands the decision to the RuleSet
 * stored under the group name when there is one. Otherwise it samples when eventId is below the
 * rate for the current state. Key and label strings are built on first use and cached in static
 * fields that every instance shares.
 */
package com.alibaba.mtl.appmonitor.config;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alibaba.mtl.appmonitor.batch.StringChecker;
import com.alibaba.mtl.appmonitor.stat.EventType;
import com.alibaba.mtl.log.network.DebugLogger;

/**
 * Module-level sampling config that delegates to per-group rule sets.
 */
public class SampleGroup extends ModuleConfig {

	/**
	 * These JSON keys and log labels are static: each is built the first time it is needed and is
	 * then shared by every instance.
	 */
	private static String keyRootForegroundRate;
	private static String keyRootBackgroundRate;
	private static String keyRules;
	private static String keyRuleId;
	private static String labelBackgroundRate;
	private static String labelForeground;
	private static String labelForegroundRate;
	private static String labelEventId;
	private static String defaultTag;

	/**
	 * Log tag for this instance, copied from the shared defaultTag at construction.
	 */
	String TAG;
	/**
	 * An event is sampled when its eventId is below the threshold for its state. Both thresholds
	 * start at limit and are replaced by parseBaseConfig and setSampling.
	 */
	private int foregroundRate;
	private int backgroundRate;

	public SampleGroup(EventType eventType, int limit) {
		super(eventType, limit);

		// Builds the 13-character default tag once. Each slot after chars[1] is XORed from a slot
		// already set, so the order of assignments must stay as it is.
		if (defaultTag == null) {
			char[] chars = new char[13];
			chars[1] = (char) (10932 ^ 10968);
			chars[7] = (char) (chars[1] ^ 1);
			chars[4] = (char) (chars[7] ^ 0);
			chars[12] = (char) (chars[4] ^ 10);
			chars[6] = (char) (chars[7] ^ 12);
			chars[8] = (char) (chars[6] ^ 17);
			chars[2] = (char) (chars[4] ^ 12);
			chars[9] = (char) (chars[6] ^ 13);
			chars[5] = (char) (chars[2] ^ 50);
			chars[10] = (char) (chars[1] ^ 5);
			chars[11] = (char) (chars[7] ^ 3);
			chars[3] = (char) (chars[12] ^ 21);
			chars[0] = (char) (chars[10] ^ 40);
			defaultTag = new String(chars).intern();
		}
		String tag = defaultTag;

		TAG = tag;
		this.foregroundRate = limit;
		this.backgroundRate = limit;
	}

	/**
	 * eventId sample event id groupName ,group param name name, metric foreground : true, if
	 * foreground 
	 * */
	public boolean shouldSampleNamed(int eventId, String groupName,
			String name, Boolean foreground, Map<String, String> params) {
		String ctag = TAG;
		Integer ieventId = eventId;
		Integer sfrate = foregroundRate;
		if (labelBackgroundRate == null) {
			char[] stringChar = backgroundRateLabelChars((0x46fba4ed ^ 0x4cafa40f) - 28);
			labelBackgroundRate = new String(stringChar).intern();
		}

		String backgroundRateLabel = labelBackgroundRate;
		// Unlike the other values, the background rate is joined to its label here and logged as a
		// single string.
		String backgroundRateText = backgroundRateLabel + backgroundRate;
		if (labelEventId == null) {
			char[] stringChar = eventIdLabelChars((0x6cbfb752 ^ 0x6279280c) - 121);
			labelEventId = new String(stringChar).intern();
		}
		String eventIdLabel = labelEventId;
		if (labelForeground == null) {
			char[] chars = foregroundLabelChars(6 - 951178279 ^ 0x89dea011);
			labelForeground = new String(chars).intern();
		}

		String foregroundLabel = labelForeground;

		if (labelForegroundRate == null) {
			char[] chars = foregroundRateLabelChars(88 - 344055140 ^ 0xf4f34c16);
			labelForegroundRate = new String(chars).intern();
		}
		String foregroundRateLabel = labelForegroundRate;
		DebugLogger.debug(ctag, eventIdLabel, ieventId, foregroundLabel, foreground, foregroundRateLabel, sfrate,
				backgroundRateText);
		// A group entry overrides the module rates only when it is a RuleSet; any other entry, or
		// none, falls through to the comparison below. Lookup uses groupName alone, so name and
		// params matter only inside the RuleSet.
		if (this.metricConfigs != null) {
			MetricConfig sampleModel = this.metricConfigs.get(groupName);
			if (sampleModel != null && sampleModel instanceof RuleSet) {
				return ((RuleSet) sampleModel).evaluate(eventId, name,
						foreground, params);
			}
		}
		// Example: foregroundRate 5000, eventId 1234 and foreground true give 1234 < 5000, so the
		// event is sampled. With a rate of 0, no non-negative eventId is sampled.
		if (foreground) {
			return eventId < foregroundRate;
		} else {
			return eventId < backgroundRate;
		}

	}

	@Override
	public void updateConfig(JSONObject sampleJsonObject) {
		// The overridden parseBaseConfig runs first, so both rates hold the new values before any
		// RuleSet below is seeded with them.
		this.parseBaseConfig(sampleJsonObject);
		this.applySamplingConfig(sampleJsonObject);

		// Every update drops all existing groups. If the rules array is missing, getJSONArray
		// throws and the catch swallows it, which leaves no groups, so only the module rates
		// apply.
		this.metricConfigs.clear();

		try {
			if (keyRules == null) {
				char[] chars = new char[7];
				chars[4] = (char) (11810 ^ 11851);
				chars[5] = (char) (chars[4] ^ 10);
				chars[3] = (char) (chars[5] ^ 17);
				chars[6] = (char) (chars[5] ^ 16);
				chars[0] = (char) (chars[4] ^ 4);
				chars[1] = (char) (chars[4] ^ 12);
				chars[2] = (char) (chars[6] ^ 7);

				keyRules = new String(chars).intern();
			}

			JSONArray ruleArray = sampleJsonObject.getJSONArray(keyRules);
			if (ruleArray != null) {
				// An entry that is not an object, or has no id, is skipped and the loop goes on.
				for (int index = 0; index < ruleArray.length(); ++index) {
					JSONObject ruleJsonObject = ruleArray.optJSONObject(index);
					if (ruleJsonObject == null) {
						continue;
					}
					if (keyRuleId == null) {
						char[] chars = new char[6];
						chars[0] = (char) (22526 ^ 22419);
						chars[1] = (char) (chars[0] ^ 2);
						chars[2] = (char) (chars[0] ^ 9);
						chars[4] = (char) (chars[0] ^ 1);
						chars[3] = (char) (chars[1] ^ 26);
						chars[5] = (char) (chars[1] ^ 10);
						keyRuleId = new String(chars).intern();
					}
					String ruleId = ruleJsonObject.optString(keyRuleId);

					if (StringChecker.isNotEmpty(ruleId)) {
						// After the clear above, a hit here means the same id appeared earlier in
						// this array. That RuleSet is reused and updated again with this entry.
						MetricConfig rule = this.metricConfigs.get(ruleId);
						if (rule == null) {
							// New groups start from the module's freshly parsed foreground and
							// background rates.
							rule = new RuleSet(ruleId, foregroundRate, backgroundRate);
							this.metricConfigs.put(ruleId, rule);
						}

						rule.updateConfig(ruleJsonObject);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * parse module base parameters limit 
	 * */
	@Override
	protected void parseBaseConfig(JSONObject sampleJsonObject) {
		super.parseBaseConfig(sampleJsonObject);
		// Both thresholds are reset to limit as it stands after the base parse, so a key absent
		// from this JSON does not keep a value from an earlier update.
		this.foregroundRate = limit;
		this.backgroundRate = limit;

		try {
			if (keyRootForegroundRate == null) {
				char[] stringChar = new char[15];
				stringChar[1] = (char) (41245 ^ 41320);
				stringChar[12] = (char) (stringChar[1] ^ 28);
				stringChar[11] = (char) (stringChar[1] ^ 25);
				stringChar[10] = (char) (stringChar[11] ^ 28);
				stringChar[2] = (char) (stringChar[10] ^ 19);
				stringChar[0] = (char) (stringChar[1] ^ 6);
				stringChar[13] = (char) (stringChar[0] ^ 29);
				stringChar[9] = (char) (stringChar[11] ^ 1);
				stringChar[3] = (char) (stringChar[0] ^ 16);
				stringChar[8] = (char) (stringChar[13] ^ 15);
				stringChar[4] = (char) (stringChar[8] ^ 4);
				stringChar[14] = (char) (stringChar[9] ^ 10);
				stringChar[7] = (char) (stringChar[1] ^ 38);
				stringChar[5] = (char) (stringChar[9] ^ 30);
				stringChar[6] = (char) (stringChar[2] ^ 16);
				keyRootForegroundRate = new String(stringChar).intern();
			}

			// A missing or non-numeric key leaves the foreground threshold at limit. The background
			// key is still read.
			Integer foreRate = sampleJsonObject.optInt(keyRootForegroundRate, this.foregroundRate);

			if (foreRate != null) {
				this.foregroundRate = foreRate.intValue();
			}

			if (keyRootBackgroundRate == null) {
				char[] stringChar = new char[12];
				stringChar[4] = (char) (30499 ^ 30576);
				stringChar[0] = (char) (stringChar[4] ^ 53);
				stringChar[11] = (char) (stringChar[4] ^ 52);
				stringChar[2] = (char) (stringChar[0] ^ 15);
				stringChar[6] = (char) (stringChar[0] ^ 11);
				stringChar[5] = (char) (stringChar[4] ^ 50);
				stringChar[7] = (char) (stringChar[11] ^ 23);
				stringChar[10] = (char) (stringChar[0] ^ 8);
				stringChar[8] = (char) (stringChar[0] ^ 10);
				stringChar[3] = (char) (stringChar[2] ^ 5);
				stringChar[1] = (char) (stringChar[2] ^ 8);
				stringChar[9] = (char) (stringChar[0] ^ 15);
				keyRootBackgroundRate = new String(stringChar).intern();
			}

			// getInt throws when the key is missing or not numeric, and the catch then leaves
			// backgroundRate at limit. Example: JSON with only the foreground key set to 8000 ends
			// with foregroundRate 8000 and backgroundRate equal to limit.
			Integer backRate = sampleJsonObject.getInt(keyRootBackgroundRate);

			if (backRate != null) {
				this.backgroundRate = backRate.intValue();
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void setSampling(int samplingRate) {
		// Sets both thresholds to one value, replacing whatever the last parsed JSON set.
		super.setSampling(samplingRate);
		this.foregroundRate = samplingRate;
		this.backgroundRate = samplingRate;
	}

	/**
	 * Derives chars[2] from key, and every other slot is XORed from a slot assigned before it, so
	 * reordering these lines changes the result. The three builders below follow the same pattern.
	 */
	private static char[] foregroundLabelChars(int key) {
		char[] chars = new char[10];
		chars[2] = (char) (35741 ^ key);
		chars[9] = (char) (chars[2] ^ 105);
		chars[3] = (char) (chars[2] ^ 38);
		chars[8] = (char) (chars[9] ^ 73);
		chars[7] = (char) (chars[9] ^ 73);
		chars[6] = (char) (chars[7] ^ 22);
		chars[4] = (char) (chars[6] ^ 6);
		chars[5] = (char) (chars[2] ^ 48);
		chars[0] = (char) (chars[9] ^ 83);
		chars[1] = (char) (chars[2] ^ 32);
		return chars;
	}

	private static char[] foregroundRateLabelChars(int i) {
		char[] chars = new char[16];
		chars[14] = (char) (28293 ^ i);
		chars[5] = (char) (chars[14] ^ 20);
		chars[11] = (char) (chars[14] ^ 11);
		chars[2] = (char) (chars[14] ^ 4);
		chars[0] = (char) (chars[2] ^ 16);
		chars[4] = (char) (chars[0] ^ 22);
		chars[13] = (char) (chars[2] ^ 13);
		chars[8] = (char) (chars[13] ^ 15);
		chars[3] = (char) (chars[13] ^ 13);
		chars[1] = (char) (chars[0] ^ 6);
		chars[7] = (char) (chars[5] ^ 32);
		chars[12] = (char) (chars[1] ^ 28);
		chars[15] = (char) (chars[3] ^ 89);
		chars[10] = (char) (chars[7] ^ 35);
		chars[6] = (char) (chars[2] ^ 16);
		chars[9] = (char) (chars[14] ^ 10);
		return chars;
	}

	private static char[] eventIdLabelChars(int i) {
		char[] chars = new char[13];
		chars[7] = (char) (40578 ^ i);
		chars[1] = (char) (chars[7] ^ 6);
		chars[0] = (char) (chars[7] ^ 20);
		chars[11] = (char) (chars[7] ^ 3);
		chars[9] = (char) (chars[7] ^ 2);
		chars[8] = (char) (chars[11] ^ 55);
		chars[10] = (char) (chars[8] ^ 54);
		chars[5] = (char) (chars[8] ^ 58);
		chars[4] = (char) (chars[0] ^ 31);
		chars[12] = (char) (chars[7] ^ 93);
		chars[2] = (char) (chars[8] ^ 62);
		chars[3] = (char) (chars[9] ^ 21);
		chars[6] = (char) (chars[2] ^ 3);
		return chars;
	}

	private static char[] backgroundRateLabelChars(int i) {
		char[] chars = new char[13];
		chars[5] = (char) (167 ^ i);
		chars[12] = (char) (chars[5] ^ 91);
		chars[1] = (char) (chars[5] ^ 0);
		chars[10] = (char) (chars[1] ^ 15);
		chars[8] = (char) (chars[5] ^ 13);
		chars[4] = (char) (chars[12] ^ 105);
		chars[0] = (char) (chars[10] ^ 8);
		chars[6] = (char) (chars[1] ^ 12);
		chars[3] = (char) (chars[6] ^ 1);
		chars[7] = (char) (chars[5] ^ 17);
		chars[2] = (char) (chars[6] ^ 4);
		chars[11] = (char) (chars[10] ^ 9);
		chars[9] = (char) (chars[4] ^ 58);
		return chars;
	}

}
