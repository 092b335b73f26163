/*
 * Declares what every radar block entity supplies: sets of ships, monsters, animals, players and
 * all living entities, while each radar reports the RADAR connector type. It also holds static
 * state shared by all radars: a cached thread pool and empty result sets.
 */
package net.mellalor.valkyrien_space_war.block.radar.base;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;

import org.valkyrienskies.core.api.ships.Ship;

public abstract class BaseRadarBE extends ModGuestBE {
    /**
     * One cached pool serves every radar, so idle threads are reused across scanners.
     */
    public static final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * The same instances go to every caller, so adding to one would change what every radar
     * returns as empty.
     */
    public static final HashSet<LivingEntity> EMPTY_ENTITY_SET = new HashSet<>();
    public static final HashSet<Ship> EMPTY_SHIP_SET = new HashSet<>();
    /**
     * Upper bound that subclasses apply to range when saving and loading.
     */
    public static final int MAX_RANGE = 3000000;
    private static final ModConnectorBE.ConnectorType type = ModConnectorBE.ConnectorType.RADAR;

    public BaseRadarBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
    }


    @Override
    public ModConnectorBE.ConnectorType getBeType() {
        return type;
    }

    public abstract HashSet<Ship> getShips();

    public abstract HashSet<LivingEntity> getMonsters();

    public abstract HashSet<LivingEntity> getAnimals();

    public abstract HashSet<LivingEntity> getPlayers();

    public abstract HashSet<LivingEntity> getLivingEntities();
}
