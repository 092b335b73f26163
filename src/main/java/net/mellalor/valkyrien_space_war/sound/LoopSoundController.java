/*
 * Keeps one client-side looping MovingSoundInstance per ModConnectorBE in the shared ACTIVE_SOUNDS
 * map, so repeated calls for the same block entity adjust one running sound instead of starting
 * new ones. startOrUpdateLoop builds the instance and hands it to the sound manager on first use,
 * and afterwards only moves it and changes its volume and pitch. updatePosition moves it between
 * those calls, stopLoop stops it and forgets it, and checkAndCleanup drops entries whose world,
 * block entity, ship or sound no longer qualify.
 */
package net.mellalor.valkyrien_space_war.sound;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;

/**
 * 循环音效控制器
 * 用于管理和更新持续循环的音效，如引擎声等
 */
public class LoopSoundController {
    // 存储活跃的循环音效实例 key: 所属方块实体
    public static final Map<ModConnectorBE, MovingSoundInstance> ACTIVE_SOUNDS = new ConcurrentHashMap<>();

    /**
     * 启动或更新一个循环音效（客户端版）
     *
     * @param level      仅用于检测客户端或服务器实例
     * @param be         统一通过此 BE 管理音效实例
     * @param sound      音效事件
     * @param volume     音量
     * @param pitch      音调
     * @param isDelay    是否开启延迟
     * @param position   位置中心
     */
    public static void startOrUpdateLoop(
            Level level,
            ModConnectorBE be,
            SoundEvent sound,
            float volume,
            float pitch,
            boolean isDelay,
            Vec3 position
    ) {
        // 检测是否是服务端实例，是则直接返回
        // level.f_46443_ (isClientSide) 仅在客户端为 true
        if (level != null && !level.f_46443_) return;

        // The map is keyed by the block entity, so a second call for the same be takes the update
        // branch; the sound and isDelay arguments are then ignored, and switching to a different
        // sound needs stopLoop first.
        MovingSoundInstance instance = ACTIVE_SOUNDS.get(be);

        if (instance != null) {
            instance.updatePosition(position);
            instance.setVolume(volume);
            instance.setPitch(pitch);
        } else {
            // A null level also reaches here, since the guard above only returns for a non-null
            // server level.
            instance = new MovingSoundInstance(sound, volume, pitch, isDelay, position);
            Minecraft.m_91087_().m_91106_().m_120367_(instance);
            // The entry is stored only after the instance has been passed to m_120367_ on the
            // sound manager.
            ACTIVE_SOUNDS.put(be, instance);
        }
    }

    /**
     * 专门用于客户端更新声音方块中轴
     *
     * @param be        声音方块
     * @param newPosition 新的世界坐标
     */
    public static void updatePosition(ModConnectorBE be,Vec3 newPosition) {
        // Does nothing for a block entity with no loop, so position updates never create a sound.
        if (!ACTIVE_SOUNDS.containsKey(be)) return;
        MovingSoundInstance instance = ACTIVE_SOUNDS.get(be);
        instance.updatePosition(newPosition);
    }

    /**
     * 停止一个循环音效（客户端版）
     *
     * @param level 仅用于检测客户端或服务器实例
     * @param be    统一通过此 BE 管理音效实例
     */
    public static void stopLoop(Level level, ModConnectorBE be) {
        // Unlike startOrUpdateLoop, a null level returns without stopping anything.
        if (level == null)
            return;
        // 检测是否是服务端实例，是则直接返回
        if (!level.f_46443_) return;
        if (ACTIVE_SOUNDS.containsKey(be)) {
            MovingSoundInstance instance = ACTIVE_SOUNDS.get(be);
            Minecraft.m_91087_().m_91106_().m_120399_(instance);
            // Removing the entry lets a later startOrUpdateLoop call build a fresh instance.
            ACTIVE_SOUNDS.remove(be);
        }
    }

    /**
     * 检查音效是否正在播放
     */
    public static boolean isPlaying(ModConnectorBE be) {
        return ACTIVE_SOUNDS.containsKey(be) &&
                Minecraft.m_91087_().m_91106_().m_120403_(ACTIVE_SOUNDS.get(be));
    }

    /**
     * 清理无效的音效实例
     */
    public static void checkAndCleanup() {
        Iterator<Map.Entry<ModConnectorBE, MovingSoundInstance>> iterator = ACTIVE_SOUNDS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<ModConnectorBE, MovingSoundInstance> entry = iterator.next();
            ModConnectorBE be = entry.getKey();
            MovingSoundInstance sound = entry.getValue();

            // The entry is stopped and removed when any one of these holds: f_91073_ is null,
            // m_58901_ is true, the block entity has no client ship, the sound manager's m_120403_
            // check fails for the instance, or m_58898_ is false.
            if (
                    Minecraft.m_91087_().f_91073_ == null
                    || be.m_58901_()
                    || be.getClientShip() == null
                    || !Minecraft.m_91087_().m_91106_().m_120403_(sound)
                    || !be.m_58898_()
            ) {
                Minecraft.m_91087_().m_91106_().m_120399_(sound);
                // Removal goes through the iterator, which ConcurrentHashMap allows during
                // iteration without throwing.
                iterator.remove();
            }
        }
    }
}
