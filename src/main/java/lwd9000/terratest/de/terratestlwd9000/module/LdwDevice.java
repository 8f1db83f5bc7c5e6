/*
 * Describes a supported BLE measurement device. The DeviceType enum maps type names to values, and
 * the static tables map service and characteristic UUIDs to those names.
 * getDeviceTypeByServiceUuid uses them to turn a scanned service UUID into a DeviceType. Instances
 * carry that type plus fixed sizes for calibration data and graph values.
 */
package lwd9000.terratest.de.terratestlwd9000.module;

import java.util.HashMap;

/**
 * Contains information about a specific Bluetooth LE device.
 */

public class LdwDevice {

    static final String UUID_SERVICE_RN4020 = "00035b03-58e6-07dd-021a-08123a000300";
    static final String UUID_CHARACTERISTIC_RN4020 = "00035b03-58e6-07dd-021a-08123a000301";

    static final String UUID_SERVICE_SERIAL_PORT_UBLOX = "2456e1b9-26e2-8f83-e744-f34f01e9d701";
    static final String UUID_CHARACTERISTIC_SERIAL_PORT_UBLOX = "2456e1b9-26e2-8f83-e744-f34f01e9d703";

    public LdwDevice() {
    }

    public LdwDevice(DeviceType dt) {
        this.mDeviceType = dt;
    }

    public enum DeviceType {
        Unknown("Unknown"),
        LDW9000("LDW9000");
        private String value;

        public String getValue() {
            return value;
        }

        private DeviceType(String value) {
            this.value = value;
        }

        public static DeviceType toDeviceType(final String value) {
            try {
                // valueOf is case-sensitive and throws for unknown names or null. So "LDW9000"
                // yields LDW9000, while "ldw9000" or null yields Unknown.
                return DeviceType.valueOf(value);
            } catch (Exception exc) {
                return DeviceType.Unknown;
            }
        }


        /*
         * Retrieves the proper DeviceType according to the BLE device service UUID.
         */
        static final DeviceType getDeviceTypeByServiceUuid(String uuid) {
            // Matches ignoring case, so a UUID reported in upper case still finds its entry. The
            // stored name is then turned back into an enum value, and no match gives Unknown.
            HashMap<String, String> serviceUuids = LdwDevice.getServiceUuids();
            for (String serviceUuid : serviceUuids.keySet()) {
                if (serviceUuid.equalsIgnoreCase(uuid)) {
                    return toDeviceType(serviceUuids.get(serviceUuid));
                }
            }
            return DeviceType.Unknown;
        }
    }

    private DeviceType mDeviceType = DeviceType.Unknown;

    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    /*
     * Retrieve UUIDs of all supported services.
     */
    public static final HashMap<String, String> getServiceUuids() {
        // A new map is built on each call, so a caller may change it without affecting later
        // lookups. The value is the enum name "LDW9000".
        HashMap<String, String> uuids = new HashMap<>();
        uuids.put(UUID_SERVICE_SERIAL_PORT_UBLOX, DeviceType.LDW9000.toString());
        return uuids;
    }

    /*
     * Retrieve UUIDs of all supported characteristics.
     */
    public static final HashMap<String, String> getCharacteristicUuids() {
        HashMap<String, String> uuids = new HashMap<>();
        uuids.put(UUID_CHARACTERISTIC_SERIAL_PORT_UBLOX, DeviceType.LDW9000.toString());
        return uuids;
    }

    public int getCalibrationDataSize() {
        // Returns 100 whatever the device type.
        return 100;
    }

    public int getGraphValuesNum() {
        return 512;
    }

    public int getNumberOfDataPoints() {
        // Eight entries per graph value plus 16 more: 512 × 8 + 16 = 4112.
        return getGraphValuesNum() * 8 + 16;
    }
}
