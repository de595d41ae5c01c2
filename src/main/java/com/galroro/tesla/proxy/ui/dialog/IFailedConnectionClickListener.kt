package com.galroro.tesla.proxy.ui.dialog

import android.app.Dialog

/**
 * The dialog does not dismiss itself; each callback gets it to dismiss.
 */
interface IFailedConnectionClickListener {
    fun onOkClick(dialog: Dialog)
    fun onCloseClick(dialog: Dialog)
}
