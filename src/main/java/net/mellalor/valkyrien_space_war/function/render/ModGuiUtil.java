/*
 * Static helpers for GUI code: lenient text-to-number parsing, number and colour formatting, and
 * drawing of filled circle sectors, thick straight or round-capped lines and discs through
 * GuiGraphics. The methods keep no state between calls. Sector filling collects pixel runs per
 * row, merges them with mergeIntervals and stacks matching rows into rectangles. The line helpers
 * move and rotate the GuiGraphics pose so the shape is drawn in a local frame starting at the
 * first endpoint, and drawRoundedLine calls drawTransformedCircle inside that frame for its end
 * caps.
 */
package net.mellalor.valkyrien_space_war.function.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class ModGuiUtil {

    private static final float DEG_TO_RAD = 0.017453292F;

    /**
     * Keeps only digits, dots and minus signs before parsing, so "12.5kg" gives 12.5. Input that
     * is empty after stripping, or still malformed such as "1-2" or "1.2.3", gives 0 instead of
     * throwing. value must be non-null, since replaceAll is called on it.
     */
    public static float parseFloat(String value) {
        String cleanedValue = value.replaceAll("[^\\d.-]", "");
        if (cleanedValue.isEmpty()) {
            return 0f;
        }
        try {
            return Float.parseFloat(cleanedValue);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
    /**
     * Same stripping and zero fallback as parseFloat, parsed at double precision.
     */
    public static double parseDouble(String value) {
        String cleanedValue = value.replaceAll("[^\\d.-]", "");
        if (cleanedValue.isEmpty()) {
            return 0.0;
        }
        try {
            return Double.parseDouble(cleanedValue);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Null or empty gives false. A true result can still be too long to fit in an int.
     */
    public static boolean isAllDigits(String str) {
        if (str == null || str.isEmpty()) return false;

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only ASCII 0-9 survive and null maps to an empty string; sign and decimal point are dropped,
     * so "-3.5" becomes "35".
     */
    public static String filterNumbers(String inputStr) {
        if (inputStr == null) {
            return "";
        }

        return inputStr.replaceAll("[^0-9]", "");
    }

    /**
     * Joins every digit in the input, so "a12b3" gives 123 and "-7" gives 7. No digits gives 0,
     * and a digit string too large for an int, such as "99999999999", ends in the catch and gives
     * Integer.MAX_VALUE.
     */
    public static int filterToInt(String inputStr) {
        String numbers = filterNumbers(inputStr);

        if (numbers.isEmpty()) {
            return 0;
        }

        try {
            return Integer.parseInt(numbers);
        } catch (NumberFormatException e) {

            return Integer.MAX_VALUE;
        }
    }

    /**
     * Right-aligns within length characters; when the digits do not fit, the leading ones are cut
     * and the lowest kept, with one place reserved for a minus sign. Example: -12345 with length 4
     * keeps 3 digits, "345", giving "-345"; 42 with length 5 gives "   42".
     */
    public static String formatNumberRightAlign(int number, int length) {
        String s = String.valueOf(number);
        boolean isNegative = s.startsWith("-");

        String numPart = isNegative ? s.substring(1) : s;
        int availableLength = isNegative ? length - 1 : length;

        if (numPart.length() > availableLength) {
            numPart = numPart.substring(numPart.length() - availableLength);
        }

        String result = isNegative ? "-" + numPart : numPart;

        return String.format("%" + length + "s", result);
    }

    /**
     * Splits at the first literal match only: "a=b=c" on "=" gives ["a", "b=c"], and a missing
     * delimiter yields a one-element array holding the whole input. Null or empty arguments give a
     * two-element array of nulls, so callers must check both the length and the entries.
     */
    public static String[] splitFirstOccurrence(String input, String delimiter) {
        if (input == null || input.isEmpty() || delimiter == null || delimiter.isEmpty()) {
            return new String[2];
        }

        // Quoting makes regex metacharacters such as "." or "|" match literally.
        String regex = Pattern.quote(delimiter);

        return input.split(regex, 2);
    }

    /**
     * Fills, pixel by pixel, the part of the disc around the centre whose angle lies between
     * startAngle and endAngle in degrees, then batches the pixels into rectangles before drawing.
     */
    public static void fillSector(GuiGraphics guiGraphics, int centerX, int centerY,
                                  int radius, float startAngle, float endAngle, int color) {
        int rsq = radius * radius;

        TreeMap<Integer, List<int[]>> yIntervals = new TreeMap<>();

        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int y = centerY - radius; y <= centerY + radius; y++) {
                // dx is mirrored (centre minus x) and passed as the first atan2 argument, so the
                // angle is 0 straight below the centre, 90 to its left and ±180 above it;
                // startAngle and endAngle must use this convention.
                int dx = centerX - x;
                int dy = y - centerY;

                if (dx * dx + dy * dy <= rsq) {
                    float angle = (float) Math.toDegrees(Math.atan2(dx, dy));

                    // The half-degree tolerance widens the range so pixels on the boundary rays
                    // are not lost to rounding.
                    if (isAngleInRange(angle, startAngle, endAngle, 0.5F)) {
                        // Each qualifying pixel starts as a one-pixel run [x, x] in its row; the
                        // TreeMap keeps rows in ascending y for the stacking pass.
                        yIntervals.computeIfAbsent(y, k -> new ArrayList<>())
                                .add(new int[]{x, x});
                    }
                }
            }
        }

        TreeMap<Integer, List<int[]>> mergedYIntervals = new TreeMap<>();
        yIntervals.forEach((y, intervals) ->
                mergedYIntervals.put(y, mergeIntervals(intervals))
        );

        // Each rectangle is {left, top, right, bottom}, all inclusive.
        List<int[]> verticalRects = new ArrayList<>();
        int[] currentRect = null;

        for (Map.Entry<Integer, List<int[]>> entry : mergedYIntervals.entrySet()) {
            int y = entry.getKey();
            List<int[]> intervals = entry.getValue();

            for (int[] interval : intervals) {
                // Only the most recently created rectangle can grow, and only when the identical
                // run appears in the very next row; a row holding two or more runs starts new
                // rectangles for them.
                if (currentRect != null &&
                        currentRect[0] == interval[0] &&
                        currentRect[1] == interval[1] &&
                        currentRect[3] == y - 1) {
                    currentRect[3] = y;
                } else {
                    currentRect = new int[]{interval[0], y, interval[1], y};
                    verticalRects.add(currentRect);
                }
            }
        }

        for (int[] rect : verticalRects) {
            // The +1 turns the inclusive right and bottom pixel coordinates into bounds one past
            // them.
            guiGraphics.m_280509_(rect[0], rect[1], rect[2] + 1, rect[3] + 1, color);
        }
    }

    /**
     * Sorts the list in place and widens the first array of each merged run, so the input list and
     * its arrays are reused. Runs merge only when touching or overlapping: [3,3] and [4,4] become
     * [3,4] because 4 <= 3 + 1, while [3,3] and [5,5] stay apart.
     */
    private static List<int[]> mergeIntervals(List<int[]> intervals) {
        if (intervals.isEmpty()) return intervals;

        intervals.sort(Comparator.comparingInt(a -> a[0])); // 按起始x排序

        List<int[]> merged = new ArrayList<>();
        int[] current = intervals.get(0);

        // The loop starts at index 0, so the first pass compares current with itself and leaves it
        // unchanged.
        for (int[] next : intervals) {
            if (next[0] <= current[1] + 1) { // 可合并（允许1像素间隙）
                current[1] = Math.max(current[1], next[1]); // 扩展区间
            } else {
                merged.add(current); // 添加当前区间
                current = next;      // 切换到下一个区间
            }
        }
        merged.add(current); // 添加最后一个区间
        return merged;
    }

    /**
     * Folds angle into (-180, 180]: -90 becomes 270 and then -90 again, 270 becomes -90. When
     * start exceeds end the range wraps through ±180, so start 150 and end -150 accept 170 and
     * -170 but not 0.
     */
    private static boolean isAngleInRange(float angle, float start, float end, float tolerance) {
        angle = (angle + 360) % 360;
        if (angle > 180) angle -= 360;

        if (start > end) {
            return angle >= start - tolerance || angle <= end + tolerance;
        }

        return angle >= start - tolerance && angle <= end + tolerance;
    }

    /**
     * Below 1000 the raw number is returned, negatives included. Otherwise the largest threshold
     * not above the value picks the unit, and the quotient is rounded half-up to at most one
     * decimal with a trailing zero dropped: 1_500 gives "1.5K", 1_250_000 gives "1.3M",
     * 2_000_000_000 gives "2G". Values of 10^12 and above stay in T, so 5 * 10^15 gives "5000T".
     */
    public static String formatEnergyValue(long value) {
        if (value < 1000) {
            return String.valueOf(value);
        }

        String[] units = {"K", "M", "G", "T"};
        long[] thresholds = {1_000L, 1_000_000L, 1_000_000_000L, 1_000_000_000_000L};

        int unitIndex = -1;
        // Scanning from the largest threshold down means the first hit is the biggest unit that
        // fits.
        for (int i = thresholds.length - 1; i >= 0; i--) {
            if (value >= thresholds[i]) {
                unitIndex = i;
                break;
            }
        }
        if (unitIndex == -1) {
            unitIndex = units.length - 1;
        }

        double converted = (double) value / thresholds[unitIndex];
        String unit = units[unitIndex];
        if (unitIndex > 0 && value < thresholds[unitIndex]) {
            converted = (double) value / thresholds[unitIndex - 1];
            unit = units[unitIndex - 1];
        }

        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(converted) + unit;
    }

    /**
     * Parses a hex colour leniently: a leading 0x or 0X is dropped, every non-hex character is
     * discarded and the rest is upper-cased. Fewer than eight digits are padded on the right with
     * F and more are cut to the first eight, so "0x80FF00" becomes "80FF00FF" and empty input
     * becomes "FFFFFFFF", which is -1. input must be non-null.
     */
    public static int convertToColorInt(String input) {
        String cleanInput = input.replaceAll("^0[xX]", "");

        StringBuilder hexBuilder = new StringBuilder();
        Pattern pattern = Pattern.compile("[0-9a-fA-F]");
        Matcher matcher = pattern.matcher(cleanInput);

        while (matcher.find()) {
            hexBuilder.append(matcher.group().toUpperCase());
        }

        String hexStr = hexBuilder.toString();
        if (hexStr.length() < 8) {
            hexStr = String.format("%-8s", hexStr).replace(' ', 'F');
        } else {
            hexStr = hexStr.substring(0, 8);
        }

        try {
            // Eight hex digits can exceed Integer.MAX_VALUE, so the text is parsed as a long and
            // the cast keeps the low 32 bits, giving negative ints from 80000000 upward.
            long longValue = Long.parseLong(hexStr, 16);

            return (int) longValue;
        } catch (NumberFormatException e) {
            return 0xFFFFFFFF;
        }
    }

    /**
     * Masking into a long makes negative colours print as their unsigned 32-bit value in eight
     * upper-case digits: -1 gives "0xFFFFFFFF" and 255 gives "0x000000FF".
     */
    public static String intToHexString(int color) {
        long unsignedColor = color & 0xFFFFFFFFL;
        return String.format("0x%08X", unsignedColor);
    }

    /**
     * Draws a bar of the given thickness from (x1, y1) to (x2, y2). It moves the pose to the first
     * point, rotates it by the segment's angle in degrees, and fills a box from 0 to length along
     * the local x axis, centred on that axis across its width. The pose calls at the start and end
     * bracket this change so later drawing is unaffected.
     */
    public static void drawLine(GuiGraphics guiGraphics, float x1, float y1, float x2, float y2, float width, int color) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = Mth.m_14116_(dx * dx + dy * dy);

        // atan2(dy, dx) measures from the +x axis, so a segment from (0, 0) to (0, 10) gets 90.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));

        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();

        poseStack.m_252880_(x1, y1, 0.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(angle));

        guiGraphics.m_285795_(
                RenderType.m_285907_(),
                0,
                (int) -width / 2,
                (int) length,
                (int) width / 2,
                0,
                color
        );

        poseStack.m_85849_();
    }

    /**
     * Like drawLine, but the angle stays in radians for the other rotation call, the half width
     * keeps its fraction until the cast, and a disc of radius halfWidth at each end gives round
     * caps. Returns without drawing when the endpoints are under 0.001 apart, where the direction
     * is undefined.
     */
    public static void drawRoundedLine(GuiGraphics guiGraphics, float x1, float y1, float x2, float y2, float width, int color) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = Mth.m_14116_(dx * dx + dy * dy);

        if (length < 0.001f) return;

        float halfWidth = width / 2;

        float angle = (float) Math.atan2(dy, dx);

        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();

        poseStack.m_252880_(x1, y1, 0.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252961_(angle));

        guiGraphics.m_285795_(
                RenderType.m_285907_(),
                0,
                (int) -halfWidth,
                (int) length,
                (int) halfWidth,
                0,
                color
        );

        // The discs are drawn before the pose is restored, so local points (0, 0) and (length, 0)
        // land on the two endpoints.
        drawTransformedCircle(guiGraphics, 0, 0, halfWidth, color);
        drawTransformedCircle(guiGraphics, length, 0, halfWidth, color);

        poseStack.m_85849_();
    }

    /**
     * color is ARGB with alpha in the top byte. Each segment emits centre, rim point, next rim
     * point and centre again, a quad folded into a triangle, stepping through a full turn.
     */
    private static void drawTransformedCircle(GuiGraphics guiGraphics, float x, float y, float radius, int color) {
        // Vertices go through the current pose matrix, so x and y are in whatever frame the caller
        // has set up.
        PoseStack poseStack = guiGraphics.m_280168_();
        MultiBufferSource.BufferSource bufferSource = guiGraphics.m_280091_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_285907_());

        float a = ((color >> 24) & 0xFF) / 255.0F;
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;

        // Segment count is four per unit of radius, with 8 and 32 passed as its limits.
        int segments = Mth.m_14045_((int)(radius * 4), 8, 32);
        float angleStep = 6.2831855F / segments;

        poseStack.m_85836_();
        poseStack.m_252880_(x, y, 0.0F);

        // The matrix is read after the translation, so every vertex emitted below includes the
        // offset to (x, y).
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        for (int i = 0; i < segments; i++) {
            float angle1 = i * angleStep;
            float angle2 = (i + 1) * angleStep;

            float x1 = Mth.m_14089_(angle1) * radius;
            float y1 = Mth.m_14031_(angle1) * radius;
            float x2 = Mth.m_14089_(angle2) * radius;
            float y2 = Mth.m_14031_(angle2) * radius;

            vertexConsumer.m_252986_(matrix, 0, 0, 0)
                    .m_85950_(r, g, b, a)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix, x1, y1, 0)
                    .m_85950_(r, g, b, a)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix, x2, y2, 0)
                    .m_85950_(r, g, b, a)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix, 0, 0, 0)
                    .m_85950_(r, g, b, a)
                    .m_5752_();
        }

        poseStack.m_85849_();
        bufferSource.m_109911_();
    }
}
