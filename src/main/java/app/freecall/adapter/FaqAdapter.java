/*
 * Shows question and answer rows; tapping a question toggles its answer panel and swaps the arrow
 * icon. Expanded state lives only in the row views, not in FaqsModel, so a row that is bound again
 * starts collapsed.
 */
package app.freecall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.freecall.model.FaqsModel;
import app.freecall.vpn.R;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

     private Context context;
     /**
      * The same list object the caller passed in; addData refills it in place rather than
      * replacing it.
      */
     ArrayList<FaqsModel> data;

    public FaqAdapter(Context context, ArrayList<FaqsModel> data) {
        this.context = context;
        this.data = data;
    }

    public void addData(ArrayList<FaqsModel> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FaqsModel model = data.get(position);

        holder.tvQuestion.setText(model.getQuestion());
        holder.tvAns.setText(model.getAnswer());
        // A recycled row may come from an expanded question: each question starts collapsed.
        holder.llAnsView.setVisibility(View.GONE);
        holder.arrow_icon.setImageResource(R.drawable.ic_expand);

        // The listener is set again on each bind and reads the holder's own views, so it toggles
        // whichever question the row currently shows.
        holder.rlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.llAnsView.getVisibility() == View.VISIBLE){
                    //visible will be hidden
                    holder.llAnsView.setVisibility(View.GONE);
                    holder.arrow_icon.setImageResource(R.drawable.ic_expand);
                }else{
                    //hidden will be visible
                    holder.llAnsView.setVisibility(View.VISIBLE);
                    holder.arrow_icon.setImageResource(R.drawable.ic_collapse);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initialisers run after super(itemView) has set itemView, so each lookup happens
         * once per holder, not on every bind.
         */
        RelativeLayout rlQuestion = itemView.findViewById(R.id.rlQuestion);
        LinearLayout llAnsView = itemView.findViewById(R.id.llAnsView);

        TextView tvQuestion = itemView.findViewById(R.id.tvQuestion);
        TextView tvAns = itemView.findViewById(R.id.tvAns);

        ImageView arrow_icon = itemView.findViewById(R.id.arrow_icon);

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
