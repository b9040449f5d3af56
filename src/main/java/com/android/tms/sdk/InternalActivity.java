/*
 * Initializes the shared context helper, logs its start, shows a toast only when debug logging is
 * on, and then closes without showing any UI.
 */
package com.android.tms.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.transsion.common.log.CS;
import com.transsion.core.CoreUtil;

public class InternalActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CoreUtil.init(getApplicationContext());
        CS.log.v("TMS_APP","============ InternalActivity ================");
        CS.log.v("TMS_APP","============ InternalActivity ================");
        CS.log.v("TMS_APP","============ InternalActivity ================");
        if(CS.DEBUG_LOG)
        Toast.makeText(getApplicationContext(), getPackageName() +"  AWAKED !!!",Toast.LENGTH_SHORT).show();
        // finish() runs before super.onCreate; the activity is torn down once onCreate returns.
        finish();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
