package com.github.shadowsocks.imsvc

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.github.shadowsocks.imsvc.connection.ConnectedServerBinder
import com.github.shadowsocks.imsvc.connection.ConnectedTo
import java.util.concurrent.atomic.AtomicReference

/**
 * Keeps the server of the current connection; clients reach it through IConnectedServerService.
 */
class ImsvcService : Service() {

    val connectedTo = AtomicReference<ConnectedTo?>()

    override fun onBind(intent: Intent): IBinder = ConnectedServerBinder(this)
}
