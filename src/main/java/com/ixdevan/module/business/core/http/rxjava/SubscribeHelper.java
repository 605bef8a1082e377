/*
 * Supplies FlowableTransformers for request pipelines. ioToMain moves subscription work to the IO
 * scheduler and delivery to the Android main thread. handleResponse turns unsuccessful IResponse
 * payloads into ServerException errors. justFlowable wraps one value as a single-item Flowable,
 * which re-emits accepted items inside that flatMap.
 */
package com.ixdevan.module.business.core.http.rxjava;

import com.ixdevan.module.base.IResponse;
import com.ixdevan.module.business.core.http.exception.ServerException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Scheduler助手类。
 */

public class SubscribeHelper {

    public static <T> FlowableTransformer<T, T> ioToMain() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {

                return upstream.subscribeOn(Schedulers.io()) // 在后台线程上执行
                        .observeOn(AndroidSchedulers.mainThread());// 表示后续Observer工作在主线程上
            }
        };
    }

    /**
     * 执行服务器端定义的业务逻辑。
     * 接口返回失败时，转为ServerException。
     *
     * @param <T>
     * @return
     */
    public static <T> FlowableTransformer<T, T> handleResponse() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // Each item is checked on its own; an error Flowable ends the whole stream through
                // onError, so items after a failed response are not delivered.
                return upstream.flatMap(new Function<T, Flowable<T>>() {
                    @Override
                    public Flowable<T> apply(T t) {
                        try {
                            //服务器定义的业务逻辑，错误过滤
                            if (t instanceof IResponse) {
                                if (((IResponse) t).isSuccess()) {
                                    return justFlowable(t);
                                } else {
                                    //表示服务器处理数值错误
                                    return Flowable.error(new ServerException(((IResponse) t).getResStatus(), ((IResponse) t).getMessage(), t));
                                }
                            } else {
                                return justFlowable(t);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Flowable.error(e);
                        }
                    }
                });


            }
        };
    }

    public static <T> Flowable<T> justFlowable(final T t) {
        // Emits t and then completes on each subscription; BUFFER holds that one item until the
        // subscriber has requested.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                try {
                    emitter.onNext(t);
                    emitter.onComplete();
                } catch (Exception e) {
                    throw new Exception(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }


}
