// Stand-in for Minecraft: Options, the client settings and the game's own key bindings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class Options {
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM, 340, "key.categories.movement");
    public final KeyMapping f_92094_ = new KeyMapping("key.drop", InputConstants.Type.KEYSYM, 81, "key.categories.inventory");
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping f_92097_ = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2, "key.categories.gameplay");
    /**
     * The label is always a percentage here, unlike Minecraft, which names the 0 and 1 ends
     * instead.
     */
    private final OptionInstance<Double> sensitivity = new OptionInstance<>("options.sensitivity", OptionInstance.m_231498_(),
            (caption, value) -> Component.m_237113_(caption.getString() + ": " + Math.round(value * 200) + "%"),
            OptionInstance.UnitDouble.INSTANCE, 0.5, value -> {});
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", OptionInstance.m_231498_(),
            (caption, value) -> Component.m_237113_(caption.getString() + ": " + value),
            new OptionInstance.IntRange(30, 110), 70, value -> {});
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Double> m_231964_() {
        return sensitivity;
    }

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }

    public CameraType m_92176_() {
        return cameraType;
    }

    public void m_92157_(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
