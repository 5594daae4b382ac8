package vn.lansaria.tse.client;

import android.os.Bundle;

import app.ui.binding.WebPageBinding;

/**
 * Shows the web page of the "web" extra under the "title" extra; back closes it.
 */
public class TermOfServiceActivity extends DefaultActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebPageBinding binding = WebPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleText.setText(getIntent().getStringExtra("title"));
        binding.backButton.setOnClickListener(v -> finish());
        binding.webView.loadUrl(getIntent().getStringExtra("web"));
    }
}
