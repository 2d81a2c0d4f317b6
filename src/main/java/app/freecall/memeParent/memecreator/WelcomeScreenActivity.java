package app.freecall.memeParent.memecreator;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.freecall.activity.PremiumConnectActivity;
import app.freecall.vpn.databinding.FragmentWelcomeScreenAcivityBinding;

/**
 * Welcome screen of the meme creator, opened from the premium drawer. The premium connect screen
 * finishes when it opens this one, so back starts it again.
 */
public class WelcomeScreenActivity extends AppCompatActivity {

    private FragmentWelcomeScreenAcivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentWelcomeScreenAcivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, PremiumConnectActivity.class));
        finish();
        super.onBackPressed();
    }
}
