package com.github.shadowsocks.imsvc.connection;

parcelable ConnectedTo;
