package com.sdk.ssmod.api.http.ping;

import com.sdk.ssmod.api.http.beans.FetchResponse;

/**
 * What PingUtils measured for one VPN server: the connection cost in ms (0 when no connection was
 * made) and the reply length.
 */
public class PingResult {

    private FetchResponse.Host vpnServer;
    private long cost;
    private long replyLength;

    public FetchResponse.Host getVPNServer() {
        return vpnServer;
    }

    public void setVPNServer(FetchResponse.Host vpnServer) {
        this.vpnServer = vpnServer;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public long getReplyLength() {
        return replyLength;
    }

    public void setReplyLength(long replyLength) {
        this.replyLength = replyLength;
    }
}
