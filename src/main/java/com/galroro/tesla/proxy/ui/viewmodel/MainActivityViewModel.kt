package com.galroro.tesla.proxy.ui.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Scoped to MainActivity and shared with its fragments; it holds no state yet.
 */
class MainActivityViewModel : ViewModel()
