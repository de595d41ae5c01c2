package com.galroro.tesla.proxy.ui.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.galroro.tesla.proxy.core.manager.CoreServiceManager
import com.galroro.tesla.proxy.core.manager.KVManager

/**
 * Lists the installed apps (this one excluded) with a check each. Checked apps bypass the proxy:
 * their package names are kept comma-separated under KEY_BYPASS_PACKAGES and handed to the core on
 * the next connect.
 */
class AppBypassSettingsActivity : CommonActivity() {

    private lateinit var listView: ListView

    /**
     * Package names in list order, so a list position maps to its package.
     */
    private lateinit var packageNames: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val apps = packageManager.getInstalledApplications(0)
            .filter { it.packageName != packageName }
            .map { it.packageName to packageManager.getApplicationLabel(it).toString() }
            .sortedBy { it.second.lowercase() }
        packageNames = apps.map { it.first }

        listView = ListView(this)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_multiple_choice,
            apps.map { it.second }
        )
        setContentView(listView)

        val bypassPackages = CoreServiceManager.getBypassPackages(this)
        packageNames.forEachIndexed { position, name ->
            listView.setItemChecked(position, name in bypassPackages)
        }
        // The list toggles the check before this listener runs, so the saved set is up to date.
        listView.setOnItemClickListener { _, _, _, _ -> saveBypassPackages() }
    }

    private fun saveBypassPackages() {
        val checked = listView.checkedItemPositions
        val bypassPackages = packageNames.filterIndexed { position, _ -> checked.get(position) }
        KVManager.getInstance(this).encode(
            true,
            CoreServiceManager.KEY_BYPASS_PACKAGES,
            bypassPackages.joinToString(",")
        )
    }
}
