/*
 * Builds the split-tunnelling list. After a short delay it collects apps holding the INTERNET
 * permission, restores each app's stored flags from VPNDatabase, rewrites the stored table, hides
 * blacklisted packages and hands the list to SplitTunnelingAdapter. The adapter and its change
 * listener must exist before that delayed load and before search is wired, so onCreate creates the
 * RecyclerView adapter first. Saving writes the adapter's full list back to the database and, only
 * if OpenVpnService is already running, sends it an update request. Leaving through save, back or
 * the close handlers opens a main screen picked from the stored tier value.
 */
package app.freecall.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.db.VPNDatabase;
import app.freecall.Application;
import app.freecall.adapter.SplitTunnelingAdapter;
import app.freecall.model.InstalledApp;
import app.freecall.service.OpenVpnService;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivitySplitTunnelingSettingsBinding;
import app.utils.UserDefaults;

import java.util.ArrayList;
import java.util.List;

public class SplitTunnelingActivity extends AppCompatActivity {

    private ActivitySplitTunnelingSettingsBinding binding;
    private View view;
    /**
     * Shared database handle, set in initDB before any other step reads it.
     */
    VPNDatabase vpnDb;
    SplitTunnelingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDB();
        binding = ActivitySplitTunnelingSettingsBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        setOnClickListeners();
        // Must run before setInstalledApps and setupSearch, since both end up calling methods on
        // mAdapter.
        addRecyclerView();
        setInstalledApps();
        setupSearch();
    }

    private void initDB() {
        vpnDb = VPNDatabase.getDatabase(getApplicationContext());
    }

    private void setupSearch() {
        // Each text change re-filters the rows by app name. The filter only swaps which list is
        // shown, so typing never changes the selections that are saved.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAdapter.getFilter().filter(s);
            }
        });
    }

    private void setInstalledApps() {
        // Handler() binds to this thread's looper, so the package scan and database work run on
        // the UI thread 500 ms after onCreate.
        new Handler().postDelayed(() -> {
            PackageManager packageManager =  Application.getInstance().getApplicationContext().getPackageManager();
            // Only packages that request INTERNET are considered; flag 0 asks for no extra
            // PackageInfo fields.
            List<PackageInfo> packs = packageManager.getPackagesHoldingPermissions(new String[]{Manifest.permission.INTERNET},0);
            ArrayList<InstalledApp> installedApps = new ArrayList<>();
            for (PackageInfo packInfo : packs) {
                if (packInfo != null) {
                    if (packInfo.applicationInfo != null) {
                        if (packInfo.applicationInfo.packageName != null) {
                            // Keeps every non-system app, plus system apps whose package name
                            // contains either of the two listed strings.
                            if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ||
                                    packInfo.applicationInfo.packageName.contains("com.android.chrome") ||
                                    packInfo.applicationInfo.packageName.contains("com.google.android.youtube")) {
                                // New rows start with selected and adminSelected true and
                                // userInteracted false; checkDB overwrites these for packages
                                // already stored.
                                installedApps.add(new InstalledApp(packInfo.applicationInfo.packageName, packInfo.applicationInfo.loadLabel(packageManager).toString(), true, true, false));
                            }
                        }
                    }
                }
            }
            checkDB(installedApps);
        },500);
    }

    /**
     * Merges stored state into the fresh list, replaces the table with it, then removes
     * blacklisted packages before display. Example: stored A (selected false) and C, installed A
     * and B. A becomes unselected, B keeps its defaults, and the table ends with only A and B, so
     * C's row disappears.
     */
    private void checkDB(ArrayList<InstalledApp> installedApps) {
        if(!vpnDb.appDao().getAll().isEmpty()) {
            List<InstalledApp> dbAppList = vpnDb.appDao().getAll();
            for (int i = 0; i < installedApps.size(); i++) {
                for (int j = 0; j < dbAppList.size(); j++) {
                    if(dbAppList.get(j).getPackageName().equals(installedApps.get(i).getPackageName())) {
                        installedApps.get(i).setSelected(dbAppList.get(j).getSelected());
                        installedApps.get(i).setAdminSelected(dbAppList.get(j).getAdminSelected());
                        installedApps.get(i).setUserInteracted(dbAppList.get(j).getUserInteracted());
                    }
                }
            }
            // Clearing before the insert below drops rows for packages the scan no longer found.
            vpnDb.clearAllTables();
        }
        // Runs on an empty table too, so a first visit stores the defaults. Blacklisted apps are
        // stored here, because the filter below only affects what is shown.
        vpnDb.appDao().insertAll(installedApps);

        Log.wtf("-split","120 InstallApps size Before BL filter : "+installedApps.size());

         // Package names match the blacklist ignoring case; a null or empty list skips the filter.
         ArrayList<String > blList  = new UserDefaults(getApplicationContext()).getBlackListedAppsList();
        if(blList!=null &&  blList.size() >0) {
          for(int i=0;i<blList.size();i++) {
              for(int j=0;j<installedApps.size();j++) {
                  if(blList.get(i).equalsIgnoreCase(installedApps.get(j).getPackageName())) {
                      installedApps.remove(installedApps.get(j));
                  }
              }
          }
        }
        Log.wtf("-split","133 InstallApps size After BL filter : "+installedApps.size());
        // Replaces the adapter contents and makes this list the baseline for change detection.
        mAdapter.addData(installedApps);
    }

    private void addRecyclerView() {
        // When changes are allowed, the adapter gets a listener that marks the save button
        // selected whenever the list differs from its loaded state. Without it the adapter leaves
        // the checkboxes unclickable.
        if (Application.getInstance().defaults.getAllowToChangeSplitTunnelSettings()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            binding.recyclerView.setLayoutManager(layoutManager);
            mAdapter = new SplitTunnelingAdapter(new ArrayList<>(), isDifferent -> {
                //Save button disabled or enabled
                binding.btnSave.setSelected(isDifferent);
            });
            binding.recyclerView.setAdapter(mAdapter);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            binding.recyclerView.setLayoutManager(layoutManager);
            mAdapter = new SplitTunnelingAdapter(new ArrayList<>());
            binding.recyclerView.setAdapter(mAdapter);
        }
    }

    private void setOnClickListeners() {

        binding.btnSave.setOnClickListener(v -> {
            // In this code, selected state is set only by the adapter's change listener. So with
            // nothing changed, or with editing disallowed, tapping save does nothing.
            if (binding.btnSave.isSelected()) {
                saveUnselectedApps(mAdapter.getInstalledAppList());
            }
        });

        binding.ivClearFocus.setOnClickListener(v -> {
            binding.clSearch.clearFocus();
            hideKeyboardFrom(getApplicationContext(), binding.clSearch);
        });
    }

    /**
     * Writes every row of the adapter's full list, not just the filtered view, so edits made while
     * searching are kept.
     */
    private void saveUnselectedApps(ArrayList<InstalledApp> installedAppList) {
        Log.wtf("-Split","155 saveUnselectedApps called ");
        vpnDb.appDao().insertAll(installedAppList);
         // Saving does not start a stopped VPN. A running one gets the IS_NEED_UPDATE extra
         // through startService.
         if(isServiceRunning()) {
             Intent intent = new Intent(getApplicationContext(), OpenVpnService.class);
             intent.putExtra("IS_NEED_UPDATE", true);
             startService(intent);
         }
         Toast.makeText(getApplicationContext(), R.string.settings_changed, Toast.LENGTH_LONG).show();
         goToMainPage();
    }

    //Closes keyBoard if edit text is out of focus.
    private void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Matches running services by class name; Integer.MAX_VALUE lifts the cap on how many are
     * returned, so the check is not cut short.
     */
    boolean isServiceRunning() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (OpenVpnService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void goToMainPage() {
        // A stored value of 3 opens PremiumConnectActivity and any other value opens
        // FreeConnectActivity; finish then removes this screen.
        if (new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium() == 3) {
            startActivity(new Intent(SplitTunnelingActivity.this, PremiumConnectActivity.class));
        }else {
            startActivity(new Intent(SplitTunnelingActivity.this, FreeConnectActivity.class));
        }
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler. It and goBack both route through
     * onBackPressed, so every exit navigates the same way.
     */
    public void closeClicked(View view) {

        Log.wtf("-thiss", " Close Clicked");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The connect screen chosen by goToMainPage is started after the default back handling, so
        // leaving this way always opens one of the two connect screens.
        super.onBackPressed();
        goToMainPage();
        finish();
    }

    public void goBack(View view) {
        onBackPressed();
    }


}
