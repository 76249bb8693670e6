/*
 * Adds a protocol decoder and encoder for subclasses. The constructor passes the state handler to
 * the base class and stores both codecs as given.
 */
package com.valdevan.faceim.socket.socket;

import com.valdevan.faceim.socket.socket.codec.IProtocolDecoder;
import com.valdevan.faceim.socket.socket.codec.IProtocolEncoder;

abstract class AbstractCodecSocketClient<PROTOCOL> extends AbsSocketClient<PROTOCOL> {
    protected IProtocolDecoder<PROTOCOL> decoder;
    protected IProtocolEncoder<PROTOCOL> encoder;


    AbstractCodecSocketClient(IClientStateHandler<PROTOCOL> stateHandler, IProtocolDecoder<PROTOCOL> decoder, IProtocolEncoder<PROTOCOL> encoder) {
        super(stateHandler);
        this.decoder = decoder;
        this.encoder = encoder;
    }
}
