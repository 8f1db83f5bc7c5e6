/*
 * Keeps the Bluetooth LE devices passed to addDevice in the order they arrive and skips any whose
 * hardware address is already listed. Each device is shown as a two-line row, with its name above
 * its address. Only addDevice changes the list, and it refreshes the view; the other methods read
 * the same list by position.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*
Adapter listing the devices found by the Bluetooth LE scan, each once
 */
public class BluetoothLeAdapter extends BaseAdapter {

    private final List<BluetoothDevice> devices = new ArrayList<>();

    /**
     * The loop compares addresses one stored device at a time. A repeated scan result for a known
     * address returns before notifyDataSetChanged, so the list is not redrawn.
     */
    public void addDevice(BluetoothDevice device) {
        for (BluetoothDevice d : devices) {
            if (d.getAddress().equals(device.getAddress())) return;
        }
        devices.add(device);
        notifyDataSetChanged();
    }

    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        BluetoothDevice device = devices.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(device.getAddress());
        return row;
    }
}
