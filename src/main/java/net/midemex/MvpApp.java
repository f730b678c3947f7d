package net.midemex;

import android.app.Application;

public class MvpApp extends Application {

    private static MvpApp instance;

    public static MvpApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
