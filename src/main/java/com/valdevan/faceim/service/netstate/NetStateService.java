/*
 * Singleton that forwards listener registration to the delegate from setDelegate, which must be
 * set before any call.
 */
package com.valdevan.faceim.service.netstate;

public class NetStateService implements INetStateService {

    private static final NetStateService instance = new NetStateService();
    private INetStateService delegate;

    public static NetStateService getInstance() {
        return instance;
    }

    private NetStateService() {
    }

    public void setDelegate(INetStateService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addListener(Listener listener) {
        delegate.addListener(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        delegate.removeListener(listener);
    }

    /**
     * Callbacks for three connection states; when each one fires is decided by the delegate.
     */
    public interface Listener {
        void onConnecting();

        void onDisconnect();

        void onConnected();
    }
}
