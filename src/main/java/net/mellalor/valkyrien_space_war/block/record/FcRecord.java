/*
 * Records a series of position and rotation samples, saves them as an NBT file under the world's
 * records directory, reads them back and steps through them for playback. A recording runs from
 * startRecording through repeated update calls to stopAndSave, which sets the name, clears
 * canRecord and writes the file. loadRecording builds a new instance from a saved file, with
 * canRecord false. Playback keeps one shared index, currentFrame. nextFrame and prevFrame return
 * null at the ends, while the looping variants bounce between the ends using two separate
 * direction flags. getRecordPath and getRecordFiles share the same records directory and ".rec"
 * suffix.
 */
package net.mellalor.valkyrien_space_war.block.record;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

public class FcRecord {

    // === Frame 结构 ===
    public record Frame(Vector3f pos, Quaternionf rot) {
        /**
         * Copies the incoming vector and quaternion so that later changes to the caller's objects
         * do not alter a stored frame.
         */
        public Frame {
            pos = new Vector3f(pos);
            rot = new Quaternionf(rot);
        }

        @Override
        public Vector3f pos() {
            return new Vector3f(pos); // 返回防御拷贝
        }

        @Override
        public Quaternionf rot() {
            return new Quaternionf(rot); // 返回防御拷贝
        }
    }

    // === 成员变量 ===
    private final List<Frame> frames = new ArrayList<>();
    /**
     * Gate for both update overloads; startRecording sets it and stopAndSave clears it.
     */
    private boolean isRecording = false;
    /**
     * Replaced by stopAndSave, or by loadRecording from the stored "name" value, and written into
     * each saved file.
     */
    public String name = "no_name";
    public boolean canRecord;


    // === 构造方法 ===
    public FcRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    // === 录制控制 ===
    public void startRecording() {
        // Clearing first makes each recording start empty; currentFrame and the loop flags are not
        // reset here.
        frames.clear();
        isRecording = true;
    }

    public void update(Vector3f pos, Quaternionf rot) {
        if (isRecording) {
            frames.add(new Frame(pos, rot)); // 自动创建防御拷贝
        }
    }

    /**
     * Narrows each double component to float, so precision beyond float is lost, and builds the
     * quaternion in x, y, z, w order.
     */
    public void update(Vector3d pos, Quaterniond rot) {
        if (isRecording) {
            frames.add(new Frame(
                    new Vector3f((float) pos.x, (float) pos.y, (float) pos.z),
                    new Quaternionf((float) rot.x, (float) rot.y, (float) rot.z, (float) rot.w)
            ));
        }
    }

    /**
     * 停止录制并保存到指定路径
     */
    public void stopAndSave(ServerLevel serverLevel, String name) throws IOException {
        isRecording = false;
        // With no frames nothing is written, and canRecord and name keep their previous values.
        if (frames.isEmpty()) return;

        canRecord = false;
        this.name = name;
        // getRecordPath throws IllegalArgumentException for a name that leaves the records
        // directory; by that point isRecording, canRecord and name have already changed.
        Path path = getRecordPath(serverLevel, name);
        saveToFile(path); // 直接保存到单个文件
    }

    /**
     * 保存到文件
     */
    private void saveToFile(Path path) throws IOException {
        CompoundTag tag = new CompoundTag();
        ListTag frameList = new ListTag();

        // Reads the frame's fields directly instead of through the copying accessors, so no copies
        // are made per frame.
        for (Frame frame : frames) {
            CompoundTag frameTag = new CompoundTag();
            // 存储为 float 类型
            frameTag.m_128350_("posX", frame.pos.x);
            frameTag.m_128350_("posY", frame.pos.y);
            frameTag.m_128350_("posZ", frame.pos.z);
            frameTag.m_128350_("rotX", frame.rot.x);
            frameTag.m_128350_("rotY", frame.rot.y);
            frameTag.m_128350_("rotZ", frame.rot.z);
            frameTag.m_128350_("rotW", frame.rot.w);
            frameList.add(frameTag);
        }

        tag.m_128365_("frames", frameList);
        tag.m_128359_("name", name);
        tag.m_128405_("version", 1); // 格式版本号

        // 确保目录存在
        Files.createDirectories(path.getParent());

        // 写入文件
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(path))) {
            NbtIo.m_128947_(tag, out);
        }
    }

    // === 录制加载 ===
    public static FcRecord loadRecording(ServerLevel serverLevel, String name) throws IOException {
        // The same name check as saving applies, so a name that escapes the records directory
        // throws IllegalArgumentException before any file is opened.
        Path path = getRecordPath(serverLevel, name);
        CompoundTag tag;
        try (DataInputStream inputStream = new DataInputStream(Files.newInputStream(path))) {
            tag = NbtIo.m_128939_(inputStream);
        }

        // A null tag, or one that fails the "frames" list check, becomes an IOException, so a
        // malformed file surfaces the same way as a read failure.
        if (tag == null || !tag.m_128425_("frames", Tag.TAG_LIST))
            throw new IOException("Invalid record format");

        // A loaded record starts with canRecord false and an empty frame list, which the loop
        // below fills in file order.
        FcRecord record = new FcRecord(false);
        ListTag frameList = tag.m_128437_("frames", Tag.TAG_COMPOUND);
        record.name = tag.m_128461_("name");

        for (Tag t : frameList) {
            CompoundTag frameTag = (CompoundTag) t;
            Vector3f pos = new Vector3f(
                    frameTag.m_128457_("posX"),
                    frameTag.m_128457_("posY"),
                    frameTag.m_128457_("posZ")
            );
            Quaternionf rot = new Quaternionf(
                    frameTag.m_128457_("rotX"),
                    frameTag.m_128457_("rotY"),
                    frameTag.m_128457_("rotZ"),
                    frameTag.m_128457_("rotW")
            );
            record.frames.add(new Frame(pos, rot)); // 使用防御拷贝构造
        }

        return record;
    }

    // === Record 目录 ===
    public static List<String> getRecordFiles(ServerLevel serverLevel) {
        // A missing directory gives an empty list, and an IOException while listing is swallowed,
        // so the result may be empty or partial with no error reported.
        Path recordDir = serverLevel.m_7654_().m_129843_(LevelResource.f_78182_).resolve("records");
        List<String> files = new ArrayList<>();

        try {
            if (Files.exists(recordDir)) {
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(recordDir, "*.rec")) {
                    for (Path entry : stream) {
                        // Only the trailing ".rec" is removed: "a.rec.rec" becomes "a.rec".
                        files.add(entry.getFileName().toString().replaceFirst("\\.rec$", ""));
                    }
                }
            }
        } catch (IOException ignored) {}

        return files;
    }

    /**
     * Resolves name plus ".rec" under the world's records directory and requires the normalized
     * absolute path to lie strictly inside that directory. For example, "../x" gives
     * records/../x.rec, which normalizes to a sibling of records and throws. The unnormalized path
     * is returned.
     */
    public static Path getRecordPath(ServerLevel serverLevel, String name) {
        Path worldPath = serverLevel.m_7654_().m_129843_(LevelResource.f_78182_);
        Path recordDir = worldPath.resolve("records");
        Path path = recordDir.resolve(name + ".rec");
        Path normalizedDir = recordDir.toAbsolutePath().normalize();
        Path normalizedPath = path.toAbsolutePath().normalize();
        if (!normalizedPath.startsWith(normalizedDir) || normalizedPath.equals(normalizedDir))
            throw new IllegalArgumentException("Invalid record name: " + name);
        return path;
    }


    // === index ===

    private int currentFrame = 0;

    public int getCurrentFrameIndex() {
        return currentFrame;
    }

    public void setCurrentFrameIndex(int frameIndex) {
        currentFrame = frameIndex;
    }
    /**
     * The values -1 and 1 are steps through prevFrame and nextFrame, which move currentFrame, not
     * indices. Any other value is a direct list lookup that leaves currentFrame alone and throws
     * on an out-of-range index.
     */
    public Frame getFrame(int frameIndex) {
        return switch (frameIndex) {
            case -1 -> prevFrame();
            case 1 -> nextFrame();
            default -> frames.get(frameIndex);
        };
    }

    /**
     * Same dispatch as getFrame, but stepping with the looping variants.
     */
    public Frame getFrameLoop(int frameIndex) {
        return switch (frameIndex) {
            case -1 -> prevFrameLoop();
            case 1 -> nextFrameLoop();
            default -> frames.get(frameIndex);
        };
    }

    /**
     * Pre-increments, so from index 0 the first call returns frame 1. With three frames,
     * successive calls return frames 1 and 2, then null with currentFrame back at 0.
     */
    public Frame nextFrame() {
        currentFrame++;
        // 如果超过了最大索引
        if (currentFrame >= frames.size()) {
            // 重置为起始位置
            currentFrame = 0;
            return null;
        }

        return frames.get(currentFrame);
    }

    /**
     * Returns null and resets to 0 when stepping below 0, or when currentFrame was already past
     * the end of the list.
     */
    public Frame prevFrame() {
        currentFrame--;
        // 如果超出索引范围
        if(currentFrame >= frames.size() || currentFrame < 0) {
            currentFrame = 0;
            return null;
        }
        return frames.get(currentFrame);
    }

    /**
     * Direction flag for nextFrameLoop only; prevFrameLoop keeps its own, so the two loops have
     * separate turnaround state.
     */
    private boolean isNextRewind = false; // 是否往回读
    /**
     * Bounces between the ends and repeats each end frame once. With three frames, starting from
     * index 0, successive calls return 1, 2, 2, 1, 0, 0, 1. With no frames the index becomes -1
     * and frames.get throws.
     */
    public Frame nextFrameLoop() {
        if(isNextRewind) {
            currentFrame--;
            // 如果小于最小索引
            if(currentFrame < 0) {
                isNextRewind = false;
                currentFrame = 0;
            }
        }
        else {
            currentFrame++;
            // 如果超过了最大索引
            if (currentFrame >= frames.size()) {
                isNextRewind = true;
                // 停在最后一帧
                currentFrame = frames.size() - 1;
            }
        }

        return frames.get(currentFrame);
    }

    private boolean isPrevRewind = false; // 是否往回读
    /**
     * Mirror of nextFrameLoop: with three frames, starting from index 2, successive calls return
     * 1, 0, 0, 1, 2, 2, 1.
     */
    public Frame prevFrameLoop() {
        if(isPrevRewind) {
            currentFrame++;
            // 如果超过了最大索引
            if (currentFrame >= frames.size()) {
                isPrevRewind = false;
                // 停在最后一帧
                currentFrame = frames.size() - 1;
            }
        }
        else {
            currentFrame--;
            // 如果小于最小索引
            if(currentFrame < 0) {
                isPrevRewind = true;
                currentFrame = 0;
            }
        }

        return frames.get(currentFrame);
    }

    /**
     * Resets only the index; both loop direction flags keep their state.
     */
    public void resetFrame() {
        this.currentFrame = 0;
    }

    // Getters
    public int frameCount() { return frames.size(); }
    public boolean isRecording() { return isRecording; }
}
