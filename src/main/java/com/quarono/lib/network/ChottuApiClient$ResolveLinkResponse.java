/*
 * Holds the destination_url and short_url strings Gson reads from a resolve reply.
 */
package com.quarono.lib.network;

public class ChottuApiClient$ResolveLinkResponse{
    public String destination_url;
    public String short_url;
}
