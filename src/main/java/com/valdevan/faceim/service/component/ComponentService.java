/*
 * Keeps one process-wide list of IComponent objects, each built by reflection from a class name,
 * so callers can later get them all from getComponents and drive their lifecycle hooks. register
 * and unregister are marked for the main thread and the list has no locking, so every change is
 * expected to come from that thread.
 */
package com.valdevan.faceim.service.component;

import android.support.annotation.MainThread;

import com.valdevan.faceim.service.log.Log;

import java.util.LinkedList;
import java.util.List;

public class ComponentService {

    private static final String TAG = "AppModule";
    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ComponentService instance = new ComponentService();

    private ComponentService() {
    }

    public static ComponentService getInstance() {
        return instance;
    }

    /**
     * 注册module app生命周期代码module
     */
    private List<IComponent> components = new LinkedList<>();

    private void logDelegateNull(String log) {
        Log.e(TAG, "delegate is null");
    }

    @MainThread
    public void register(String fullName) {
        try {
            // The class needs an accessible no-argument constructor, and the cast throws an
            // uncaught ClassCastException if it does not implement IComponent.
            IComponent delegate = (IComponent) Class.forName(fullName).newInstance();
            // contains compares with equals, so duplicate detection depends on how the component
            // class defines equality.
            if (!components.contains(delegate)) {
                components.add(delegate);
            } else {
                Log.i(TAG, delegate + " is null or is already registered");
            }
        } catch (ClassNotFoundException e) {
            // Reflection failures are only printed, and the component is then left unregistered
            // with no signal to the caller.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    @MainThread
    public boolean unregister(IComponent delegate) {
        // An unknown or already removed delegate returns false instead of throwing.
        if (components.contains(delegate)) {
            return components.remove(delegate);
        } else {
            Log.i(TAG, "unregister delegate fail , the delegate is not register or it's already unregistered");
            return false;
        }
    }

    /**
     * 得到所有的module实例
     *
     * @return 所有的module实例
     */
    public List<IComponent> getComponents() {
        // Returns the live list rather than a copy, so changes made through it change the registry
        // itself.
        return components;
    }

}
