package com.galroro.tesla.proxy.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities.
 */
open class CommonActivity : AppCompatActivity()
