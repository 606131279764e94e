package com.pritelor.system.activitiesnew;

public class ViewReportActivity extends BaseActivity {
}
