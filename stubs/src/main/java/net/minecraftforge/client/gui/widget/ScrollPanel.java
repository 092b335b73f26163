// Stand-in for Forge: ScrollPanel.
package net.minecraftforge.client.gui.widget;

public class ScrollPanel {
}
