package net.midemex;

import android.app.Application;

public class MvpApp extends Application {
}
