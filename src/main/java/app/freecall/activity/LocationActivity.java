/*
 * Lists the servers stored in UserDefaults, filters them as the user types, and saves the chosen
 * server before opening the connect screen for the stored account type. The search watcher calls
 * updateList, which reloads the stored list and gives the adapter either the case-insensitive
 * matches or the full list. Tapping a server has two outcomes. A free user picking a premium
 * server gets a blocking dialog; any other pick is written to UserDefaults and the screen
 * finishes. serverList is shared by filtering and selection, and its contents always come from
 * storage.
 */
package app.freecall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.freecall.adapter.LocationAdapter;
import app.freecall.model.Server;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityLocationBinding;
import app.utils.UserDefaults;

import java.util.ArrayList;

public class LocationActivity extends AppCompatActivity implements LocationAdapter.ItemClickListener {

    private View view;
    private LocationAdapter adapter;
    private ActivityLocationBinding binding;
    private ArrayList<Server> serverList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocationBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        binding.rvLocation.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this list, and later filtering replaces the adapter's data through
        // addData.
        serverList = new UserDefaults(getApplicationContext()).getServerList();
        adapter = new LocationAdapter(this, serverList);
        adapter.setClickListener(this);
        binding.rvLocation.setAdapter(adapter);

        // set a change listener on the search field
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // filter the list from the input
                if (binding.etSearch.getText().hashCode() == s.hashCode()) {
                    updateList(binding.etSearch.getText().toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lowercases the query and reloads serverList from storage; for example, the query us keeps
     * servers whose lowercased display string contains us. An empty query shows serverList as last
     * loaded.
     */
    private void updateList(String text) {
        String query = text.toLowerCase();
        if (!query.isEmpty()) {
            ArrayList<Server> filteredList = new ArrayList<>();
            serverList = new UserDefaults(getApplicationContext()).getServerList();
            for (int x = 0; x < serverList.size(); x++) {
                Server server = serverList.get(x);
                if (server.getDisplayString().toLowerCase().contains(query)) {
                    filteredList.add(server);
                }
            }
            adapter.addData(filteredList);
        } else {
            adapter.addData(serverList);
        }
    }

    @Override
    public void onItemClick(View view, int position, Server server) {
        try {
            UserDefaults defaults = new UserDefaults(getApplicationContext());
            Log.wtf("-Item", "163 Loc Act Item Click Listenner Clicked : " + defaults.getIsFreeOrTrialOrPremium());
            // Only the pairing of a free account (type 1) with a server marked 3 is blocked; trial
            // accounts and other values go on to selection.
            if (defaults.getIsFreeOrTrialOrPremium() == 1 && server.getIsFreeOrTrialOrPremium() == 3) {
                final Dialog dialog = new Dialog(LocationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog is not cancelable, so the ok button is the only way to close it, and
                // the user stays on this screen.
                dialog.setContentView(R.layout.incomplete_dialog_layout);
                TextView messageTv = (TextView) dialog.findViewById(R.id.tv_message_dialog);
                messageTv.setText("It is a premium server. please upgrade to premium...");
                final AppCompatButton button = (AppCompatButton) dialog.findViewById(R.id.ok_btn);
                button.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            } else{
                // The adapter's position indexes the shown, possibly filtered, list; the connect
                // screens index the full stored list, so the server's index there is saved.
                defaults.setSelectedServerPosition(serverList.indexOf(server));
                // Also stores the server's place number and its display string as the route
                // prefix; save() then persists all three values together.
                defaults.setServerListPosition(server.getListPlaceNumber());
                defaults.setRoutePrefix(server.getDisplayString());
                defaults.save();
                Intent intent;
                // The account type is read again here, and 3 selects the premium connect screen.
                int type = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();
                if (type == 3) {
                    intent = new Intent(LocationActivity.this, PremiumConnectActivity.class);
                } else {
                    intent = new Intent(LocationActivity.this, FreeConnectActivity.class);
                }
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    public void goBack(View view) {
        goToMainPage();
    }

    /**
     * Type 3 opens PremiumConnectActivity and any other value opens FreeConnectActivity; finish()
     * removes this screen.
     */
    private void goToMainPage() {
        Intent intent;
        int type = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();
        if (type == 3) {
            intent = new Intent(LocationActivity.this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(LocationActivity.this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
