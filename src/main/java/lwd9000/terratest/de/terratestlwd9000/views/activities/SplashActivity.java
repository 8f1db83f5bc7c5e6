package lwd9000.terratest.de.terratestlwd9000.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ProgressBar;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseActivity;

/**
 * Shows a stepped progress bar from a worker thread, then starts HomeActivity and finishes.
 */
public class SplashActivity extends BaseActivity implements Runnable {

    //declare ui references
    private ProgressBar progressBar;

    //duration of each progress step in milliseconds
    private final long SPLASH_TIME = 500;

    //current value of the progress bar, doubled at each step
    private int progressValue = 10;

    private boolean progressStarted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //set layout of activity
        setContentView(R.layout.splash_activity);

        //set props
        findReferences();
        setViewProperties();

    }

    private void showProgress() {
        // Started once, so a pause and resume during the splash starts no second thread.
        if (!progressStarted) {
            progressStarted = true;
            new Thread(this).start();
        }
    }

    @Override
    public void run() {

        // Four steps of 500 ms, about 2 s in total, pass before HomeActivity starts.
        for (int i = 0; i < 4; i++) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is changed only on the UI thread, inside this posted runnable.
                    progressValue = progressValue * 2;
                    progressBar.setProgress(progressValue);
                }
            });

            try {
                Thread.sleep(SPLASH_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Runs on the worker thread after the last sleep.
        startActivity(new Intent(this, HomeActivity.class));

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
    }

    @Override
    public void findReferences() {
        progressBar = findViewById(R.id.splash_progress_bar);
    }

    @Override
    public void setViewProperties() {
        super.setViewProperties();
        progressBar.setIndeterminate(false);
    }

}
