package com.pritelor.system.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import com.pritelor.system.R;
import com.pritelor.system.activitiesnew.ProposalViewActivity;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.BasicLabels;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.RetrofitManager;
import com.pritelor.system.webservices.RetrofitServiceProvider;

import java.util.Calendar;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <h2>SplashScreen</h2>
 * <p>
 * This class will hold basic labels and will change the control to next page after time elapsed, that is in our case it will be 2000.
 * </p>
 */

public class SplashScreen extends AppCompatActivity {
    /**
     * Delay in milliseconds, counted from when the labels are saved rather than from launch, so
     * the splash lasts the request time plus two seconds.
     */
    private int SPLASH_DISPLAY_LENGHT = 2000;  //1 sec = 1000
    private CustomRelativeLayout rel_parent_layer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GeneralUtils.fullScreenMode(SplashScreen.this);
        // These removals run before super.onCreate and before the labels request, so old labels,
        // counts, selections and page state from an earlier session are gone before any screen
        // reads them.
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "BASE_LABELS");
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "PROPOSAL_COUNT");
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "PROPOSAL_COUNTDETAILS");
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "PROPOSAL_SELECTED_POSITION");
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "TEMPLATE_ID");
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "PROPOSAL_ID");
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "camera");
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "finalImages");
        GeneralUtils.removeSecurePrefValues(SplashScreen.this, "currentPage");
        super.onCreate(savedInstanceState);
        // The cache manager receives this activity as its context before any service call is made.
        AppCacheManager.getInstance().setAppContext(this);
        setContentView(R.layout.activity_splash_screen);
        rel_parent_layer= (CustomRelativeLayout)findViewById(R.id.parent_layer);
        copyrights= (CustomTextView) findViewById(R.id.copyrights);
        // The current year from the device clock replaces the fixed year inside the privacy policy
        // string, so the text stays current without edits.
        String yearString= String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        copyrights.setText(getResources().getString(R.string.privacy_policy).replace("2017",yearString));
        // The saved locale is applied before the labels request starts.
        GeneralUtils.loadLocale(this);
        getBasicLabelsServiceCall();
    }

    CustomTextView copyrights;
    /**
     * This method will hold Basic labels and store within the secure shared preferences.
     */
    private void getBasicLabelsServiceCall() {
        // Progress stays up until one of the two callbacks dismisses it.
        ProgressBar.show(this, "", "", true, false);
        RetrofitManager.getInstance().getBasicData("ar", new retrofit.Callback<BasicLabels>() {
            @Override
            public void success(BasicLabels basicLabelsDto, Response response) {
                ProgressBar.dismissProgress();
                // Labels are stored before the delay begins, so whichever screen opens next can
                // read them.
                GeneralUtils.putSecurePrefValues(SplashScreen.this, "BASE_LABELS",
                        basicLabelsDto);
                new Handler().postDelayed(new Runnable() {
                    /*
                     * Showing splash screen with a timer. This will be useful
                     * when you want to show your app's details/logo when app
                     * start
                     */

                    @Override
                    public void run() {
                        // The next screen is chosen from the stored login details alone; the
                        // server is not asked here.
                        if (GeneralUtils.isNullObj(GeneralUtils.getLoginPageDetails(SplashScreen.this))) {
                            // No stored login: reset the service endpoint and open the login page
                            GeneralUtils.removeSecurePrefValues(SplashScreen.this, "URL_DOMAIN");
                            RetrofitServiceProvider.setmRestAdapterBuilder(null);
                            RetrofitServiceProvider.setRetrofitService(null);
                            Intent i = new Intent(SplashScreen.this, LoginActivity.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(SplashScreen.this, ProposalViewActivity.class);
                            startActivity(i);
                        }
                        // Finishing removes the splash from the back stack, so pressing Back on
                        // the next screen does not return here; the call after it sets the
                        // slide-in and fade-out animation.
                        SplashScreen.this.finish();
                        overridePendingTransition(android.R.anim.slide_in_left,
                                android.R.anim.fade_out);

                    }
                }, SPLASH_DISPLAY_LENGHT);
            }

            @Override
            public void failure(RetrofitError error) {
                // No retry is offered; the user stays on the splash screen with the message shown
                // and the progress dismissed.
                Snackbar.make(rel_parent_layer, error.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
                ProgressBar.dismissProgress();
            }
        });
    }

}
