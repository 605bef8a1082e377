package com.ixdevan.module.business.speech;

public interface IFlytekListener {

    /**
     * 科大讯飞sdk语音播放完成回调
     * @param text 播放完成的文字
     */
    void notifyMessage(final String text);

    /**
     * 科大讯飞sdk语音合成错误回调
     * @param code 错误码
     */
    void notifyError(int code);

}
