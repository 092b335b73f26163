/*
 * Captures the blocks and block-entity data of one or more ships as Structures keyed by ship id,
 * and saves or loads them as NBT files in "vssw-schematics". addShip scans a ship's box and lets
 * ICopyableBE block entities adjust their tags; the first ship added becomes the main ship.
 * m_7176_ and load convert the schematic and each Structure to and from NBT. saveToFile and
 * loadFromFile add the file step, and loading needs a block lookup to rebuild states.
 */
package net.mellalor.valkyrien_space_war.function.schematic;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;

import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.LoadedServerShip;

public class VsswSchematic extends SavedData {
    public static final String PATH = "vssw-schematics";

    private final Map<Long, Structure> structures = new HashMap<>();
    /**
     * -1 means no ship has been added yet; only the first addShip sets it, and load overwrites it
     * from the tag.
     */
    private long mainShipId = -1;
    /**
     * Used as the file name, with ".vssw" appended by resolveSchematicFile.
     */
    private String name;

    public VsswSchematic() {
    }

    public VsswSchematic(String name) {
        super();
        this.name = name;
    }

    /**
     * Adding the same ship again replaces its Structure, but mainShipId stays on the first ship
     * ever added.
     */
    public void addShip(ServerLevel level, LoadedServerShip ship) {
        long id = ship.getId();
        if (this.mainShipId == -1) {
            this.mainShipId = id;
        }
        AABBic shipAABB = ship.getShipAABB();
        // The Structure's bounds keep the ship AABB corners as given, while the scanned area below
        // orders each axis with min and max.
        Structure structure = new Structure(id,new BoundingBox(shipAABB.minX(), shipAABB.minY(), shipAABB.minZ(), shipAABB.maxX(), shipAABB.maxY(), shipAABB.maxZ()));

        AABB area = new AABB(
                Math.min(shipAABB.minX(), shipAABB.maxX()),
                Math.min(shipAABB.minY(), shipAABB.maxY()),
                Math.min(shipAABB.minZ(), shipAABB.maxZ()),
                Math.max(shipAABB.minX(), shipAABB.maxX()) + 1,
                Math.max(shipAABB.minY(), shipAABB.maxY()) + 1,
                Math.max(shipAABB.minZ(), shipAABB.maxZ()) + 1
        );

        // Positions are stored as scanned, in level coordinates rather than relative to the
        // bounding box.
        BlockPos.m_121921_(area).forEach(pos -> {
            BlockState state = level.m_8055_(pos);

            // Blocks for which m_60795_ is true are skipped and appear in neither map.
            if (state.m_60795_()) return;

            CompoundTag entityData = null;
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity != null) {
                // onCopy edits the very tag stored next; blocks without a block entity are stored
                // with null data and get no blockEntities entry.
                entityData = blockEntity.m_187480_();
                if(blockEntity instanceof ICopyableBE be){
                    be.onCopy(level, pos, state, entityData);
                }
            }

            structure.addBlock(pos.m_7949_(), state, entityData);
        });

        this.structures.put(id, structure);
    }

    public void addStructure(long id, Structure structure) {
        this.structures.put(id, structure);
    }

    public Map<Long, Structure> getStructures() {
        return this.structures;
    }

    public long getMainShipId() {
        return this.mainShipId;
    }

    /**
     * Holds one ship's blocks: blockStates has every kept position, and blockEntities only
     * positions that had block-entity data. It has its own static load because restoring states
     * needs a block lookup.
     */
    public static class Structure extends SavedData {
        private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
        private final Map<BlockPos, CompoundTag> blockEntities = new HashMap<>();
        private BoundingBox boundingBox;
        private long shipId;

        public Structure(long shipId,BoundingBox boundingBox) {
            super();
            this.boundingBox = boundingBox;
            this.shipId=shipId;
        }

        public void addBlock(BlockPos pos, BlockState state, CompoundTag entityData) {
            this.blockStates.put(pos, state);
            if (entityData != null) {
                this.blockEntities.put(pos, entityData);
            }
        }

        public Map<BlockPos, BlockState> getBlockStates() {
            return this.blockStates;
        }

        public Map<BlockPos, CompoundTag> getBlockEntities() {
            return this.blockEntities;
        }

        public BoundingBox getBoundingBox() {
            return this.boundingBox;
        }

        /**
         * Writes the bounds as six ints, the ship id, a "blocks" list of pos/state pairs and an
         * "entities" list; load reads back these same keys.
         */
        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            CompoundTag boundsTag = new CompoundTag();
            boundsTag.m_128405_("minX", this.boundingBox.m_162395_());
            boundsTag.m_128405_("minY", this.boundingBox.m_162396_());
            boundsTag.m_128405_("minZ", this.boundingBox.m_162398_());
            boundsTag.m_128405_("maxX", this.boundingBox.m_162399_());
            boundsTag.m_128405_("maxY", this.boundingBox.m_162400_());
            boundsTag.m_128405_("maxZ", this.boundingBox.m_162401_());
            tag.m_128365_("bounds", boundsTag);
            tag.m_128356_("shipId",this.shipId);
            ListTag blocksTag = new ListTag();
            for (Map.Entry<BlockPos, BlockState> entry : this.blockStates.entrySet()) {
                CompoundTag blockTag = new CompoundTag();
                blockTag.m_128365_("pos", NbtUtils.m_129224_(entry.getKey()));
                blockTag.m_128365_("state", NbtUtils.m_129202_(entry.getValue()));
                blocksTag.add(blockTag);
            }
            tag.m_128365_("blocks", blocksTag);
            ListTag entitiesTag = new ListTag();

            for (Map.Entry<BlockPos, CompoundTag> entry : this.blockEntities.entrySet()) {
                CompoundTag entityTag =  entry.getValue().m_6426_();
                // The position goes into the entity tag itself under "pos", and load strips it
                // again after reading it.
                entityTag.m_128365_("pos", NbtUtils.m_129224_(entry.getKey()));
                entitiesTag.add(entityTag);
            }
            tag.m_128365_("entities", entitiesTag);
            return tag;
        }

        public static Structure load(CompoundTag tag,HolderGetter<Block> blockGetter) {
            CompoundTag boundsTag = tag.m_128469_("bounds");
            Structure structure = new Structure(tag.m_128454_("shipId"),new BoundingBox(
                    boundsTag.m_128451_("minX"),
                    boundsTag.m_128451_("minY"),
                    boundsTag.m_128451_("minZ"),
                    boundsTag.m_128451_("maxX"),
                    boundsTag.m_128451_("maxY"),
                    boundsTag.m_128451_("maxZ")
            ));
            // Type 10 requests compound entries; states are rebuilt through blockGetter, which is
            // why load takes it.
            ListTag blocksTag = tag.m_128437_("blocks", 10);
            for (int i = 0; i < blocksTag.size(); i++) {
                CompoundTag blockTag = blocksTag.m_128728_(i);
                BlockPos pos = NbtUtils.m_129239_(blockTag.m_128469_("pos"));
                BlockState state = NbtUtils.m_247651_(blockGetter, blockTag.m_128469_("state"));
                structure.blockStates.put(pos, state);
            }


            ListTag entitiesTag = tag.m_128437_("entities", 10);

            for (int i = 0; i < entitiesTag.size(); i++) {
                CompoundTag entityTag = entitiesTag.m_128728_(i);
                BlockPos pos = NbtUtils.m_129239_(entityTag.m_128469_("pos"));
                entityTag.m_128473_("pos");
                structure.blockEntities.put(pos, entityTag);
            }


            return structure;
        }
    }

    /**
     * Each structure carries its own shipId, so map keys are not written separately; load rebuilds
     * the keys from that field.
     */
    public CompoundTag m_7176_(CompoundTag tag) {
        // 保存数据到NBT
        ListTag tags = new ListTag();
        this.structures.forEach((id, structure) -> {
            tags.add(structure.m_7176_(new CompoundTag()));
        });
        tag.m_128365_("structures", tags);
        tag.m_128359_("name", name);
        tag.m_128356_("mainShipId", mainShipId);
        return tag;
    }

    public static VsswSchematic load(CompoundTag tag,HolderGetter<Block> blockGetter) {
        VsswSchematic schematic = new VsswSchematic(tag.m_128461_("name"));
        schematic.mainShipId = tag.m_128454_("mainShipId");
        ListTag list = tag.m_128437_("structures", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag structureTag = list.m_128728_(i);
            long id = structureTag.m_128454_("shipId");
            Structure structure = Structure.load(structureTag,blockGetter);
            schematic.addStructure(id, structure);
        }
        return schematic;
    }

    public void saveToFile() throws IOException {
        // 保存数据到文件
        File dir = new File(PATH);
        // The path is relative to the process's working directory, and the directory is created on
        // the first save.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = resolveSchematicFile(dir, this.name);
        NbtIo.m_128955_(this.m_7176_(new CompoundTag()), file);
    }

    /**
     * Rejects names whose canonical path leaves the directory: "../other" resolves outside it and
     * throws.
     */
    private static File resolveSchematicFile(File dir, String name) throws IOException {
        File file = new File(dir, name + ".vssw");
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid schematic name: " + name);
        }
        return file;
    }

    public static VsswSchematic loadFromFile(String name, ServerLevel level) throws IOException {
        // 从文件加载数据
        File file = resolveSchematicFile(new File(PATH), name);
        // A missing file and an unreadable tag both surface as IOException.
        if (!file.exists()) {
            throw new IOException("Schematic file not found: " + file.getPath());
        }

        CompoundTag tag = NbtIo.m_128953_(file);
        if (tag == null) {
            throw new IOException("Failed to read schematic file: " + file.getPath());
        }

        // Block states are resolved against the level's block registry, which load passes on to
        // each Structure.
        HolderGetter<Block> blockGetter = level.m_9598_().m_255025_(Registries.f_256747_);

        return load(tag, blockGetter);
    }
}
