// Stand-in for Minecraft: ComponentPath, a chain of event listeners from a container down to the one to focus.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

public interface ComponentPath {
    GuiEventListener component();

    void m_264432_(boolean focused);

    static ComponentPath leaf(GuiEventListener component) {
        return new Leaf(component);
    }

    static ComponentPath path(ContainerEventHandler container, ComponentPath child) {
        return new Path(container, child);
    }

    record Leaf(GuiEventListener component) implements ComponentPath {
        @Override
        public void m_264432_(boolean focused) {
            component.m_93692_(focused);
        }
    }

    record Path(ContainerEventHandler component, ComponentPath childPath) implements ComponentPath {
        @Override
        public void m_264432_(boolean focused) {
            if (focused) {
                component.m_7522_(childPath.component());
            } else {
                component.m_7522_(null);
            }
            childPath.m_264432_(focused);
        }
    }
}
