package com.valdevan.faceim.service.entry;

import com.valdevan.faceim.service.entry.dependency.DependencyManager;

/**
 * Which graphs have run in this process. reset (on logout) re-arms the login graph, so the next
 * signed-in user gets a fresh socket, IM and game set-up; the start-up graph stays done.
 */
public class EntryState {

    private final DependencyManager startup;
    private final DependencyManager login;

    EntryState(DependencyManager startup, DependencyManager login) {
        this.startup = startup;
        this.login = login;
    }

    public boolean isStartupDone() {
        return startup.isDone();
    }

    public boolean isLoginDone() {
        return login.isDone();
    }

    public void reset() {
        login.reset();
    }
}
