/*
 * Contract for registering and removing connection-state listeners.
 */
package com.valdevan.faceim.service.netstate;

public interface INetStateService {
    void addListener(NetStateService.Listener listener);
    void removeListener(NetStateService.Listener listener);
}
