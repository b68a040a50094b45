/*
 * Tests three pooled statistics taken from PoolManager. A SumStatistic adds values, and once it is
 * recycled and obtained again it comes back as the same object with its totals zeroed and its new
 * module set. A DimensionStatistic counts dimension names and keeps each name's value. A
 * MeasureStatistic turns a started measure into a duration when it ends.
 */
package com.alibaba.mtl.appmonitor.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.mtl.appmonitor.model.ConfigMetric;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MetricRepo;
import com.alibaba.mtl.appmonitor.pool.PoolManager;
import org.junit.Test;

public class StatisticsTest {

    @Test
    public void sumAddsValuesAndStartsAgainFromZeroWhenReused() {
        SumStatistic sum = PoolManager.getInstance().obtain(SumStatistic.class, 0, "mod", "pt");
        sum.addValue(2.5);
        sum.addValue(1.5);
        assertEquals(4.0, sum.value, 0);
        assertEquals(2, sum.count);
        PoolManager.getInstance().recycle(sum);
        SumStatistic again = PoolManager.getInstance().obtain(SumStatistic.class, 0, "mod2", "pt2");
        // The pool hands back the recycled object, so obtain has to clear it; the 4.0 and 2 from
        // its earlier use are gone.
        assertSame(sum, again);
        assertEquals(0.0, again.value, 0);
        assertEquals(0, again.count);
        assertEquals("mod2", again.module);
    }

    @Test
    public void dimensionCountsNamesKeepsLastValueCutTo100AndCountsOutcomes() {
        DimensionStatistic stat = PoolManager.getInstance().obtain(DimensionStatistic.class, 0, "mod", "pt");
        StringBuilder longValue = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            longValue.append('v');
        }
        stat.addValue("d", "a");
        // A blank value still counts the name d, but it does not replace d's last value a.
        stat.addValue("d", " ");
        stat.addValue("e", longValue.toString());
        // A blank name is dropped entirely, so only d and e are counted.
        stat.addValue(" ", "ignored");
        stat.incrementSuccess();
        stat.incrementSuccess();
        stat.incrementFailure();
        assertEquals(Integer.valueOf(2), stat.dimensionCounts.get("d"));
        assertEquals(Integer.valueOf(1), stat.dimensionCounts.get("e"));
        assertEquals(2, stat.dimensionCounts.size());
        assertEquals("a", stat.dimensionValues.get("d"));
        // The 150-character value is cut to 100 characters.
        assertEquals(100, stat.dimensionValues.get("e").length());
        assertEquals(2, stat.successCount);
        assertEquals(1, stat.failureCount);
    }

    @Test
    public void measureTurnsStartIntoDurationOnlyForStartedNames() {
        // Registers a metric for module mm and point mp, with a measure named load, before the
        // statistic for that pair is obtained.
        MetricRepo.getRepo().add(new ConfigMetric("mm", "mp",
                MeasureSet.create().addMeasure(new Measure("load", 0d, 0d, 60000d))));
        MeasureStatistic stat = PoolManager.getInstance().obtain(MeasureStatistic.class, 0, "mm", "mp");
        long before = System.currentTimeMillis();
        stat.startMeasure("load");
        assertFalse(stat.isTimeout());
        // Ending a name that was never started returns false; only load, started above, ends with
        // true.
        assertFalse(stat.endMeasure("never"));
        assertTrue(stat.endMeasure("load"));
        MeasureValue value = stat.getMeasureValueSet().getValue("load");
        assertTrue(value.isFinish());
        // The duration lies between 0 and the time elapsed since before, and no offset is added.
        assertTrue(value.getValue() >= 0 && value.getValue() <= System.currentTimeMillis() - before);
        assertEquals(0.0, value.getOffset(), 0);
    }
}
