package com.valdevan.faceim.service.entry;

import com.valdevan.faceim.service.entry.dependency.Dependency;
import com.valdevan.faceim.service.entry.dependency.DependencyManager;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the two start-up graphs: the base services (addDependency, run by the entry screen) and
 * the signed-in user's services (addLoginDependency, run once a user is signed in). Both run on one
 * serial background thread, which getExecutor also hands out.
 */
public class EntryService {

    private static final EntryService instance = new EntryService();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "entry");
        thread.setDaemon(true);
        return thread;
    });
    private final DependencyManager startupDependency = new DependencyManager(executor);
    private final DependencyManager loginDependency = new DependencyManager(executor);
    private final EntryState entryState = new EntryState(startupDependency, loginDependency);

    public static EntryService getInstance() {
        return instance;
    }

    private EntryService() {
    }

    public EntryService addDependency(Dependency dependency) {
        startupDependency.add(dependency);
        return this;
    }

    public EntryService addLoginDependency(Dependency dependency) {
        loginDependency.add(dependency);
        return this;
    }

    public DependencyManager getStartupDependency() {
        return startupDependency;
    }

    public DependencyManager getLoginDependency() {
        return loginDependency;
    }

    public Executor getExecutor() {
        return executor;
    }

    public EntryState getEntryState() {
        return entryState;
    }
}
