// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk.libproject.callback;

/**
 * Receives what the liveness screen captured.
 */
public interface FrontLiveCallback {

    void onFrontLivessFinished(byte[] data, String type, byte[] dataGif, String typeGif, byte[] fundus, boolean isAttack);
}
