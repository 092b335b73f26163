/*
 * Builds a unit sphere mesh once, when the class is first loaded, and streams it into a vertex
 * buffer on request. The mesh has 33 rings of 65 vertices (2145 positions with UVs and normals)
 * and 32 × 64 quads split into 4096 triangles, or 12288 indices. renderSphere unpacks one ARGB
 * colour. It then writes one full vertex per index, in index order, through the given pose and
 * normal matrices.
 */
package net.mellalor.valkyrien_space_war.block.energy_shield;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class SphereRenderer {

  // 预先计算的球面数据
  private static Vector4f[] PRECOMPUTED_VERTICES;
  private static Vector2f[] PRECOMPUTED_UVS;
  private static Vector3f[] PRECOMPUTED_NORMALS;
  private static int[] PRECOMPUTED_INDICES;

  // 配置参数
  private static final int segments = 32; // 垂直分段数
  private static final int verticalSegments = segments;
  private static final int horizontalSegments = segments * 2; // 水平分段数为垂直的两倍

  static {
    precomputeSphereData();
  }

  /**
   * 预计算球面顶点、UV、法向量和索引
   */
  private static void precomputeSphereData() {
    int vertexCount = (verticalSegments + 1) * (horizontalSegments + 1);
    PRECOMPUTED_VERTICES = new Vector4f[vertexCount];
    PRECOMPUTED_UVS = new Vector2f[vertexCount];
    PRECOMPUTED_NORMALS = new Vector3f[vertexCount];

    // 计算顶点位置、UV和法向量
    for (int i = 0; i <= verticalSegments; i++) {
      // v runs from -0.5 to 0.5, so the latitude angle spans -π/2 to π/2. Ring 0 is the bottom
      // pole (y = -1) and ring 32 the top pole.
      float v = -0.5f + (float) i / verticalSegments;
      float vAngle = (float) Math.PI * v;
      float sinV = (float) Math.sin(vAngle);
      float cosV = (float) Math.cos(vAngle);

      for (int j = 0; j <= horizontalSegments; j++) {
        float u = (float) (Math.PI * 2) * j / horizontalSegments;
        float cosU = (float) Math.cos(u);
        float sinU = (float) Math.sin(u);

        float x = cosU * cosV;
        float y = sinV;
        float z = sinU * cosV;

        // UV坐标 - 接缝处理
        float texU = (float) j / horizontalSegments;
        // The last column repeats the first column's position at u = 2π but keeps U at 1 rather
        // than 0. This stops the final quad's texture running backwards across the seam.
        if (j == horizontalSegments) {
          texU = 1.0f;
        }
        // V is flipped, so the bottom pole gets V = 1 and the top pole V = 0.
        float texV = 1f - (float) i / verticalSegments;

        // Vertices are stored row by row, 65 per ring; for example, ring 1, column 0 is index 65.
        int index = i * (horizontalSegments + 1) + j;

        // 顶点位置
        PRECOMPUTED_VERTICES[index] = new Vector4f(x, y, z, 1.0f);

        // UV坐标
        PRECOMPUTED_UVS[index] = new Vector2f(texU, texV);

        // 法向量
        PRECOMPUTED_NORMALS[index] = new Vector3f(x, y, z).normalize();
      }
    }

    // 预计算索引
    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < verticalSegments; i++) {
      for (int j = 0; j < horizontalSegments; j++) {
        int row1 = i * (horizontalSegments + 1);
        int row2 = (i + 1) * (horizontalSegments + 1);

        // 四边形的四个顶点
        int v1 = row1 + j;
        int v2 = row1 + j + 1;
        int v3 = row2 + j + 1;
        int v4 = row2 + j;

        // 两个三角形
        indices.add(v1);
        indices.add(v2);
        indices.add(v3);

        indices.add(v1);
        indices.add(v3);
        indices.add(v4);
      }
    }

    PRECOMPUTED_INDICES = indices.stream().mapToInt(Integer::intValue).toArray();
  }

  public static void renderSphere(VertexConsumer buffer,
                                  Matrix4f pose, Matrix3f normal,
                                  int colour, int packedLight) {
    // ── 解析颜色 ──
    float r = ((colour >> 16) & 0xFF) / 255f;
    float g = ((colour >> 8) & 0xFF) / 255f;
    float b = (colour & 0xFF) / 255f;
    float a = ((colour >> 24) & 0xFF) / 255f;

    // ── 直接遍历预计算索引写入顶点 ──
    for (int idx : PRECOMPUTED_INDICES) {
      addVertex(buffer, pose, normal, PRECOMPUTED_VERTICES[idx], PRECOMPUTED_UVS[idx], PRECOMPUTED_NORMALS[idx],
          r, g, b, a, packedLight);
    }
  }

  private static void addVertex(VertexConsumer builder,
                                Matrix4f pose,
                                Matrix3f normal,
                                Vector4f position,
                                Vector2f uv,
                                Vector3f n,
                                float r, float g, float b, float a,
                                int light) {
    // The chained calls write position, colour, texture, light and normal, then end the vertex.
    // The target buffer's vertex format must take these elements in this order.
    builder.m_252986_(pose, position.x(), position.y(), position.z())
        .m_85950_(r, g, b, a)
        .m_7421_(uv.x(), uv.y())
        .m_85969_(light)
        .m_252939_(normal, n.x(), n.y(), n.z())
        .m_5752_();
  }
}
