/*
 * Shows a loading overlay that blocks touches and fills a progress bar over ten seconds with a
 * CountDownTimer. When the timer ends, it hides the overlay unless the static flags in
 * MainActivity report an ad on screen or startedUnity already set. hideLoading sets that flag and
 * removes the overlay shortly after, while hideForAd hides only the text and the bar.
 */
package com.zallalin.aplication.template.helpers;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalin.aplication.template.MainActivity;

public class LoadingHelper {
    TextView loadingText;
    public ProgressBar progressBar;
    RelativeLayout loadingContainerR;
    int pStatus = 0;
    /**
     * Serves as both the timer length and the bar maximum, so the bar's progress counts
     * milliseconds elapsed.
     */
    int loadingDuration = 10000;
    int loadingTick = 200;

    public CountDownTimer loadingTimer;

    public LoadingHelper(RelativeLayout loadingContainerR, ProgressBar loadingBar) {
        // The container's first child must be a TextView, or this cast throws ClassCastException.
        loadingText = (TextView) loadingContainerR.getChildAt(0);
        this.loadingContainerR = loadingContainerR;
        progressBar = loadingBar;

        if (progressBar != null && loadingContainerR != null) {
            loadingText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(loadingDuration);

            // Swallows clicks so views below the loading screen can't be touched
            loadingContainerR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            loadingTimer = new CountDownTimer(loadingDuration, loadingTick) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adds 200 on each tick, so about 50 ticks bring pStatus to 10000; the check
                    // keeps it from going past the bar maximum.
                    pStatus = pStatus + loadingTick;

                    if (pStatus <= loadingDuration) {
                        if (progressBar != null)
                            progressBar.setProgress(pStatus);
                    }

                }

                @Override
                public void onFinish() {
                    // The timer leaves the overlay up while an ad is shown; timeUp still records
                    // that the wait is over only when no ad is displayed.
                    if (!MainActivity.adDisplayed) {
                        MainActivity.timeUp = true;
                        if (!MainActivity.startedUnity) {
                            hideLoading();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Hides only the text and the bar; the container and its click-swallowing listener stay in
     * place.
     */
    public void hideForAd() {
        if (progressBar != null) {
            progressBar.setProgress(100);

            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void hideLoading() {
        // Set first, so a loading timer that finishes after this call will not schedule a second
        // hide.
        MainActivity.startedUnity = true;
        // Waits 100 ms, then removes the click-swallowing listener and hides the container.
        new CountDownTimer(100, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (loadingContainerR != null) {
                    loadingContainerR.setOnClickListener(null);
                    loadingContainerR.setVisibility(View.GONE);
                }
            }
        }.start();
    }
}
