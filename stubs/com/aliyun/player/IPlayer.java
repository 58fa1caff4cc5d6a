// Stand-in for the Aliyun player SDK's IPlayer (com.aliyun.player): only its listener interfaces.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnSeiDataListener {
        void onSeiData(int type, byte[] data);
    }
}
