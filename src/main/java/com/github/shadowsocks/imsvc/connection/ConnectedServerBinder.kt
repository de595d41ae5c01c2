/*
 * Exposes the service's connectedTo holder through the binder stub, so clients can store or read
 * the current ConnectedTo value, including null.
 */
package com.github.shadowsocks.imsvc.connection

import com.github.shadowsocks.aidl.imsvc.IConnectedServerService
import com.github.shadowsocks.imsvc.ImsvcService

internal class ConnectedServerBinder(private val service: ImsvcService) : IConnectedServerService.Stub() {
    override fun setConnectedTo(to: ConnectedTo?) = service.connectedTo.set(to)
    override fun getConnectedTo() = service.connectedTo.get()
}
