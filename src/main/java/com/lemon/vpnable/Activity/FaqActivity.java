/*
 * Shows a FAQ screen: a vertical RecyclerView filled from FaqContent.getFaqs() through FaqAdapter,
 * plus a return button that acts like back.
 */
package com.lemon.vpnable.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.vpnable.Adapter.FaqAdapter;
import com.lemon.vpnable.Content.FaqContent;
import com.lemon.vpnable.R;

public class FaqActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView imgReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        // Initialize views
        findViews();

        // Setup RecyclerView
        setupRecyclerView();

        // Setup Button
        setupReturnButton();
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recyclerView);
        imgReturn = findViewById(R.id.imgReturn);
    }

    private void setupRecyclerView() {
        // The layout manager is set before the adapter, so the list can lay out its items as soon
        // as data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the full list from FaqContent once. Nothing here changes it later.
        FaqAdapter adapter = new FaqAdapter(this, FaqContent.getFaqs());
        recyclerView.setAdapter(adapter);
    }

    private void setupReturnButton() {
        // The return image behaves exactly like the system back action.
        imgReturn.setOnClickListener(view -> onBackPressed());
    }
}
