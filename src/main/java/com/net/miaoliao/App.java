/*
 * Initializes the global ImageLoader singleton with its default configuration, once per process
 * and before any activity is created.
 */
package com.net.miaoliao;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化 Universal Image Loader，各界面的 ImageLoader.displayImage 都依赖它。
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
