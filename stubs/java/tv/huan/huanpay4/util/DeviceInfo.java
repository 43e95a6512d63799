// Compile-level stand-in for the Huan pay SDK, which no registry here serves. It holds only the
// members the project uses (XinyaUtils.getInitParams); nothing calls it at run time, and its
// fields stay null.
package tv.huan.huanpay4.util;

import android.content.Context;

public class DeviceInfo {
    private static DeviceInfo sInstance;

    public String termUnitNo;
    public String termUnitParam;
    public String huanID;
    public String token;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }
}
