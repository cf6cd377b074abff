package ru.lorretia.discounts;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that owns the progress overlay. The fragments show it before each request and dismiss
 * it when the request ends; the overlay is built on the first show.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressBarHandler progressBarHandler;

    public void showProgressBar() {
        if (progressBarHandler == null) {
            progressBarHandler = new ProgressBarHandler(this);
        }
        progressBarHandler.show();
    }

    public void dissmissProgressBar() {
        if (progressBarHandler != null) {
            progressBarHandler.hide();
        }
    }
}
