/*
 * Sets up process-wide services when Android starts the app process, before any screen is shown.
 * onCreate stores the instance for static access. It then starts analytics with an app key read
 * from manifest metadata and the channel that Walle reads. Next it initialises the utility library
 * and the logger, and last it configures the shared OkGo HTTP client. getInstance returns null
 * until onCreate has run.
 */
package com.velmedex.express;

import android.app.Application;

import com.velmedex.express.utils.ALog;
import com.velmedex.express.utils.MyUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class App extends Application {

    /**
     * One timeout of 10,000 ms (10 seconds), used for read, write and connect alike.
     */
    private static final long TIME_MILLISECONDS = 10000L;
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initialisation, so code reached from the steps below can already use
        // getInstance.
        sInstance = this;
        //友盟统计
        UMConfigure.init(this, MyUtils.getMetaValue(this, "UMENG_APPKEY"), WalleChannelReader.getChannel(getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        Utils.init(this);
        initALog();
        initOkGo();
    }

    /**
     * 初始化网络请求，设置超时和重连
     */
    private void initOkGo() {
        // A separate client is built so each of the three timeouts is 10 seconds. OkGo then uses
        // this client for every request, with a retry count of 3.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIME_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_MILLISECONDS, TimeUnit.MILLISECONDS);
        //初始化okgo
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(3);
    }

    /**
     * 初始化ALog日志管理
     */
    private void initALog() {
        // The master and console switches both follow BuildConfig.LOG_DEBUG. In a build where that
        // flag is false, the logger stays silent.
        ALog.Config aLogConfig = ALog.init(this)  // 初始化
                .setLogSwitch(BuildConfig.LOG_DEBUG)// 设置 log 总开关，包括输出到控制台和文件
                .setConsoleSwitch(BuildConfig.LOG_DEBUG)// 设置是否输出到控制台开关
                .setGlobalTag("lin")// 设置 log 全局标签
                .setLogHeadSwitch(true)// 设置 log 头信息开关
                .setLog2FileSwitch(false)// 打印 log 时是否存到文件的开关
                .setDir("")// 日志文件目录
                .setFilePrefix("")// 日志文件前缀
                .setBorderSwitch(true)// 输出日志是否带边框开关
                .setSingleTagSwitch(true)// 一条日志仅输出一条
                .setConsoleFilter(2)// log 的控制台过滤器，和 logcat 过滤器同理
                .setFileFilter(2)// log 文件过滤器，和 logcat 过滤器同理
                .setStackDeep(1)// log 栈深度
                .setStackOffset(0)// 设置栈偏移，比如二次封装的话就需要设置
                .setSaveDays(3);// 设置日志可保留天数
        // Logs the resulting config through the logger just configured, so it appears only when
        // the switches above allow output.
        ALog.d(aLogConfig.toString());
    }


    private class SafeHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    }
}
