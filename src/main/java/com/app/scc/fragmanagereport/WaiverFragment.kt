/*
 * Shows the waivers fetched from the server in a list and opens the text screen for the one
 * tapped. When the activity is created, setAdapter starts the export request and attaches a
 * ReportWaiversAdapter to the ListView. The reply passes through doBackGround, which parses it,
 * and then onTaskComplete, which fills the adapter's list. EXPORT_WAIVER_DATA ties the reply to
 * this request in both callbacks. A progress dialog is shown before the request and dismissed when
 * the reply arrives.
 */
package com.app.scc.fragmanagereport

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.scc.MainFragmentActivity
import com.app.scc.R
import com.app.scc.adapter.ReportWaiversAdapter
import com.app.scc.jsonparser.ParserExportWaiverData
import com.app.scc.model.ClsWaiver
import com.app.scc.model.ClsWaiverDetails
import com.app.scc.network.AsyncTaskCompleteListener
import com.app.scc.network.ClsNetworkResponse
import com.app.scc.network.NetworkParam
import com.app.scc.network.NetworkTask
import com.app.scc.utility.ProgressDialogUtility
import com.google.gson.Gson

class WaiverFragment : Fragment(), AsyncTaskCompleteListener {
    lateinit var jobId: String

    private var waiversAdapter: ReportWaiversAdapter? = null
    private var listWaivers: ListView? = null
    /**
     * Sent as the request code string and matched against the response's requestCode.
     */
    private val EXPORT_WAIVER_DATA = 1
    private var waiversList: ArrayList<ClsWaiver> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_waiver, container, false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing key gives an empty string, and jobId is assigned only when arguments
            // exist.
            jobId = requireArguments().getString("jobId","")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listWaivers = view.findViewById(R.id.listWaivers)
        var txtNoItem:TextView=view.findViewById(R.id.txtNoItem)
        // The TextView shows whenever the adapter has no rows, including before the first reply.
        listWaivers!!.emptyView=txtNoItem
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        (activity as MainFragmentActivity).setHeaderTitle("Waivers")
        (activity as MainFragmentActivity).setNavMenu(false)
    }

    private fun setAdapter() {
        // The request is started first, and its results reach the list later through
        // waiversAdapter in onTaskComplete.
        callWaiverData()
        // The adapter is built once per fragment instance and kept, so later calls reuse it.
        if (waiversAdapter == null) {
            if (context != null) {
                waiversAdapter = ReportWaiversAdapter(context!!) {


                    val waiverData: ClsWaiver = it
                    // The tapped waiver travels to WaiverTextFragment as JSON text under
                    // WaiverData, together with jobId.
                    val jsonWaiverData: String = Gson().toJson(waiverData)
                    val args: Bundle = Bundle().apply {
                        putSerializable("WaiverData", jsonWaiverData)
                        putString("jobId", jobId)
                    }

                    val fragment = WaiverTextFragment()
                    fragment.arguments = args
                    (activity as MainFragmentActivity).switchFragment(
                        fragment, WaiverTextFragment::class.java.simpleName, true
                    )
                }
            }
        }
        // Without a list view, the adapter is built but not attached.
        if (listWaivers == null) return
        listWaivers!!.adapter = waiversAdapter


    }


    private fun callWaiverData() {

        ProgressDialogUtility.showAlertWithCancelButtonWithProgress(activity as Activity?,
            R.string.please_wait,
            true,
            true, R.string.cancel
        )

        val objNwt = NetworkTask(activity as Context)
        objNwt.setIsMultipart(false)
        objNwt.setmCallback(this)
        objNwt.setListParams(NetworkParam.getWaiversData())
        objNwt.execute(
            NetworkParam.METHOD_EXPORT_WAIVER_DATA,
            "" + EXPORT_WAIVER_DATA, false
        )

    }

    override fun doBackGround(clsResponse: ClsNetworkResponse?): ClsNetworkResponse? {
        var clsResponse = clsResponse
        // Only a successful reply with a body is parsed; otherwise the response is returned as
        // given.
        if (clsResponse!!.isSuccess) {
            if (clsResponse.result_String != null) {
                when (clsResponse.requestCode) {
                    EXPORT_WAIVER_DATA -> {
                        // The parser's result replaces the response for this request code.
                        clsResponse = ParserExportWaiverData(clsResponse).parse()
                    }
                }
            }

        }
        return clsResponse
    }

    override fun onTaskComplete(clsResponse: ClsNetworkResponse?) {
        ProgressDialogUtility.dismiss()
        ProgressDialogUtility.dismissCustomDialog()
        // An expired token sends the user back to login instead of showing any data.
        if (clsResponse!!.isTokenExpired) {
            MainFragmentActivity.toast(
                activity as Activity?,
                "Session expired! Please login again..."
            )
            ProgressDialogUtility.dismiss()

            (activity as? MainFragmentActivity)?.switchToLogin()
        } else {
            when (clsResponse.requestCode) {
                EXPORT_WAIVER_DATA -> {
                    if (clsResponse.isSuccess && clsResponse.getObject() != null) {
                        val data: ClsWaiverDetails =
                            Gson().fromJson(
                                clsResponse.result_String,
                                ClsWaiverDetails::class.java
                            )

                        // The list is read from result_String with Gson rather than from the
                        // parsed object, which is only checked for null.
                        waiversList = data.Data.WaiverList as ArrayList<ClsWaiver>

                        // The new list replaces the adapter's previous one rather than being
                        // appended, and a null adapter skips the update.
                        waiversAdapter?.list = waiversList
                        waiversAdapter?.notifyDataSetChanged()
                        if (waiversList.isNotEmpty()) {
                            Log.e("WaiverList", "onTaskComplete: " + waiversList[0].toString())
                        }

                        ProgressDialogUtility.dismiss()

                    } else {
                        // Failures show the server's message only while the fragment is attached
                        // to an activity.
                        if (activity != null) {

                            MainFragmentActivity.toast(
                                activity as Activity?,
                                clsResponse.dispMessage
                            )
                        }

                    }
                }

            }
        }
    }
}
