package com.quarono.lib.network;

/**
 * Gson fills this field by name; it stays null when the reply omits it.
 */
public class ChottuApiClient$RetrieveDeviceIdResponse{
    public String uuid;
}
