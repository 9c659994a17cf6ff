package com.valneza.RedLight.ui.glass.connection;

/**
 * Outcome of a connectGlass request, told by GlassManager.
 */
public interface GlassConnectionListener {
    void masterConnection(String deviceAddress);
    void slaveConnection();
    void connectionFailed();
}
