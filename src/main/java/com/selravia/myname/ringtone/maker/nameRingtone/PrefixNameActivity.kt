/*
 * Collects a name and an optional prefix, then opens PostfixListActivity with both as extras.
 * Tapping next with an empty name shows a toast and puts focus back on the name field. With a
 * name, the tap records a pending action and then either shows a loading dialog followed by an
 * interstitial, or goes on directly. Both paths end in proceedToPostfix, which reads the spinner
 * and name at that moment. A banner is loaded into ll_banner only when its pref flag is set;
 * otherwise the container is hidden.
 */
package com.selravia.myname.ringtone.maker.nameRingtone

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import app.resource.ids.ViewIds
import app.dialogs.LoadingAdDialog
import app.ringtone.ui.AdKeys
import app.ringtone.ui.AdManager
import app.text.TextReplacer
import com.selravia.myname.ringtone.maker.MyApplication
import com.selravia.myname.ringtone.maker.R
import androidx.appcompat.app.AppCompatActivity

class PrefixNameActivity : AppCompatActivity() {
    /**
     * Set only just before navigation can start, so proceedToPostfix acts only on a real next tap.
     */
    private var pendingAction: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prefix_name)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val mArray = resources.getStringArray(R.array.prefix_array)
        val mPrefixes = TextReplacer.replaceSpacesToSpinnerChars(mArray)
        val mAdapter = ArrayAdapter(this@PrefixNameActivity, android.R.layout.simple_spinner_item, mPrefixes)
        mAdapter.setDropDownViewResource(R.layout.item_prefix_item)
        findViewById<Spinner>(ViewIds.spn_prefix).adapter = mAdapter
        findViewById<Button>(ViewIds.btn_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val name = findViewById<EditText>(ViewIds.txt_name).text.toString()
                if (name.isEmpty()) {
                    Toast.makeText(this@PrefixNameActivity, "Enter Name", Toast.LENGTH_SHORT).show()
                    findViewById<EditText>(ViewIds.txt_name).requestFocus()
                } else {
                    // This must be set before the ad path starts, because proceedToPostfix does
                    // nothing unless the action is NEXT.
                    pendingAction = "NEXT"
                    if (MyApplication.adManager.shouldShowAd(AdKeys.createNameRtInterstitialKey())) {
                        val loading = LoadingAdDialog(this@PrefixNameActivity, object : LoadingAdDialog.LoadingListener {
                            override fun onFinished() {
                                // The interstitial is posted to the UI thread, whatever thread
                                // onFinished runs on.
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        MyApplication.adManager.showInterstitial(AdKeys.createNameRtInterstitialKey(),
                                            object : AdManager.AdCallback {
                                                override fun onAdClosed() {
                                                    // Navigation waits until the ad closes, so the ad is
                                                    // not covered by the next screen.
                                                    proceedToPostfix()
                                                }
                                            })
                                    }
                                })
                            }
                        })
                        loading.show()
                    } else {
                        proceedToPostfix()
                    }
                }
            }
        })

        // The same ad key family decides the banner here and the interstitial above, each through
        // its own key.
        if (MyApplication.prefsHelper.getFlag(AdKeys.createNameRtBannerKey())) {
            MyApplication.adManager.loadBanner(findViewById(ViewIds.ll_banner))
        } else {
            findViewById<LinearLayout>(ViewIds.ll_banner).visibility = View.GONE
        }
    }

    private fun proceedToPostfix() {
        when (pendingAction) {
            "NEXT" -> {
                val spinner = findViewById<Spinner>(ViewIds.spn_prefix)
                // Position 0 sends an empty prefix: choosing index 0 sends "", while index 2 sends
                // that entry's converted text.
                val prefix = if (spinner.selectedItemPosition == 0) "" else spinner.selectedItem.toString()
                val intent = Intent(this, PostfixListActivity::class.java)
                intent.putExtra("prefix", prefix)
                // The name is read again here, so the value sent is whatever the field holds when
                // the ad closes.
                intent.putExtra("name", findViewById<EditText>(ViewIds.txt_name).text.toString())
                startActivity(intent)
                // Closing this screen means back from the postfix list does not return here.
                finish()
            }
        }
        // Clearing the action means a repeated callback does nothing.
        pendingAction = ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Back only closes the activity and skips the default handling.
        finish()
    }
}
