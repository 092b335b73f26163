/*
 * Contract for anything that shows monitor pages. It exposes its VsswMonitorComponent and flight
 * control, and page selection and lookup are delegated to that component.
 */
package net.mellalor.valkyrien_space_war.block.monitors.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.pages.AbstractPage;

public interface IVsswMonitorProvider {
    VsswMonitorComponent getMonitorComponent();

    AbstractFlightControlBE getFlightControl();

    default void setPageIndex(int page_index) {
        getMonitorComponent().setPageIndex(page_index);
    }

    default AbstractPage getPage() {
        return getMonitorComponent().getPage();
    }

    /**
     * These four methods are declared here so callers that hold only the interface, such as
     * BaseMonitorRendererMethod using m_58900_, can reach them.
     */
    Level m_58904_();

    void m_6596_();

    BlockPos m_58899_();

    BlockState m_58900_();
}
