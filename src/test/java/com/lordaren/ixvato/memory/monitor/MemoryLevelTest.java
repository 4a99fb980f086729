/*
 * Checks the level that DalvikMonitor reports through its listener under the threshold and
 * increment rules, by changing the shared MemoryManager config between calls. level wraps each
 * status in a new monitor and captures the level its listener receives.
 */
package com.lordaren.ixvato.memory.monitor;

import static org.junit.Assert.assertEquals;

import com.lordaren.ixvato.memory.MemoryManager;
import com.lordaren.ixvato.memory.common.MemoryConfig;
import com.lordaren.ixvato.memory.common.MemoryLevel;
import com.lordaren.ixvato.memory.common.MemoryStatus;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Java heap level the memory monitor reports: dangerous when the heap in use is above the
 * threshold percent of the heap's maximum, or when it grew by more than the increment since the
 * last sample (the increment rule is off while negative, and needs a previous sample).
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryLevelTest {

    /**
     * The one-element array lets the lambda store the level, because a lambda cannot assign a
     * local variable. The method returns null if the listener was not called during
     * addLevelListener.
     */
    private static MemoryLevel level(MemoryStatus status) {
        MemoryLevel[] out = new MemoryLevel[1];
        new DalvikMonitor(status).addLevelListener(l -> {
            out[0] = l;
            return Unit.INSTANCE;
        });
        return out[0];
    }

    @Test
    public void heapAboveThresholdPercentIsDangerous() {
        MemoryConfig config = MemoryManager.INSTANCE.getConfig();
        // A negative increment turns the growth rule off and a threshold of 100 can never be
        // exceeded, so only NORMAL can come back.
        config.setDalvikIncrement(-1);
        config.setDalvikThreshold(100);
        assertEquals(MemoryLevel.NORMAL, level(new MemoryStatus()));
        // this JVM always has more than 1% of its maximum heap in use
        config.setDalvikThreshold(0);
        assertEquals(MemoryLevel.DANGEROUS, level(new MemoryStatus()));
    }

    @Test
    public void heapGrowthAboveIncrementIsDangerous() {
        MemoryConfig config = MemoryManager.INSTANCE.getConfig();
        config.setDalvikThreshold(100);
        config.setDalvikIncrement(1024);
        // A fresh status has no previous sample, so the increment rule cannot fire even at 1024.
        assertEquals("no previous sample", MemoryLevel.NORMAL, level(new MemoryStatus()));

        MemoryStatus sampled = new MemoryStatus();
        // With size and free now set on the status, the increment rule has a sample to compare
        // against and reports DANGEROUS.
        sampled.setDalvikSize(1);
        sampled.setDalvikFree(0);
        assertEquals(MemoryLevel.DANGEROUS, level(sampled));

        sampled.setDalvikSize(1);
        sampled.setDalvikFree(0);
        // The same sample with a negative increment turns the rule off, so the level falls back to
        // NORMAL.
        config.setDalvikIncrement(-1);
        assertEquals(MemoryLevel.NORMAL, level(sampled));
    }
}
