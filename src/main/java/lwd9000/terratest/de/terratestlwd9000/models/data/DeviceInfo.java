/*
 * Basic device description: a head type code, a serial number, the mCount value, and a device id
 * from which a software release string is derived.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

public class DeviceInfo {

    /**
     * Head type codes; a new object starts with HEAD_TYPE_10KG.
     */
    public static final int HEAD_TYPE_10KG = 0;
    public static final int HEAD_TYPE_15KG = 1;
    public static final int HEAD_TYPE_15KG_MGF = 2;

    private int headType = HEAD_TYPE_10KG;
    private String serialNumber;
    private long mCount;
    private String deviceId;

    public DeviceInfo() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getmCount() {
        return mCount;
    }

    public void setmCount(long mCount) {
        this.mCount = mCount;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Only an 11-character id yields a release: its last four characters are read as hex and
     * divided by 100, so an id ending "01F4" gives 500 and "5.0". Any other length gives "".
     * Non-hex final characters make Long.parseLong throw NumberFormatException, which toString
     * also hits.
     */
    public String getSoftwareRelease() {
        String relId = "";
        if (deviceId != null && deviceId.length() == 11)
            relId = String.valueOf((double) Long.parseLong(deviceId.substring(7), 16) / 100);

        return relId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "HeadType: " + headType + "\nSN: " + serialNumber + "\nCount: " + mCount + "\nDeviceId: " + deviceId + "\nRelease: " + getSoftwareRelease() + "\n";
    }
}
