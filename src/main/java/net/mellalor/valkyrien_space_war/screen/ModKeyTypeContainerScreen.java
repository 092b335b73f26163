/*
 * Base container screen whose key handling first runs the generic screen steps in origKeyPressed
 * and then the slot keys. For the slot keys it calls m_97805_, then, over a hovered slot whose
 * m_6657_() is true, sends a CLONE click for the f_92097_ mapping or a THROW click for the
 * f_92094_ mapping. The navigation branch of origKeyPressed returns false, so a Tab or arrow press
 * still goes on to the slot handling afterwards. The private helpers build the tab and arrow
 * navigation events and clear the focus path.
 */
package net.mellalor.valkyrien_space_war.screen;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.navigation.ScreenDirection;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public abstract class ModKeyTypeContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {


    public ModKeyTypeContainerScreen(T pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
    }

    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
        InputConstants.Key mouse = InputConstants.m_84827_(pKeyCode, pScanCode);
        if (origKeyPressed(pKeyCode, pScanCode, pModifiers)) {
            return true;
        } else {
            // handled starts from m_97805_'s result and is only ever set to true afterwards, so a
            // key it handled stays handled.
            boolean handled = this.m_97805_(pKeyCode, pScanCode);
            if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
                if (this.f_96541_.f_91066_.f_92097_.isActiveAndMatches(mouse)) {
                    this.m_6597_(this.f_97734_, this.f_97734_.f_40219_, 0, ClickType.CLONE);
                    handled = true;
                } else if (this.f_96541_.f_91066_.f_92094_.isActiveAndMatches(mouse)) {
                    this.m_6597_(this.f_97734_, this.f_97734_.f_40219_, this.m_96637_() ? 1 : 0, ClickType.THROW);
                    handled = true;
                }
            } else if (this.f_96541_.f_91066_.f_92094_.isActiveAndMatches(mouse)) {
                handled = true;
            }

            return handled;
        }
    }

    // Base screen key handling (escape, focused child, focus navigation) without the inventory-key close
    private boolean origKeyPressed(int pKeyCode, int pScanCode, int pModifiers) {
        // Key code 256 closes the screen only when m_6913_() is true; otherwise the key falls
        // through to the focused child.
        if (pKeyCode == 256 && this.m_6913_()) {
            this.m_7379_();
            return true;
        } else if (this.m_7222_() != null && this.m_7222_().m_7933_(pKeyCode, pScanCode, pModifiers)) {
            return true;
        } else {
            FocusNavigationEvent focusnavigationevent;
            switch (pKeyCode) {
                case 258 -> focusnavigationevent = this.m_264442_();
                case 262 -> focusnavigationevent = this.m_264409_(ScreenDirection.RIGHT);
                case 263 -> focusnavigationevent = this.m_264409_(ScreenDirection.LEFT);
                case 264 -> focusnavigationevent = this.m_264409_(ScreenDirection.DOWN);
                case 265 -> focusnavigationevent = this.m_264409_(ScreenDirection.UP);
                default -> focusnavigationevent = null;
            }

            if (focusnavigationevent != null) {
                ComponentPath componentpath =super.m_264064_(focusnavigationevent);

                // If tab navigation finds no path, m_264131_ clears the current focus path and the
                // search runs again with nothing focused; arrow events get no retry.
                if (componentpath == null && focusnavigationevent instanceof FocusNavigationEvent.TabNavigation) {
                    this.m_264131_();
                    componentpath = super.m_264064_(focusnavigationevent);
                }

                if (componentpath != null) {
                    this.m_264158_(componentpath);
                }
            }

            return false;
        }
    }
    private FocusNavigationEvent.TabNavigation m_264442_() {
        // Tab moves forward unless m_96638_() is true, which reverses the direction.
        boolean forward = !m_96638_();
        return new FocusNavigationEvent.TabNavigation(forward);
    }

    private FocusNavigationEvent.ArrowNavigation m_264409_(ScreenDirection pDirection) {
        return new FocusNavigationEvent.ArrowNavigation(pDirection);
    }

    /**
     * Calls m_264432_(false) on the path from m_264435_, if there is one, so the next navigation
     * search starts with nothing focused.
     */
    private void m_264131_() {
        ComponentPath componentpath = m_264435_();
        if (componentpath != null) {
            componentpath.m_264432_(false);
        }

    }


}
