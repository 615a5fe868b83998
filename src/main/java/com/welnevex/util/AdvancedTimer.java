/*
 * Runs a task repeatedly on the thread that built the timer, through a Handler bound to that
 * thread's looper. It waits mInterval milliseconds between runs until the task returns
 * TERMINATION, throws, or close() is called. start() runs the first tick at once, and each tick
 * posts the next one only while mRunning is still true.
 */
package com.welnevex.util;

import android.os.Handler;

public class AdvancedTimer
{
    protected TaskRunnable mTask = null;
    protected long mInterval = 1000;

    protected boolean mRunning = false;
    protected Runnable mWrapped = new Runnable() {
        @Override
        public void run() {
            try {
                // A thrown exception ends the loop just as TERMINATION does, and the exception is
                // swallowed.
                if (mTask.run() == TaskState.CONTINUE && mRunning) {
                    mHandler.postDelayed(mWrapped, mInterval);
                } else {
                    mRunning = false;
                }
            } catch (Exception e) {
                mRunning = false;
            }
        }
    };

    protected Handler mHandler = new Handler();

    public enum  TaskState{
        TERMINATION,
        CONTINUE
    }

    public abstract static class TaskRunnable {
        public abstract TaskState run();
    }

    public AdvancedTimer(TaskRunnable task, long interval) {
        mTask = task;
        mInterval = interval;
    }

    public void setInterval(long interval) { mInterval = interval; }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mWrapped.run();
        }
    }

    public void close() {
        mRunning = false;
        // The tick already posted would otherwise run the task once more after closing.
        mHandler.removeCallbacks(mWrapped);
    }
}
