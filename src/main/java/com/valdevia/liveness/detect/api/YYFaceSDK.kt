/*
 * Entry point for liveness detection. init stores the report implementation and the debug switch.
 * startDetect resets the shared detection state, then starts LivenessActivity with the parsed
 * config and a receiver that delivers the outcome on the main thread. That receiver reads
 * reportAbility when a result arrives.
 */
package com.valdevia.liveness.detect.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.annotation.Keep
import com.valdevia.face.yy.inter.IReportAbility
import com.valdevia.liveness.detect.FaceDebugger
import com.valdevia.liveness.detect.ui.LivenessActivity
import kotlin.jvm.JvmOverloads
import unnamed.ConfigHolder
import unnamed.DetectLogger
import unnamed.DetectRuntime
import unnamed.LivenessImageUtils

@Keep
object YYFaceSDK {
    var reportAbility: IReportAbility? = null

    @JvmOverloads
    fun init(context: Context, reportImpl: IReportAbility?, isDebug: Boolean = false){
        FaceDebugger.setDebug(isDebug)
        reportAbility = reportImpl
    }

    @Keep
    fun startDetect(context: Context, jsonConfig: String? = null, callback: (LivenessResult?) -> Unit) {
        // 全局
        ConfigHolder.appContext = context.applicationContext

        // 上报sessionId
        val sessionId =System.currentTimeMillis().toString()
        // Current time in milliseconds as text, so two calls within the same millisecond share an
        // id.
        ConfigHolder.sessionId = sessionId

        // 重置检测状态并准备缓存目录
        DetectRuntime.resetSession(context.applicationContext)
        DetectRuntime.prepare()
        DetectRuntime.start()
        
        if (LivenessImageUtils.isImageReportEnabled()) {
            DetectRuntime.log("-> startDetect input json config:$jsonConfig")
        }

        // 解析配置
        val detectConfig = LivenessImageUtils.parseDetectConfig(jsonConfig)

        try {
            // 1. 创建ResultReceiver，注意构造器参数为自定义的Handler
            val mainHandler = android.os.Handler(Looper.getMainLooper())
            val receiver = DetectResultReceiver(callback, mainHandler)

            // 2. 启动活跃检测Activity
            val intent = Intent(context, LivenessActivity::class.java).apply {
                putExtra("input_detect_config", detectConfig)
                putExtra("detect_result_receiver", receiver)

                // A non-Activity context has no task to join, so the activity must be started in a
                // new task.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        } catch (e: Throwable) {
            // If building the receiver or intent, or starting the activity, throws, the callback
            // gets code 41013 at once on the calling thread, and no report is sent.
            callback.invoke(LivenessResult(
                code = 41013, // 通用初始化错误
                msg = "初始化 SDK 异常"
            ))
            DetectLogger.logError(null, null, e)
        }
    }
}
