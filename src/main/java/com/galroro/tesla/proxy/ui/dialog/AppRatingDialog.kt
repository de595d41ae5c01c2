/*
 * Inflates dialog_app_rating and listens for a change on its rating bar; onRated picks where to
 * send the user, then closes the dialog, so each rating acts only once.
 */
package com.galroro.tesla.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RatingBar
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.ui.util.SupportUtils
import com.galroro.tesla.proxy.util.ActivityUtils

/**
 * One rating closes the dialog: 4 stars or more open the app's store page, fewer open the
 * feedback e-mail.
 */
class AppRatingDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_rating)
        // The layout must hold a RatingBar with id rating_bar, or this call throws on a null view.
        findViewById<RatingBar>(R.id.rating_bar).setOnRatingBarChangeListener { _, rating, _ ->
            onRated(rating)
        }
    }

    private fun onRated(rating: Float) {
        // A rating of exactly 4.0 counts as high; 3.5 goes to feedback.
        if (rating >= 4) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.packageName)
            )
            ActivityUtils.safeStartActivityWithIntent(context, intent)
        } else {
            SupportUtils.sendFeedback(context)
        }
        // Runs after either branch, so the dialog closes whichever page opens.
        dismiss()
    }
}
