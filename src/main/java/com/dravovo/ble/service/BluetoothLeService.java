package com.dravovo.ble.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.ble.config.BleConfig;
import app.ble.request.GattRequest;
import bluetooth.BluetoothHelper;
import prefs.SettingsStore;

import com.dravovo.common.receiver.NotificationClickReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Used for processing all Bluetooth-related requests.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {

    public static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Whether the execution of the previous request succeeded.
     */
    public static boolean lastOperationSucceeded = false;

    /**
     * Singleton instance.
     */
    public static BluetoothLeService instance = null;

    /**
     * Flag used to indicate that this service can execute incoming requests.
     */
    public static boolean serviceRunning = false;

    /**
     * BLE Adapter used for interacting with Bluetooth module.
     */
    public BluetoothAdapter bluetoothAdapter;

    /**
     * A handler used to implement request timeout.
     */
    public Handler timeoutHandler;

    /**
     * Map of gatt objects.
     */
    public final Map<String, BluetoothGatt> gattMap = new HashMap<>();

    /**
     * List of all requests pending to be processed. The first request from the top of the list
     * should be served first.
     */
    public final List<GattRequest> requestQueue = new ArrayList<>();

    /**
     * The request that is currently being processed.
     * Used to check whether the message response is handled properly.
     */
    public GattRequest currentRequest = null;

    /**
     * Whether new requests may be added to the queue.
     */
    public boolean requestsEnabled = true;

    /**
     * Request timeout runnable, which will be called when the request times out.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            String address;

            GattRequest request = currentRequest;
            // The request may already have been finished and cleared before the timeout fires.
            if (request == null) {
                return;
            }
            if (request.type == null || TextUtils.isEmpty(request.address)) {
                return;
            }
            Log.d(TAG, "startTimeoutThread，请求类型：" + request.type + " 超时[timeout]");

            GattRequest.BleCommandType type = request.type;
            address = request.address;
            // A timed-out connect or discovery tears the link down so a later CONNECT_GATT starts
            // from a fresh gatt object.
            if (type == GattRequest.BleCommandType.CONNECT_GATT || type == GattRequest.BleCommandType.DISCOVER_SERVICE) {
                disconnectGatt(address);
                closeGatt(address);
            }

            broadcastRequestFailed(address, type, GattRequest.FailureReason.TIMEOUT);
            resetAndProcessNext();
        }
    };

    /**
     * Broadcasts an intent to indicate whether a bluetooth operation succeeded or not.
     *
     * @param action  Operation and status information.
     * @param address MAC address of the related device.
     * @param status  Additional status number.
     */
    public static void broadcastGattStatus(BluetoothLeService service, final String action, String address, int status) {
        final Intent intent = new Intent(action);
        // Status travels as a String, not an int.
        intent.putExtra("status", String.valueOf(status));
        intent.putExtra("com.dravovo.bluetooth.le.EXTRA_ADDR", address);
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }

    /**
     * Broadcasts an intent to indicate a change in characteristic value.
     *
     * @param action         local action.
     * @param device         reference to the device that reported the data.
     * @param characteristic characteristic which value changed.
     */
    public static void broadcastCharacteristicData(BluetoothLeService service, final String action, BluetoothDevice device,
                                                   BluetoothGattCharacteristic characteristic) {
        if (device != null) {
            final String address = device.getAddress();
            final String deviceName = device.getName();
            final Intent intent = new Intent(action);
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    // Each byte is written as a signed decimal plus a space, e.g. 0xC8 becomes
                    // "-56 ".
                    stringBuilder.append(String.format(Locale.CHINA, "%d ", byteChar));
                }
                // Only this UUID from a device whose name starts with "TBJK" gets the decoded
                // integer; all other data keeps the byte list.
                if (characteristic.getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb") && !TextUtils.isEmpty(deviceName) && deviceName.startsWith("TBJK")) {
                    // Two bytes, little endian: low byte unsigned, high byte signed
                    int value = (data[0] & 0xFF) + (data[1] * 0x100);
                    intent.putExtra("com.dravovo.bluetooth.le.EXTRA_DATA", String.valueOf(value));
                } else {
                    intent.putExtra("com.dravovo.bluetooth.le.EXTRA_DATA", stringBuilder.toString());
                }
                intent.putExtra("CHARACTERISTIC_UUID", characteristic.getUuid().toString());
            }
            intent.putExtra("com.dravovo.bluetooth.le.EXTRA_ADDR", address);
            intent.setPackage(service.getPackageName());
            service.sendBroadcast(intent);
        }
    }

    /**
     * Adds a request to the queue; requests are processed serially.
     */
    public void addRequest(GattRequest request) {
        Log.d(TAG, "addBleRequest()，添加一个BLE请求：" + request.type);

        // While disabled, requests are dropped without notice; the log line above still records
        // them.
        if (!requestsEnabled)
            return;

        synchronized (requestQueue) {
            requestQueue.add(request);
            // A size of one means the queue was empty, so a worker is started; otherwise the
            // running request's completion pulls the next one through resetAndProcessNext.
            if (requestQueue.size() == 1) {      // Queue was empty before; processNextRequest() will process request if currentRequest is null.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        processNextRequest();
                    }
                }, "th-ble").start();
            }
        }
    }

    /**
     * <pre>
     * 清除所有请求，新增一条请求任务,开始执行请求。
     * </pre>
     *
     * @param request    请求对象
     * @param clearQueue 是否清空请求任务
     */
    public void addRequestAndClear(GattRequest request, boolean clearQueue) {
        Log.d(TAG, "addBleRequest()，清空之前的请求任务，添加一个BLE请求：" + request.type);
        if (!requestsEnabled)
            return;

        synchronized (requestQueue) {
            if (clearQueue) {
                requestQueue.clear();
            }
            requestQueue.add(request);
            // Processing starts directly only when nothing is current; otherwise the new request
            // waits for the current one to finish.
            if (requestQueue.size() == 1 && currentRequest == null) {      // Queue was empty before and nothing is being processed.
                resetAndProcessNext();
            }
        }
    }

    /**
     * Broadcasts an intent to announce that a request has failed.
     */
    public final void broadcastRequestFailed(String address, GattRequest.BleCommandType request, GattRequest.FailureReason reason) {
        final Intent intent = new Intent("com.dravovo.bluetooth.le.ACTION_REQUEST_FAILED");
        intent.putExtra("com.dravovo.bluetooth.le.REQUEST", request.name());
        // The reason travels as an ordinal, so receivers depend on the declaration order of
        // FailureReason.
        intent.putExtra("com.dravovo.bluetooth.le.REASON", reason.ordinal());
        intent.putExtra("com.dravovo.bluetooth.le.EXTRA_ADDR", address);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }


    /**
     * Binder returned to bound clients.
     */
    public final IBinder binder = new LocalBinder();

    /**
     * Class used for client binding.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 判断是否有某个设备的gatt连接对象
     *
     * @param address 设备MAC地址
     * @return true，存在gatt对象；false不存在
     */
    public final boolean hasGatt(String address) {
        if (TextUtils.isEmpty(address))
            return false;

        // Without an adapter, which onCreate sets, no gatt is reported as present.
        if (bluetoothAdapter == null)
            return false;

        if (!gattMap.containsKey(address))
            return false;

        if (gattMap.get(address) == null)
            return false;

        return true;
    }

    /**
     * 关闭蓝牙连接，释放资源
     *
     * @param address 蓝牙MAC地址
     */
    public final synchronized void closeGatt(final String address) {
        if (!hasGatt(address)) {
            return;
        }
        // Removed before closing so no later lookup returns a closed gatt.
        BluetoothGatt gatt = gattMap.remove(address);
        if (gatt == null)
            return;
        // 清除蓝牙芯片的接口缓存
        try {
            // refresh is a hidden BluetoothGatt method called through reflection to drop cached
            // services; if it cannot be invoked the error is logged and the gatt is still closed.
            gatt.getClass().getMethod("refresh").invoke(gatt);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        gatt.close();
    }


    /**
     * 创建指定蓝牙设备的连接
     *
     * @param address 蓝牙MAC地址
     * @return true，创建请求发出成功；false发出失败
     */
    public final boolean connectGatt(String address) {
        boolean result = false;
        BleConfig.ConfigSource source = new BleConfig.ConfigSource();
        source.address = address;
        Context applicationContext = this.getApplicationContext();
        BleConfig config = new BleConfig(applicationContext, source);
        BluetoothGattCallback mGattCallback = gattCallback;
        BluetoothGatt bluetoothGatt = null;
        BluetoothAdapter adapter = BluetoothHelper.Holder.INSTANCE.getBluetoothAdapter(applicationContext);
        // The remote device is looked up by config.name, not by the address argument;
        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid MAC
        // address.
        if (!TextUtils.isEmpty(config.name)) {
            BluetoothDevice device = adapter.getRemoteDevice(config.name);
            if (device != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // autoConnect false asks for a direct connection; TRANSPORT_LE keeps dual-mode
                    // devices on LE.
                    bluetoothGatt = device.connectGatt(config.context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    bluetoothGatt = device.connectGatt(config.context, false, mGattCallback);
                }
            }
        }

        gattMap.remove(address);
        // The entry is stored even when connecting failed; a null value counts as no gatt in
        // hasGatt.
        gattMap.put(address, bluetoothGatt);

        if (bluetoothGatt != null) {
            result = true;
        }

        return result;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection.
     * The disconnection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     *
     * @param address 蓝牙MAC地址
     * @return true，发出断开请求成功；false失败
     */
    public final boolean disconnectGatt(String address) {
        if (!hasGatt(address)) {
            return false;
        }
        BluetoothGatt bluetoothGatt = gattMap.get(address);
        if (bluetoothGatt != null) {
            BleConfig.ConfigSource source = new BleConfig.ConfigSource();
            source.address = address;
            new BleConfig(this.getApplicationContext(), source);
            bluetoothGatt.disconnect();
            return true;
        }
        return false;
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getGattServices(String address) {
        if (TextUtils.isEmpty(address))
            return null;
        if (!hasGatt(address)) {
            return null;
        }
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null)
            return null;
        return gatt.getServices();
    }

    /**
     * <pre>
     *  该方法负责处理队列（List）中的所有类型Request请求，
     *  并且加入超时逻辑
     * <pre/>
     */
    public synchronized void processNextRequest() {
        if (!serviceRunning) {
            return;
        }
        boolean processResult = false;

        // Only one request is in flight at a time; the next one starts from resetAndProcessNext.
        if (currentRequest != null) return;
        if (!requestsEnabled) return;

        synchronized (requestQueue) {
            if (requestQueue.size() == 0) {
                return;
            }
            // Requests are taken first in, first out, under the queue lock.
            currentRequest = requestQueue.get(0);
            requestQueue.remove(0);
        }
        if (currentRequest == null) {
            return;
        }

        GattRequest.BleCommandType requestType = null;
        BluetoothGattCharacteristic characteristic = null;
        String address = null;
        try {
            requestType = currentRequest.type;
            address = currentRequest.address;
            characteristic = currentRequest.characteristic;   // 有些类型没必要设置特征
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (characteristic != null && requestType != null) {
            String uuid = characteristic.getUuid().toString();
            Log.d(TAG, "当前执行请求类型：" + requestType + "—— UUID：" + uuid);
        }

        if (currentRequest != null && !TextUtils.isEmpty(address) && requestType != null) {
            // Types without a case, READ_DESCRIPTOR and WRITE_DESCRIPTOR, reach default and are
            // reported as START_FAILED.
            switch (requestType) {
                case CONNECT_GATT: //请求开启gatt连接
                    processResult = connectGatt(address);
                    break;
                case DISCOVER_SERVICE: //请求发现服务
                    BluetoothGatt bluetoothGatt = gattMap.get(address);
                    if (bluetoothGatt != null) {
                        processResult = bluetoothGatt.discoverServices();
                    }
                    // Records the discovery start result for readers of lastOperationSucceeded.
                    lastOperationSucceeded = processResult;
                    break;
                case CHARACTERISTIC_NOTIFICATION:
                case CHARACTERISTIC_INDICATION: //开启监听通知
                    if (characteristic != null) {
                        processResult = setCharacteristicNotification(address, characteristic, true);
                    }
                    break;
                case READ_CHARACTERISTIC: //读取特征
                    if (characteristic != null && hasGatt(address)) {
                        try {
                            BluetoothGatt gatt = gattMap.get(address);
                            if (gatt != null) {
                                processResult = gatt.readCharacteristic(characteristic);
                            }
                        } catch (Exception e) {
                            // ignored, request is reported as failed
                        }
                    }
                    break;
                case READ_RSSI: { //读取信号强度
                    BluetoothGatt gatt = gattMap.get(address);
                    if (gatt != null && gatt.readRemoteRssi()) {
                        processResult = true;
                    }
                    break;
                }
                case WRITE_CHARACTERISTIC: //写入特征
                    if (characteristic != null && hasGatt(address)) {
                        BluetoothGatt gatt = gattMap.get(address);
                        if (gatt != null) {
                            processResult = gatt.writeCharacteristic(characteristic);
                        }
                    }
                    break;
                case CHARACTERISTIC_STOP_NOTIFICATION: //取消监听通知
                    if (characteristic != null) {
                        processResult = setCharacteristicNotification(address, characteristic, false);
                    }
                    break;
                case DISCONNECT_GATT: //请求断开gatt连接
                    boolean result = disconnectGatt(address);
                    // lastOperationSucceeded is true only when there was no gatt to disconnect,
                    // while the queue outcome follows the disconnect call itself.
                    if (!result) {             // No gatt to disconnect
                        processResult = true;
                    }

                    lastOperationSucceeded = processResult;
                    closeGatt(address);
                    processResult = result;
                    break;
                case CLOSE_GATT: //请求关闭gatt连接
                    result = disconnectGatt(address);
                    closeGatt(address);
                    if (!result) {             // No gatt to disconnect
                        processResult = true;
                    }
                    lastOperationSucceeded = processResult;
                    processResult = result;
                    break;
                default:
                    break;
            }
        }

        if (processResult) {
            Log.d(TAG, "processNextRequest()，" + requestType + "：蓝牙请求执行成功");
            if (timeoutHandler == null) {
                timeoutHandler = new Handler(Looper.getMainLooper());
            }
            // Every started request arms a 15000 ms timeout on the main looper; finishRequest
            // cancels it, otherwise timeoutRunnable fails the request and moves the queue on.
            timeoutHandler.postDelayed(timeoutRunnable, 15000L);
            // Closing produces no GATT callback, and a disconnect closes the gatt right after, so
            // either request is finished here right after its timeout was armed.
            if (currentRequest != null && (requestType == GattRequest.BleCommandType.CLOSE_GATT
                    || requestType == GattRequest.BleCommandType.DISCONNECT_GATT)) {
                //关闭gatt直接设置为执行结束,因为关闭gatt没有回调，状态需要手动设置
                finishRequest(requestType, true);
            }
        } else {
            Log.d(TAG, "processNextRequest()，" + requestType + "：蓝牙请求执行失败");
            //Request processing has failed, broadcast the failure and process next request.
            if (currentRequest != null && !TextUtils.isEmpty(address) && requestType != null) {
                Log.d(TAG, "processNextRequest()，" + requestType + " [蓝牙请求执行失败]");
                broadcastRequestFailed(address, requestType, GattRequest.FailureReason.START_FAILED);
            }
            resetAndProcessNext();
        }
    }

    /**
     * <pre>
     *     该方法负责请求完成后，清理操作数据
     * </pre>
     * Synchronized with processNextRequest, so a callback that comes before the request's
     * timeout is armed waits for it and then cancels it.
     *
     * @param requestType 请求的任务类型
     * @param isResultSuc 结果
     */
    public synchronized void finishRequest(GattRequest.BleCommandType requestType, boolean isResultSuc) {
        GattRequest request = currentRequest;
        // Callbacks for a type other than the current request are ignored, so unsolicited events
        // such as notifications never end an unrelated request.
        if (request == null || request.type != requestType) {
            if (request != null) {
                Log.d(TAG, "mCurrentRequest-Type:" + currentRequest.type + ",requestType:" + requestType);
            }
            return;
        }
        if (timeoutHandler != null) {
            // Clears everything posted to this handler, including the pending timeout;
            // timeoutRunnable is the only thing posted to it.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        Log.d(TAG, "requestProcessed()， " + requestType + " [success: " + isResultSuc + "]");
        if (!isResultSuc) {
            broadcastRequestFailed(currentRequest.address, requestType, GattRequest.FailureReason.RESULT_FAILED);
        }
        if (requestType == GattRequest.BleCommandType.CLOSE_GATT) {
            // 关闭后，间隔500ms，再进行操作
            try {
                // The 500 ms pause runs on the calling thread before the next request starts; for
                // CLOSE_GATT that is the th-ble worker inside processNextRequest.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        resetAndProcessNext();
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param address        设备地址
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public final boolean setCharacteristicNotification(String address, BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (!hasGatt(address)) {
            return false;
        }
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, enabled);

        // Client Characteristic Configuration descriptor
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            if (enabled) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            gatt.writeDescriptor(descriptor);
            return true;
        }
        return false;
    }

    /**
     * Resets current state and sends next request to be processed, if it exists. Does nothing if there are no pending requests.
     * Not synchronized: addRequestAndClear calls it holding the queue lock, which processNextRequest takes while
     * holding this service's lock.
     */
    public final void resetAndProcessNext() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared on the new thread so the following processNextRequest call may take a
                // request. Running this off the caller's thread keeps GATT callbacks and the
                // main-looper timeout from running the next request on their own thread.
                currentRequest = null;
                processNextRequest();
            }
        }, "th-ble").start();
    }

    /**
     * Gatt callback implementation used to handle all callback requests received from a GATT server.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt == null) return;

            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED) {
                // The connection is not announced here; ACTION_GATT_CONNECTED and the end of
                // CONNECT_GATT wait for onMtuChanged after this MTU request.
                gatt.requestMtu(39);
            } else {
                // Update the connection state and broadcast an action
                broadcastGattStatus(BluetoothLeService.this, "com.dravovo.bluetooth.le.ACTION_GATT_DISCONNECTED", gatt.getDevice().getAddress(), status);
                // Any state other than a successful connect counts as disconnection. finishRequest
                // acts only when the current request is DISCONNECT_GATT, so a connect that drops
                // before the MTU exchange is left for the timeout to fail.
                finishRequest(GattRequest.BleCommandType.DISCONNECT_GATT, true);
                disconnectGatt(gatt.getDevice().getAddress());
                closeGatt(gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Runs whatever mtu and status are reported, so a refused MTU change still completes
            // the connect request.
            super.onMtuChanged(gatt, mtu, status);

            // Connection is reported as established once the MTU request has completed
            Intent intent = new Intent("com.dravovo.bluetooth.le.ACTION_GATT_CONNECTED");
            intent.putExtra("com.dravovo.bluetooth.le.EXTRA_ADDR", gatt.getDevice().getAddress());
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finishRequest(GattRequest.BleCommandType.CONNECT_GATT, true);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastGattStatus(BluetoothLeService.this, "com.dravovo.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", gatt.getDevice().getAddress(), status);
                finishRequest(GattRequest.BleCommandType.DISCOVER_SERVICE, true);
            } else {
                finishRequest(GattRequest.BleCommandType.DISCOVER_SERVICE, false);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Intent intent = new Intent("com.dravovo.bluetooth.le.ACTION_READ_RSSI");
            // Unlike the other EXTRA_DATA values this one is an int, and the status is not
            // checked.
            intent.putExtra("com.dravovo.bluetooth.le.EXTRA_DATA", rssi);
            intent.putExtra("com.dravovo.bluetooth.le.EXTRA_ADDR", gatt.getDevice().getAddress());
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finishRequest(GattRequest.BleCommandType.READ_RSSI, true);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read neither broadcasts nor finishes the request; the timeout reports it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String msg = "onCharacteristicRead，读取特性：" + characteristic.getUuid() + "，值：" + Arrays.toString(characteristic.getValue());
                Log.d(TAG, msg);
                broadcastCharacteristicData(BluetoothLeService.this, "com.dravovo.bluetooth.le.ACTION_DATA_AVAILABLE", gatt.getDevice(), characteristic);    // Broadcast an action.
                finishRequest(GattRequest.BleCommandType.READ_CHARACTERISTIC, true);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastCharacteristicData(BluetoothLeService.this, "com.dravovo.bluetooth.le.ACTION_DATA_AVAILABLE", gatt.getDevice(), characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String msg = "onCharacteristicWrite，写入特性：" + characteristic.getUuid();
            Log.d(TAG, msg);
            byte[] data = characteristic.getValue();
            // A failed write finishes the request as failed, without a write-status broadcast; a
            // successful one finishes only when the characteristic holds data.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finishRequest(GattRequest.BleCommandType.WRITE_CHARACTERISTIC, false);
            } else if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    // No separator is added here, so bytes {1, -5} become "1-5".
                    stringBuilder.append(String.format(Locale.CHINA, "%d", byteChar));
                }

                Intent intent = new Intent("com.dravovo.bluetooth.le.ACTION_DATA_WRITE_STATUS");
                intent.putExtra("com.dravovo.bluetooth.le.EXTRA_DATA", stringBuilder.toString());
                intent.putExtra("CHARACTERISTIC_UUID", characteristic.getUuid().toString());
                intent.putExtra("com.dravovo.bluetooth.le.EXTRA_ADDR", gatt.getDevice().getAddress());
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finishRequest(GattRequest.BleCommandType.WRITE_CHARACTERISTIC, true);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            finishRequest(GattRequest.BleCommandType.READ_DESCRIPTOR, true);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Status is ignored; the descriptor's value decides which request is finished, and any
            // value other than ENABLE_NOTIFICATION_VALUE counts as a stop.
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                finishRequest(GattRequest.BleCommandType.CHARACTERISTIC_NOTIFICATION, true);
            } else {
                finishRequest(GattRequest.BleCommandType.CHARACTERISTIC_STOP_NOTIFICATION, true);
            }
        }
    };

    @Override
    public void onCreate() {
        instance = this;
        // The map is cleared only when an adapter is available.
        if ((bluetoothAdapter = BluetoothHelper.Holder.INSTANCE.getBluetoothAdapter(this)) != null) {
            gattMap.clear();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Requests run only after onStartCommand sets this flag; a service that is bound but never
        // started leaves every queued request waiting.
        serviceRunning = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before a notification is built against its id.
            NotificationChannel notificationChannel = new NotificationChannel("channel_id_pain_reliever_ble", "镇痛仪推拿服务", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                // Without a notification manager the service returns without calling
                // startForeground.
                return START_NOT_STICKY;
            }
            notificationManager.createNotificationChannel(notificationChannel);
            // A tap goes to NotificationClickReceiver: 205 opens the treatment screen of a product
            // already running when the service starts (a recovery), 203 brings the app back.
            SettingsStore store = SettingsStore.getInstance(this);
            Intent click = new Intent(this, NotificationClickReceiver.class)
                    .putExtra("notificationId", store.isProductMassDoing() ? 205 : 203).putExtra("product", store.getLastProduct());
            Notification notification = new Notification.Builder(getApplicationContext(), "channel_id_pain_reliever_ble")
                    .setContentIntent(PendingIntent.getBroadcast(this, 0, click, PendingIntent.FLAG_UPDATE_CURRENT)).build();
            startForeground(1, notification);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        serviceRunning = false;
        synchronized (this) {
            try {
                // Gatt objects are closed directly here, without the refresh done in closeGatt.
                for (BluetoothGatt gatt : gattMap.values()) {
                    // A failed connect leaves a null entry.
                    if (gatt != null) {
                        gatt.close();
                    }
                }
                gattMap.clear();
                Log.e(TAG, "closeAllDevices success.");
            } catch (Exception e) {
                Log.e(TAG, "closeAllDevices error:" + e.toString());
            }
        }
        super.onDestroy();
        Log.e(TAG, "Service Destroy.");
    }
}
