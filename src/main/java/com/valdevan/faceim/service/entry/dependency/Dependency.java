package com.valdevan.faceim.service.entry.dependency;

import java.util.ArrayList;
import java.util.List;

/**
 * One start-up step: a name, the work, and the steps that must have run before it.
 */
public class Dependency {

    private final String name;
    private final Runnable step;
    private final List<Dependency> dependencies = new ArrayList<>();

    public Dependency(String name, Runnable step) {
        this.name = name;
        this.step = step;
    }

    public Dependency dependsOn(Dependency dependency) {
        dependencies.add(dependency);
        return this;
    }

    public String getName() {
        return name;
    }

    public List<Dependency> getDependencies() {
        return dependencies;
    }

    void run() {
        step.run();
    }
}
