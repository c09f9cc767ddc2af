package com.ak.base.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ak.base.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    private static final class Counting extends SingleRunTask {
        final AtomicInteger runs;
        final CountDownLatch finished = new CountDownLatch(1);

        Counting(long expiryMillis, AtomicInteger runs) {
            super("report", expiryMillis);
            this.runs = runs;
        }

        @Override
        protected String getBaseDir() {
            return AppContext.getContext().getFilesDir().getAbsolutePath() + "/";
        }

        @Override
        protected void doRun() {
            runs.incrementAndGet();
        }

        @Override
        protected void execute() {
            super.execute();
            finished.countDown();
        }
    }

    private static void runScheduled(Counting task) throws InterruptedException {
        TaskScheduler.getInstance().schedule(task);
        assertTrue(task.finished.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void periodicTaskRepeatsUntilCancelled() throws Exception {
        CountDownLatch three = new CountDownLatch(3);
        AtomicInteger runs = new AtomicInteger();
        PeriodicTask task = new PeriodicTask() {
            @Override
            protected void execute() {
                runs.incrementAndGet();
                three.countDown();
            }
        };
        task.runForever();
        task.setPeriod(20);
        TaskScheduler.getInstance().schedule(task);
        assertTrue(three.await(10, TimeUnit.SECONDS));
        TaskScheduler.getInstance().cancel(task);
        // A run already under way when cancel came may still end; none starts after it.
        Thread.sleep(40);
        int cancelledAt = runs.get();
        Thread.sleep(200);
        assertEquals(cancelledAt, runs.get());
    }

    @Test
    public void singleRunTaskRunsOncePerWindow() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        runScheduled(new Counting(60 * 60 * 1000L, runs));
        runScheduled(new Counting(60 * 60 * 1000L, runs));
        assertEquals(1, runs.get());

        Thread.sleep(30);
        runScheduled(new Counting(20, runs));
        assertEquals(2, runs.get());
    }
}
