/*
 * Application object that initialises the shared ImageLoader once at start and holds the logged-in
 * user's id, name and identification for all screens.
 */
package com.torterel.util;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序：保存登录用户，初始化图片加载器
 */
public class UILApplication extends Application {
    /**
     * Held only in memory: these values start as null and are lost when the process ends.
     */
    private String u_id;
    private String u_name;
    private String u_identification;

    @Override
    public void onCreate() {
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size per image URI in the
        // memory cache.
        super.onCreate();
        // 内存与磁盘缓存由各界面的DisplayImageOptions启用
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .build());
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_identification() {
        return u_identification;
    }

    public void setU_identification(String u_identification) {
        this.u_identification = u_identification;
    }
}
