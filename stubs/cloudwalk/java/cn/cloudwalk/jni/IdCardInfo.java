// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk.jni;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The card image the camera screen took, as JPEG bytes.
 */
public class IdCardInfo implements Parcelable {

    private byte[] jpgdata;

    public IdCardInfo(byte[] jpgdata) {
        this.jpgdata = jpgdata;
    }

    public byte[] getJpgdata() {
        return jpgdata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(jpgdata);
    }

    public static final Creator<IdCardInfo> CREATOR = new Creator<IdCardInfo>() {
        @Override
        public IdCardInfo createFromParcel(Parcel in) {
            return new IdCardInfo(in.createByteArray());
        }

        @Override
        public IdCardInfo[] newArray(int size) {
            return new IdCardInfo[size];
        }
    };
}
