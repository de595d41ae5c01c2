/*
 * Shows the home screen while no connection is up and switches it in place between a disconnected
 * layout and a connecting layout with a percentage readout. onViewCreated fetches the
 * activity-scoped MainActivityViewModel, draws the disconnected layout, then observes the shared
 * UIConnectingManager state stream for as long as the view exists. Each emitted state either picks
 * a layout or shows a retry dialog. The status image, the connect button and the dialog's OK
 * button all route through MainActivity.startConnect, each with a tag naming where the request
 * came from.
 */
package com.galroro.tesla.proxy.ui.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.galroro.tesla.proxy.MainActivity
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.core.manager.UIConnectingManager
import com.galroro.tesla.proxy.databinding.FragmentHomeDisconnectedBinding
import com.galroro.tesla.proxy.ui.dialog.FailedConnectionDialog
import com.galroro.tesla.proxy.ui.dialog.IFailedConnectionClickListener
import com.galroro.tesla.proxy.ui.viewmodel.MainActivityViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.libpag.PAGFile

class DisconnectedHomeFragment : CommonFragment(), CoroutineScope {

    private var _binding: FragmentHomeDisconnectedBinding? = null
    private lateinit var mMainActivityViewModel: MainActivityViewModel

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Reuses the fragment's lifecycleScope context, so a coroutine launched on this scope is
     * cancelled when the fragment itself is destroyed, not just its view.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeDisconnectedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the hosting MainActivity, so this fragment shares one
        // instance with the activity; the non-null cast throws if the fragment is hosted by any
        // other activity.
        mMainActivityViewModel = ViewModelProvider(activity as MainActivity).get(
            MainActivityViewModel::class.java
        )

        // Draws the disconnected layout before observing, so the screen is complete even if no
        // state has been emitted yet; LiveData then replays its latest value once the view
        // lifecycle starts, which may switch the layout straight away.
        setUiToDisconnect()
        initConnecting()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SetTextI18n")
    private fun initConnecting() {
        // Bound to viewLifecycleOwner so the observer is removed in onDestroyView before _binding
        // is cleared; binding would throw if a state arrived with no view.
        UIConnectingManager.getInstance().stateLiveData.observe(viewLifecycleOwner) {
            // 1 switches to the connecting layout, and so do 2 and 3 when a new view replays them;
            // 5 restores the disconnected layout, 6 offers a retry, and other codes are ignored.
            when (it.state) {
                1 -> {
                    setUiToConnecting()
                    updateConnectingProgress(it.progress)
                }

                2, 3 -> {
                    // The layout is rebuilt only when it is not already showing, because
                    // setUiToConnecting reloads and restarts the animation; a run of progress
                    // updates such as 20, 40 and 60 only changes the text.
                    if (!binding.connectingButtonGroup.isVisible) setUiToConnecting()
                    updateConnectingProgress(it.progress)
                }

                5 -> {
                    setUiToDisconnect()
                }

                6 -> {
                    checkError()
                }

                else -> {}
            }


        }

    }

    /**
     * A new dialog is built each time state 6 arrives; touches outside it do not close it, so the
     * user must choose retry or close.
     */
    private fun checkError() {
        val dialog = FailedConnectionDialog(requireActivity())
        dialog.setCanceledOnTouchOutside(false)
        dialog.setClickListener(object : IFailedConnectionClickListener {

            override fun onOkClick(dialog: Dialog) {
                dialog.dismiss()
                connectToVpn("failed")
            }

            override fun onCloseClick(dialog: Dialog) {
                dialog.dismiss()
            }

        })
        dialog.show()

    }

    /**
     * toInt truncates toward zero, so 37.9f is shown as "37%".
     */
    private fun updateConnectingProgress(progress: Float) {
        binding.connectingButtonText.text = "${progress.toInt()}%"
    }


    /**
     * 显示正在连接的UI
     */
    private fun setUiToConnecting() {
        binding.disconnectedStatueImage.setImageResource(R.mipmap.connecting_image)
        binding.disconnectedStatueText.text =
            resources.getString(R.string.vs_core_service_state_connecting)
        binding.disconnectedStatueTag.isVisible = false
        binding.disconnectedButtonGroup.isVisible = false
        binding.connectingButtonGroup.isVisible = true

        // The PAG file is loaded from the app assets on every call, and each layout swaps in its
        // own composition before restarting playback.
        binding.connectStatueAnimView.composition =
            PAGFile.Load(
                MainApplication.getInstance().assets,
                "connecting_line.pag"
            )
        binding.connectStatueAnimView.setRepeatCount(-1)
        binding.connectStatueAnimView.play()

        // Removing the image's click handler stops a second connect request while one is in
        // progress; setUiToDisconnect puts it back.
        binding.disconnectedStatueImage.setOnClickListener(null)
    }


    /**
     * 显示取消连接的UI
     */
    private fun setUiToDisconnect() {
        binding.disconnectedStatueImage.setImageResource(R.mipmap.disconnected_statue_image)
        binding.disconnectedStatueText.text =
            resources.getString(R.string.vs_status_disconnected)
        binding.disconnectedStatueTag.isVisible = true
        binding.disconnectedButtonGroup.isVisible = true
        binding.connectingButtonGroup.isVisible = false

        binding.connectStatueAnimView.composition =
            PAGFile.Load(
                MainApplication.getInstance().assets,
                "disconnected_line.pag"
            )
        binding.connectStatueAnimView.setRepeatCount(-1)
        binding.connectStatueAnimView.play()

        binding.disconnectedStatueImage.setOnClickListener { connectToVpn("image") }
        binding.connectButton.setOnClickListener { connectToVpn("toggle") }
    }

    /**
     * The nullable cast makes a click that arrives after the fragment is detached do nothing
     * instead of throwing.
     */
    private fun connectToVpn(from: String) {
        (activity as? MainActivity)?.startConnect(from)
    }

}
