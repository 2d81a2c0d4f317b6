/*
 * Shows servers as rows with a flag image loaded through Glide, a display name and a Premium or
 * Free badge. Row taps go to a listener set through setClickListener, together with the position
 * and the Server. Until a listener is set, taps are ignored.
 */
package app.freecall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.freecall.model.Server;
import app.freecall.vpn.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    private ArrayList<Server> serverList;

    private Context context;

    // data is passed into the constructor
    public LocationAdapter(Context context,ArrayList<Server> serverList) {
        this.context = context;
        this.serverList = serverList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_location, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Server server = serverList.get(position);
        Log.wtf("-thisss", "Flag URl : "+server.getFlagImageUrl());
        // Glide loads the flag from its URL asynchronously into the row's image view.
        Glide.with(context).load(server.getFlagImageUrl()).into(holder.ivFlag);
        holder.tvName.setText(server.getDisplayString());

        // A tier value of 3 shows the Premium label and background; every other value shows Free.
        if (server.getIsFreeOrTrialOrPremium() == 3) {
            holder.ivType.setText("Premium");
            holder.ivType.setBackgroundResource(R.drawable.premium_background_bullet);
        }
        else {
            holder.ivType.setText("Free");
            holder.ivType.setBackgroundResource(R.drawable.free_background_bullet);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and server are the ones captured when this row was bound.
                if (mClickListener != null) mClickListener.onItemClick(view, position, server);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return serverList.size();
    }

    /**
     * Only swaps the reference to the new list and redraws every row.
     */
    public void setData(ArrayList<Server> list) {
        serverList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list object held until now, then switches to the new list and redraws every row.
     */
    public void addData(ArrayList<Server> list) {
        serverList.clear();
        serverList = list;
        notifyDataSetChanged();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {

        ImageView ivFlag;
        TextView ivType;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.iv_flag);
            ivType = itemView.findViewById(R.id.ivType);
            tvName = itemView.findViewById(R.id.tv_name);
        }

    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Null until setClickListener is called.
     */
    private ItemClickListener mClickListener;

    // receives click events on rows
    public interface ItemClickListener {
        void onItemClick(View view, int position, Server server);
    }
}
