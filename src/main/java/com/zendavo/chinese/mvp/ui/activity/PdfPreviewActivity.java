/*
 * Shows a remote PDF whose address and display name arrive as the "base_url" and "name" Intent
 * extras. onCreate sets the title and shows the progress bar. It then starts an asynchronous
 * OkHttp download on the shared client. The result goes to a PdfPreviewHolder built with this
 * activity, which is why pdfView and progressBar are public fields.
 */
package com.zendavo.chinese.mvp.ui.activity;

import app.click.PdfPreviewClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import store.HttpClientManager;
import app.ui.callback.PdfPreviewHolder;

import com.zendavo.chinese.R;
import com.github.barteksc.pdfviewer.PDFView;

import okhttp3.Request;

public class PdfPreviewActivity extends AppCompatActivity {

    public PDFView pdfView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_preview);
        Intent intent = getIntent();
        String baseUrl = intent.getStringExtra("base_url");

        pdfView = findViewById(R.id.pdfView);
        progressBar = findViewById(R.id.progressBar);
        ImageView iv_back = findViewById(R.id.left_ico);
        iv_back.setOnClickListener(new PdfPreviewClickListener(this, 4));

        TextView tvTitle = findViewById(R.id.tv_title);
        String name = intent.getStringExtra("name");
        tvTitle.setText(name);
        // The name goes both to the visible title TextView and to the activity title.
        setTitle(name);
        // Shown before the request starts, so loading stays visible until the callback handles the
        // response.
        progressBar.setVisibility(View.VISIBLE);

        // Request.Builder.url throws if base_url is missing or is not an http or https URL, so
        // onCreate fails before any download starts.
        Request request = new Request.Builder()
                .url(baseUrl) // PDF文件的URL
                .build();

        // enqueue returns at once and the download runs off the main thread.
        HttpClientManager.getInstance().newCall(request).enqueue(new PdfPreviewHolder(this));
    }

}
