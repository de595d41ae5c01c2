/*
 * ConnectSuccessDialog calls one of these per button, just before it dismisses itself.
 */
package com.galroro.tesla.proxy.ui.dialog

interface IConnectSuccessClickListener {
    fun onAddOneHourClick()
    fun onAddTwoHoursClick()
    fun onLaterClick()
}
