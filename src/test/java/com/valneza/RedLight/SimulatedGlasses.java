package com.valneza.RedLight;

import android.app.Application;
import android.bluetooth.*;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.valneza.blecup.internal.BluetoothLeService;
import com.valneza.blecup.internal.GattUuids;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/**
 * Glasses near the phone over Robolectric's Bluetooth shadows (the phone gets BLE and the bound service).
 * A glass that is on advertises each second (byte 29: 0 free, 1 master, 2 slave) and answers as a glass
 * (role request, master/slave confirmations, flashes, network cleared), telling log what it does.
 */
public class SimulatedGlasses {

    private static class Glass { String address; int role; boolean on; BluetoothGatt gatt; }

    public final List<String> log = new ArrayList<>();
    private final Map<String, Glass> glasses = new LinkedHashMap<>();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public SimulatedGlasses(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        radio.post(new Runnable() {
            public void run() {
                for (Glass g : glasses.values()) {
                    byte[] record = new byte[62];
                    record[29] = (byte) g.role;
                    for (BluetoothAdapter.LeScanCallback c : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                        if (g.on) c.onLeScan(adapter.getRemoteDevice(g.address), -60, record);
                    }
                }
                radio.postDelayed(this, 1000);
            }
        });
    }

    /** "NAME ADDRESS": a glass is switched on; "off ADDRESS": it is switched off (its link drops). */
    public void glass(String args) {
        String name = args.substring(0, args.lastIndexOf(' ')), address = args.substring(args.lastIndexOf(' ') + 1);
        Glass g = glasses.computeIfAbsent(address, a -> new Glass());
        g.address = address;
        g.role = 0;
        g.on = !name.equals("off");
        if (!g.on && g.gatt != null) shadowOf(g.gatt).notifyDisconnection(address);
        if (!g.on) return;
        ShadowBluetoothDevice device = shadowOf(adapter.getRemoteDevice(address));
        device.setName(name);
        device.setGattConnectionInterceptor(gatt -> {
            if (!g.on) return; // no answer: the phone's attempt times out
            BluetoothGattService service = new BluetoothGattService(BluetoothLeService.notifyCharUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BluetoothLeService.notifyCharUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattUuids.clientConfigDescriptorUuid), BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.writeCharUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
                public boolean setValue(byte[] v) { // what the phone writes reaches the glass; its answer comes back
                    byte[] frame = v.clone();
                    radio.post(() -> {
                        byte[] reply = received(g, frame);
                        if (reply != null && notify.setValue(reply)) shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, reply);
                    });
                    return super.setValue(v);
                }
            });
            shadowOf(gatt).addDiscoverableService(service);
            g.gatt = gatt;
            radio.post(gatt::connect);
        });
    }

    private byte[] received(Glass g, byte[] frame) {
        if (frame[0] == 0x55) return new byte[] {0x55, 0x01, 0x01, 0x01, 0x58}; // the phone's address: which role?
        if (frame[2] == 0x01 || frame[2] == 0x02) { // the master command, or the slave frame with the master's address
            g.role = frame[2];
            log(g.address + " joins as " + (g.role == 1 ? "master" : "slave"));
            return frame[2] == 0x02 ? frame : BluetoothLeService.hexStringToBytes(String.format("62550106%02X", frame[5]) + g.address.replace(":", ""));
        }
        for (Glass other : glasses.values()) { // a flash, or the network cleared: its glasses leave and drop their links
            if (!other.on || other.role == 0) continue;
            log(other.address + (frame[2] == 0x20 ? " leaves" : " flashes"));
            if (frame[2] == 0x20) {
                other.role = 0;
                shadowOf(other.gatt).notifyDisconnection(other.address);
            }
        }
        return null;
    }

    private void log(String what) {
        log.add(what);
        System.out.println("  (glass " + what + ")");
    }
}
