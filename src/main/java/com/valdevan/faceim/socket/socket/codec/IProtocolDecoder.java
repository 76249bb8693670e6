/*
 * Empty generic interface parameterized by a protocol type.
 */
package com.valdevan.faceim.socket.socket.codec;

public interface IProtocolDecoder<PROTOCOL> {
    
}
