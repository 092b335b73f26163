/*
 * Lists the kinds of monitor widget; panels use it to pick out buttons and edit boxes among their
 * children.
 */
package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

public enum WidgetType {
    BUTTON,
    LABEL,
    SCROLL_PANEL,
    EDIT_BOX,
    LINE,
    PAGE,
    PROGRESS_BAR;
}
