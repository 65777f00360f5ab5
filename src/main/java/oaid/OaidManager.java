/*
 * Collects the OAID, VAID and limit flag from a bound DidAidl service and reports them through a
 * result callback. start stores the callback, creates a ServiceBinder for the context and binds
 * with this object as the IdCallback, so onConnected runs once the service is reached. The fields
 * start as empty strings and false, and they keep those values if a call fails.
 */
package oaid;

import android.content.Context;
import android.os.IBinder;

public class OaidManager implements gh.IdSupplier, IdCallback {
    private ServiceBinder serviceBinder;
    private String oaid = "";
    private String vaid = "";
    private boolean connected = false;
    private boolean limited = false;
    private gh.ResultCallback callback;

    @Override
    public void onConnected(DidAidl service) {
        // Get oaid
        try {
            // Each value is fetched in its own try, so one failing call does not stop the others.
            // A null answer becomes an empty string.
            this.oaid = service.getOaid();
            if (null == this.oaid) {
                this.oaid = "";
            }
        } catch (Exception e) {

        }
        // Get vaid
        try {
            this.vaid = service.getVaid();
            if (null == this.vaid) {
                this.vaid = "";
            }
        } catch (Exception e) {

        }
        // Get limit
        try {
            this.limited = service.isLimited();
        } catch (Exception e) {

        }
        // connected gates release, so unbind is attempted only after onConnected has run.
        this.connected = true;

        if (this.callback != null) {
            this.callback.onResult(this.limited, this.vaid, this.oaid);
        }
    }

    @Override
    public String getOaid() {
        return this.oaid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public String getVaid() {
        return this.vaid;
    }

    @Override
    public void bindService() {
        this.serviceBinder.bind(this);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return this.limited;
    }

    @Override
    public void release() {
        if (this.connected) {
            if (this.serviceBinder != null) {
                this.serviceBinder.unbind();
            }
        }
    }

    @Override
    public void onDisconnected() {
        if (this.callback != null) {
            // A disconnect reports not limited with null ids, unlike the empty strings kept in the
            // fields.
            this.callback.onResult(false, null, null);
        }
    }

    @Override
    public void start(Context context, gh.ResultCallback callback) {
        this.callback = callback;
        this.serviceBinder = new ServiceBinder(context);
        this.bindService();
    }
}
