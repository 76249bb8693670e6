/*
 * Standalone entry point that initializes the socket engine and connects.
 */
package com.valdevan.faceim.socket.engine;

public class Client
{
    public static void main(String[] args) throws InterruptedException
    {
        SocketEngine.getInstance().init().connect();
    }
}
