/*
 * Stands in for the LWD 9000 device, reached over Bluetooth LE, which can't be had here. It works
 * through Robolectric's Bluetooth shadows: advertise() announces it to every running LE scan (and
 * again each second until a link is up), a GATT connection to its address is accepted and offers
 * the LWD serial service (or, for a device that is not an LWD, the battery service), and every
 * command the app writes is answered in 20-byte notifications posted on the main looper: W '!',
 * k the 132-byte calibration record, T5 the battery byte, f and 1 '0' until makeDrop() has been
 * called, then 'F' and the 4112-byte frame of that drop. Everything it sends is computed from the
 * public settings fields below. Used by the tests and the start command; compiled with the tests.
 */
package lwd9000.terratest.de.terratestlwd9000.sim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.CRC32;

import static org.robolectric.Shadows.shadowOf;

public class LwdDeviceStandIn {
    private static final int CHUNK = 20;          // notification payload at the default ATT MTU
    private static final int SAMPLES = 512;
    private static final double SAMPLE_MS = 0.125;
    private static final int DROP_START = 40;     // samples recorded before the force rises (5 ms)

    // Settings: the calibration record and the frames are computed from these.
    public String serialNumber = "LWD9000-0815";  // at most 12 characters
    public String calibrationDate = "24-03-15";   // yy-MM-dd
    public float[] forceCoefficients = {0f, 0f, 1f};
    public float[][] geoCoefficients = {{0f, 0f, 1f}, {0f, 0f, 1f}, {0f, 0f, 1f}};
    public int thresholdTrigger = 2500;
    public int thresholdPulse = 3;
    public float conversionFactorForce = 1f;      // N per digit
    public float conversionFactorGeo = 20f;       // (um/s) per digit
    public int forceOffset = 1200;
    public short[] geoOffsets = {14, -9, 6};
    public int firmwareVersion = 107;
    public int battery = 85;                      // percent
    public double pulseMs = 18;
    public boolean calibrationCorrupted;          // a bit of the record flips after its CRC is taken

    public final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic characteristic;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable advertising = this::advertise;
    private boolean linked;
    private byte[] frame;

    /**
     * @param lwdService false presents an ordinary BLE device without the LWD serial service
     */
    public LwdDeviceStandIn(String name, String address, boolean lwdService) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(UUID.fromString(lwdService ? "2456e1b9-26e2-8f83-e744-f34f01e9d701"
                : "0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(UUID.fromString(lwdService ? "2456e1b9-26e2-8f83-e744-f34f01e9d703"
                : "00002a19-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Announces the device to every running LE scan now, and each second until it is connected. */
    public void advertise() {
        main.removeCallbacks(advertising);
        if (linked) return;
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()))
            callback.onLeScan(device, -60, new byte[0]);
        main.postDelayed(advertising, 1000);
    }

    /**
     * Records a drop: a half-sine force pulse of forceKN and pulseMs, and per geophone a deflection
     * bowl of the given peak (mm) in phase with it. The next f or 1 is answered with its frame.
     */
    public void makeDrop(double forceKN, double... deflectionsMm) {
        int n = (int) Math.round(pulseMs / SAMPLE_MS);
        double mmPerDigit = conversionFactorGeo / 1000 * SAMPLE_MS / 1000;   // displacement of one velocity digit over one sample
        ByteBuffer b = ByteBuffer.allocate(1 + 4112).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'F').putShort((short) 0x12).putShort((short) SAMPLES).putShort((short) forceOffset);
        for (short offset : geoOffsets) b.putShort(offset);
        long[] sum = new long[3];
        for (int i = 0; i < SAMPLES; i++) {
            double shape = i > DROP_START && i < DROP_START + n ? Math.sin(Math.PI * (i - DROP_START) / n) : 0;
            b.putShort((short) (forceOffset + Math.round(invert(forceCoefficients, forceKN * 1000 * shape) / conversionFactorForce)));
            // velocity digits whose running sum follows the displacement, so the app's integral gives it back
            for (int g = 0; g < 3; g++) {
                double mm = g < deflectionsMm.length ? invert(geoCoefficients[g], deflectionsMm[g] * shape) : 0;
                long digits = Math.round(mm / mmPerDigit) - sum[g];
                sum[g] += digits;
                b.putShort((short) (geoOffsets[g] + digits));
            }
        }
        b.putInt(crc(b.array(), 1, 4108));
        frame = b.array();
    }

    /** Solves (k0*x*x + k1*x + k2)*x = y, the calibration cubic the app applies to a raw peak. */
    private static double invert(float[] k, double y) {
        double x = y / k[2];
        for (int i = 0; i < 20; i++) x -= ((k[0] * x * x + k[1] * x + k[2]) * x - y) / (3 * k[0] * x * x + 2 * k[1] * x + k[2]);
        return x;
    }

    private static int crc(byte[] bytes, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(bytes, offset, length);
        return (int) crc.getValue();
    }

    private byte[] calibrationRecord() {
        ByteBuffer b = ByteBuffer.allocate(132).order(ByteOrder.LITTLE_ENDIAN);
        for (float k : forceCoefficients) b.putFloat(k);
        for (float[] geo : geoCoefficients) for (float k : geo) b.putFloat(k);
        b.putInt(thresholdTrigger).putInt(thresholdPulse).putFloat(conversionFactorForce).putFloat(conversionFactorGeo);
        b.put(Arrays.copyOf(serialNumber.getBytes(), 12));
        b.position(112);   // the ids of the force sensor and geophones stay blank
        b.put(Arrays.copyOf(calibrationDate.getBytes(), 10));
        b.position(124);
        b.putInt(firmwareVersion);
        b.putInt(crc(b.array(), 0, 128));
        if (calibrationCorrupted) b.put(0, (byte) (b.get(0) ^ 1));
        return b.array();
    }

    // A new GATT connection: offer the service and listen to what the app writes.
    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                answer(g, app, new String(c.getValue()));
            }
        });
        linked = true;
        main.removeCallbacks(advertising);
        main.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    private void answer(BluetoothGatt gatt, BluetoothGattCallback app, String command) {
        if (command.equals("W")) send(gatt, app, new byte[]{'!'});
        else if (command.equals("k")) send(gatt, app, calibrationRecord());
        else if (command.equals("T5")) send(gatt, app, new byte[]{(byte) battery});
        else if (command.equals("f") || command.equals("1")) {
            send(gatt, app, frame != null ? frame : new byte[]{'0'});
            frame = null;
        }
    }

    // Notifications in order; a chunk is cut short rather than start with '!', which the app
    // takes for a keep-alive reply.
    private void send(final BluetoothGatt gatt, final BluetoothGattCallback app, byte[] data) {
        for (int i = 0, n; i < data.length; i += n) {
            n = Math.min(CHUNK, data.length - i);
            while (n > 1 && i + n < data.length && data[i + n] == '!') n--;
            final byte[] chunk = Arrays.copyOfRange(data, i, i + n);
            main.post(() -> {
                characteristic.setValue(chunk);
                app.onCharacteristicChanged(gatt, characteristic, chunk);
            });
        }
    }
}
