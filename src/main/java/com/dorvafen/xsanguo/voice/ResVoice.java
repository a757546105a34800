/*
 * Voice resource setup; init currently writes one log line.
 */
package com.dorvafen.xsanguo.voice;

import android.util.Log;

/**
 * 游戏语音资源
 */
public class ResVoice {

    public static void init() {
        Log.d("ResVoice", "init");
    }
}
