/*
 * Full-screen ad shown or clicked. It is not called when the show is skipped.
 */
package com.galroro.tesla.proxy.ads.proxy

interface AdShowListener {
    fun onAdShown()

    fun onAdClicked()
}
