/*
 * What GlassConnectionPresenter tells the pairing screen: list contents, found count, the
 * connecting dialog, the success notice and two ways to leave.
 */
package com.valneza.RedLight.ui.glass.connection;

import com.valneza.RedLight.data.model.Glass;
import com.valneza.RedLight.ui.BaseMvp;

import java.util.Collection;

public interface GlassConnectionView extends BaseMvp.View {
    void setData(Collection<Glass> glasses);
    void updateGlassesFound(int count);
    void showGlassConnectDialog();
    void dismissGlassConnectDialog();
    void setGlassConnected(Glass glass);
    void showCitiesScreen();
    void closeScreen();
}
