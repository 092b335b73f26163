/*
 * Shows one centred button carrying the translated no-connection text, with no click action.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import net.minecraft.network.chat.Component;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorButton;

public class EmptyPage extends AbstractPage {
    /**
     * Shared instance, created once when the class loads.
     */
    public static EmptyPage EMPTY_PAGE = new EmptyPage();

    public EmptyPage() {
        this.widgets.add(new MonitorButton(
                Component.m_237115_("monitor.valkyrien_space_war.no_connection").getString(),
                null
                )
                .pos(0.3f, 0.4f).size(0.4f, 0.2f)
                .setBackgroundColor(0x666666FF)
        );
    }
}
