/*
 * Callback that receives a recorded voice file's path and its duration.
 */
package com.talrivan.newaction.legacy.interfaces;

/**
 * Receives a finished voice recording: the file and its length in seconds.
 */
public interface VoiceSend {
    void sendVoiceMessage(String filePath, int time);
}
