/*
 * Shows a waiver's HTML text above a signature pad and uploads the signature for that waiver and
 * job. The waiver arrives as JSON under WaiverTextData and the job under jobId. onViewCreated
 * renders the text in a WebView and wires up Cancel, Clear and Save. Save asks SignatureLayout to
 * store the drawing, and the listener's saved-file callback hands its path to uploadDataToServer.
 * That method sends the file on a new thread and closes the screen on success.
 */
package com.app.scc.fragmanagereport

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.app.scc.MainFragmentActivity
import com.app.scc.R
import com.app.scc.model.ClsWaiver
import com.app.scc.network.ClsKeyValue
import com.app.scc.network.ClsNetworkResponse
import com.app.scc.network.NetworkParam
import com.app.scc.network.NetworkTask
import com.app.scc.signature.SignatureCanvasView
import com.app.scc.signature.SignatureLayout
import com.app.scc.utility.Utility
import com.google.gson.Gson
import java.io.File

class WaiverSignatureFragment : Fragment(), View.OnClickListener, Cloneable {
    private var signatureView: SignatureLayout? = null
    private var waiverData: ClsWaiver? = null
    lateinit var jobId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args1 = arguments
        if (args1 != null) {

            val jsonWaiverData = args1.getString("WaiverTextData")
            waiverData= Gson().fromJson<ClsWaiver>(jsonWaiverData,ClsWaiver::class.java)
            // A missing jobId key yields the text "null", since toString on a null String returns
            // that.
            jobId =args1.getString("jobId").toString()

        }
        Utility.log("JOBID : "+jobId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_waiver_signature, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signatureView = view.findViewById(R.id.signatureView)
        view.findViewById<View>(R.id.txtCancel).setOnClickListener(this)
        view.findViewById<View>(R.id.txtSave).setOnClickListener(this)
        view.findViewById<View>(R.id.txtClear).setOnClickListener(this)
        val txtWaiverText=view.findViewById<WebView>(R.id.txtWaiverText)
        waiverData?.let {
            // A zero color has zero alpha, so the WebView is transparent over the layout behind
            // it.
            txtWaiverText.setBackgroundColor(0x0000000)
            txtWaiverText.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null)
            // The HTML text is passed base64-encoded so that loadData keeps its characters intact
            val data = waiverData!!.WaiverText.toByteArray(Charsets.UTF_8)
            val base64 = Base64.encodeToString(data, Base64.NO_PADDING)
            txtWaiverText.loadData(base64, "text/html; charset=utf-8", "base64")
        }
        // An empty-canvas report is ignored, and only a saved file leads to an upload.
        signatureView?.apply {
            setSignatureListener(object : SignatureCanvasView.SignatureListener {
                override fun onSignatureSaved(signaturePath: File) {
                    uploadDataToServer(signaturePath.path)
                }

                override fun onCanvasEmpty() {

                }

            })
        }
    }

    private fun uploadDataToServer(signaturePath: String) {
        // callWithParameter returns the response directly, so the whole exchange runs on this
        // separate thread.
        Thread {
            try {
                val obj = NetworkTask(activity as Context)
                obj.setIsMultipart(true)
                val listKeyValue: ArrayList<ClsKeyValue?> = ArrayList()
                val f = File(signaturePath)
                // The file part is added only if the file exists, while the parameters always
                // carry its absolute path.
                if (f.exists()) {
                    listKeyValue.add(ClsKeyValue("UploadedFile", f))
                }
                obj.setListFiles(listKeyValue)
                // A null waiverData throws here and lands in the catch, so nothing is sent.
                obj.setListParams(
                    NetworkParam.importWaiverData(
                        jobId,
                        f.absolutePath,
                        waiverData?.WaiverId!!
                    )
                )
                val clsResponse: ClsNetworkResponse =
                    obj.callWithParameter(NetworkParam.METHOD_IMPORT_WAIVER_DATA, "1")
                // On success the pad is cleared and this screen is popped; a failed reply changes
                // nothing.
                if(clsResponse.isSuccess){
                    MainFragmentActivity.toast(activity as Activity?,"Waiver signature added successfully.")
                    signatureView!!.clearSignature()
                    requireActivity().supportFragmentManager.popBackStack()


                }
            } catch (e: Exception) {
                // Any failure, including a missing waiver, is only printed.
                e.printStackTrace()
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainFragmentActivity).setHeaderTitle("Waiver Signature")
(requireActivity() as MainFragmentActivity).setNavMenu(false)
    }

    override fun onStart() {
        super.onStart()
        // Records this screen as the current top while it is started.
        MainFragmentActivity.setCurrentTop(WaiverSignatureFragment::class.java.simpleName)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Cancel behaves like the back button, and Clear wipes the pad without leaving the
            // screen.
            R.id.txtCancel -> requireActivity().onBackPressed()
            R.id.txtClear -> signatureView!!.clearSignature()
            R.id.txtSave -> signatureView!!.saveSignature()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Utility.log("tag", "onDestroy")
    }

    /**
     * Makes a shallow field-by-field copy through Object.clone, which is allowed because the class
     * implements Cloneable.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
