package com.galroro.tesla.proxy

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.github.shadowsocks.imsvc.ImsvcService
import com.sdk.ssmod.api.server.ApiServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start, not a test: Robolectric is this app's host here. It does the host's part: the API
 * stand-in first, then MainApplication and MainActivity the way Android starts them, the main looper
 * kept running in real time for the given seconds, then the texts on screen and a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // What Android does on bindService: the service's binder reaches the caller.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ImsvcService::class.java),
            Robolectric.setupService(ImsvcService::class.java).onBind(Intent())
        )
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val realStart = System.currentTimeMillis()
        val clockStart = SystemClock.uptimeMillis()
        while (System.currentTimeMillis() - realStart < seconds * 1000L) {
            Thread.sleep(20)
            val behind = (System.currentTimeMillis() - realStart) - (SystemClock.uptimeMillis() - clockStart)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind.coerceAtLeast(0)))
        }
        val global = WindowManagerGlobal.getInstance()
        val roots = global.viewRootNames.map { global.getRootView(it) }
        println("Texts on screen after $seconds s:")
        roots.forEach { printTexts(it) }
        // One picture per window: the activity's first, then the windows above it.
        roots.forEachIndexed { index, root ->
            val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.translate((720 - root.width) / 2f, (1280 - root.height) / 2f)
            root.draw(canvas)
            val file = File(if (index == 0) "target/start-screen.png" else "target/start-screen-$index.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    companion object {
        private val seconds get() = System.getProperty("start.seconds", "20").toInt()

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("start.seconds", args.firstOrNull() ?: "20")
            ApiServer.start(18080)
            val result = JUnitCore().run(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
