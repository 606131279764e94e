package com.pritelor.system.activitiesnew;

public class Upload_Gallery_Base_Activity extends BaseActivity {
}
