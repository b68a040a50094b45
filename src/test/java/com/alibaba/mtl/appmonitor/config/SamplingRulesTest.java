/*
 * Checks three sampling pieces by which ids they accept. A SampleRule has separate rates for the
 * true and false states. A SampleGroup uses one limit for both states until setSampling changes
 * it. A RuleSet lets an event's own rule decide and otherwise falls back on its success and fail
 * limits.
 */
package com.alibaba.mtl.appmonitor.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.mtl.appmonitor.stat.EventType;
import org.junit.Test;

public class SamplingRulesTest {

    @Test
    public void sampleRuleTakesIdsBelowTheRateOfTheirState() {
        SampleRule rule = new SampleRule("r", 30, 10);
        // Limits are exclusive: with 30 for true, 29 passes and 30 does not; with 10 for false, 9
        // passes and 10 does not.
        assertTrue(rule.shouldSample(29, true, null));
        assertFalse(rule.shouldSample(30, true, null));
        assertTrue(rule.shouldSample(9, false, null));
        assertFalse(rule.shouldSample(10, false, null));
    }

    @Test
    public void sampleGroupUsesItsLimitForBothStatesUntilResampled() {
        SampleGroup group = new SampleGroup(EventType.ALARM, 50);
        assertTrue(group.shouldSampleNamed(49, "g", "n", true, null));
        assertFalse(group.shouldSampleNamed(50, "g", "n", false, null));
        group.setSampling(20);
        assertTrue(group.shouldSampleNamed(19, "g", "n", false, null));
        assertFalse(group.shouldSampleNamed(20, "g", "n", true, null));
    }

    @Test
    public void ruleSetLetsAnEventsRuleDecideElseItsSuccessAndFailLimits() {
        RuleSet set = new RuleSet("m", 5, 2);
        set.ruleSets.put("evt", new SampleRule("evt", 1, 1));
        assertTrue(set.evaluate(4, "other", true, null));
        assertFalse(set.evaluate(5, "other", true, null));
        assertTrue(set.evaluate(1, "other", false, null));
        assertFalse(set.evaluate(2, "other", false, null));
        assertTrue(set.evaluate(0, "evt", true, null));
        assertFalse(set.evaluate(1, "evt", true, null));
    }
}
