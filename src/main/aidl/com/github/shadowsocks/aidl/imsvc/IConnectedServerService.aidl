package com.github.shadowsocks.aidl.imsvc;

import com.github.shadowsocks.imsvc.connection.ConnectedTo;

interface IConnectedServerService {
    void setConnectedTo(in ConnectedTo to);
    ConnectedTo getConnectedTo();
}
