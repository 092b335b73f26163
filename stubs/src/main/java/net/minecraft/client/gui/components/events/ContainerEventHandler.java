// Stand-in for Minecraft: ContainerEventHandler, an event listener that hands events on to its children.
package net.minecraft.client.gui.components.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> m_6702_();

    boolean m_7282_();

    void m_7897_(boolean dragging);

    GuiEventListener m_7222_();

    void m_7522_(GuiEventListener focused);

    default Optional<GuiEventListener> m_94729_(double mouseX, double mouseY) {
        for (GuiEventListener child : m_6702_()) {
            if (child.m_5953_(mouseX, mouseY)) {
                return Optional.of(child);
            }
        }
        return Optional.empty();
    }

    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : m_6702_()) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) {
                    m_7897_(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean m_6348_(double mouseX, double mouseY, int button) {
        m_7897_(false);
        return m_94729_(mouseX, mouseY).filter(child -> child.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return m_7222_() != null && m_7282_() && button == 0 && m_7222_().m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return m_94729_(mouseX, mouseY).filter(child -> child.m_6050_(mouseX, mouseY, delta)).isPresent();
    }

    @Override
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return m_7222_() != null && m_7222_().m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        return m_7222_() != null && m_7222_().m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean m_5534_(char codePoint, int modifiers) {
        return m_7222_() != null && m_7222_().m_5534_(codePoint, modifiers);
    }

    @Override
    default void m_93692_(boolean focused) {
    }

    @Override
    default boolean m_93696_() {
        return m_7222_() != null;
    }

    @Override
    default ComponentPath m_264435_() {
        GuiEventListener focused = m_7222_();
        if (focused == null) {
            return null;
        }
        ComponentPath inner = focused.m_264435_();
        return inner == null ? null : ComponentPath.path(this, inner);
    }

    // Tab moves to the next (or previous) child in list order that takes focus; an arrow moves to
    // the nearest widget lying in that direction from the focused one.
    @Override
    default ComponentPath m_264064_(FocusNavigationEvent event) {
        GuiEventListener focused = m_7222_();
        if (focused != null) {
            ComponentPath inner = focused.m_264064_(event);
            if (inner != null) {
                return ComponentPath.path(this, inner);
            }
        }
        List<GuiEventListener> candidates = new ArrayList<>(m_6702_());
        if (event instanceof FocusNavigationEvent.TabNavigation tab) {
            // Children are tried in list order; Minecraft first sorts them by tab order group.
            int start = focused == null ? (tab.forward() ? -1 : candidates.size()) : candidates.indexOf(focused);
            int step = tab.forward() ? 1 : -1;
            for (int i = start + step; i >= 0 && i < candidates.size(); i += step) {
                ComponentPath path = candidates.get(i).m_264064_(event);
                if (path != null) {
                    return ComponentPath.path(this, path);
                }
            }
            return null;
        }
        // Minecraft compares screen rectangles along the arrow's axis, not squared centre
        // distances, and with no focused child it starts from the container's far edge; here that
        // case, or a focused child that is not a widget, gives null.
        if (event instanceof FocusNavigationEvent.ArrowNavigation arrow && focused instanceof AbstractWidget from) {
            GuiEventListener best = null;
            double bestDistance = Double.MAX_VALUE;
            for (GuiEventListener child : candidates) {
                if (child == focused || !(child instanceof AbstractWidget to)) continue;
                double dx = (to.m_252754_() + to.m_5711_() / 2.0) - (from.m_252754_() + from.m_5711_() / 2.0);
                double dy = (to.m_252907_() + to.m_93694_() / 2.0) - (from.m_252907_() + from.m_93694_() / 2.0);
                boolean ahead = switch (arrow.direction()) {
                    case UP -> dy < 0;
                    case DOWN -> dy > 0;
                    case LEFT -> dx < 0;
                    case RIGHT -> dx > 0;
                };
                double distance = dx * dx + dy * dy;
                if (ahead && distance < bestDistance && child.m_264064_(new FocusNavigationEvent.TabNavigation(true)) != null) {
                    best = child;
                    bestDistance = distance;
                }
            }
            // The chosen child is focused directly as a leaf, where Minecraft asks it for its own
            // path, so a nested container is not entered.
            return best == null ? null : ComponentPath.path(this, ComponentPath.leaf(best));
        }
        return null;
    }
}
