/*
 * Fixed socket server endpoints, plus a development host and port joined as host:port.
 */
package com.valdevan.faceim.socket;

public class Constant
{
    public static final String serverIp = "203.0.113.56";
    public static final int serverPort = 20550;

    public static final String devHost = "chat-server.example";
    public static final int devPort = 20500;
    public static final String devAddress = devHost + ":" + devPort;
}
