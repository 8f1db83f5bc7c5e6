/*
 * Holds one 132-byte calibration record, which ends in a CRC32. The record carries three-value
 * force and geo coefficient sets, trigger and pulse thresholds, conversion factors, fixed-width ID
 * and date text, and a firmware version. The byte-array constructor decodes a received record and
 * checks its CRC. getBytes encodes the fields back, computing and storing the CRC as it goes, and
 * getCRC reads that value out of a fresh encoding. Both directions walk the fields in the same
 * order. The byte-array constructor always reads little-endian, because the byteOrder initialiser
 * runs before the constructor body.
 */
package lwd9000.terratest.de.terratestlwd9000.module;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class CalibrationData {

    /**
     * Only getBytes and getCRC follow a changed order; a record decoded earlier keeps the values
     * it read as little-endian.
     */
    private ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    /**
     * Offsets follow from that sum: float triples at 0–47, thresholds and factors at 48–63, the
     * four IDs at 64–111, date at 112–121, padding at 122–123, firmware at 124–127 and the CRC at
     * 128–131.
     */
    public static final int DATA_SIZE = 132; //4*3 floats + 4*4byte + 12 + 12 + 12 + 12 + 10 + 2 + 4 + 4

    public float[] force = new float[3];
    public float[] geo0 = new float[3];
    public float[] geo1 = new float[3];
    public float[] geo2 = new float[3];
    public int threshold_trigger;
    public int threshold_pulse;
    public float conversion_factor_force;
    public float conversion_factor_geo;
    public byte[] device_id = new byte[12];
    public byte[] force_id = new byte[12];
    public byte[] geo1_id = new byte[12];
    public byte[] geo2_id = new byte[12];
    public byte[] date = new byte[10];
    /**
     * Two padding bytes between the date and the firmware version. A decoded record carries them
     * through to getBytes unchanged; the 14-argument constructor leaves them zero.
     */
    private byte[] dummy = new byte[2];
    public int firmware_version;

    /**
     * Not part of the 132-byte layout; only setBattery changes it.
     */
    private int battery_value;
    /**
     * Unsigned CRC32 value kept in a long, set by decoding or by getBytes. The 14-argument
     * constructor leaves it 0 until getBytes runs.
     */
    long crc;

    /**
     * Takes the geo triples as geo1, geo2 and geo3 and stores them in geo0, geo1 and geo2. The
     * float arrays are kept by reference, so later writes through the caller's arrays show up
     * here. A null array throws NullPointerException at the size check.
     */
    CalibrationData(float[] force, float[] geo1, float[] geo2, float[] geo3, int threshold_trigger, int threshold_pulse, float conversion_factor_force, float conversion_factor_geo, byte[] device_id, byte[] force_id, byte[] geo1_id, byte[] geo2_id, byte[] date, int firmware_version) throws Exception {
        if (force.length != 3 || geo1.length != 3 || geo2.length != 3 || geo3.length != 3)
            throw new Exception("wrong float array size");
        this.force = force;
        this.geo0 = geo1;
        this.geo1 = geo2;
        this.geo2 = geo3;
        this.threshold_trigger = threshold_trigger;
        this.threshold_pulse = threshold_pulse;
        this.conversion_factor_force = conversion_factor_force;
        this.conversion_factor_geo = conversion_factor_geo;
        // Pads with NULs, then cuts to 12 characters, so "AB" becomes "AB" plus ten NULs. ISO-8859-1
        // maps each byte to one character and back, so the byte length stays 12.
        this.device_id = (new String(device_id, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 12).getBytes(StandardCharsets.ISO_8859_1);
        this.force_id = (new String(force_id, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 12).getBytes(StandardCharsets.ISO_8859_1);
        this.geo1_id = (new String(geo1_id, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 12).getBytes(StandardCharsets.ISO_8859_1);
        this.geo2_id = (new String(geo2_id, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 12).getBytes(StandardCharsets.ISO_8859_1);
        // The date is padded the same way but cut to 10 bytes, so a 12-byte input loses its last
        // two bytes.
        this.date = (new String(date, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 10).getBytes(StandardCharsets.ISO_8859_1);
        this.firmware_version = firmware_version;
    }

    CalibrationData(byte[] bytes) throws Exception {
        // Checked first so the fixed sequence of reads below can neither run past the end nor
        // leave bytes unread.
        if (bytes.length != DATA_SIZE) {
            throw new Exception("Wrong size");
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(byteOrder);

        for (int i = 0; i < force.length; i++) {
            force[i] = buffer.getFloat();
        }
        for (int i = 0; i < geo0.length; i++) {
            geo0[i] = buffer.getFloat();
        }
        for (int i = 0; i < geo1.length; i++) {
            geo1[i] = buffer.getFloat();
        }
        for (int i = 0; i < geo2.length; i++) {
            geo2[i] = buffer.getFloat();
        }
        threshold_trigger = buffer.getInt();
        threshold_pulse = buffer.getInt();
        conversion_factor_force = buffer.getFloat();
        conversion_factor_geo = buffer.getFloat();

        buffer.get(device_id, 0, device_id.length);

        buffer.get(this.force_id, 0, this.force_id.length);
        buffer.get(this.geo1_id, 0, this.geo1_id.length);
        buffer.get(this.geo2_id, 0, this.geo2_id.length);
        buffer.get(this.date, 0, this.date.length);
        buffer.get(this.dummy, 0, this.dummy.length);

        this.firmware_version = buffer.getInt();
        // The CRC is read as a signed int and masked to its unsigned value. Stored bytes FF FF FF
        // FF thus become 4294967295 rather than -1, matching what CRC32.getValue returns.
        this.crc = buffer.getInt() & 0xFFFFFFFFl;

        this.device_id = (new String(this.device_id, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 12).getBytes(StandardCharsets.ISO_8859_1);
        this.force_id = (new String(this.force_id, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 12).getBytes(StandardCharsets.ISO_8859_1);
        this.geo1_id = (new String(this.geo1_id, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 12).getBytes(StandardCharsets.ISO_8859_1);
        this.geo2_id = (new String(this.geo2_id, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 12).getBytes(StandardCharsets.ISO_8859_1);
        this.date = (new String(this.date, StandardCharsets.ISO_8859_1) + "\0\0\0\0\0\0\0\0\0\0\0\0").substring(0, 10).getBytes(StandardCharsets.ISO_8859_1);

        CRC32 crc = new CRC32();
        // The checksum covers the first 128 bytes, everything before the stored CRC. On a mismatch
        // the exception comes after all fields are filled, but no object is returned.
        crc.update(bytes, 0, bytes.length - 4);
        if (crc.getValue() != this.crc) {
            throw new Exception("Wrong CRC");
        }
    }

    public ByteOrder getByteOrder() {
        return byteOrder;
    }

    public float[] getGeo0() {
        return geo0;
    }

    public float[] getGeo1() {
        return geo1;
    }

    public float[] getGeo2() {
        return geo2;
    }

    public int getThreshold_trigger() {
        return threshold_trigger;
    }

    public int getThreshold_pulse() {
        return threshold_pulse;
    }

    public float getConversion_factor_force() {
        return conversion_factor_force;
    }

    public float getConversion_factor_geo() {
        return conversion_factor_geo;
    }

    public byte[] getDevice_id() {
        return device_id;
    }

    public byte[] getForce_id() {
        return force_id;
    }

    public byte[] getGeo1_id() {
        return geo1_id;
    }

    public byte[] getGeo2_id() {
        return geo2_id;
    }

    public String getDate() {
        // Uses only the first 8 of the 10 date bytes, decoded with the platform default charset.
        return new String(this.date, 0, 8);
    }

    public String getDeviceID() {
        // Trimmed as in toString(), so the NUL padding of the 12-byte field is dropped.
        return new String(device_id).trim();
    }

    public void setBattery(int battery_value) {
        this.battery_value = battery_value;
    }

    public int getBattery() {
        return this.battery_value;
    }

    public float[] getForce() {
        return force;
    }

    @Override
    public String toString() {
        // threshold_trigger is divided by 1000.0 and printed with one decimal as kN, so 7500 shows
        // as 7.5. %% prints a literal percent sign after threshold_pulse. IDs and the date are
        // trimmed so their NUL padding does not show.
        return String.format("force_a = %4.4f%nforce_b = %4.4f%nforce_c = %4.4f%n%n" +
                        "geo0_a = %4.4f%ngeo0_b = %4.4f%ngeo0_c = %4.4f%n" +
                        "geo1_a = %4.4f%ngeo1_b = %4.4f%ngeo1_c = %4.4f%n" +
                        "geo2_a = %4.4f%ngeo2_b = %4.4f%ngeo2_c = %4.4f%n%n" +
                        "threshold_trigger = %.1f [kN]%nthreshold_pulse = %d [%%]%n" +
                        "conversion_factor_force = %4.5f[N/digit]%nconversion_factor_geo=%4.4f" +
                        "(um/s)/digit%n" +
                        "%ndevice_id = '%s'%nforce_id = '%s'%ngeo1_id = '%s'%ngeo2_id = '%s'%n" +
                        "date = '%s'%n" +
                        "%nfirmware_version = %d",
                force[0], force[1], force[2],
                geo0[0], geo0[1], geo0[2],
                geo1[0], geo1[1], geo1[2],
                geo2[0], geo2[1], geo2[2],
                threshold_trigger / 1000.0, threshold_pulse, conversion_factor_force, conversion_factor_geo,
                new String(device_id).trim(), new String(force_id).trim(), new String(geo1_id).trim(),
                new String(geo2_id).trim(), new String(date).trim(), firmware_version);
    }

    public byte[] getBytes() {
        // Fields go in exactly the order the byte-array constructor reads them, using the current
        // byteOrder.
        ByteBuffer byteBuffer = ByteBuffer.allocate(DATA_SIZE);
        byteBuffer.order(byteOrder);

        for (int i = 0; i < force.length; i++) {
            byteBuffer.putFloat(force[i]);
        }
        for (int i = 0; i < geo0.length; i++) {
            byteBuffer.putFloat(geo0[i]);
        }
        for (int i = 0; i < geo1.length; i++) {
            byteBuffer.putFloat(geo1[i]);
        }
        for (int i = 0; i < geo2.length; i++) {
            byteBuffer.putFloat(geo2[i]);
        }
        byteBuffer.putInt(threshold_trigger);
        byteBuffer.putInt(threshold_pulse);
        byteBuffer.putFloat(conversion_factor_force);
        byteBuffer.putFloat(conversion_factor_geo);
        byteBuffer.put(device_id, 0, device_id.length);
        byteBuffer.put(force_id, 0, force_id.length);
        byteBuffer.put(geo1_id, 0, geo1_id.length);
        byteBuffer.put(geo2_id, 0, geo2_id.length);
        byteBuffer.put(date, 0, date.length);
        byteBuffer.put(dummy, 0, dummy.length);
        byteBuffer.putInt(firmware_version);
        // pos is 128 here, the start of the CRC slot, which still holds the zeros from allocate.
        int pos = byteBuffer.position();

        // Copies the whole buffer so the CRC can be computed over a plain array.
        byte[] backing = new byte[byteBuffer.capacity()];
        ((Buffer) byteBuffer).position(0);
        byteBuffer.get(backing);

        // CRC over everything except the trailing 4 CRC bytes
        CRC32 crc = new CRC32();
        crc.update(backing, 0, backing.length - 4);
        // Also stores the CRC in the field, so every getBytes call refreshes crc as a side effect.
        this.crc = crc.getValue();

        ((Buffer) byteBuffer).position(pos);
        // Writes the low 32 bits of the CRC into the slot at pos in byteOrder. The int cast keeps
        // those bits even above Integer.MAX_VALUE: 4294967295 is written as -1 and reads back as
        // 4294967295 through the unsigned mask.
        byteBuffer.putInt((int) (this.crc & 0xFFFFFFFF));

        ((Buffer) byteBuffer).position(0);
        // Copies a second time so the returned array includes the CRC just written.
        byteBuffer.get(backing);

        return backing;
    }

    public void setByteOrder(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    public long getCRC() {
        // Encodes the record anew, which also refreshes the crc field. It then reads the trailing
        // four bytes in the same byte order, masked to an unsigned value.
        byte[] bytes = this.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(DATA_SIZE);
        byteBuffer.order(this.byteOrder);
        byteBuffer.put(bytes);
        ((Buffer) byteBuffer).position(bytes.length - 4);
        return byteBuffer.getInt() & 0xFFFFFFFFl;
    }

    public static int getDataSize() {
        return DATA_SIZE;
    }
}
