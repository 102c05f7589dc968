// Stand-in for the Bukkit 1.12 API (not the real one), written for LotteryPool: tasks driven by the server's ticks. "Asynchronous" tasks
// run on the tick too.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long due, long order, long period, Runnable runnable) {
    }

    private final PriorityQueue<Task> tasks = new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private long tick;
    private long scheduled;

    private void schedule(Runnable runnable, long delay, long period) {
        tasks.add(new Task(tick + Math.max(delay, 1), scheduled++, period, runnable));
    }

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        schedule(task, delay, period);
    }

    public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        schedule(task, delay, period);
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0);
    }

    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        schedule(task, delay, period);
    }

    void cancel(Runnable task) {
        tasks.removeIf(scheduledTask -> scheduledTask.runnable() == task);
    }

    /** One server tick: the due tasks run in order, and a repeating one comes back after its period. */
    public void tick() {
        tick++;
        while (!tasks.isEmpty() && tasks.peek().due() <= tick) {
            Task task = tasks.poll();
            if (task.period() > 0) {
                schedule(task.runnable(), task.period(), task.period());
            }
            task.runnable().run();
        }
    }
}
