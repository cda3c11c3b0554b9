/*
 * Routes the launcher's taps. A FAQ row opens HelpFragment with the row's position, the KYC entry
 * opens UpdateKYCDocumentsFragment, and the terms and privacy entries start their own activities.
 * Fragments are shown through showFragment, and activities through startActivity.
 */
package com.galbefen.herorummyapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galbefen.herorummyapp.R;
import com.galbefen.herorummyapp.fragments.HelpFragment;
import com.galbefen.herorummyapp.fragments.UpdateKYCDocumentsFragment;

/**
 * The launcher: lists the FAQ questions and opens the KYC documents and the two policy screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ListView) findViewById(R.id.faq_list)).setOnItemClickListener(this);
        findViewById(R.id.kyc_entry).setOnClickListener(this);
        findViewById(R.id.terms_entry).setOnClickListener(this);
        findViewById(R.id.privacy_entry).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle arguments = new Bundle();
        // The row index is passed as fragment arguments rather than through a constructor, because
        // arguments are kept when the system recreates the fragment.
        arguments.putInt("position", position);
        HelpFragment helpFragment = new HelpFragment();
        helpFragment.setArguments(arguments);
        showFragment(helpFragment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.kyc_entry) {
            showFragment(new UpdateKYCDocumentsFragment());
        } else if (v.getId() == R.id.terms_entry) {
            startActivity(new Intent(this, TermsConditionsActivity.class));
        } else if (v.getId() == R.id.privacy_entry) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
    }

    private void showFragment(Fragment fragment) {
        // add keeps the FAQ screen underneath. The back stack entry is named after the fragment's
        // class, so Back, or popping by that name as BaseFragment.popFragment does, removes the
        // fragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }
}
