// Stand-in for Valkyrien Skies: ServerShip.
package org.valkyrienskies.core.api.ships;

/**
 * A ship as the server sees it: typed attachments and a static flag.
 */
public interface ServerShip extends Ship {
    <T> T getAttachment(Class<T> type);

    <T> void saveAttachment(Class<T> type, T value);

    void setStatic(boolean isStatic);

    boolean isStatic();
}
