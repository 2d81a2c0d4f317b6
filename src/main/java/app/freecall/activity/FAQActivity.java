/*
 * Lists a fixed set of question-and-answer pairs in a RecyclerView, and on back returns to the
 * connect screen that matches the stored account type.
 */
package app.freecall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.freecall.adapter.FaqAdapter;
import app.freecall.model.FaqsModel;
import app.freecall.vpn.databinding.ActivityFaqBinding;
import app.utils.UserDefaults;

import java.util.ArrayList;

public class FAQActivity extends AppCompatActivity {

    private View view;
    private FaqAdapter adapter;
    private ActivityFaqBinding binding;
    private ArrayList<FaqsModel> faqList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFaqBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvFaqs.setLayoutManager(layoutManager);
        binding.rvFaqs.setHasFixedSize(true);
        binding.rvFaqs.setClipToPadding(true);
        // The adapter starts with an empty list, and setFaqData then supplies the entries through
        // addData once the adapter is attached.
        adapter = new FaqAdapter(this, new ArrayList<>());
        binding.rvFaqs.setAdapter(adapter);
        setFaqData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setFaqData() {
        faqList.add(new FaqsModel("What use Freecall?", "Freecall VPN secure tunnel between two or more devices." +
                "Connecting to a VPN gives you secure encrypted connection to the internet."));
        faqList.add(new FaqsModel("is it Secure", "Freecall VPN is secure and reliable."));
        // setFaqData runs once per onCreate, so faqList holds the two fixed entries when it is
        // passed to the adapter.
        adapter.addData(faqList);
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
     * Type 3 from UserDefaults opens PremiumConnectActivity and any other value opens
     * FreeConnectActivity; finish() drops this screen.
     */
    private void goToMainPage() {
        Intent intent;
        int type = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();
        if (type == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
