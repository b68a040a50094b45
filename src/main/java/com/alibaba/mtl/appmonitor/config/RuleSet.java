/*
 * Extends a metric config with separate success and fail limits and a map of named sample rules
 * read from JSON. updateConfig first runs the overridden parseLimit, which copies the general
 * limit into both limits and then lets specific keys replace them. It then creates or updates one
 * SampleRule per named entry of a rules array. evaluate logs its inputs, then lets a matching
 * SampleRule answer through shouldSample, and otherwise compares the count against the success or
 * fail limit. Until updateConfig runs, evaluate uses the constructor limits and whatever ruleSets
 * already holds.
 */
package com.alibaba.mtl.appmonitor.config;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alibaba.mtl.appmonitor.batch.StringChecker;
import com.alibaba.mtl.log.network.DebugLogger;

/**
 * RuleSet
 * 
 *
 */
public class RuleSet extends MetricConfig {
    
    /**
     * Limit for successful events when no sample rule matches; also handed to every SampleRule
     * created here as its starting value.
     */
    private int successLimit;
    /**
     * Fail-side counterpart of successLimit, used in the same two ways.
     */
    private int failLimit;
    
    public RuleSet(String module, int successLimit, int failLimit) {
        super(module, 0);
        // Both limits start from the arguments until parseLimit reads the config.
        this.successLimit = successLimit;
        this.failLimit = failLimit;
    }
    

    @Override
    public void updateConfig(JSONObject json) {
        // Limits are parsed first, so SampleRules created below start from the freshly read
        // success and fail limits.
        this.parseLimit(json);
        
        try {
           
            // The rules-array key is assembled character by character once and interned into a
            // static field, so later calls skip the construction.
            if(rulesKey == null) {
                char[] chars = new char[13];
                chars[6] = (char) (0xb6a ^ 0xb18);
                chars[2] = (char) (chars[6] ^ 0x1c);
                chars[4] = (char) (chars[2] ^ 0x1a);
                chars[7] = (char) (chars[2] ^ 0x3e);
                chars[9] = (char) (chars[7] ^ 0x39);
                chars[10] = (char) (chars[9] ^ 7);
                chars[12] = (char) (chars[6] ^ 1);
                chars[8] = (char) (chars[7] ^ 0x3f);
                chars[0] = (char) (chars[8] ^ 2);
                chars[11] = (char) (chars[7] ^ 0x24);
                chars[1] = (char) (chars[2] ^ 1);
                chars[5] = (char) (chars[0] ^ 2);
                chars[3] = (char) (chars[11] ^ 0x1d);
                rulesKey = new String(chars).intern();
            }
            
            // getJSONArray throws when the key is missing or not an array; the outer catch then
            // leaves ruleSets unchanged while the limits read above stay applied.
            JSONArray rules = json.getJSONArray(rulesKey);
          
           
            if (rules != null) {
                String rule;
                int index;
                // Any exception inside this loop ends it silently, so entries before a malformed
                // one are applied and later ones are skipped.
                for (index = 0; index < rules.length(); index++) {
                    JSONObject ruleJson = rules.getJSONObject(index);
                    
                    // Key for each entry's rule name, built and cached the same way as the rules
                    // key.
                    if(nameKey == null) {
                        char[] chars = new char[12];
                        chars[2] = (char) (0x782c ^ 0x7842);
                        chars[7] = (char) (chars[2] ^ 0x3e);
                        chars[0] = (char) (chars[2] ^ 3);
                        chars[4] = (char) (chars[2] ^ 0x1a);
                        chars[1] = (char) (chars[4] ^ 0x1b);
                        chars[8] = (char) (chars[2] ^ 1);
                        chars[10] = (char) (chars[0] ^ 3);
                        chars[9] = (char) (chars[4] ^ 0x1d);
                        chars[3] = (char) (chars[9] ^ 0);
                        chars[5] = (char) (chars[9] ^ 6);
                        chars[6] = (char) (chars[9] ^ 0x1b);
                        chars[11] = (char) (chars[7] ^ 0x24);
                        nameKey = new String(chars).intern();
                    }
                    
                    // getString throws when the entry lacks a name, which also ends the loop
                    // through the outer catch.
                    rule = ruleJson.getString(nameKey);

                    // Entries whose name fails StringChecker.isValid are skipped without touching
                    // ruleSets.
                    if (StringChecker.isValid(rule)) {             
                        // Lookup by name means a rule seen again, in this array or a later update,
                        // is reused and reconfigured rather than replaced; duplicate names in one
                        // array apply their settings in order to the same object.
                        RuleSetConfig ruleSet = ruleSets.get(rule);
                        if (ruleSet == null) {                  
                            ruleSet =new SampleRule(rule,successLimit,failLimit);                           
                            ruleSets.put(rule, ruleSet);
                            
                         }
                        
                        // Each entry's own JSON updates the rule, whether it was just created or
                        // already existed.
                        ruleSet.updateConfig(ruleJson);
                    } 
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Strict comparison on the limit chosen by outcome. For example, with successLimit 10 and
     * failLimit 5, a count of 7 passes for success and fails for failure. A limit of 0 rejects
     * every count from 0 up.
     */
    protected boolean isWithinLimit(int count,boolean isSuccess) {
        if(isSuccess) {
            return count < this.successLimit;
        }else {
            return count < this.failLimit;
        }
        
    }
   
    

    /**
     * 有对应的采样规则时交由该规则判断，否则按成功/失败限额判断
     */
    public boolean evaluate(int eventCount,String event, Boolean success, Map<String, String> dimensions) {
       
      // These locals feed only the debug log; the decision below reads the fields again through
      // isWithinLimit.
      int count = eventCount;
    
      int successLimit = this.successLimit;
      int failLimit = this.failLimit;
      
      // The four labels and the format string below are each built once into a static field and
      // serve only the debug log call.
      if(countLabel == null) {
          char[] chars = new char[13];
          chars[6] = (char) (0x638 ^ 0x656);
          chars[11] = (char) (chars[6] ^ 0xa);
          chars[9] = (char) (chars[6] ^ 0xb);
          chars[0] = (char) (chars[6] ^ 0x1d);
          chars[8] = (char) (chars[11] ^ 0x37);
          chars[2] = (char) (chars[6] ^ 3);
          chars[5] = (char) (chars[0] ^ 0x1a);
          chars[4] = (char) (chars[9] ^ 9);
          chars[1] = (char) (chars[11] ^ 5);
          chars[10] = (char) (chars[8] ^ 0x36);
          chars[7] = (char) (chars[11] ^ 3);
          chars[3] = (char) (chars[0] ^ 3);
          chars[12] = (char) (chars[9] ^ 0x5f);
          countLabel = new String(chars).intern();
      }
      
      String varCountLabel = countLabel;
      
      if(successLabel == null) {
          char[] chars = new char[10];
          chars[8] = (char) (0xffffe999 ^ 0xffffe9ea);
          chars[4] = (char) (chars[8] ^ 0x10);
          chars[9] = (char) (chars[8] ^ 0x49);
          chars[0] = (char) (chars[9] ^ 0x53);
          chars[7] = (char) (chars[8] ^ 0);
          chars[2] = (char) (chars[0] ^ 0x3a);
          chars[3] = (char) (chars[2] ^ 0x26);
          chars[6] = (char) (chars[8] ^ 0x16);
          chars[1] = (char) (chars[9] ^ 0x49);
          chars[5] = (char) (chars[9] ^ 0x59);
          successLabel = new String(chars).intern();
      }
      
      String varSuccessLabel = successLabel;
      
      if(successLimitLabel == null) {
          char[] chars = new char[16];
          chars[10] = (char) (0xfffffdf6 ^ 0xfffffd86);
          chars[11] = (char) (chars[10] ^ 0x1c);
          chars[5] = (char) (chars[10] ^ 3);
          chars[8] = (char) (chars[11] ^ 0xd);
          chars[14] = (char) (chars[8] ^ 6);
          chars[12] = (char) (chars[10] ^ 0x19);
          chars[13] = (char) (chars[12] ^ 7);
          chars[3] = (char) (chars[13] ^ 0xd);
          chars[7] = (char) (chars[8] ^ 0x32);
          chars[15] = (char) (chars[14] ^ 0x5d);
          chars[4] = (char) (chars[13] ^ 0xb);
          chars[2] = (char) (chars[10] ^ 0x13);
          chars[9] = (char) (chars[11] ^ 1);
          chars[6] = (char) (chars[5] ^ 0);
          chars[1] = (char) (chars[10] ^ 5);
          chars[0] = (char) (chars[11] ^ 0x1f);
          successLimitLabel = new String(chars).intern();
      }
      
      String varSuccessLimitLabel = successLimitLabel;
      
      if(failLimitLabel == null) {
          char[] chars = new char[13];
          chars[7] = (char) (0xffff8e21 ^ 0xffff8e51);
          chars[8] = (char) (chars[7] ^ 0x1c);
          chars[12] = (char) (chars[8] ^ 0x56);
          chars[2] = (char) (chars[12] ^ 0x53);
          chars[3] = (char) (chars[12] ^ 0x56);
          chars[6] = (char) (chars[12] ^ 0x57);
          chars[10] = (char) (chars[7] ^ 0x1e);
          chars[0] = (char) (chars[2] ^ 0xf);
          chars[9] = (char) (chars[12] ^ 0x53);
          chars[11] = (char) (chars[12] ^ 0x5d);
          chars[5] = (char) (chars[10] ^ 0xf);
          chars[1] = (char) (chars[2] ^ 8);
          chars[4] = (char) (chars[11] ^ 0x34);
          failLimitLabel = new String(chars).intern();
      }
      
      String  varFailLimitLabel = failLimitLabel;
      
      String varLogFormat;
      
      if(logFormat == null) {
          char[] chars = new char[19];
          chars[18] = (char) (0xffffc4e4 ^ 0xffffc483);
          chars[1] = (char) (chars[18] ^ 0xb);
          chars[17] = (char) (chars[1] ^ 2);
          chars[15] = (char) (chars[1] ^ 0);
          chars[9] = (char) (chars[1] ^ 0);
          chars[5] = (char) (chars[9] ^ 0x21);
          chars[11] = (char) (chars[1] ^ 0x3f);
          chars[12] = (char) (chars[17] ^ 0xf);
          chars[13] = (char) (chars[5] ^ 0x20);
          chars[14] = (char) (chars[12] ^ 0x11);
          chars[10] = (char) (chars[1] ^ 9);
          chars[3] = (char) (chars[1] ^ 0x1e);
          chars[4] = (char) (chars[5] ^ 0x20);
          chars[16] = (char) (chars[15] ^ 5);
          chars[2] = (char) (chars[11] ^ 0x32);
          chars[8] = (char) (chars[15] ^ 0x19);
          chars[6] = (char) (chars[1] ^ 3);
          chars[0] = (char) (chars[9] ^ 0x2d);
          chars[7] = (char) (chars[8] ^ 0x11);
          logFormat = new String(chars).intern();
      }
     
      varLogFormat = logFormat;
      
      // Arguments alternate label and value in this order: count, success flag, success limit,
      // fail limit, to match the format string.
      Object[] logMessage = new Object[8];
      logMessage[0] = varCountLabel;
      logMessage[1] = count;
      logMessage[2] = varSuccessLabel;
      logMessage[3] = success;
      logMessage[4] = varSuccessLimitLabel;
      logMessage[5] = successLimit;
      logMessage[6] = varFailLimitLabel;
      logMessage[7] = failLimit;
      
      
      
      // Logging happens on every call, before any rule lookup.
      DebugLogger.log(varLogFormat, logMessage);

        RuleSetConfig ruleSet = null;
        
        // Without a ruleSets map the decision falls straight to the outcome limits.
        if(this.ruleSets != null) {
            ruleSet = this.ruleSets.get(event);            
        }else {
            return isWithinLimit(count, success.booleanValue());
        }
        
        // A missing rule, or one that is not a SampleRule, gets the same fallback. The event name
        // is the lookup key and matches the names read in updateConfig.
        if(ruleSet == null || !(ruleSet instanceof SampleRule)) {
            return isWithinLimit(count,success.booleanValue());
        }
        
        // A matching SampleRule decides alone from the count, outcome and dimensions; this
        // object's success and fail limits play no part here.
        return ((SampleRule)ruleSet).shouldSample(count, success, dimensions);
        
    }

    /**
     * Static caches for strings built in evaluate and updateConfig; each is filled on first use
     * and then shared by all instances.
     */
    private static String successLimitLabel;
    private static String logFormat;

    private static String nameKey;
    private static String countLabel;
    
    private static String successLabel;
    
    private static String failLimitLabel;

    private static String rulesKey;

    /**
     * Adds separate success and fail keys on top of the inherited general-limit parsing.
     */
    @Override
    protected void parseLimit(JSONObject json) {
        // The fail key is built before the try block and is used both for reading the value and as
        // a log argument.
        if(failLimitKey == null) {
            char[] chars = new char[12];
            chars[8] = (char) (0xffffa263 ^ 0xffffa20f);
            chars[4] = (char) (chars[8] ^ 0x3f);
            chars[10] = (char) (chars[8] ^ 2);
            chars[1] = (char) (chars[10] ^ 0xf);
            chars[6] = (char) (chars[1] ^ 0xc);
            chars[9] = (char) (chars[8] ^ 5);
            chars[5] = (char) (chars[6] ^ 0xc);
            chars[3] = (char) (chars[10] ^ 2);
            chars[2] = (char) (chars[10] ^ 7);
            chars[11] = (char) (chars[9] ^ 0xe);
            chars[7] = (char) (chars[9] ^ 0x19);
            chars[0] = (char) (chars[6] ^ 0xb);
            failLimitKey = new String(chars).intern();
        }
        
        String varFailLimitKey = failLimitKey;
        
        // Reads the general limit through the inherited parser before the specific keys are
        // consulted.
        super.parseLimit(json);
        // Both limits are overwritten with the inherited limit here, so the constructor values do
        // not survive a parseLimit call even when the JSON has neither specific key.
        this.successLimit = this.limit;
        this.failLimit = this.limit;
        
        try {
            
            if(successLimitKey == null) {
                char[] chars = new char[15];
                chars[13] = (char) (0x5606 ^ 0x5668);
                chars[0] = (char) (chars[13] ^ 0x1d);
                chars[1] = (char) (chars[13] ^ 0x1b);
                chars[6] = (char) (chars[0] ^ 0);
                chars[9] = (char) (chars[6] ^ 0x1e);
                chars[14] = (char) (chars[9] ^ 0xa);
                chars[10] = (char) (chars[0] ^ 3);
                chars[7] = (char) (chars[6] ^ 0x20);
                chars[5] = (char) (chars[10] ^ 3);
                chars[8] = (char) (chars[9] ^ 0xc);
                chars[4] = (char) (chars[13] ^ 0xb);
                chars[3] = (char) (chars[8] ^ 2);
                chars[2] = (char) (chars[4] ^ 6);
                chars[12] = (char) (chars[1] ^ 0x1c);
                chars[11] = (char) (chars[8] ^ 0xd);
                successLimitKey = new String(chars).intern();
            }
            // A missing success key leaves the success limit at the general limit, and the fail
            // key is still read.
            Integer successLimitObject = json.has(successLimitKey) ? json.getInt(successLimitKey) : null;
            if (successLimitObject != null) {
                this.successLimit = successLimitObject.intValue();
            }
            
            // getInt throws when the fail key is missing, which skips the rest of the try block,
            // including the log. failLimit then stays at the general limit, while successLimit
            // keeps any value read just above. For example, a general limit of 50 with a success
            // value of 80 and no fail key yields successLimit 80 and failLimit 50.
            Integer failLimitObject = json.getInt(varFailLimitKey);
            if (failLimitObject != null) {
                this.failLimit = failLimitObject.intValue();
            }
            
            // Format, label and log-label strings for the config debug line, cached statically
            // like the other keys.
            if(configLogFormat == null)  {
                char[] chars = new char[19];
                chars[11] = (char) (0xffffcc0b ^ 0xffffcc58);
                chars[18] = (char) (chars[11] ^ 0x34);
                chars[8] = (char) (chars[18] ^ 0x12);
                chars[5] = (char) (chars[18] ^ 0x2a);
                chars[16] = (char) (chars[18] ^ 0xe);
                chars[17] = (char) (chars[16] ^ 7);
                chars[9] = (char) (chars[11] ^ 0x3f);
                chars[6] = (char) (chars[17] ^ 1);
                chars[2] = (char) (chars[18] ^ 6);
                chars[3] = (char) (chars[16] ^ 0x1b);
                chars[1] = (char) (chars[8] ^ 0x19);
                chars[10] = (char) (chars[17] ^ 0xb);
                chars[12] = (char) (chars[6] ^ 0xe);
                chars[7] = (char) (chars[10] ^ 1);
                chars[4] = (char) (chars[9] ^ 1);
                chars[14] = (char) (chars[17] ^ 0x1e);
                chars[15] = (char) (chars[9] ^ 0);
                chars[13] = (char) (chars[14] ^ 0x1d);
                chars[0] = (char) (chars[11] ^ 0x12);
                configLogFormat = new String(chars).intern();
            }
            
            String varConfigLogFormat = configLogFormat;
            
            if(configLogLabel == null) {
                char[] chars = new char[20];
                chars[16] = (char) (0xffffc0ed ^ 0xffffc084);
                chars[4] = (char) (chars[16] ^ 8);
                chars[2] = (char) (chars[4] ^ 0x11);
                chars[6] = (char) (chars[16] ^ 0xc);
                chars[10] = (char) (chars[6] ^ 3);
                chars[13] = (char) (chars[10] ^ 0xb);
                chars[9] = (char) (chars[2] ^ 0x1c);
                chars[8] = (char) (chars[2] ^ 0x15);
                chars[19] = (char) (chars[6] ^ 0x38);
                chars[1] = (char) (chars[10] ^ 0x13);
                chars[14] = (char) (chars[9] ^ 0x1c);
                chars[15] = (char) (chars[6] ^ 9);
                chars[7] = (char) (chars[2] ^ 0x23);
                chars[18] = (char) (chars[15] ^ 0xb);
                chars[0] = (char) (chars[14] ^ 0x2b);
                chars[12] = (char) (chars[9] ^ 0xd);
                chars[3] = (char) (chars[18] ^ 3);
                chars[11] = (char) (chars[4] ^ 0x32);
                chars[17] = (char) (chars[19] ^ 0x33);
                chars[5] = (char) (chars[1] ^ 1);
                configLogLabel = new String(chars).intern();
            }String varConfigLogLabel = configLogLabel;
            
            if(successLimitLogLabel == null) {
                char[] chars = new char[16];
                chars[4] = (char) (0x4b7d ^ 0x4b18);
                chars[10] = (char) (chars[4] ^ 0x15);
                chars[11] = (char) (chars[10] ^ 0x1c);
                chars[6] = (char) (chars[10] ^ 3);
                chars[8] = (char) (chars[11] ^ 0xd);
                chars[13] = (char) (chars[6] ^ 0x1d);
                chars[7] = (char) (chars[8] ^ 0x32);
                chars[2] = (char) (chars[4] ^ 6);
                chars[9] = (char) (chars[8] ^ 0xc);
                chars[0] = (char) (chars[11] ^ 0x1f);
                chars[12] = (char) (chars[10] ^ 0x19);
                chars[1] = (char) (chars[13] ^ 0x1b);
                chars[15] = (char) (chars[8] ^ 0x5b);
                chars[3] = (char) (chars[6] ^ 0x10);
                chars[14] = (char) (chars[15] ^ 0x5d);
                chars[5] = (char) (chars[6] ^ 0);
                successLimitLogLabel = new String(chars).intern();
            }
            
            String varSuccessLimitLogLabel = successLimitLogLabel;
            

            // Logs the whole JSON, the parsed success value (null when its key was absent) and the
            // fail key string itself.
            DebugLogger.log(varConfigLogFormat,varConfigLogLabel,json,varSuccessLimitLogLabel, successLimitObject, varFailLimitKey);
            
        }catch(Exception e) {
            
        }
        
    }

    /**
     * Static caches filled on first use by parseLimit.
     */
    private static String configLogFormat;

    private static String failLimitKey;

    private static String successLimitLogLabel;

    private static String configLogLabel;

    private static String successLimitKey;

}
