package com.pritelor.system.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritelor.system.R;
import com.pritelor.system.activitiesnew.ProposalViewActivity;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.BasicLabels;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.UrlData;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.ProgressBar;
import com.pritelor.system.webservices.RetrofitManager;
import com.pritelor.system.webservices.RetrofitServiceProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Login screen. It validates three fields, resolves a base URL from the security code, then logs
 * in against that URL. It is also its own TextWatcher, so field errors clear while the user types.
 */
public class LoginActivity extends AppCompatActivity implements TextWatcher {


    @BindView(R.id.emailId)
    EditText et_email;
    @BindView(R.id.password)
    EditText et_pwd;
    @BindView(R.id.emailLayer)
    TextInputLayout wrapper_email;
    @BindView(R.id.passwordLayer)
    TextInputLayout wrapper_pwd;
    @BindView(R.id.security_code)
    EditText et_security;
    @BindView(R.id.securityCodeLayer)
    TextInputLayout wrapper_security;

    @BindView(R.id.parentLayer)
    CustomRelativeLayout parentLayer;
    @BindView(R.id.copyrights)
    CustomTextView copyrights;


    private BasicLabels data_basicLabels;

    private String str_email;
    private String str_pwd;
    private String str_security;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        //make activity on full screen and hide status bars and navigation buttons
        GeneralUtils.fullScreenMode(this);

        //remove the stored proposal details on login
        GeneralUtils.removeSecurePrefValues(LoginActivity.this, "PROPOSAL_COUNT");
        GeneralUtils.removeSecurePrefValues(LoginActivity.this, "PROPOSAL_COUNTDETAILS");
        GeneralUtils.removeSecurePrefValues(LoginActivity.this, "PROPOSAL_SELECTED_POSITION");
        GeneralUtils.removeSecurePrefValues(LoginActivity.this, "TEMPLATE_ID");
        GeneralUtils.removeSecurePrefValues(LoginActivity.this, "PROPOSAL_ID");

        //remove the url if it is available
        GeneralUtils.removeSecurePrefValues(this, "URL_DOMAIN");

        //remove logged in user details
        GeneralUtils.removeSecurePrefValues(this, "LOGGED_USER_NAME");
        GeneralUtils.removeSecurePrefValues(this, "LOGGED_SECRET_CODE");

        // The stored values above are cleared on every creation of this screen, including
        // recreation after a configuration change.
        super.onCreate(savedInstanceState);

        //bindview to this to get access
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView. The bound fields stay null until then, and
        // initControls and the footer below use them.
        ButterKnife.bind(this);

        //to hide the on screen keyboard
        GeneralUtils.hideKeyboard(LoginActivity.this);

        initControls();

        //for updting year in footer of this page.
        String str_year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Only the literal "2017" in the string is replaced by the current year. A string without
        // it is shown unchanged.
        String footer_with_current_year = getResources().getString(R.string.privacy_policy).replace("2017", str_year);

        copyrights.setText(footer_with_current_year);
    }

    private void initControls() {

        // Labels must be loaded before the hints. Indexes 0, 1 and 2 give the email, password and
        // security-code hints.
        data_basicLabels = GeneralUtils.returnBaseData(this);

        //assign TextWacher to listen for the change, in order to clear the error when user try to correct them.
        et_email.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
        et_security.addTextChangedListener(this);

        //set the hint to the EditText fields
        et_email.setHint(GeneralUtils.textConversion(data_basicLabels, 0));
        et_pwd.setHint(GeneralUtils.textConversion(data_basicLabels, 1));
        et_security.setHint(GeneralUtils.textConversion(data_basicLabels, 2));
    }

    @OnClick(R.id.signIn)
    void SignInCall() {
        //to hide the on screen keyboard
        GeneralUtils.hideKeyboard(LoginActivity.this);
        service_login();
    }

    //fetch the domain url for the security code, then log in
    public void service_login()   {

        str_email = et_email.getText().toString();
        str_pwd = et_pwd.getText().toString();
        str_security = et_security.getText().toString();

        // The context is set on the shared manager before every request this screen makes.
        RetrofitManager.getInstance().setContext(this);

        // Nothing is sent and no progress is shown unless all three fields are non-blank.
        if (validate()) {


            //Call webservice to get the UrlDomain
            ProgressBar.show(LoginActivity.this, "", "", true, false);

            // This is the first of two steps. Only a successful URL lookup leads to the actual
            // login call.
            RetrofitManager.getInstance().getMainUrl(str_security, new Callback<UrlData>() {
                @Override
                public void success(UrlData urlData, Response response) {

                    //storing the url to share pref. by secure pref.
                    GeneralUtils.putSecurePrefValues(LoginActivity.this, "URL_DOMAIN", urlData.getBase_url());

                    // clear/remove the old/existing url from the Singleton class
                    RetrofitServiceProvider.setmRestAdapterBuilder(null);
                    // Both cached objects are reset, so neither keeps a previous base URL.
                    RetrofitServiceProvider.setRetrofitService(null);

                    // The progress stays visible here and is dismissed in callLoginService's
                    // callbacks.
                    callLoginService();

                }

                @Override
                public void failure(RetrofitError error) {

                    // Every failure path dismisses the progress shown before the request.
                    ProgressBar.dismissProgress();
                    Snackbar.make(parentLayer, error.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * This sends the values captured in service_login, not the current field contents.
     */
    private void callLoginService() {

        // The address may be null when Wi-Fi is off and no non-loopback IPv4 address is found.
        RetrofitManager.getInstance().login(str_email, str_pwd, str_security, getLocalIpAddress(), new Callback<Login>() {
            @Override
            public void success(Login loginData, Response response) {

                ProgressBar.dismissProgress();
                // "1" is success and "0" a rejected login. Any other status only dismisses the
                // progress, shows nothing and stays on this screen.
                if (loginData.getStatus().equalsIgnoreCase("1")) {

                    //store the logged in user details
                    AppCacheManager.getInstance().setUsername(str_email);
                    // The user name and security code stored here are removed again the next time
                    // this screen is created.
                    GeneralUtils.setSecurePrefValues(LoginActivity.this,"LOGGED_USER_NAME",str_email);
                    GeneralUtils.setSecurePrefValues(LoginActivity.this,"LOGGED_SECRET_CODE",str_security);
                    GeneralUtils.putSecurePrefValues(LoginActivity.this, "LOGIN_DETAILS", loginData);

                    //After login, the call will shift to proposalView Activity
                    Intent intent = new Intent(LoginActivity.this, ProposalViewActivity.class);
                    startActivity(intent);
                    // Finishing drops this screen from the back stack, so going back from the
                    // proposals does not return here.
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);

                } else if (loginData.getStatus().equalsIgnoreCase("0")) {

                    //remove the url if it is available
                    GeneralUtils.removeSecurePrefValues(LoginActivity.this, "URL_DOMAIN");

                    // clear/remove the old/existing url from the Singleton class
                    RetrofitServiceProvider.setmRestAdapterBuilder(null);
                    // The resolved URL is dropped, so the next attempt looks it up again from the
                    // security code.
                    RetrofitServiceProvider.setRetrofitService(null);
                    Snackbar.make(parentLayer, loginData.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                ProgressBar.dismissProgress();
                // On a network failure the resolved URL is dropped too, so a retry starts again
                // with the URL lookup.
                GeneralUtils.removeSecurePrefValues(LoginActivity.this, "URL_DOMAIN");

                // clear/remove the old/existing url from the Singleton class
                RetrofitServiceProvider.setmRestAdapterBuilder(null);
                RetrofitServiceProvider.setRetrofitService(null);
                Snackbar.make(parentLayer, error.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }


// method to get the device ipaddress, from wifi if enabled, else from the network interfaces.
    public String getLocalIpAddress() {

        String ip;
        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is used only when it is enabled and has an address; an unconnected radio reports 0.
        if (wifiMan.isWifiEnabled() && wifiMan.getConnectionInfo().getIpAddress() != 0) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            ip = Formatter.formatIpAddress(wifiInf.getIpAddress());
        } else {
            ip = getIpAddressIfWifiNotEnable();
        }
        return ip;
    }

    //first non-loopback IPv4 address of the network interfaces
    private String getIpAddressIfWifiNotEnable() {

        try {

            // This returns the first match in interface enumeration order. With several
            // interfaces, any of them may be the one returned.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The exception is swallowed, and the method then returns null as when no address is
            // found.
            e.printStackTrace();
        }
        // Null means no non-loopback IPv4 address exists.
        return null;
    }

    //validate the form
    public boolean validate() {
        // Checks stop at the first blank field, so only one error is set per attempt. Errors are
        // cleared only when all three fields pass.
        boolean valid = false;

        if (GeneralUtils.isBlankOrNullString(str_email)) {
            wrapper_email.setError(getResources().getString(R.string.required));
        } else if (GeneralUtils.isBlankOrNullString(str_pwd)) {
            wrapper_pwd.setError(getResources().getString(R.string.required));
        } else if (GeneralUtils.isBlankOrNullString(str_security)) {
            wrapper_security.setError(getResources().getString(R.string.required));
        } else {

            wrapper_email.setErrorEnabled(false);
            wrapper_pwd.setErrorEnabled(false);
            wrapper_security.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    // to disable the back button.
    @Override
    public void onBackPressed() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        //reset the layer of the focused field when the user edits it. this will clear the error message
        if (et_email.hasFocus()) {
            // Only the focused field's error is cleared. Typing in the password, for example,
            // leaves an email error in place.
            wrapper_email.setErrorEnabled(false);
        } else if (et_pwd.hasFocus()) {
            wrapper_pwd.setErrorEnabled(false);
        } else if (et_security.hasFocus()) {
            wrapper_security.setErrorEnabled(false);
        }
    }
}
