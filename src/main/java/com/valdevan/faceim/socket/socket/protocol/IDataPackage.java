/*
 * Contract for data that serializes itself to bytes and parses bytes into a T.
 */
package com.valdevan.faceim.socket.socket.protocol;

public interface IDataPackage<T> {

    byte[] toBytes();

    T parse(byte[] data);
}
