/*
 * Feeds a ListView with waiver names from a replaceable list and reports taps back through a
 * callback. The owner assigns list and then calls notifyDataSetChanged. getView binds each row's
 * name and sends a tap on the row layout to onItemClick with that position's waiver.
 */
package com.app.scc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.app.scc.R
import com.app.scc.model.ClsWaiver

class ReportWaiversAdapter(context: Context,val onItemClick: (waiver: ClsWaiver) ->Unit) :
    BaseAdapter() {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var list: ArrayList<ClsWaiver> = ArrayList()

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): ClsWaiver {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A new row is inflated and its holder stored in the tag, while a recycled row reuses that
        // holder, so the view lookups run once per row view.
        if (convertView == null) {
            view = inflater.inflate(R.layout.listitem_report_waiver, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.txtWaiverName.text = getItem(position).WaiverName

        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.layoutWaiverName.setOnClickListener {

            onItemClick(getItem(position))

        }

        return view
    }

    private class ViewHolder(v: View) {
        val txtWaiverName: TextView = v.findViewById(R.id.txtWaiverName)
        val layoutWaiverName: LinearLayout = v.findViewById(R.id.layoutWaiverName)
    }

}
