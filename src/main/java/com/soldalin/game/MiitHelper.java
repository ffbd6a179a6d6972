/*
 * Gets the device advertising identifiers (OAID, VAID, AAID) from the MdidSdkHelper SDK and passes
 * them to an AppIdsUpdater. getDeviceIds starts the SDK with this object as its listener, and the
 * return code alone decides setSupportOAID. The identifiers arrive separately in OnSupport, which
 * packs them into a DeviceDetailInfo for OnIdsAvalid. When that callback fires compared with
 * getDeviceIds returning is up to the SDK.
 */
package com.soldalin.game;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.soldalin.game.model.DeviceDetailInfo;

public class MiitHelper implements IIdentifierListener {

    /**
     * May be null; every callback is guarded.
     */
    private AppIdsUpdater _listener;

    public interface AppIdsUpdater {
        void OnIdsAvalid(DeviceDetailInfo info);

        void setSupportOAID(boolean isSupportOAID);
    }

    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        //API 方式调用
        int errCode = CallFromReflect(cxt);
        long timeGet = System.currentTimeMillis();
        // 以下返回码表示不支持OAID
        boolean isSupport = (errCode != 1008612
                && errCode != 1008613
                && errCode != 1008611
                && errCode != 1008614
                && errCode != 1008615);
        Log.d(MiitHelper.this.getClass().getSimpleName(), "return value: " + errCode);
        if (_listener != null) {
            _listener.setSupportOAID(isSupport);
        }
    }

    /**
     * 通过 MdidSdkHelper 调用
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 直接调用
     */
    private int DirectCall(Context cxt) {
        return new MdidSdk().InitSdk(cxt, this);
    }

    /**
     * 默认视为支持
     */
    public void OnSupport(IdSupplier supplier) {
        // This overload treats support as true and hands off to the two-argument form.
        OnSupport(true, supplier);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier the listener never gets identifiers, and App.getDeviceDetailInfo then
        // falls back to an empty instance.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        DeviceDetailInfo deviceDetailInfo = new DeviceDetailInfo(oaid, vaid, aaid, isSupport);
        // Built only for the debug log line below.
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");

        Log.d(MiitHelper.this.getClass().getSimpleName(), "oaid value: " + builder);
        if (_listener != null) {
            //如果成功，则回调
            _listener.OnIdsAvalid(deviceDetailInfo);
        }
    }
}
