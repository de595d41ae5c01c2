package com.sdk.ssmod.api.http.ping;

import android.text.TextUtils;

import com.sdk.ssmod.api.http.beans.FetchResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class PingUtils {


    /**
     * 测试连接tcp和ping
     * @param vpnServer
     */
    public static PingResult getConnectionResult(FetchResponse.Host vpnServer,int connectTimeout,int readTimeout) {
        PingResult pingResult = new PingResult();
        long connectTime = 0;
        long replyLength = 0;
        pingResult.setVPNServer(vpnServer);
        pingResult.setCost(connectTime);
        pingResult.setReplyLength(replyLength);

        // A null server still returns a result, with null as its server and a cost of 0.
        if (vpnServer == null) {
            pingResult.setReplyLength(0);
            pingResult.setCost(0);

        } else {
            String serverIP = vpnServer.getHost();
            int serverPort = vpnServer.getPort();

            if (TextUtils.isEmpty(serverIP)) {
                pingResult.setReplyLength(0);
                pingResult.setCost(0);
            } else {
                // This constructor resolves a host name before the start time is taken, so lookup
                // time is not counted in the cost.
                InetSocketAddress serverAddress = new InetSocketAddress(serverIP, serverPort);
                Socket socket = new Socket();
                connectTime = System.currentTimeMillis();
                try {
                    socket.connect(serverAddress, connectTimeout);
                    socket.setSoTimeout(readTimeout);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pingResult.setReplyLength(0);
                    pingResult.setCost(0);
                    // The finally block still closes the socket before this zero-cost result is
                    // returned.
                    return pingResult;
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                replyLength = 0;
                pingResult.setReplyLength(replyLength);
                // Cost includes both connect and close time, e.g. start 1000 ms and end 1045 ms
                // give a cost of 45; a connection made within a millisecond still costs 1.
                pingResult.setCost(Math.max(1, System.currentTimeMillis() - connectTime));
            }

        }
        return pingResult;
    }


}
