package com.quarono.lib.network;

/**
 * Gson fills these fields by name; either stays null when the reply omits it. A failed call carries
 * only the message.
 */
public class ChottuApiClient$CreateLinkResponse{
    public String short_url;
    public String message;
}
