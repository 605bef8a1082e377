/*
 * Uploads one local file to the server as a multipart form POST. uploadFile builds a Retrofit
 * service on every call and assembles the full upload URL with its query parameters. It then gets
 * the multipart body from buildFormBody and subscribes the caller's helper through
 * SubscribeHelper's ioToMain and handleResponse.
 */
package com.torretro.dazhongcx.newApi;

import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;

import io.reactivex.Flowable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class FileUploadApi {

    interface Api {
        @POST
        Flowable<BaseResponse> upload(@Url String url, @Body RequestBody file);

    }

    /**
     * 文件上传
     */
    public void uploadFile(String cid,String phone,String path, RxJavaSubscribeHelper<BaseResponse> subscribeHelper) {
        Api accountApi = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost(), true);
        // The full URL is passed through @Url, so it replaces the service's base URL. cid and
        // phone are joined in without URL encoding, so they must hold only characters that are
        // valid in a query string.
        final String realUrl = HttpHostHelper.getServerHost() + "dzcx_cz/m/file/upload?fileName=" + cid + "&busName=czgpszip&phone=" + phone;
        RequestBody requestBody = buildFormBody(path);
        accountApi.upload(realUrl, requestBody)
                .compose(SubscribeHelper.<BaseResponse>ioToMain())
                .compose(SubscribeHelper.<BaseResponse>handleResponse())
                .subscribe(subscribeHelper);
    }



    private RequestBody buildFormBody(String filePath) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        File file = new File(filePath);
        // OkHttp reads the file only when the body is written, so a missing path fails during the
        // request rather than here.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        return builder.build();
    }
}
