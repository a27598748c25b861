package app.core;

import android.content.res.Configuration;
import android.os.LocaleList;

import app.core.tv1;

public final class LocaleCompat {

    @tv1
    public static class Api24Impl {

        @ApiMethod
        public static LocaleList getLocales(Configuration config) {
            return config.getLocales();
        }

    }

}
