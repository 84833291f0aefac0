package com.meltevel.remnants.mobs.event;

import com.meltevel.remnants.mobs.RemnantMobs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.IntPredicate;

/** A tiny tick-delay scheduler. */
public final class Scheduler {

    private static final List<Job> JOBS = new ArrayList<>();
    /**
     * Jobs added during tick, including by a running job, wait here so JOBS is not changed while
     * it is being iterated. They start on the following tick.
     */
    private static final List<Job> ADDED = new ArrayList<>();

    private Scheduler() {
    }

    /**
     * Schedule {@code job} to be tested each tick, starting with the next one,
     * until it returns {@code false} or {@code ticks} ticks have passed.
     * The job receives the ticks left, counting down to 0.
     */
    public static void repeat(final int ticks, final IntPredicate job) {
        ADDED.add(new Job(ticks, job));
    }

    /** Run {@code job} once after {@code ticks}. */
    public static void later(final int ticks, Runnable job) {
        repeat(ticks, remaining -> {
            // Always true, so only the countdown ends the job, right after the call that receives
            // 0 (or -1 for a delay of 0 ticks).
            if (remaining <= 0) {
                job.run();
            }
            return true;
        });
    }

    /** Advance all jobs one tick. */
    public static void tick() {
        JOBS.addAll(ADDED);
        ADDED.clear();
        Iterator<Job> it = JOBS.iterator();
        while (it.hasNext()) {
            Job job = it.next();
            // Decremented before the test, so a job scheduled for 3 ticks receives 2, 1, 0.
            job.left--;
            boolean keep;
            try {
                // A job is dropped once it returns false or has been given 0, whichever comes
                // first.
                keep = job.task.test(job.left) && job.left > 0;
            } catch (RuntimeException e) {
                // A throwing job is logged and dropped, and the other jobs still run.
                RemnantMobs.LOG.warn("Scheduled job failed", e);
                keep = false;
            }
            if (!keep) {
                it.remove();
            }
        }
    }

    /** Drop all pending jobs. */
    public static void clear() {
        JOBS.clear();
        ADDED.clear();
    }

    private static final class Job {
        int left;
        final IntPredicate task;

        Job(final int left, final IntPredicate task) {
            this.left = left;
            this.task = task;
        }
    }
}
