package com.sc.qianlian.tumi.business.util;

import com.sc.qianlian.tumi.business.Constant;
import com.sc.qianlian.tumi.business.TuMiBusApplication;

/**
 * Verification flags stored at login and by the mine tab; "1" means verified.
 */
public class VerifyUtil {

    public static boolean isVerify() {
        return "1".equals(stored(Constant.SP.ISVERIFY));
    }

    public static boolean isVerifyPlatform() {
        return "1".equals(stored(Constant.SP.ISVERIFYPLATFORM));
    }

    /**
     * A stored value as text, whether it was saved as a String or an int; "" when missing.
     */
    static String stored(String key) {
        try {
            return String.valueOf(SPUtil.get(TuMiBusApplication.getInstance(), key, SPUtil.Type.STR));
        } catch (ClassCastException e) {
            return String.valueOf(SPUtil.get(TuMiBusApplication.getInstance(), key, SPUtil.Type.INT));
        }
    }
}
