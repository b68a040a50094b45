/*
 * Combines the inherited limit with per-dimension checkers: matches returns null unless every
 * checker accepts its dimension's value, and then reports whether the count is below the limit.
 */
package com.alibaba.mtl.appmonitor.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Constraint Rule
 * 
 *
 */
public class ConstraintRule extends AbstractRule<JSONObject> {
    
    private Map<String, ConstraintChecker> constraints;
    
    public ConstraintRule(int limit) {
        super(limit);
        constraints = new HashMap<String, ConstraintChecker>();
    }
    
    public void load(JSONObject json) {
        this.parseLimit(json);
    }
    
    public Boolean matches(int count, Map<String, String> dimensions) {
        if(dimensions == null || this.constraints == null) {
            return null;
        }
        
        Set<String> keys = constraints.keySet();
        
        // A dimension absent from the map is checked as null; with no checkers registered the loop
        // is skipped and only the limit decides.
        for(String dimension: keys) {
            ConstraintChecker checker = constraints.get(dimension);
            String value = dimensions.get(dimension);
            
            if(!checker.check(value)) {
                return null;
            }
        }
        
        
        return isBelowLimit(count);
    }
    
    
}
