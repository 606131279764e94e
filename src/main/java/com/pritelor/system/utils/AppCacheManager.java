/*
 * Process-wide holder, created once, for values that screens share: the application context, the
 * last form comparison data, a displayed-images activity, a username and several Boolean change
 * flags. One screen sets a value through getInstance() and another reads it. Nothing is persisted,
 * so all values return to their initial state when the process restarts. The two URL builders read
 * the stored context to look up the tenant domain in secure preferences.
 */
package com.pritelor.system.utils;

import android.content.Context;

import com.pritelor.system.activitiesnew.DisplayUploadedImagesActivity;
import com.pritelor.system.dto.FormComparison;

public class AppCacheManager {

    /**
     * Created at class load, so getInstance() never returns null and needs no locking.
     */
    private static final AppCacheManager ourInstance = new AppCacheManager();
    /**
     * Null until setAppContext is called. While it is null, both URL methods return the fixed
     * default host.
     */
    private Context appContext;
    public DisplayUploadedImagesActivity displayUploadedImagesActivity;
    public FormComparison comparisonFormData = null;
    /**
     * These Boolean objects start false. The setters accept null, and the getters then return null
     * as is.
     */
    Boolean isSignatureUpdated = false;
    Boolean isProposalListUpdated = false;
    Boolean isHomeListUpdated = false;
    String username = "";
    Boolean openReport = false;

    public static AppCacheManager getInstance() {
        return ourInstance;
    }

    private AppCacheManager() {
    }


    public void setComparisonFormData(FormComparison comparisonFormData) {
        this.comparisonFormData = comparisonFormData;
    }
    public FormComparison getComparisonFormData() {
        return comparisonFormData;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * The stored URL_DOMAIN value, with double quotes stripped, becomes the first label of the
     * host; e.g. a stored "\"north\"" yields a host starting with north. With no context or a null
     * domain, the fixed default host is returned.
     */
    public String getImageUrl() {
        if (AppCacheManager.getInstance().getAppContext() != null) {
            String domain = GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(), "URL_DOMAIN");
            if (!GeneralUtils.isNullObj(domain)) {
                return "https://"  + domain.replace("\"", "") + ".appserver.example/";
            }
        }
        return "https://tenant.appserver.example/";
    }

    /**
     * Same rule with "report/report/1/" appended, to the fallback host too.
     */
    public String getReportUrl() {
        if (AppCacheManager.getInstance().getAppContext() != null) {
            String domain = GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(), "URL_DOMAIN");
            if (!GeneralUtils.isNullObj(domain)) {
                return "https://" + domain.replace("\"", "") + ".appserver.example/report/report/1/";
            }
        }
        return "https://tenant.appserver.example/report/report/1/";
    }


    /**
     * Holds a strong reference to the activity until it is replaced or set to null.
     */
    public void setDisplayUploadedImagesActivity(DisplayUploadedImagesActivity images) {
        displayUploadedImagesActivity = images;
    }

    public DisplayUploadedImagesActivity getDisplayUploadedImagesActivity() {
        return displayUploadedImagesActivity;
    }

    public void setSignatureUpdated(Boolean statusVal) {
        isSignatureUpdated = statusVal;
    }

    public Boolean getSignatureUpdated() {
        return isSignatureUpdated;
    }

    public Boolean getProposalListUpdated() {
        return isProposalListUpdated;
    }

    public void setProposalListUpdated(Boolean value) {
        this.isProposalListUpdated = value;
    }

    public void setHomeListUpdated(Boolean value) {
        this.isHomeListUpdated = value;
    }

    public Boolean getHomeListUpdated() {
        return isHomeListUpdated;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String name) {
        this.username = name;
    }

    public void setOpenReport(Boolean value) {
        this.openReport = value;
    }
    public Boolean getOpenReport() {
        return this.openReport;
    }
}
