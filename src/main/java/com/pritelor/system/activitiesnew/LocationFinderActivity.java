package com.pritelor.system.activitiesnew;

public class LocationFinderActivity extends BaseActivity {
}
