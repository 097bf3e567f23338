/*
 * Lists one row per distance gate for the device whose MAC is held in strNowDevMac. The row count
 * is the device's gate count plus one. Each row shows its distance range, derived from juli, along
 * with the stored motion and static sensitivities and any saved averages. The Set button passes
 * the typed values to OnItemClickListener. Call updateDataInfo after the device state or gate
 * spacing changes so the rows are rebuilt.
 */
package com.smart.hlk_b50.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.hlkradartool.R
import com.example.hlkradartool.activity.BaseActivity
import com.example.hlkradartool.data.DataAnalysisHelper

/**
 * Constructor arguments shadow the properties of the same names and are copied into them in init.
 */
class SetDataListAdapter(
    juli: Float,
    strNowDevMac: String,
    mContext: Context,
    onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<SetDataListAdapter.ViewHolder>() {
    var strNowDevMac: String = ""

    lateinit var mContext: Context

    // interface be define
    interface OnItemClickListener {
        fun onItemClick(position: Int, strSport: String, strStatic: String)
    }

    var juli: Float = 0.2f
    var iSize: Int = 0

    lateinit var onItemClickListener: OnItemClickListener

    init {
        this.mContext = mContext
        this.onItemClickListener = onItemClickListener
        this.strNowDevMac = strNowDevMac
        // Gates are numbered from 0, so a device reporting 8 moving gates gives 9 rows.
        iSize = DataAnalysisHelper.getInstance(mContext).getDeviceStateByMAC(strNowDevMac).iSportDoorNum + 1   //total number of gates
        this.juli = juli
    }

    /**
     * Re-reads the gate count from the current device state, stores the new gate spacing and
     * rebinds every row.
     */
    fun updateDataInfo(juli: Float) {
        iSize = DataAnalysisHelper.getInstance(mContext).getDeviceStateByMAC(strNowDevMac).iSportDoorNum + 1   //total number of gates
        this.juli = juli
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDoor: TextView = itemView.findViewById(R.id.tvDoor)
        var edMotion: EditText = itemView.findViewById(R.id.edMotion)
        var edStatic: EditText = itemView.findViewById(R.id.edStatic)
        var btnSet: Button = itemView.findViewById(R.id.btnSet)


        //Add sensitivity data area
        var tvReference: TextView = itemView.findViewById(R.id.tvReference)
        var tvMotionAverage: TextView = itemView.findViewById(R.id.tvMotionAverage)
        var tvStaticAverage: TextView = itemView.findViewById(R.id.tvStaticAverage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_set_data_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Odd rows use purple and even rows use black, so adjacent gates are easy to tell apart.
        val textColor = mContext.resources.getColor(if (position % 2 == 1) R.color.purple_700 else android.R.color.black)
        for (view in arrayOf(holder.tvDoor, holder.edMotion, holder.edStatic, holder.tvReference, holder.tvMotionAverage, holder.tvStaticAverage))
            view.setTextColor(textColor)

        // Row 0 shows only "0" and the unit. Row n shows (n-1)*juli to n*juli. For example, with
        // juli 0.75 row 2 reads "0.75~1.5" followed by the unit.
        if (position == 0)
            holder.tvDoor.text = position.toString() + mContext.getString(R.string.mi)
        else
            holder.tvDoor.text =
                (""+(((position-1) * juli).toString() + "~" + (position * juli)
                    .toString())) + mContext.getString(R.string.mi)
        val doorState = DataAnalysisHelper.getInstance(mContext).getDeviceStateByMAC(strNowDevMac)
        // the stored sensitivity list may be shorter than the gate count
        if (doorState.sportDoorSPLList.size > position) {
            holder.edMotion.setText(doorState.sportDoorSPLList[position].toString())
            holder.edStatic.setText(doorState.staticDoorSPLList[position].toString())
        } else {
            holder.edMotion.setText("")
            holder.edStatic.setText("")
        }

        //Receive the sensitivity information corresponding to the number of gates
        val strMovement = BaseActivity.getInstance().getStringBySharedPreferences(
            strNowDevMac + "MovementAverage" + position
        )
        // An empty stored value means no average was saved for this MAC and gate; it clears the text.
        holder.tvMotionAverage.setText(strMovement)

        // The preference key is the MAC, a label and the row index, matching the key used for the
        // movement average above.
        val strStatic = BaseActivity.getInstance().getStringBySharedPreferences(
            strNowDevMac + "StaticAverage" + position
        )
        holder.tvStaticAverage.setText(strStatic)

        holder.btnSet.setOnClickListener {
            // The listener reads adapterPosition at click time instead of the bound position, so a
            // recycled holder reports the row it currently shows. Both values are passed as raw
            // text with no validation.
            onItemClickListener.onItemClick(
                holder.adapterPosition,
                holder.edMotion.text.toString(),
                holder.edStatic.text.toString()
            )
        }
    }

    /**
     * iSize changes only in init and updateDataInfo, so the row count stays fixed until
     * updateDataInfo is called.
     */
    override fun getItemCount(): Int {
        return iSize
    }

}
