package com.cyvolix.belbenor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

import app.ui.binding.ContentMainBinding;
import app.ui.binding.LandingActivityBinding;

/**
 * The landing page: the drawer, the promo banner and the entries to the eraser and the cut-out
 * editor.
 */
public class LandingPageActivity extends AppCompatActivity {

    private LandingActivityBinding binding;
    private ContentMainBinding content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LandingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        content = ContentMainBinding.bind(binding.contentFrame.getChildAt(0));

        content.menuIcon.setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));
    }
}
