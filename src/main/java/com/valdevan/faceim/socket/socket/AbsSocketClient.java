/*
 * Base socket client that keeps the state handler. Its connect always returns false and encode
 * returns its argument. Its destroy and disconnect do nothing, so subclasses override what they
 * need.
 */
package com.valdevan.faceim.socket.socket;

public class AbsSocketClient<PROTOCOL> implements ISocketClient<PROTOCOL> {
    IClientStateHandler<PROTOCOL> stateHandler;
    volatile boolean connected = false;



    private AbsSocketClient() {
        throw new RuntimeException("unsupport call constractor with none parameters");

    }

    /**
     * Package-private, so only classes in this package can call it when they construct a subclass.
     */
    AbsSocketClient(IClientStateHandler<PROTOCOL> stateHandler){
        this.stateHandler = stateHandler;
    }

    @Override
    public boolean connect(final String host, final int port) {
        return false;
    }

    @Override
    public PROTOCOL encode(final PROTOCOL protocol) {
        return protocol;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void disconnect() {
    }


}
