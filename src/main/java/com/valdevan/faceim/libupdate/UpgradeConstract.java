package com.valdevan.faceim.libupdate;

import android.content.Context;

public interface UpgradeConstract {

    interface IView {
        /**
         * 下载进度更新
         * @param progress 进度
         */
        void onProgress(int progress);

        /**
         * 下载失败
         */
        void showError();
    }

    interface IPresenter {
        /**
         * 下载安装包
         * @param context 上下文
         * @param url 安装包url
         * @param md5 安装包的md5
         */
        void download(Context context, String url, String md5);

        /**
         * 取消升级
         * @param exitApp 是否退出应用
         */
        void cancelUpgrade(boolean exitApp);

        /**
         * 安装apk
         * @param context 上下文
         */
        void installApk(Context context);

        /**
         * 清除订阅
         */
        void destroy();
    }
}
