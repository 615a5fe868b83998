/*
 * Checks that AdvancedTimer runs its task once as soon as start() is called and then once every
 * 1000 ms as the test clock moves on. After close() it must not run again, however much time
 * passes.
 */
package com.welnevex.util;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AdvancedTimerTest extends Host {

    @Test
    public void runsAtItsIntervalUntilClosed() {
        // The anonymous task cannot change a local int, so it counts its runs in this one-element
        // array.
        final int[] runs = new int[1];
        AdvancedTimer timer = new AdvancedTimer(new AdvancedTimer.TaskRunnable() {
            @Override
            public AdvancedTimer.TaskState run() {
                runs[0]++;
                return AdvancedTimer.TaskState.CONTINUE;
            }
        }, 1000);
        timer.start();
        // One run is expected from start() itself, before any time has passed.
        assertEquals(1, runs[0]);
        runFor(999);
        assertEquals(1, runs[0]);
        runFor(1);
        assertEquals(2, runs[0]);
        // The clock stands at 1000. Adding 1500 reaches 2500, which passes the 2000 run but not
        // the 3000 one, so the count is three.
        runFor(1500);
        assertEquals(3, runs[0]);
        timer.close();
        runFor(5000);
        assertEquals(3, runs[0]);
    }
}
