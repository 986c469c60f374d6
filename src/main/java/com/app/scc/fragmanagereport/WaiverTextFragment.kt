package com.app.scc.fragmanagereport

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.scc.MainFragmentActivity
import com.app.scc.R
import com.app.scc.model.ClsWaiver
import com.app.scc.utility.Utility
import com.google.gson.Gson

/**
 * Shows one waiver's name and text before it is signed. The waiver comes as JSON under
 * "WaiverData" and the job under "jobId"; both are passed on to WaiverSignatureFragment.
 */
class WaiverTextFragment : Fragment(), View.OnClickListener {
    private var waiverData: ClsWaiver? = null
    private var jsonWaiverData: String? = null
    private var jobId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args1 = arguments
        if (args1 != null) {
            // WaiverFragment puts the JSON text in with putSerializable; it is a String, so
            // getString reads it back.
            jsonWaiverData = args1.getString("WaiverData")
            // Gson returns null for a missing "WaiverData", and onViewCreated then leaves the name
            // and text empty.
            waiverData = Gson().fromJson(jsonWaiverData, ClsWaiver::class.java)
            jobId = args1.getString("jobId")
        }
        // Logs the job id that is passed on to the signature screen.
        Utility.log("JOBID : $jobId")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_waiver_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.txtNext).setOnClickListener(this)
        val txtWaiverName = view.findViewById<TextView>(R.id.txtWaiverName)
        val txtWaiverText = view.findViewById<WebView>(R.id.txtWaiverText)
        waiverData?.let {
            txtWaiverName.text = it.WaiverName
            // The HTML text is passed base64-encoded so that loadData keeps its characters intact
            val data = it.WaiverText.toByteArray(Charsets.UTF_8)
            // The output is plain base64 text. The "base64" encoding argument below tells loadData
            // to decode it.
            val base64 = Base64.encodeToString(data, Base64.NO_PADDING)
            txtWaiverText.loadData(base64, "text/html; charset=utf-8", "base64")
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainFragmentActivity).setHeaderTitle("Waiver")
        (requireActivity() as MainFragmentActivity).setNavMenu(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.txtNext -> {
                // WaiverSignatureFragment reads the waiver under "WaiverTextData", not "WaiverData".
                val args: Bundle = Bundle().apply {
                    // The original JSON text is passed on, not waiverData serialised again, so the
                    // next screen parses exactly what this one received.
                    putString("WaiverTextData", jsonWaiverData)
                    putString("jobId", jobId)
                }
                val fragment = WaiverSignatureFragment()
                fragment.arguments = args
                (requireActivity() as MainFragmentActivity).switchFragment(
                    fragment, WaiverSignatureFragment::class.java.simpleName, true
                )
            }
        }
    }
}
