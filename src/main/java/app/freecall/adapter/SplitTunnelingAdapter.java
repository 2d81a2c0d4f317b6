/*
 * Shows installed apps with a checkbox each and reports whether the user's ticks differ from the
 * state loaded in addData. Three lists work together: the full list, which the activity later
 * saves; the shown list, which is either the full list itself or a filtered subset holding the
 * same InstalledApp objects; and a deep-copied baseline. Because the objects are shared, ticking a
 * box in a filtered view edits the full list too. The comparison against the baseline runs over
 * the full list. Without a ChangeStateListener the checkboxes are not clickable.
 */
package app.freecall.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.freecall.Application;
import app.freecall.model.InstalledApp;
import app.freecall.vpn.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SplitTunnelingAdapter extends RecyclerView.Adapter<SplitTunnelingAdapter.ViewHolder> implements Filterable {
    /**
     * The full list. The constructors keep the caller's object, and addData refills it in place.
     */
    ArrayList<InstalledApp> installedAppList;
    /**
     * What the rows show and what getItemCount counts; it may be the full list itself or a
     * separate filtered list.
     */
    ArrayList<InstalledApp> installedAppListFiltered;
    /**
     * Snapshot taken by addData with new InstalledApp objects, so later setSelected calls on shown
     * rows cannot change it.
     */
    ArrayList<InstalledApp> nonEdittedAppList = new ArrayList<>();

    public interface ChangeStateListener {
        void onChangeState(boolean isDifferent);
    }

    /**
     * Null when the one-argument constructor is used; onBindViewHolder then disables the
     * checkboxes.
     */
    private ChangeStateListener changeStateListener = null;

    public SplitTunnelingAdapter(ArrayList<InstalledApp> installedAppList) {
        this.installedAppList = installedAppList;
        this.installedAppListFiltered = installedAppList;
        Log.wtf("-rec","False");
    }

    public SplitTunnelingAdapter(ArrayList<InstalledApp> installedAppList, ChangeStateListener listener) {
        changeStateListener = listener;
        this.installedAppList = installedAppList;
        this.installedAppListFiltered = installedAppList;
        Log.wtf("-rec","True");
    }

    /**
     * Copies the baseline before touching the adapter lists, then refills the full list and shows
     * it unfiltered. Both lists keep the same order, which isListsDifferent relies on when it
     * compares by index.
     */
    public void addData(ArrayList<InstalledApp> installedAppList) {
        nonEdittedAppList.clear();
        nonEdittedAppList = copyList(installedAppList);
        this.installedAppList.clear();
        // Clears the current shown list, which may be a filter result rather than the full list,
        // before pointing it back at the full list.
        installedAppListFiltered.clear();
        this.installedAppList.addAll(installedAppList);
        this.installedAppListFiltered = this.installedAppList;
        notifyDataSetChanged();
    }


    private ArrayList<InstalledApp> copyList(ArrayList<InstalledApp> data) {
        ArrayList<InstalledApp> copyData = new ArrayList<>();
        for (InstalledApp app : data) {
            copyData.add(new InstalledApp(app.getPackageName(), app.getAppName(), app.getSelected(), app.getAdminSelected(), app.getUserInteracted()));
        }
        return copyData;
    }

    public ArrayList<InstalledApp> getInstalledAppList() {
        return installedAppList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_installed_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InstalledApp installedApp = installedAppListFiltered.get(position);
        Drawable icon = getInstalledAppIcon(holder.itemView.getContext(), installedApp.getPackageName());
        holder.tvName.setText(installedApp.getAppName());


        // Under the enforce policy a box is ticked only if both selected and adminSelected are
        // true; otherwise selected alone decides. Example: selected true with adminSelected false
        // shows unticked when enforced and ticked when not.
        if (Application.getInstance().defaults.getEnforceSplitTunnelPolicy()) {
            if (installedAppListFiltered.get(position).getSelected() && installedAppListFiltered.get(position).getAdminSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            if (installedAppListFiltered.get(position).getSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        Glide.with(holder.itemView.getContext()).load(icon).into(holder.ivLogo);

        if (changeStateListener != null) {
            holder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Changes are applied only while the row is on screen.
                if (holder.itemView.isShown()) {
                    Log.wtf("-Splitt","Adapter 99 isChecked : "+isChecked);
                    Log.wtf("-Splitt","Adapter 109 isChecked : "+installedAppListFiltered.get(position).getAppName());
                    // The shown-list item is the same object as in the full list, so this edit
                    // reaches the list that gets saved.
                    installedAppListFiltered.get(position).setSelected(isChecked);
                    if (changeStateListener != null) {
                        changeStateListener.onChangeState(isListsDifferent());
                        // userInteracted becomes true once a change leaves the list different from
                        // the baseline, and it is never cleared here.
                        if (isListsDifferent() && !installedAppListFiltered.get(position).getUserInteracted()) {
                            installedAppListFiltered.get(position).setUserInteracted(true);
                        }
                    }
                }

            });
        } else {
            holder.checkBox.setClickable(false);
            holder.checkBox.setActivated(false);
        }
    }

    /**
     * Compares the selected flags index by index over the baseline's length and stops at the first
     * mismatch. Example: baseline has A and B ticked and the user unticks B. Index 1 differs, so
     * it returns true. Ticking B again returns false, and the save button becomes unselected
     * again.
     */
    private boolean isListsDifferent() {
        for (int i = 0; i < nonEdittedAppList.size(); i++) {
            if (Application.getInstance().defaults.getEnforceSplitTunnelPolicy()) {
                if (nonEdittedAppList.get(i).getSelected() != installedAppList.get(i).getSelected()) {
                    return true;
                }
            } else {
                if (nonEdittedAppList.get(i).getSelected() != installedAppList.get(i).getSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the package can no longer be found, such as one removed after the list was
     * built.
     */
    private Drawable getInstalledAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return installedAppListFiltered.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tvName;
        ImageView ivLogo;

        public ViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkBox);
            tvName = view.findViewById(R.id.tvInstalledAppName);
            ivLogo = view.findViewById(R.id.ivInstalledAppLogo);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Case-insensitive substring match on the app name. An empty query shows the full
                // list again.
                // Runs on a worker thread: the shown list is only replaced in publishResults.
                String query = charSequence.toString();
                ArrayList<InstalledApp> filtered;
                if (query.isEmpty()) {
                    // Returns the full list object itself, so after publishResults the shown list
                    // and the full list are the same object again.
                    filtered = installedAppList;
                } else {
                    ArrayList<InstalledApp> list = new ArrayList<>();
                    for (InstalledApp row : installedAppList) {
                        if (row.getAppName().toLowerCase().contains(query.toLowerCase())) {
                            list.add(row);
                        }
                    }
                    filtered = list;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Changes only which list is shown, leaving the full list and the baseline as they
                // are.
                installedAppListFiltered = (ArrayList<InstalledApp>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
