package com.galroro.tesla.proxy.ui.fragment

import androidx.fragment.app.Fragment

/**
 * Base of the home fragments.
 */
open class CommonFragment : Fragment()
