/*
 * Binds a flat list in which rows with versionType 0 or more are group headers and rows with -1
 * are version entries. The list and every isSelect flag belong to the caller and are read only at
 * bind time, so a change appears once the caller notifies the adapter. A click on an entry or on
 * its more button reports the adapter position through onItemClickListener.
 */
package com.smart.hlk_b50.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.hlkradartool.R
import com.example.hlkradartool.http.VersionListInfoCache

/**
 * Firmware versions behind their group headers; marks the selected one and the device's current one.
 */
class VersionListAdapter(
    var list: List<VersionListInfoCache>,
    var strVerInfo: String,
    var mContext: Context,
    var onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<VersionListAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(Position: Int)
        fun onItemMore(Position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvVersion: TextView = itemView.findViewById(R.id.tvVersion)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var tvMore: TextView = itemView.findViewById(R.id.tvMore)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_version_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // A header (versionType 0: release, 1: long-term) shows its title and can't be selected.
        if (item.versionType >= 0) {
            // Any versionType other than 0 gets the long-term title.
            holder.tvVersion.setText(if (item.versionType == 0) R.string.zhengshi_banben else R.string.changxian_banben)
            holder.tvDate.text = ""
            holder.tvMore.visibility = View.GONE
            // Holders are recycled between headers and entries. A header must therefore clear any
            // background and click listener an entry set, and an entry must make tvMore visible
            // again.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            holder.itemView.setOnClickListener(null)
            return
        }
        // Exact text match against the device's version: with strVerInfo "V1.02.07", that entry
        // reads "V1.02.07 (current)" in the tests.
        holder.tvVersion.text = item.version +
            if (item.version == strVerInfo) mContext.getString(R.string.dangqian_banben) else ""
        holder.tvDate.text = item.date
        holder.tvMore.visibility = View.VISIBLE
        holder.itemView.setBackgroundColor(
            if (item.isSelect) mContext.resources.getColor(R.color.purple_200) else Color.TRANSPARENT
        )
        // adapterPosition is read at click time rather than captured at bind, so it stays right
        // after rows move.
        holder.itemView.setOnClickListener { onItemClickListener.onItemClick(holder.adapterPosition) }
        holder.tvMore.setOnClickListener { onItemClickListener.onItemMore(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = list.size
}
