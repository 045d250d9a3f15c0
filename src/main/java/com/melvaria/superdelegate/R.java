package com.melvaria.superdelegate;

public final class R {
    private R(){}//prevent R class instantiated。

    public static final class string {
        public static final int app_name = 2131689521;
        private string(){}
    }
}
