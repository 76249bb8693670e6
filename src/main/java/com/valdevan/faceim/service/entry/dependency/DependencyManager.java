package com.valdevan.faceim.service.entry.dependency;

import com.valdevan.faceim.service.log.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * A graph of steps. execute runs every step once on the serial executor, each after the steps it
 * depends on, then calls back. Once run, a later execute only calls back, until the graph is reset.
 */
public class DependencyManager {
    private static final String TAG = "DependencyManager";

    private final List<Dependency> dependencies = new ArrayList<>();
    private final Executor executor;
    private volatile boolean done;
    private int version;

    public DependencyManager(Executor executor) {
        this.executor = executor;
    }

    /**
     * A step of the same name replaces the one there; a graph that gains a step is run again.
     */
    public synchronized void add(Dependency dependency) {
        done = false;
        version++;
        for (int i = 0; i < dependencies.size(); i++) {
            if (dependencies.get(i).getName().equals(dependency.getName())) {
                dependencies.set(i, dependency);
                return;
            }
        }
        dependencies.add(dependency);
    }

    public void execute(Runnable onAllDone) {
        executor.execute(() -> {
            if (!done) {
                Set<Dependency> ran = new HashSet<>();
                List<Dependency> steps;
                int seen;
                synchronized (this) {
                    steps = new ArrayList<>(dependencies);
                    seen = version;
                }
                for (Dependency dependency : steps) {
                    run(dependency, ran, new HashSet<>());
                }
                synchronized (this) {
                    done = seen == version;
                }
            }
            if (onAllDone != null) {
                onAllDone.run();
            }
        });
    }

    public boolean isDone() {
        return done;
    }

    public void reset() {
        done = false;
    }

    private void run(Dependency dependency, Set<Dependency> ran, Set<Dependency> path) {
        if (ran.contains(dependency)) {
            return;
        }
        if (!path.add(dependency)) {
            throw new IllegalStateException("dependency cycle at " + dependency.getName());
        }
        for (Dependency before : dependency.getDependencies()) {
            run(before, ran, path);
        }
        ran.add(dependency);
        try {
            dependency.run();
            Log.i(TAG, "ran " + dependency.getName());
        } catch (RuntimeException e) {
            Log.e(TAG, "step " + dependency.getName() + " failed: " + android.util.Log.getStackTraceString(e));
        }
    }
}
